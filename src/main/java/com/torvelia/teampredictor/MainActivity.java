/*
 * Shows the site in a WebView and places a banner and interstitials from two ad networks around
 * it. onCreate checks connectivity, then sets up the WebView, starts both ad SDKs, loads the
 * banner and both interstitials, attaches WebViewClientImpl and loads the home page. When offline,
 * it shows a dialog whose OK finishes the activity. WebViewClientImpl calls showInterstitialAd or
 * showFBIntertitialAd as pages start. Those methods share the load timestamps, the last-shown
 * time, the first-show flags and showGoogleAds, which together decide which network may show next.
 * View intents arriving in onCreate or onNewIntent load in the WebView only when they point at the
 * site.
 */
package com.torvelia.teampredictor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity {

    public AdView mAdView;
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public AdRequest adRequest;
    public RewardedAd rewardedAd;
    public WebView webView;

    public com.facebook.ads.InterstitialAd fbInterstitialAd;

    /**
     * Tells WebViewClientImpl which show method to call next: it is set false after a Google show
     * and true after a Facebook show, so the two networks alternate.
     */
    public boolean showGoogleAds = false;

    /**
     * Both start at construction time and are reset only when that network's interstitial is
     * shown; the 10-minute Google window and the 300-second Facebook window are measured from
     * them.
     */
    public Date loadTimeForGoogle = new Date();
    public Date loadTimeForFaceBook = new Date();
    /**
     * Stays null until the first interstitial of either network is shown; the 90-second gap for
     * each network's first show is measured from it.
     */
    public Date lastAdShownTime = null;

    /**
     * Each flag lets its network's first show pass early under the null or 90-second rule; once
     * cleared, only that network's own load window applies.
     */
    public boolean firstAdShowFB = true;
    public boolean firstAdShowGoogle = true;

    // The delayed interstitial reloads; both are cancelled in onDestroy.
    public Handler reloadHandler = new Handler();
    public Timer fbReloadTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if(isOnline()){
            this.webView = findViewById(R.id.webview);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);

            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AudienceNetworkAds.initialize(this);

            // Built once and reused for the banner, the first Google interstitial load and every
            // delayed reload.
            adRequest = new AdRequest.Builder().build();
            prepareAndLoadBannerAd();

            prepareInterstitialAd(adRequest);
            prepareFBIntertitialAd();
            // The client is attached before loadUrl, so the first page load already gets the
            // progress dialog and the ad handling.
            WebViewClientImpl webViewClient = new WebViewClientImpl(this);
            webView.setWebViewClient(webViewClient);

            // Use WebChromeClient to activate JavaScript dialogs
            webView.setWebChromeClient(new WebChromeClient());
            this.webView.loadUrl("https://fantasy-site.example/");

        }
        else{
            // Reached when isOnline returned false, which has already shown its toast; no WebView
            // or ads are set up on this path.
            try {
                final AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setTitle("Error");
                alertDialog.setMessage("Check your internet connection and try again later.");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();
                    }
                });

                alertDialog.show();
            } catch(Exception ex){
                Log.d("FirebaseMessaging", "Show Dialog: " + ex.getMessage());
            }
        }

        // Runs in both branches; when offline, webView is null, so handleIntent returns without
        // loading anything.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Replacing the stored intent makes later getIntent calls return this newest one.
        setIntent(newIntent);
        handleIntent(newIntent);
    }

    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();

        // The WebView only exists when the device was online at start
        if (Intent.ACTION_VIEW.equals(action) && data != null && this.webView != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            String path = data.getPath();
            if (!isSiteLink(scheme, host)) {
                return;
            }
            // Only scheme, host and path are kept, so any port, query string or fragment in the
            // incoming link is dropped before loading.
            String url = scheme + "://" + host + (path != null ? path : "");
            this.webView.loadUrl(url);
        }
    }

    boolean isSiteLink(String scheme, String host) {
        // Relative or opaque URIs can have no scheme or host, and they are rejected here.
        if (scheme == null || host == null) {
            return false;
        }
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            return false;
        }
        String lowerHost = host.toLowerCase();
        // The leading dot means only real subdomains pass, not a host that merely ends with the
        // same letters; lowercasing makes the host check case-insensitive, as the scheme check
        // already is.
        return lowerHost.equals("fantasy-site.example") || lowerHost.endsWith(".fantasy-site.example");
    }

    public void prepareAndLoadBannerAd(){
        mAdView = new AdView(this);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/BANNER_AD_UNIT_ID");
        mAdView.setAdSize(AdSize.BANNER);
        // The field is replaced by the AdView from the layout, and that is the view the request is
        // loaded into.
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
    }

    public void hideBannerAd() {
            // Hide ads
        mAdView = findViewById(R.id.adView);
            mAdView.setEnabled(false);
            mAdView.setVisibility(View.GONE);
    }

    public void showBannerAd() {
            // Show ads
        mAdView = findViewById(R.id.adView);
            mAdView.setEnabled(true);
            mAdView.setVisibility(View.VISIBLE);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
            return true;
        }
        // The toast is shown on every call that finds no connection.
        Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onPause() {
        // mAdView is null when the activity started offline, so the lifecycle calls are skipped.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        if(fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
        // A null token removes every pending runnable, which cancels any 9-minute Google reload
        // still waiting.
        reloadHandler.removeCallbacksAndMessages(null);
        if(fbReloadTimer != null) {
            // Cancelling drops all scheduled Facebook reloads; a cancelled Timer cannot schedule
            // again.
            fbReloadTimer.cancel();
        }
        super.onDestroy();
    }


    public void prepareInterstitialAd(final AdRequest adRequest){
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // 540000 ms is 9 minutes. The same reload is queued after a close or a click, so
                // both can fire.
                reloadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(adRequest);
                    }
                }, 540000);
            }

            public void onAdClicked() {
                reloadHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(adRequest);
                    }
                }, 540000);
            }
        });

    }

    public void showInterstitialAd(){
        Date currentDate = new Date();
        // Example: 9 min 59 s after the last Google show, toMinutes truncates to 9, so the
        // 10-minute rule does not yet allow another Google ad.
        long timeSinceLastAdHasBeenLoadedForGoogle = currentDate.getTime() - loadTimeForGoogle.getTime();
        long timeSinceLastAdHasBeenLoadedForFacebook = currentDate.getTime() - loadTimeForFaceBook.getTime();
        long minutesAfterLastLoadForGoogle = TimeUnit.MILLISECONDS.toMinutes(timeSinceLastAdHasBeenLoadedForGoogle);
        long secondFromLastLoadForFacebook = TimeUnit.MILLISECONDS.toSeconds(timeSinceLastAdHasBeenLoadedForFacebook);
        long seconds = 0;
        if(lastAdShownTime != null) {
            long timeSinceLastShownTime = currentDate.getTime() - lastAdShownTime.getTime();
            seconds = TimeUnit.MILLISECONDS.toSeconds(timeSinceLastShownTime);
        }

        // A loaded Google ad shows on its first chance when nothing has been shown yet, on its
        // first chance more than 90 s after any shown ad, or at least 10 min after its last show.
        // Example: Facebook showed at t=0 and Google has never shown; at t=60 s nothing happens,
        // at t=91 s Google shows.
        if(mInterstitialAd != null && mInterstitialAd.isLoaded() && ((firstAdShowGoogle && lastAdShownTime == null ) || (firstAdShowGoogle && lastAdShownTime != null && seconds > 90) || (minutesAfterLastLoadForGoogle >= 10))) {
            firstAdShowGoogle = false;
            lastAdShownTime = new Date();
            loadTimeForGoogle = new Date();
            mInterstitialAd.show();
            showGoogleAds = false;
        }else if(fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated() && ((firstAdShowFB && lastAdShownTime == null) || (firstAdShowFB && lastAdShownTime != null && seconds > 90) || (secondFromLastLoadForFacebook >= 300))) {
            firstAdShowFB = false;
            lastAdShownTime = new Date();
            loadTimeForFaceBook = new Date();
            fbInterstitialAd.show();
            showGoogleAds = true;
        }
    }

    public void prepareFBIntertitialAd(){
        // The ad is created once per activity; later reloads call loadAd on this same object.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, "YOUR_PLACEMENT_ID");
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                if(fbReloadTimer == null) fbReloadTimer = new Timer();

                // The task runs on the Timer's own thread 240000 ms (4 minutes) after dismissal;
                // both callbacks share one Timer.
                fbReloadTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        fbInterstitialAd.loadAd();
                    }
                }, 240000);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                if(fbReloadTimer == null) fbReloadTimer = new Timer();

                fbReloadTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        fbInterstitialAd.loadAd();
                    }
                }, 240000);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged callback
            }
        };

        fbInterstitialAd.loadAd(
                fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    public void showFBIntertitialAd(){

        Date currentDate = new Date();
        long timeSinceLastAdHasBeenLoadedForGoogle = currentDate.getTime() - loadTimeForGoogle.getTime();
        long timeSinceLastAdHasBeenLoadedForFacebook = currentDate.getTime() - loadTimeForFaceBook.getTime();
        long minutesAfterLastLoadForGoogle = TimeUnit.MILLISECONDS.toMinutes(timeSinceLastAdHasBeenLoadedForGoogle);
        long secondFromLastLoadForFacebook = TimeUnit.MILLISECONDS.toSeconds(timeSinceLastAdHasBeenLoadedForFacebook);
        long seconds = 0;
        if(lastAdShownTime != null) {
            long timeSinceLastShownTime = currentDate.getTime() - lastAdShownTime.getTime();
            seconds = TimeUnit.MILLISECONDS.toSeconds(timeSinceLastShownTime);
        }

        // A loaded Facebook ad is preferred here; Google is used only when that ad has been
        // invalidated or when no Facebook ad is loaded at all.
        if(fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()){
            // This Google branch uses the same timing rule as showInterstitialAd; if the rule
            // fails, the else tries Facebook, and that attempt also fails because the ad is
            // invalidated.
            if(fbInterstitialAd.isAdInvalidated() && (mInterstitialAd != null && mInterstitialAd.isLoaded() && ((firstAdShowGoogle && lastAdShownTime == null ) || (firstAdShowGoogle && lastAdShownTime != null && seconds > 90) || (minutesAfterLastLoadForGoogle >= 10)))){
                firstAdShowGoogle = false;
                lastAdShownTime = new Date();
                loadTimeForGoogle = new Date();
                mInterstitialAd.show();
                showGoogleAds = false;
            }else{
                if(fbInterstitialAd != null && fbInterstitialAd.isAdLoaded() && !fbInterstitialAd.isAdInvalidated() && ((firstAdShowFB && lastAdShownTime == null) || (firstAdShowFB && lastAdShownTime != null && seconds > 90) || (secondFromLastLoadForFacebook >= 300))) {
                    firstAdShowFB = false;
                    lastAdShownTime = new Date();
                    loadTimeForFaceBook = new Date();
                    fbInterstitialAd.show();
                    showGoogleAds = true;
                }
            }
        }else{
            // With no Facebook ad loaded, only the Google rule is checked, and nothing is shown if
            // it fails.
            if(mInterstitialAd != null && mInterstitialAd.isLoaded() && ((firstAdShowGoogle && lastAdShownTime == null) || (firstAdShowGoogle && lastAdShownTime != null && seconds > 90) || (minutesAfterLastLoadForGoogle >= 10))) {
                firstAdShowGoogle = false;
                lastAdShownTime = new Date();
                loadTimeForGoogle = new Date();
                mInterstitialAd.show();
                showGoogleAds = false;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is no history left does
        // the default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


}
