/*
 * Tests each job of MainActivity by building it with Robolectric, mostly with its WebView and ad
 * networks live. The helpers start the activity from a MAIN or VIEW intent, fetch the
 * WebViewClientImpl from the WebView's shadow, and call onPageStarted directly to mimic page
 * loads. Both interstitial classes here clear their loaded flag in show(), so a false isLoaded or
 * isAdLoaded right after a page open means that ad was shown. Initialization and banner calls are
 * checked through log messages under the tags "MobileAds", "AudienceNetworkAds" and "AdView".
 */
package com.torvelia.teampredictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** One test for each job of the app, started from MainActivity as Robolectric creates it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Base URL that a plain launch loads, as launchOnline asserts.
     */
    static final String SITE = "https://fantasy-site.example/";
    /**
     * A codesTable page: opening it tries an interstitial, so the ad tests use it.
     */
    static final String AD_PAGE = SITE + "codesTable/7";

    /**
     * A null link gives a launcher-style MAIN intent, and any other link gives a VIEW intent.
     * setup() takes the activity through create, start and resume, so webView and the ads are
     * ready on return.
     */
    static ActivityController<MainActivity> controller(String link) {
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity launch() {
        return controller(null).get();
    }

    /**
     * The cast assumes MainActivity installs a WebViewClientImpl. It needs a non-null webView,
     * which launchOffline shows is absent when offline.
     */
    static WebViewClientImpl client(MainActivity activity) {
        return (WebViewClientImpl) shadowOf(activity.webView).getWebViewClient();
    }

    /**
     * Runs only the client's per-page logic; nothing is loaded, so lastUrl does not change.
     */
    static void open(MainActivity activity, String url) {
        client(activity).onPageStarted(activity.webView, url, null);
    }

    /**
     * The last URL passed to loadUrl, not the page last opened through open().
     */
    static String lastUrl(MainActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    /**
     * Backdates a timestamp so that a time gate has or has not passed. The 1000L keeps the product
     * a long; 91 gives now minus 91000 ms.
     */
    static Date secondsAgo(int seconds) {
        return new Date(System.currentTimeMillis() - seconds * 1000L);
    }

    /**
     * Messages only, in the order they were logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static void assertErrorDialogClosesActivity(MainActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(dialog).getTitle());
        assertEquals("Check your internet connection and try again later.", shadowOf(dialog).getMessage());
        // AlertDialog passes button clicks through a message on the main looper, so the idle below
        // runs the listener before finishing is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchOnline() {
        MainActivity activity = launch();
        WebSettings settings = activity.webView.getSettings();
        assertEquals(SITE, lastUrl(activity));
        // JavaScript and DOM storage on; pinch zoom on but the on-screen zoom buttons hidden.
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls() && !settings.getDisplayZoomControls());
        assertNotNull(client(activity));
        assertNotNull(shadowOf(activity.webView).getWebChromeClient());
        // Each ad SDK is initialized exactly once per launch.
        assertEquals(1, logs("MobileAds").size());
        assertEquals(1, logs("AudienceNetworkAds").size());
        assertSame(activity.findViewById(R.id.adView), activity.mAdView);
        assertEquals("loadAd", logs("AdView").get(0));
        // Both interstitials are loaded by the end of launch, before any page is opened.
        assertTrue(activity.mInterstitialAd.isLoaded() && activity.fbInterstitialAd.isAdLoaded());
    }

    @Test
    public void launchOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // No active network means offline: no toast-free start, no WebView, no ads.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The VIEW link is ignored when offline; only the error path runs.
        MainActivity activity = controller(AD_PAGE).get();
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
        assertNull(activity.webView);
        assertTrue(logs("MobileAds").isEmpty() && logs("AudienceNetworkAds").isEmpty() && logs("AdView").isEmpty());
        assertNull(activity.mInterstitialAd);
        assertNull(activity.fbInterstitialAd);
        assertErrorDialogClosesActivity(activity);
    }

    @Test
    public void siteLinksAtLaunchAndWhileRunning() {
        // The mobile host is accepted, but the query "?ref=1" is dropped from the loaded URL.
        ActivityController<MainActivity> controller = controller("https://m.fantasy-site.example/codesTable/7?ref=1");
        assertEquals("https://m.fantasy-site.example/codesTable/7", lastUrl(controller.get()));
        // A link arriving while the activity runs is loaded too, and plain http is allowed.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://fantasy-site.example/premiummatch/3")));
        assertEquals("http://fantasy-site.example/premiummatch/3", lastUrl(controller.get()));
    }

    @Test
    public void backKeyWalksHistoryThenEndsActivity() {
        MainActivity activity = launch();
        shadowOf(activity.webView).setCanGoBack(true);
        // With history, back is consumed and goes back one page without finishing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        // Without history, the DOWN and UP pair finishes the activity, and goBack is not called
        // again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkTapsStayOnSiteOrGoToAnotherApp() {
        MainActivity activity = launch();
        assertFalse(client(activity).shouldOverrideUrlLoading(activity.webView, AD_PAGE));
        // Another host opens in an outside app even when its query names the site, so matching
        // goes by host rather than by text in the URL.
        assertTrue(client(activity).shouldOverrideUrlLoading(activity.webView, "https://elsewhere.example/a?from=fantasy-site.example"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://elsewhere.example/a?from=fantasy-site.example", intent.getDataString());
        // After this, startActivity throws when no activity resolves the intent; the true result
        // shows the client handles that and still claims the URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue("no app for this scheme", client(activity).shouldOverrideUrlLoading(activity.webView, "unhandled:a"));
    }

    @Test
    public void pageErrorBlanksPageAndShowsError() {
        MainActivity activity = launch();
        // The four-argument onReceivedError replaces the page with about:blank before the dialog.
        client(activity).onReceivedError(activity.webView, -2, "net::ERR", AD_PAGE);
        assertEquals("about:blank", lastUrl(activity));
        assertErrorDialogClosesActivity(activity);
    }

    @Test
    public void loadingDialogWhilePageLoads() {
        MainActivity activity = launch();
        open(activity, SITE);
        // The dialog is read after onPageStarted; the same object is checked after onPageFinished.
        AlertDialog dialog = client(activity).progressDialog;
        assertTrue(dialog.isShowing());
        assertEquals("Loading...Please wait...", shadowOf(dialog).getTitle());
        assertEquals("Fetching Content...", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());
        client(activity).onPageFinished(activity.webView, SITE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerHiddenOnAccountPagesOnly() {
        MainActivity activity = launch();
        open(activity, SITE + "login");
        // Account pages hide the banner; the next ordinary page shows it again, so hiding does not
        // stick.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        open(activity, SITE + "newsForMatches");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void interstitialsAlternateFacebookFirst() {
        MainActivity activity = launch();
        // First ad page: Facebook shows first, and Google stays loaded.
        open(activity, AD_PAGE);
        assertFalse(activity.fbInterstitialAd.isAdLoaded());
        assertTrue(activity.mInterstitialAd.isLoaded());
        open(activity, AD_PAGE);
        // A second open right away shows nothing, because of the 90-second gap.
        assertTrue("no Google ad within 90 s of the last ad", activity.mInterstitialAd.isLoaded());
        // Backdated 91 s, past the 90 s gap, so Google takes its turn.
        activity.lastAdShownTime = secondsAgo(91);
        open(activity, AD_PAGE);
        assertFalse(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void googleInterstitialReloadsNineMinutesAfterClose() {
        MainActivity activity = launch();
        // Forces Google's turn; its show() calls onAdClosed at once, which starts the reload
        // timer.
        activity.showGoogleAds = true;
        open(activity, AD_PAGE);
        // One second short of nine minutes of looper time, the reload has not run; at nine minutes
        // it has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9).minusSeconds(1));
        assertFalse(activity.mInterstitialAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void bannerFollowsLifecycle() {
        ActivityController<MainActivity> controller = controller(null);
        controller.pause();
        assertEquals("pause", logs("AdView").get(logs("AdView").size() - 1));
        controller.resume();
        assertEquals("resume", logs("AdView").get(logs("AdView").size() - 1));
        // Destroy also drops the Facebook interstitial, whose destroy() clears its loaded flag.
        controller.pause().stop().destroy();
        assertEquals("destroy", logs("AdView").get(logs("AdView").size() - 1));
        assertFalse(controller.get().fbInterstitialAd.isAdLoaded());
    }
}
