// Stands in for the Google consent library (not served here); this is not the real library.
// The form is a plain AlertDialog listing the offered choices.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final List<String> labels = new ArrayList<>();
    private final List<ConsentStatus> statuses = new ArrayList<>();

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        if (builder.personalized) {
            add("Personalized ads", ConsentStatus.PERSONALIZED);
        }
        if (builder.nonPersonalized) {
            add("Non-personalized ads", ConsentStatus.NON_PERSONALIZED);
        }
        if (builder.adFree) {
            add("Pay for the ad-free version", null);
        }
    }

    private void add(String label, ConsentStatus status) {
        labels.add(label);
        statuses.add(status);
    }

    public void load() {
        if (listener == null) {
            return;
        }
        if (privacyUrl == null) {
            listener.onConsentFormError("No privacy policy URL");
        } else {
            listener.onConsentFormLoaded();
        }
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Ads and your data (" + privacyUrl + ")")
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    ConsentStatus chosen = statuses.get(which);
                    ConsentStatus status = chosen == null ? ConsentStatus.UNKNOWN : chosen;
                    ConsentInformation.getInstance(context).setConsentStatus(status);
                    if (listener != null) {
                        listener.onConsentFormClosed(status, chosen == null);
                    }
                })
                .show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
