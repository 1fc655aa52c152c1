// Stands in for the Google consent library (not served here); this is not the real library.
package com.google.ads.consent;

public interface ConsentFormListener {
    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
