/*
 * Shows the result of a finished game. It reads category, color and elapsed seconds from the
 * launching intent, plays the level sound, shows points computed from the time and, when a time
 * was supplied, stores that score for the category. Each button starts another screen with
 * FLAG_ACTIVITY_CLEAR_TOP and then finishes this one, so the result screen does not stay behind it
 * in the back stack. Retry, new game and close all reopen WordSearchActivity with the same
 * category and color.
 */
package app.brasalio.wordsearchapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.db.DatabaseAccessor;
import app.brasalio.wordsearchapp.utils.Utils;

public class CongratulationActivity extends Activity implements View.OnClickListener {

    Activity mContext;
    private String category, color;
    private TextView pointView, subView, timeView;
    private int timeSec;
    private Context context;
    private ImageView closeView;
    private boolean isSound = true;
    private LinearLayout newLayout, lobbyLayout, againLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congratulation);
        context = this;
        mContext = this;
        category = getIntent().getStringExtra("key_category");
        color = getIntent().getStringExtra("key_color");
        // Falls back to 0 when the extra is absent; a value of -1 skips the save and the time
        // display below.
        timeSec = getIntent().getIntExtra("key_time", 0);
        isSound = Utils.getSoundValue(CongratulationActivity.this, "key_sound");
        Utils.playLevelSound(CongratulationActivity.this, isSound);

        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(this);
        timeView = findViewById(R.id.timeView);
        pointView = findViewById(R.id.pointsView);
        subView = findViewById(R.id.subView);
        subView.setText(category);

        againLayout = findViewById(R.id.againLayout);
        againLayout.setOnClickListener(this);
        newLayout = findViewById(R.id.newLayout);
        newLayout.setOnClickListener(this);
        lobbyLayout = findViewById(R.id.lobbyLayout);
        lobbyLayout.setOnClickListener(this);
        findViewById(R.id.main_screen).setOnClickListener(this);

        // Points are shown for every value, including -1, before the check below decides whether
        // anything is saved.
        pointView.setText(Utils.getPoints(timeSec) + " Points");
        // With -1 no score is written and the time view keeps whatever text the layout gives it.
        if (timeSec != -1) {
            DatabaseAccessor.updateScore(category, Utils.getPoints(timeSec));
            // Same minutes:seconds split as the category list, e.g. 75 seconds shows as "1:15".
            int minute = Math.abs(timeSec / 60);
            int sec = Math.abs(timeSec % 60);
            String s = String.format("%02d", sec);
            timeView.setText(minute + ":" + s);
        }
    }

    @Override
    public void onClick(View v) {
        // The sound setting is read on each click, so the current stored value decides whether the
        // click sound plays.
        isSound = Utils.getSoundValue(context, "key_sound");
        Utils.playButtonSound(context, isSound);
        switch (v.getId()) {
            case R.id.lobbyLayout:
                Intent categoryIntent = new Intent(context, CategoryActivity.class);
                // If a CategoryActivity is already in the task, the activities above it are
                // cleared and it is brought back instead of a second copy being stacked.
                categoryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(categoryIntent);
                finish();
                break;
            // There is no break here, so "again" falls through to the new-game case and both start
            // a fresh game of the same category.
            case R.id.againLayout:

            case R.id.newLayout:
                Intent i = new Intent(context, WordSearchActivity.class);
                i.putExtra("key_category", category);
                i.putExtra("key_color", color);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;

            case R.id.closeView:
                Intent intent = new Intent(context, WordSearchActivity.class);
                intent.putExtra("key_category", category);
                intent.putExtra("key_color", color);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            // A tap on the screen background returns to the home menu.
            case R.id.main_screen:
                Intent intent1 = new Intent(context, HomeActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default, so the finish call repeats
        // that.
        super.onBackPressed();
        finish();
    }
}
