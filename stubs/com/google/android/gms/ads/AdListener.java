// Stand-in for the Google Mobile Ads SDK, which is not served here: nothing goes over a network.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
