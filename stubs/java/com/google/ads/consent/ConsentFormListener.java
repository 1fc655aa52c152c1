// Stand-in for the Google consent library, which is not served here.
package com.google.ads.consent;

public interface ConsentFormListener {
    void onConsentFormLoaded();

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
