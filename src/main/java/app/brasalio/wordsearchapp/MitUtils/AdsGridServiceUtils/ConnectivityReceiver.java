package app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils;

import app.brasalio.wordsearchapp.utils.Utils;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        return Utils.isDeviceOnline(AppController.getInstance());
    }
}
