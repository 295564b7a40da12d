package app.brasalio.wordsearchapp.MitUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

/**
 * Class to go For Play Store
 */
public class PlayStoreGo {

    /***
     * Function to go directly to Play store of app
     *
     * @param activity,
     * @param packageName,
     */
    public static void onClickToGoPlayStore(Activity activity, String packageName) {
        Uri link = Uri.parse("market://details?id=" + packageName);
        Intent CrossSellIntent = new Intent(Intent.ACTION_VIEW, link);
        // Pinning the Play Store component skips the app chooser. startActivity throws
        // ActivityNotFoundException if that component is not installed.
        CrossSellIntent.setComponent(new ComponentName("com.android.vending",
                "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        activity.startActivity(CrossSellIntent);
    }

    public static void onClickMoreApps(Activity activity) {
    }
}
