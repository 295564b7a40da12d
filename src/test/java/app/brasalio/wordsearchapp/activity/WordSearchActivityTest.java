/*
 * Exercises WordSearchActivity under Robolectric, opening the database before each test. Each test
 * launches a puzzle for a category through an Intent, finds the words in the activity's grid by
 * scanning it, and plays them by sending a touch down and a touch up at the centres of cells. A
 * word counts as found when its label is struck through. One test plays a whole puzzle and checks
 * the result screen and the saved time. The other checks the clock display after a round trip
 * through PausedActivity.
 */
package app.brasalio.wordsearchapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {

    /**
     * Steps as {dRow, dCol}: right, down, down-right and up-right. find tries only these four,
     * reading each word forward from its first letter.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}};

    @Before
    public void openDatabase() {
        DatabaseAccessor.initDB(RuntimeEnvironment.getApplication());
    }

    private ActivityController<WordSearchActivity> puzzle(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordSearchActivity.class)
                .putExtra("key_category", category).putExtra("key_color", "#E57373");
        return Robolectric.buildActivity(WordSearchActivity.class, intent).setup();
    }

    /**
     * The first and the last cell of word in the grid: {row, col, row, col}.
     */
    private int[] find(char[][] grid, String word) {
        int n = grid.length, last = word.length() - 1;
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                for (int[] d : DIRECTIONS) {
                    int i = 0;
                    // dCol is never negative, so only the column's upper bound needs checking,
                    // while the row can go up or down and is checked both ways.
                    while (i <= last && r + d[0] * i >= 0 && r + d[0] * i < n && c + d[1] * i < n
                            && grid[r + d[0] * i][c + d[1] * i] == word.charAt(i)) {
                        i++;
                    }
                    if (i > last) {
                        // A word of length 4 found at (2,3) going down-right gives {2, 3, 5, 6}.
                        return new int[]{r, c, r + d[0] * last, c + d[1] * last};
                    }
                }
            }
        }
        // An AssertionError fails the test and names the missing word.
        throw new AssertionError(word + " is not in the grid");
    }

    private void drag(WordSearchActivity activity, int fromRow, int fromCol, int toRow, int toCol) {
        View grid = ((FrameLayout) activity.findViewById(R.id.gridLayout)).getChildAt(0);
        // The cell size assumes a square grid that fills the child view's width. With width 500
        // and 10 rows a cell is 50 pixels, so row 2, column 3 is touched at x=175, y=125.
        float cell = grid.getWidth() / (float) activity.grid.length;
        // Only DOWN and UP are sent, with no MOVE, so the selection depends on the two end cells
        // alone.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (fromCol + 0.5f) * cell, (fromRow + 0.5f) * cell, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                (toCol + 0.5f) * cell, (toRow + 0.5f) * cell, 0));
    }

    private boolean isMarked(TextView wordView) {
        return (wordView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void dragsFindTheHiddenWordsAndTheLastOneOpensTheResult() {
        WordSearchActivity activity = puzzle("Animals").get();
        ViewGroup words = activity.findViewById(R.id.wordsLayout);
        // The Animals puzzle is expected to list 8 words.
        assertEquals(8, words.getChildCount());

        TextView first = (TextView) words.getChildAt(0);
        int[] at = find(activity.grid, first.getText().toString());
        // A drag from the word's last cell back to its first.
        drag(activity, at[2], at[3], at[0], at[1]);
        // A drag ending one row off the last cell: below it, or above it when it sits in row 9 of
        // a 10-row grid. Neither drag may mark the word.
        drag(activity, at[0], at[1], at[2] + 1 < 10 ? at[2] + 1 : at[2] - 1, at[3]);
        assertFalse(isMarked(first));

        for (int i = 0; i < words.getChildCount(); i++) {
            TextView word = (TextView) words.getChildAt(i);
            if (i == words.getChildCount() - 1) {
                // Before the final word the stored start is moved 65 seconds back, so the finish
                // time is fixed at 65. That value is checked in the key_time extra and in the
                // saved category.
                Utils.putLong(activity, "key_time_start", System.currentTimeMillis() - 65_000);
            }
            at = find(activity.grid, word.getText().toString());
            drag(activity, at[0], at[1], at[2], at[3]);
            assertTrue(word.getText() + " is found", isMarked(word));
        }

        // Finding the last word starts CongratulationActivity and finishes the puzzle.
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CongratulationActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("Animals", result.getStringExtra("key_category"));
        assertEquals(65, result.getIntExtra("key_time", -1));
        assertTrue(activity.isFinishing());
        // Animals is expected to be the first category returned.
        Category animals = DatabaseAccessor.getCategory().get(0);
        assertEquals(65, animals.getTime());
    }

    @Test
    public void theClockCountsPlayOnlyAcrossAPause() {
        ActivityController<WordSearchActivity> controller = puzzle("Space");
        WordSearchActivity activity = controller.get();
        // Back-dating the start stands for 30 seconds of play before the pause.
        Utils.putLong(activity, "key_time_start", System.currentTimeMillis() - 30_000);
        activity.findViewById(R.id.pauseButton).performClick();
        Intent pause = shadowOf(activity).getNextStartedActivity();
        assertEquals("Space", pause.getStringExtra("key_category"));
        // Moves the puzzle into the paused state, as when PausedActivity covers it.
        controller.pause();

        PausedActivity paused = Robolectric.buildActivity(PausedActivity.class, pause).setup().get();
        paused.findViewById(R.id.resumeButton).performClick();
        assertTrue(paused.isFinishing());
        controller.resume();
        // Runs the posted work so the clock view is refreshed. It should then show 30 seconds as
        // m:ss.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("0:30", ((TextView) activity.findViewById(R.id.timeView)).getText().toString());
    }
}
