/*
 * Checks the rules under JobsTest's jobs, reusing its helpers: which VIEW links load, which paths
 * only count a page view and which try an interstitial, where the banner is hidden, the
 * per-network wait after a load, and falling back to the other network. Each test drives one
 * activity through several opens and adjusts its timing fields in between.
 */
package com.torvelia.teampredictor;

import static com.torvelia.teampredictor.JobsTest.AD_PAGE;
import static com.torvelia.teampredictor.JobsTest.SITE;
import static com.torvelia.teampredictor.JobsTest.client;
import static com.torvelia.teampredictor.JobsTest.lastUrl;
import static com.torvelia.teampredictor.JobsTest.launch;
import static com.torvelia.teampredictor.JobsTest.open;
import static com.torvelia.teampredictor.JobsTest.secondsAgo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on: which links load, which pages try an interstitial, the gates. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void onlySiteLinksOverHttpLoad() {
        MainActivity activity = launch();
        // Host matching ignores case, and the link is loaded exactly as given.
        activity.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://M.Fantasy-Site.example/a")));
        assertEquals("https://M.Fantasy-Site.example/a", lastUrl(activity));
        // A longer host ending in the site name, a non-http scheme, and the site name used as a
        // prefix of another host are all rejected, so lastUrl keeps the earlier link.
        for (String link : new String[] {"https://otherfantasy-site.example/b", "ftp://fantasy-site.example/b",
                "https://fantasy-site.example.elsewhere.example/b"}) {
            activity.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            assertEquals(link, "https://M.Fantasy-Site.example/a", lastUrl(activity));
        }
    }

    @Test
    public void whichPagesTryAnInterstitial() {
        MainActivity activity = launch();
        // After each of these pages, clickCounter ends at 0.
        for (String page : new String[] {"suggestions/12/teamGenCurrentMatch", "suggestions/12/teamGenCurrentMatch/generatedTeam",
                "codesTable/3", "premiummatch/4"}) {
            open(activity, SITE + page);
            assertEquals(page, 0, client(activity).clickCounter);
        }
        // Each of these raises clickCounter by one, with or without a trailing slash, and the bare
        // host counts too. The banner is hidden under any /codesTable/ path and shown otherwise.
        for (String page : new String[] {"", "/", "/newsForMatches", "/newsForMatches/", "/teamGenFromHome",
                "/teamGenFromHome/", "/codesForMatches", "/codesForMatches/", "/suggestions/12", "/codesTable/3/signup",
                "/codesTable/3/login", "/codesTable/3/aboutus", "/codesTable/3/contactus"}) {
            int pagesBefore = client(activity).clickCounter;
            open(activity, "https://fantasy-site.example" + page);
            assertEquals(page, pagesBefore + 1, client(activity).clickCounter);
            assertEquals(page, page.contains("/codesTable/") ? View.GONE : View.VISIBLE, activity.mAdView.getVisibility());
        }
    }

    @Test
    public void laterShowsWaitFiveMinutesForFacebookTenForGoogle() {
        MainActivity activity = launch();
        // Clears the first-show flags, so only the load-time gates decide.
        activity.firstAdShowFB = activity.firstAdShowGoogle = false;
        // 299 s after loading, Facebook may not show yet. At 300 s it does, so the gate opens
        // between 299 and 300 seconds.
        activity.loadTimeForFaceBook = secondsAgo(299);
        open(activity, AD_PAGE);
        assertTrue(activity.fbInterstitialAd.isAdLoaded() && activity.mInterstitialAd.isLoaded());
        activity.loadTimeForFaceBook = secondsAgo(300);
        open(activity, AD_PAGE);
        assertFalse(activity.fbInterstitialAd.isAdLoaded());
        // Google's gate works the same way at 600 s.
        activity.loadTimeForGoogle = secondsAgo(599);
        open(activity, AD_PAGE);
        assertTrue(activity.mInterstitialAd.isLoaded());
        activity.loadTimeForGoogle = secondsAgo(600);
        open(activity, AD_PAGE);
        assertFalse(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void otherNetworkTriedWhenPreferredCannotShow() {
        MainActivity activity = launch();
        // An unloaded Facebook ad makes that page show Google instead.
        activity.fbInterstitialAd.destroy();
        open(activity, AD_PAGE);
        assertFalse("Google instead of an unloaded Facebook ad", activity.mInterstitialAd.isLoaded());
        // Reloads Facebook and gives Google the turn, but Google is not loaded again after the
        // earlier show, so Facebook is shown instead.
        activity.fbInterstitialAd.loadAd();
        activity.showGoogleAds = true;
        activity.lastAdShownTime = secondsAgo(91);
        open(activity, AD_PAGE);
        assertFalse("Facebook instead of an unloaded Google ad", activity.fbInterstitialAd.isAdLoaded());
    }
}
