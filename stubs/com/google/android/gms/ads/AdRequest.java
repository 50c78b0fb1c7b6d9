/*
 * Stand-in for the ad service's request (not the real ad SDK): an empty request made by its
 * Builder, which the AdView stand-in accepts and never sends anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
