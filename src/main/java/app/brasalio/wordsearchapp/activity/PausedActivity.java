/*
 * Pause menu shown during a game. It receives the category and color, shows the category name, and
 * offers resume, restart, settings and a return to the category list. Resume, close and the back
 * key all store the current time under key_time_start before finishing, which records the moment
 * play resumes. Restart and the category choice open their screens with FLAG_ACTIVITY_CLEAR_TOP
 * without calling finish here. Settings opens on top of this screen.
 */
package app.brasalio.wordsearchapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.utils.Utils;

public class PausedActivity extends Activity implements View.OnClickListener {

    Activity mContext;
    private String category, color;
    private ImageView resumeButton, restartButton, settingsButton, categoryButton,
            closeView;
    private TextView nameView;
    private Context context;
    private boolean isSound = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paused);
        mContext = this;
        context = this;
        category = getIntent().getStringExtra("key_category");
        color = getIntent().getStringExtra("key_color");

        nameView = findViewById(R.id.nameView);
        nameView.setText(category);
        closeView = findViewById(R.id.closeView);
        closeView.setOnClickListener(this);

        resumeButton = findViewById(R.id.resumeButton);
        resumeButton.setOnClickListener(this);
        restartButton = findViewById(R.id.restartButton);
        restartButton.setOnClickListener(this);
        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(this);
        categoryButton = findViewById(R.id.categoryButton);
        categoryButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        isSound = Utils.getSoundValue(this, "key_sound");
        Utils.playButtonSound(context, isSound);
        switch (view.getId()) {
            case R.id.restartButton:
                // Restarts with the same extras; CLEAR_TOP removes the activities above an
                // existing WordSearchActivity in the task, this pause screen included.
                Intent i = new Intent(this, WordSearchActivity.class);
                i.putExtra("key_category", category);
                i.putExtra("key_color", color);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;

            case R.id.settingsButton:
                // Settings opens above the pause menu, so backing out of settings returns here.
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.resumeButton:
                // Records when play resumes before closing the menu.
                Utils.putLong(this, "key_time_start", System.currentTimeMillis());
                finish();
                break;

            case R.id.categoryButton:
                Intent categoryIntent = new Intent(this, CategoryActivity.class);
                categoryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(categoryIntent);
                break;

            case R.id.closeView:
                // Closing behaves exactly like resume, timestamp included.
                Utils.putLong(this, "key_time_start", System.currentTimeMillis());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the resume path too; returning true consumes the event so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.putLong(this, "key_time_start", System.currentTimeMillis());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
