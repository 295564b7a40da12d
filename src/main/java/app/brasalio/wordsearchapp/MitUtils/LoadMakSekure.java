/*
 * Exposes a native method that returns the ad service base URL.
 */
package app.brasalio.wordsearchapp.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    static {
        // Runs once, before any native call.
        System.loadLibrary("native-lib");
    }

    Context mContext;

    public LoadMakSekure(Context mContext) {
        this.mContext = mContext;
    }

    public native String MitAdsService();
}
