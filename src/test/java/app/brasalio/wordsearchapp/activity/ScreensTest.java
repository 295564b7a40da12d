/*
 * Drives each screen in Robolectric against a database opened afresh before every test, checking
 * which screen each button starts, what the list and result show, and how scores, times, sound and
 * network state are kept. Most checks click a view and read the Intent it started; categories are
 * read back by position in rowid order, where Animals is 0, Fruits 1, Sports 3 and Space 4.
 */
package app.brasalio.wordsearchapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.db.DatabaseAccessor;
import app.brasalio.wordsearchapp.model.Category;
import app.brasalio.wordsearchapp.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void openDatabase() {
        // a new database for each test, as the splash opens it
        DatabaseAccessor.initDB(context);
    }

    /**
     * time is cast to int, so it must be an Integer when given; it is left out of the intent when
     * null.
     */
    private <T extends Activity> T open(Class<T> type, String category, Object time) {
        Intent intent = new Intent(context, type).putExtra("key_category", category).putExtra("key_color", "#64B5F6");
        if (time != null) {
            intent.putExtra("key_time", (int) time);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the next started Intent, or null when the click started nothing, as the offline
     * checks expect.
     */
    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        // Compares class names, since the started Intent's component names the target screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theLauncherMakesTheDatabaseAndItsStartAndShareWork() throws Exception {
        // Deleting the file first makes the launcher's start build the database from scratch,
        // which must give 5 categories.
        context.deleteDatabase("wordsearch.db");
        // The launcher screen is taken from the manifest rather than named, so this test follows
        // whichever activity is MAIN/LAUNCHER.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(5, DatabaseAccessor.getCategory().size());
        assertEquals("Start", text(splash.getWindow().getDecorView(), R.id.imgStart));

        assertOpens(HomeActivity.class, click(splash, R.id.imgStart));
        Intent share = click(splash, R.id.imgshare);
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals("market://details?id=app.brasalio.wordsearchapp", share.getDataString());
    }

    @Test
    public void homeOpensTheListSettingsAndAQuickPuzzleThenCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertOpens(CategoryActivity.class, click(home, R.id.categoryButton));
        // Opening the list must also set the left_in enter animation.
        assertEquals(R.anim.left_in, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        assertOpens(SettingsActivity.class, click(home, R.id.settingsButton));

        Intent quick = click(home, R.id.quickButton);
        assertOpens(WordSearchActivity.class, quick);
        boolean known = false;
        for (Category category : DatabaseAccessor.getCategory()) {
            // The quick puzzle may get any category, so the test only requires its name and colour
            // to match one stored pair.
            known |= category.getCategory().equals(quick.getStringExtra("key_category"))
                    && category.getColor().equals(quick.getStringExtra("key_color"));
        }
        assertTrue(known);
        click(home, R.id.btn_back);
        // The back button finishes Home rather than starting another screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theListShowsBestScoresAndTimesReloadsAndOpensAPuzzle() {
        DatabaseAccessor.updateScore("Fruits", 640);
        DatabaseAccessor.updateTime("Fruits", 125);
        ActivityController<CategoryActivity> controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listView);
        // populateItems lays out the adapter's rows so getChildAt can reach them.
        shadowOf(list).populateItems();
        assertEquals(5, list.getChildCount());
        View fruits = list.getChildAt(1);
        assertEquals("Fruits", text(fruits, R.id.nameView));
        assertEquals("640", text(fruits, R.id.scoreView));
        // 125 seconds show as 2:05; a category still at 0 shows - for both score and time.
        assertEquals("2:05", text(fruits, R.id.timeView));
        assertEquals("-", text(list.getChildAt(0), R.id.scoreView));
        assertEquals("-", text(list.getChildAt(0), R.id.timeView));

        DatabaseAccessor.updateScore("Animals", 300);
        // Pausing and resuming must reload the list from the database, so the new Animals score
        // appears.
        controller.pause().resume();
        shadowOf(list).populateItems();
        assertEquals("300", text(list.getChildAt(0), R.id.scoreView));

        fruits.performClick();
        Intent puzzle = shadowOf(controller.get()).getNextStartedActivity();
        assertOpens(WordSearchActivity.class, puzzle);
        assertEquals("Fruits", puzzle.getStringExtra("key_category"));
        // The tapped row passes its own name and colour, here the Fruits row's #FFB74D.
        assertEquals("#FFB74D", puzzle.getStringExtra("key_color"));
    }

    @Test
    public void bestScoresAndTimesAreKeptAndFasterGivesMorePoints() {
        DatabaseAccessor.updateScore("Space", 500);
        // A lower score and a slower time are both refused by the WHERE clauses of updateScore and
        // updateTime, leaving 500 and 90.
        DatabaseAccessor.updateScore("Space", 300);
        DatabaseAccessor.updateTime("Space", 90);
        DatabaseAccessor.updateTime("Space", 120);
        Category space = DatabaseAccessor.getCategory().get(4);
        assertEquals(500, space.getScore());
        assertEquals(90, space.getTime());
        // getPoints(20) is 900 and getPoints(60) is 700; 3600 seconds would give 1000 - 18000,
        // held at the 100 floor.
        assertTrue(Utils.getPoints(20) > Utils.getPoints(60));
        assertEquals(100, Utils.getPoints(3600));
    }

    @Test
    public void pauseHandsBackTheClockOrLeavesThePuzzle() {
        PausedActivity paused = open(PausedActivity.class, "Space", null);
        Intent restart = click(paused, R.id.restartButton);
        assertOpens(WordSearchActivity.class, restart);
        assertEquals("Space", restart.getStringExtra("key_category"));
        assertOpens(SettingsActivity.class, click(paused, R.id.settingsButton));
        assertOpens(CategoryActivity.class, click(paused, R.id.categoryButton));

        // key_time_start is zeroed so the test can see the back key store a fresh, positive start
        // time before the screen finishes.
        Utils.putLong(context, "key_time_start", 0);
        paused.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Utils.getLong(context, "key_time_start") > 0);
        assertTrue(paused.isFinishing());
    }

    @Test
    public void theResultShowsPointsAndTimeKeepsTheScoreAndNavigates() {
        CongratulationActivity result = open(CongratulationActivity.class, "Sports", 95);
        // 95 seconds give 1000 - 475 = 525 points and show as 1:35; opening the result screen
        // alone stores the score for Sports.
        assertEquals(Utils.getPoints(95) + " Points", text(result.getWindow().getDecorView(), R.id.pointsView));
        assertEquals("1:35", text(result.getWindow().getDecorView(), R.id.timeView));
        assertEquals(Utils.getPoints(95), DatabaseAccessor.getCategory().get(3).getScore());

        Intent again = click(result, R.id.againLayout);
        assertOpens(WordSearchActivity.class, again);
        assertEquals("Sports", again.getStringExtra("key_category"));
        assertOpens(CategoryActivity.class, click(result, R.id.lobbyLayout));
        assertOpens(HomeActivity.class, click(result, R.id.main_screen));
    }

    @Test
    public void soundTogglesIsKeptAndSilencesTheButtons() {
        ArrayList<Object> players = new ArrayList<>();
        // Each MediaPlayer made is recorded, so counting them tells whether a click played a
        // sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Sound starts on, as getSoundValue defaults to true, so one click turns it off.
        settings.findViewById(R.id.soundLayout).performClick();
        assertFalse(Utils.getSoundValue(context, "key_sound"));
        // A new SettingsActivity shows the off icon, so the setting survived in the preferences
        // rather than in the first screen.
        ImageView icon = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.soundRadio);
        assertEquals(R.drawable.ic_soundoff, shadowOf(icon.getDrawable()).getCreatedFromResId());

        players.clear();
        settings.findViewById(R.id.privacyLayout).performClick();
        // With sound off the privacy click makes no player; after the second sound click turns it
        // back on, the same click makes exactly one.
        assertTrue(players.isEmpty());
        settings.findViewById(R.id.soundLayout).performClick();
        settings.findViewById(R.id.privacyLayout).performClick();
        assertEquals(1, players.size());
    }

    @Test
    public void resetClearsEveryScoreAndTime() {
        DatabaseAccessor.updateScore("Animals", 700);
        DatabaseAccessor.updateTime("Colours", 80);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Scores and times were set first so the reset has something to clear in two different
        // categories.
        settings.findViewById(R.id.resetLayout).performClick();
        assertEquals("Score Reset successfully", ShadowToast.getTextOfLatestToast());
        for (Category category : DatabaseAccessor.getCategory()) {
            assertEquals(0, category.getScore());
            assertEquals(0, category.getTime());
        }
    }

    @Test
    public void rateUsAndPrivacyOpenTheirPagesOnlyOnline() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network neither click may start anything; the saved NetworkInfo is put
        // back below.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertNull(click(settings, R.id.rateusLayout));
        assertEquals("Please Go online for email support", ShadowToast.getTextOfLatestToast());
        assertNull(click(settings, R.id.privacyLayout));

        shadowOf(manager).setActiveNetworkInfo(online);
        Intent store = click(settings, R.id.rateusLayout);
        assertEquals("market://details?id=app.brasalio.wordsearchapp", store.getDataString());
        // The rate intent also names a fixed target package rather than leaving the choice of app
        // to the user.
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals(context.getString(R.string.privacy_url), click(settings, R.id.privacyLayout).getDataString());
    }
}
