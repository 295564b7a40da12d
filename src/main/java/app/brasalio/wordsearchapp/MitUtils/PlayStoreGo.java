package app.brasalio.wordsearchapp.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import app.brasalio.wordsearchapp.R;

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
        // Pinning the Play Store component skips the app chooser. If that component is not
        // installed, the tap does nothing.
        CrossSellIntent.setComponent(new ComponentName("com.android.vending",
                "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
        try {
            activity.startActivity(CrossSellIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /***
     * Function to open the Play store's list of this publisher's apps
     *
     * @param activity,
     */
    public static void onClickMoreApps(Activity activity) {
        Uri link = Uri.parse("market://search?q=pub:" + activity.getString(R.string.publisher_name));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, link));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
