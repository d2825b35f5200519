// Stand-in for Google Mobile Ads' PublisherAdRequest, which is not served here.
package com.google.android.gms.ads.doubleclick;

/**
 * Nothing is sent, so the targeting the app sets is dropped.
 */
public final class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static final class Builder {

        /**
         * Drops the targeting, whereas the SDK's builder adds it to the request.
         */
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
