/*
 * Settings screen that toggles sound, resets scores, and opens the store listing and the privacy
 * page. The sound flag is stored through Utils under key_sound, and each listener reads it again
 * before playing its click sound, so a toggle takes effect immediately. The sound icon is set from
 * the stored value when the screen opens and updated after each toggle. The back button and the
 * system back key both just finish.
 */
package app.brasalio.wordsearchapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import app.brasalio.wordsearchapp.MitUtils.PlayStoreGo;
import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.db.DatabaseAccessor;
import app.brasalio.wordsearchapp.utils.Utils;

public class SettingsActivity extends Activity {

    Activity mContext;
    private ImageView soundView;
    private boolean isSound = true;
    private static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        context = this;
        mContext = this;

        soundView = findViewById(R.id.soundRadio);
        // The icon reflects the stored setting when the screen first opens.
        isSound = Utils.getSoundValue(this, "key_sound");
        if (isSound) {
            soundView.setImageResource(R.drawable.ic_soundon);
        } else {
            soundView.setImageResource(R.drawable.ic_soundoff);
        }
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener());
        findViewById(R.id.soundLayout).setOnClickListener(new SoundClickListener());
        findViewById(R.id.rateusLayout).setOnClickListener(new RateUsClickListener());
        findViewById(R.id.resetLayout).setOnClickListener(new ResetClickListener());
        findViewById(R.id.privacyLayout).setOnClickListener(new PrivacyClickListener());

    }

    class PrivacyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
            Utils.playButtonSound(SettingsActivity.this, isSound);
            // The page opens only when a connection is reported; otherwise the tap does nothing
            // beyond the click sound.
            if (ConnectivityReceiver.isConnected()) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.privacy_url))));
            }
        }
    }

    class ResetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
            Utils.playButtonSound(SettingsActivity.this, isSound);
            // The timestamp under key_reset and the toast follow only when the reset reports
            // success.
            if (DatabaseAccessor.resetTime()) {
                Utils.putLong(SettingsActivity.this, "key_reset", System.currentTimeMillis());
                Toast.makeText(SettingsActivity.this, "Score Reset successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class RateUsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
            Utils.playButtonSound(SettingsActivity.this, isSound);
            // When offline, a toast is shown; when online, the store listing for this app's own
            // package is opened.
            if (!Utils.isDeviceOnline(SettingsActivity.this)) {
                Toast.makeText(SettingsActivity.this, "Please Go online for email support", Toast.LENGTH_SHORT).show();
            } else {
                PlayStoreGo.onClickToGoPlayStore(SettingsActivity.this, getPackageName());
            }
        }
    }

    class SoundClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            isSound = Utils.getSoundValue(SettingsActivity.this, "key_sound");
            // The click plays with the value from before the toggle, so turning sound on is silent
            // and turning it off still clicks.
            Utils.playButtonSound(SettingsActivity.this, isSound);
            // Stores the opposite value and switches the icon to match it.
            if (isSound) {
                Utils.putSoundValue(SettingsActivity.this, "key_sound", false);
                soundView.setImageResource(R.drawable.ic_soundoff);
            } else {
                Utils.putSoundValue(SettingsActivity.this, "key_sound", true);
                soundView.setImageResource(R.drawable.ic_soundon);
            }

        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
