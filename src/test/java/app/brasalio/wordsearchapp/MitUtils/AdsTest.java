/*
 * Runs the ad flows through the app's own screens and MitHotApp against AdServer, which is started
 * before every test and counts downloads and clicks per package. Each test reads a counter first
 * and then expects it to rise by exactly one, so hits from earlier tests don't matter. Volley's
 * answers reach the app through the main looper, which these tests drain by hand with waitFor.
 */
package app.brasalio.wordsearchapp.MitUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import adservice.AdServer;

import app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils.MitHotApp;
import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.activity.HomeActivity;
import app.brasalio.wordsearchapp.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The ads, through the app's own classes against the ad service stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String PACKAGE = "app.brasalio.wordsearchapp";

    @Before
    public void startAdService() throws Exception {
        AdServer.start();
    }

    /**
     * Lets the main thread take Volley's answers until done, for at most the given time.
     */
    public static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so a wait already met costs nothing; idle
        // runs the tasks Volley has posted to the main looper so far.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int count(java.util.Map<String, Integer> counter, String key) {
        // A package the service hasn't counted yet reads as 0.
        return counter.getOrDefault(key, 0);
    }

    @Test
    public void gridAdsReachTheSplashAndATapCountsAndOpensTheStore() throws Exception {
        int downloads = count(AdServer.downloads, PACKAGE);
        int clicks = count(AdServer.clicks, "com.example.puzzles");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LinearLayout ads = splash.findViewById(R.id.adsLayout);
        waitFor(5000, () -> ads.getChildCount() > 0);
        assertEquals(2, ads.getChildCount());
        TextView ad = (TextView) ads.getChildAt(0);
        assertEquals("Puzzle Box", ad.getText().toString());

        ad.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.example.puzzles", store.getDataString());
        // The tap's click report is sent asynchronously, so the count is polled rather than read
        // at once.
        waitFor(5000, () -> count(AdServer.clicks, "com.example.puzzles") > clicks);
        assertEquals(clicks + 1, count(AdServer.clicks, "com.example.puzzles"));

        // A second splash start, given a full second, must leave the app's own download count one
        // above the count read before either start.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With a condition that is never true, waitFor simply pumps the looper for the whole time.
        waitFor(1000, () -> false);
        assertEquals(downloads + 1, count(AdServer.downloads, PACKAGE));
    }

    @Test
    public void hotAppsReachTheirListenerAndATapIsCounted() throws Exception {
        int clicks = count(AdServer.clicks, "com.example.racing");
        MitHotApp hotApp = new MitHotApp(Robolectric.buildActivity(HomeActivity.class).setup().get());
        ArrayList<AdsDataGetSet> ads = new ArrayList<>();
        // The listener appends each delivered list to ads, so the size check below also shows the
        // ads came in one delivery.
        hotApp.setListener(ads::addAll);
        hotApp.setAdsGridContent();
        waitFor(5000, () -> !ads.isEmpty());
        assertEquals("Hot Racing", ads.get(0).getAppName());
        assertEquals(2, ads.size());

        hotApp.updateCounter(ads.get(0).getPackageName());
        waitFor(5000, () -> count(AdServer.clicks, "com.example.racing") > clicks);
        assertEquals(clicks + 1, count(AdServer.clicks, "com.example.racing"));
    }

    @Test
    public void anAnswerWithNoAdsShowsNone() throws Exception {
        Path ads = AdServer.adsFile;
        // An empty file for the answer means no ads; the old path goes back in finally so later
        // tests see the usual answer.
        AdServer.adsFile = Files.createTempFile("ads", ".txt");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(1000, () -> false);
            assertEquals(0, ((LinearLayout) splash.findViewById(R.id.adsLayout)).getChildCount());
        } finally {
            AdServer.adsFile = ads;
        }
    }

    @Test
    public void moreAppsOpensThePublishersPage() {
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PlayStoreGo.onClickMoreApps(activity);
        assertEquals("market://search?q=pub:Example Publisher", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
