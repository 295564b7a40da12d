/*
 * Builds a word-search puzzle for the category named in the intent and plays it. onCreate loads
 * the words, fillGrid places them through place and fills the rest, and GridView turns each drag
 * into a call to select, which marks a spelled word and opens the result screen once found holds
 * every word. The elapsed time is rebuilt from the stored key_time_start plus playedMillis rather
 * than counted, and tick only redraws it while the screen is resumed.
 */
package app.brasalio.wordsearchapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.db.DatabaseAccessor;
import app.brasalio.wordsearchapp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

/**
 * The puzzle: the category's words hidden in a square grid of letters in straight lines. The
 * player drags from a word's first letter to its last to find it. The clock counts play only: it
 * runs from key_time_start, which PausedActivity stores again when it hands back.
 */
public class WordSearchActivity extends Activity implements View.OnClickListener {

    private static final int SIZE = 10;
    /**
     * Across, down, and the two diagonals that read left to right.
     */
    private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {-1, 1}};

    private String category, color;
    /**
     * A cell holding char 0 is still free; place may reuse a filled cell only when it already
     * holds the same letter.
     */
    final char[][] grid = new char[SIZE][SIZE];
    private final boolean[][] marked = new boolean[SIZE][SIZE];
    private ArrayList<String> words;
    private final HashSet<String> found = new HashSet<>();
    private final HashMap<String, TextView> wordViews = new HashMap<>();
    private GridView gridView;
    private TextView timeView;
    /**
     * Play before the last pause.
     */
    private long playedMillis;
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reads the clock afresh each second rather than adding to a counter, so a late or
            // skipped tick never drifts the shown time; 125000 ms shows as 2:05.
            long seconds = playTimeMillis() / 1000;
            timeView.setText(seconds / 60 + ":" + String.format("%02d", seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_search);
        category = getIntent().getStringExtra("key_category");
        color = getIntent().getStringExtra("key_color");
        Utils.initDatabaseIfNotInit(this);
        words = DatabaseAccessor.getWords(category);
        // fillGrid must run before the word views are made: it drops words that find no room, and
        // the finish check compares found with this same list.
        fillGrid(new Random());

        ((TextView) findViewById(R.id.nameView)).setText(category);
        timeView = findViewById(R.id.timeView);
        findViewById(R.id.pauseButton).setOnClickListener(this);
        ViewGroup wordsLayout = findViewById(R.id.wordsLayout);
        for (String word : words) {
            TextView wordView = new TextView(this);
            wordView.setText(word);
            wordView.setPadding(12, 4, 12, 4);
            wordsLayout.addView(wordView);
            wordViews.put(word, wordView);
        }
        gridView = new GridView(this);
        ((FrameLayout) findViewById(R.id.gridLayout)).addView(gridView);
        // Starts the clock after the grid is built, so setup isn't counted; playedMillis is still
        // 0 here.
        Utils.putLong(this, "key_time_start", System.currentTimeMillis());
    }

    /**
     * Lays each word in a free straight line, longest first; a word that finds no room after many
     * tries is left out of the puzzle. The other cells get random letters.
     */
    private void fillGrid(Random random) {
        // Longest first, while the grid is emptiest, since long words have the fewest places left
        // to fit.
        Collections.sort(words, (a, b) -> b.length() - a.length());
        for (Iterator<String> it = words.iterator(); it.hasNext(); ) {
            String word = it.next();
            int tries = 0;
            while (!place(word, random)) {
                // After 1000 failed random tries the word is removed from words itself, so it gets
                // no view and isn't needed to finish.
                if (++tries == 1000) {
                    it.remove();
                    break;
                }
            }
        }
        for (char[] row : grid) {
            for (int c = 0; c < SIZE; c++) {
                if (row[c] == 0) {
                    row[c] = (char) ('A' + random.nextInt(26));
                }
            }
        }
    }

    private boolean place(String word, Random random) {
        int[] d = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
        int row = random.nextInt(SIZE), col = random.nextInt(SIZE);
        int last = word.length() - 1;
        // Column steps in DIRECTIONS are never negative, so only the column's upper edge needs
        // checking; a 5-letter word (last 4) going {-1,1} from row 2 would end at row -2 and is
        // refused.
        if (row + d[0] * last < 0 || row + d[0] * last >= SIZE || col + d[1] * last >= SIZE) {
            return false;
        }
        // A first pass checks every cell before the second writes any, so a refused word leaves
        // the grid untouched.
        for (int i = 0; i <= last; i++) {
            char cell = grid[row + d[0] * i][col + d[1] * i];
            if (cell != 0 && cell != word.charAt(i)) {
                return false;
            }
        }
        for (int i = 0; i <= last; i++) {
            grid[row + d[0] * i][col + d[1] * i] = word.charAt(i);
        }
        return true;
    }

    /**
     * A drag from one cell to another: if it runs in a straight line and spells a listed word not
     * found yet, that word is found.
     */
    private void select(int fromRow, int fromCol, int toRow, int toCol) {
        // signum gives a step of -1, 0 or 1 per axis and last the longer span; the drag is
        // straight only if last steps land on the end cell. From (2,3) to (5,6): step (1,1), last
        // 3, lands on (5,6). From (0,0) to (2,1): step (1,1), last 2, lands on (2,2), so it is
        // ignored.
        int dr = Integer.signum(toRow - fromRow), dc = Integer.signum(toCol - fromCol);
        int last = Math.max(Math.abs(toRow - fromRow), Math.abs(toCol - fromCol));
        if (fromRow + dr * last != toRow || fromCol + dc * last != toCol) {
            return;
        }
        StringBuilder letters = new StringBuilder();
        // Letters are read from the drag's start, so a drag from last letter back to first spells
        // the word reversed and matches only if that reversal is itself listed.
        for (int i = 0; i <= last; i++) {
            letters.append(grid[fromRow + dr * i][fromCol + dc * i]);
        }
        String word = letters.toString();
        // found.add returns false for a word already found, so a second drag over it changes
        // nothing.
        if (!words.contains(word) || !found.add(word)) {
            return;
        }
        for (int i = 0; i <= last; i++) {
            marked[fromRow + dr * i][fromCol + dc * i] = true;
        }
        TextView wordView = wordViews.get(word);
        wordView.setPaintFlags(wordView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        wordView.setTextColor(Color.parseColor(color));
        gridView.invalidate();
        Utils.playButtonSound(this, Utils.getSoundValue(this, "key_sound"));
        // The clock is read once so the stored best time and the time passed to
        // CongratulationActivity agree; finish removes the puzzle from the back stack.
        if (found.size() == words.size()) {
            int seconds = (int) (playTimeMillis() / 1000);
            DatabaseAccessor.updateTime(category, seconds);
            Intent intent = new Intent(this, CongratulationActivity.class);
            intent.putExtra("key_category", category);
            intent.putExtra("key_color", color);
            intent.putExtra("key_time", seconds);
            startActivity(intent);
            finish();
        }
    }

    private long playTimeMillis() {
        return playedMillis + System.currentTimeMillis() - Utils.getLong(this, "key_time_start");
    }

    @Override
    public void onClick(View v) {
        Utils.playButtonSound(this, Utils.getSoundValue(this, "key_sound"));
        // The clock stops here; PausedActivity stores key_time_start when it hands back.
        playedMillis = playTimeMillis();
        Intent intent = new Intent(this, PausedActivity.class);
        intent.putExtra("key_category", category);
        intent.putExtra("key_color", color);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // tick runs only between onResume and onPause, so no redraws happen while PausedActivity
        // covers the puzzle.
        handler.post(tick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    /**
     * Draws the letters, found words' cells in the category's colour, and reads the drags.
     */
    class GridView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int fromRow, fromCol;

        GridView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(size, size);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // With a 1000 px wide view each cell is 100 px and letters 60 px, centred across with
            // the baseline 70 px down the cell.
            float cell = getWidth() / (float) SIZE;
            paint.setTextSize(cell * 0.6f);
            for (int r = 0; r < SIZE; r++) {
                for (int c = 0; c < SIZE; c++) {
                    if (marked[r][c]) {
                        paint.setColor(Color.parseColor(color));
                        canvas.drawRect(c * cell, r * cell, (c + 1) * cell, (r + 1) * cell, paint);
                    }
                    paint.setColor(Color.BLACK);
                    canvas.drawText(String.valueOf(grid[r][c]), (c + 0.5f) * cell, (r + 0.7f) * cell, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float cell = getWidth() / (float) SIZE;
            // Touch points outside the view are clamped to the nearest edge cell, so a drag ending
            // past the grid still selects up to the border.
            int row = Math.min(SIZE - 1, Math.max(0, (int) (event.getY() / cell)));
            int col = Math.min(SIZE - 1, Math.max(0, (int) (event.getX() / cell)));
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fromRow = row;
                fromCol = col;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                select(fromRow, fromCol, row, col);
            }
            // Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP of
            // the same drag.
            return true;
        }
    }
}
