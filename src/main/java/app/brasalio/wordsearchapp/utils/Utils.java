package app.brasalio.wordsearchapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.db.DatabaseAccessor;

/**
 * Settings, sounds, points and the other helpers the screens share.
 */
public class Utils {

    private static final String PREFS = "wordsearch_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Sound is on until it is turned off.
     */
    public static boolean getSoundValue(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void putSoundValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public static void playButtonSound(Context context, boolean isSound) {
        play(context, isSound, R.raw.button);
    }

    public static void playLevelSound(Context context, boolean isSound) {
        play(context, isSound, R.raw.level);
    }

    private static void play(Context context, boolean isSound, int sound) {
        if (!isSound) {
            return;
        }
        // create answers null where no player can be made.
        MediaPlayer player = MediaPlayer.create(context, sound);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    /**
     * A category row's background: a rounded shape in the category's colour.
     */
    public static Drawable getDrawable(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(16);
        return drawable;
    }

    /**
     * Points for a puzzle solved in the given seconds: fewer seconds give more, 100 at the least.
     */
    public static int getPoints(int seconds) {
        return Math.max(100, 1000 - 5 * seconds);
    }

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Opens the database when the process starts on another screen than the splash.
     */
    public static void initDatabaseIfNotInit(Context context) {
        if (!DatabaseAccessor.isInit()) {
            DatabaseAccessor.initDB(context);
        }
    }
}
