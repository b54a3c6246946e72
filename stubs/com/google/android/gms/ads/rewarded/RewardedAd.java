// Stand-in for the Google Mobile Ads SDK, which is not served here: nothing goes over a network.
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
