// Stand-in for the Google Mobile Ads SDK (ad service, not rebuilt): a request with no settings.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
