// Stand-in for Google Mobile Ads' AdRequest (play-services-ads is not served): the app only
// builds an empty request.
package com.google.android.gms.ads;

/**
 * An ad request; the stand-in reads nothing from it.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
