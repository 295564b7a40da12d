package app.brasalio.wordsearchapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adservice.AdServer;

import app.brasalio.wordsearchapp.MitUtils.AdsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, not a test (surefire leaves it out unless asked: mvn -q test -Dtest=Start).
 * It opens the manifest's MAIN/LAUNCHER activity in Robolectric, as a phone does, with the ad
 * service stand-in running, and prints the texts that screen shows once the ads have come.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        AdServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View window = screen.getWindow().getDecorView();
        int shown = texts(window, new StringBuilder()).length();
        AdsTest.waitFor(5000, () -> texts(window, new StringBuilder()).length() > shown);
        System.out.print("== " + screen.getClass().getSimpleName() + " ==\n" + texts(window, new StringBuilder()));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
