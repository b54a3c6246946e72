/*
 * Handles page navigation for MainActivity's WebView. Links to the site stay in the WebView, and
 * other URLs go to another app. A non-cancelable progress dialog shows from page start until the
 * page finishes. A load error replaces the page and shows a dialog that finishes the activity.
 * Each page start also hides or shows the banner and, on matching pages, asks the activity for an
 * interstitial, using clickCounter to count page starts since the last ad request.
 */
package com.torvelia.teampredictor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.InterstitialAd;

import java.util.regex.Pattern;

public class WebViewClientImpl extends WebViewClient{

    private MainActivity activity = null;
    private InterstitialAd mInterstitialAd;
    ProgressDialog progressDialog;

    /**
     * Counts page starts since the last interstitial request; it is reset only when a matching
     * page asks for an ad.
     */
    int clickCounter = 0;
    /**
     * With a value of 1, the counter check passes on every page start, because the counter is
     * incremented before the comparison.
     */
    int triggerAds = 1;

    public WebViewClientImpl(MainActivity activity) {
        this.activity = activity;

        progressDialog = new ProgressDialog(this.activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An http or https URL on the site's host or one of its subdomains stays in the WebView;
        // everything else is handed to another app.
        Uri uri = Uri.parse(url);
        // Returning false lets the WebView load the URL itself.
        if(activity.isSiteLink(uri.getScheme(), uri.getHost())) return false;

        //Otherwise allow the OS to handle it
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A URL that no installed app handles is not loaded anywhere.
        try{
            activity.startActivity(intent);
        }catch(ActivityNotFoundException ex){
        }
        // Returning true stops the WebView from loading the URL, whether or not another app was
        // started.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try{
            view.stopLoading();
        }catch(Exception ex){
        }

        // Loading a blank page replaces the WebView's own error page behind the dialog.
        view.loadUrl("about:blank");
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Error");
        alertDialog.setMessage("Check your internet connection and try again later.");

        // OK finishes the activity, so a load error ends the session, as the offline check in
        // onCreate does.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        alertDialog.show();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if(progressDialog != null) {
            progressDialog.setTitle("Loading...Please wait...");
            progressDialog.setMessage("Fetching Content...");
            progressDialog.setCancelable(false);

            // The dialog cannot be cancelled, so it stays until onPageFinished dismisses it.
            progressDialog.show();
        }

        // The counter also grows on pages that only hide the banner.
        clickCounter = clickCounter + 1;

        // All URL checks are lowercased, so the matches ignore case; these four page types hide
        // the banner and never trigger an interstitial.
        if (url.toLowerCase().contains("signup".toLowerCase())) {
            activity.hideBannerAd();
        } else if (url.toLowerCase().contains("login".toLowerCase())) {
            activity.hideBannerAd();
        } else if (url.toLowerCase().contains("aboutus".toLowerCase())) {
            activity.hideBannerAd();
        } else if (url.toLowerCase().contains("contactus".toLowerCase())) {
            activity.hideBannerAd();
        } else {
            if (clickCounter >= triggerAds) {
                // The home page and three section pages, each with or without a trailing slash,
                // never trigger an interstitial.
                if (!url.toLowerCase().equals("https://fantasy-site.example".toLowerCase()) &&
                        !url.toLowerCase().equals("https://fantasy-site.example/".toLowerCase()) &&
                        !url.toLowerCase().equals("https://fantasy-site.example/newsForMatches".toLowerCase()) &&
                        !url.toLowerCase().equals("https://fantasy-site.example/newsForMatches/".toLowerCase()) &&
                        !url.toLowerCase().equals("https://fantasy-site.example/teamGenFromHome".toLowerCase()) &&
                        !url.toLowerCase().equals("https://fantasy-site.example/teamGenFromHome/".toLowerCase()) &&
                        !url.toLowerCase().equals("https://fantasy-site.example/codesForMatches".toLowerCase()) &&
                        !url.toLowerCase().equals("https://fantasy-site.example/codesForMatches/".toLowerCase())){

                    Pattern fantasyTeamPattern = Pattern.compile("https://fantasy-site.example/suggestions/*[0-9]", Pattern.CASE_INSENSITIVE);
                    Pattern howToGetWelcomePackagePattern = Pattern.compile("https://fantasy-site.example/codesTable/*[0-9]", Pattern.CASE_INSENSITIVE);
                    Pattern teamGeneratedPattern = Pattern.compile("https://fantasy-site.example/suggestions/*[0-9]", Pattern.CASE_INSENSITIVE);
                    Pattern welcomePackPattern = Pattern.compile("https://fantasy-site.example/premiummatch/*[0-9]", Pattern.CASE_INSENSITIVE);

                    // A suggestions URL needs the team-generation path as well; the codes-table
                    // and premium-match patterns are enough on their own.
                    if ((fantasyTeamPattern.matcher(url).find() && url.toLowerCase().contains("/teamGenCurrentMatch".toLowerCase())) || howToGetWelcomePackagePattern.matcher(url).find() ||
                            (teamGeneratedPattern.matcher(url).find() && url.toLowerCase().contains("/teamGenCurrentMatch/generatedTeam".toLowerCase())) || welcomePackPattern.matcher(url).find()) {
                        // Alternate between the Google and Facebook interstitials
                        if (this.activity.showGoogleAds) {
                            activity.showInterstitialAd();
                        } else {
                            activity.showFBIntertitialAd();
                        }
                        // Reset once an ad is requested, whether or not the activity actually
                        // shows one.
                        clickCounter = 0;
                    }
                }
            }

            // Every other page shows the banner, including pages that just triggered an
            // interstitial.
            activity.showBannerAd();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog shown in onPageStarted is closed here.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
