/*
 * Fetches the main grid ad list from a remote service and posts click and first-run counters to
 * it. The constructor reads the base URL from native code, adopts the activity as listener if it
 * implements OnMitAdsLoad, and when online starts setAdsGridContent at once. The ad response is
 * parsed into AdsDataGetSet items and passed to the listener only when the list is non-empty;
 * failures are only logged. The first-run flag lives in the same preferences file and key that
 * MitHotApp uses, so whichever class runs first posts the download counter.
 */
package app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.brasalio.wordsearchapp.MitUtils.LoadMakSekure;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MitGridAds {

    /**
     * Key in the preferences file named after the package; it records that the first-run counter
     * has already been requested.
     */
    private static String INSTALL_PREF = "install_pref";

    /**
     * On Mit Ads Load Interface
     */
    public OnMitAdsLoad onMitAdsLoad;
    Activity mContext;
    private LoadMakSekure loadMakSekure;
    private ArrayList<AdsDataGetSet> arrAdData;
    private String APP_URL = "";
    private String clickedpackagename = "";
    private String result = "";
    /**
     * Set to 1 after a response that parsed to at least one item and 0 otherwise; showAd checks
     * it.
     */
    private int success = 0;

    public MitGridAds(Activity mContext) {
        this.mContext = mContext;
        loadMakSekure = new LoadMakSekure(this.mContext);
        // Ad service base URL comes from native code
        APP_URL = loadMakSekure.MitAdsService();
        arrAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
        // Only an activity that implements the interface is adopted here; otherwise the caller has
        // to call setListener before a non-empty response arrives, since showAd calls the listener
        // without a null check.
        if (mContext instanceof MitGridAds.OnMitAdsLoad) {
            onMitAdsLoad = (MitGridAds.OnMitAdsLoad) mContext;
        }
        // Construction while offline sends nothing, so the caller has to call setAdsGridContent
        // itself to fetch later.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    public void setListener(OnMitAdsLoad onMitAdsLoad) {
        this.onMitAdsLoad = onMitAdsLoad;
    }

    /**
     * The download counter is posted only on the very first run, while the install flag is not
     * set yet. The ad request is always sent. Both calls only enqueue, and their responses arrive in
     * no set order.
     */
    public void setAdsGridContent() {
        if (!checkNewInstall()) {
            updateDownloadCounter();                                        /* UPDATE DOWNLOAD COUNTER */
        }
        getAdData();                                            /* GET AD DATA */
    }

    /**
     * Returns the flag as it was before this call and sets it to true, so the first call ever
     * returns false and every later call returns true; apply writes to disk in the background.
     */
    private boolean checkNewInstall() {
        SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean isInstalled = pref.getBoolean(INSTALL_PREF, false);
        if (!isInstalled) {
            pref.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return isInstalled;
    }

    private void setGridAdsResponse(String response) {
        arrAdData = AdsDataGetSet.listFrom(response);
        // An empty parsed list sets success to 0, so showAd skips the callback and the listener
        // hears nothing.
        success = arrAdData.isEmpty() ? 0 : 1;
        showAd();
    }

    private void showAd() {

        if (success == 1 && arrAdData.size() > 0) {
            onMitAdsLoad.onMitGridLoading(arrAdData);
        }
    }

    private void getAdData() {

        try {
            String strURL = APP_URL + AdsStaticData.GETAD_URL;
            AppController.getInstance().addToRequestQueue(new StringRequest
                    (
                            Request.Method.POST, strURL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    setGridAdsResponse(response);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Failures are only logged and the listener is not called, so it
                            // cannot tell a failed request from one still in flight.
                            Log.e("Error Grid Ads","==>"+ error.getMessage());
                        }
                    }
                    )
                    {
                        @Override
                        protected Map<String, String> getParams() {
                            // Volley builds the form body from this map when the request is sent;
                            // adtype VIEWAS_MAINGRID is what sets this request apart from
                            // MitHotApp's otherwise identical one.
                            Map<String, String> params = new HashMap<>();
                            params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                            params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_MAINGRID);
                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            // Matches the URL-encoded body that Volley produces from getParams.
                            return AdsStaticData.STR_ADDHEADER;
                        }
                    });

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    private void updateDownloadCounter() {

        try {

            String strURL = APP_URL + "updatedownloadcount.php";
            AppController.getInstance().addToRequestQueue(new StringRequest
                    (
                            Request.Method.POST, strURL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Stores the server's reply in result; the empty error
                                    // listener below drops failures without logging.
                                    result = response;
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            return AdsStaticData.STR_ADDHEADER;
                        }
                    });

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    public void updateCounter(String adsPackageName) {

        // Kept in a field because getParams reads it only when Volley sends the request, so a
        // second call before the first is sent makes both requests post the latest package name.
        clickedpackagename = adsPackageName;
        try {

            String strURL = APP_URL + "updatecount.php";
            AppController.getInstance().addToRequestQueue(new StringRequest
                    (
                            Request.Method.POST, strURL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    result = response;
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    })
                    {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put(AdsStaticData.KEY_FROMPACKAGENAME, mContext.getPackageName());
                            params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME, clickedpackagename);
                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            return AdsStaticData.STR_ADDHEADER;
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * On Mit Ads Load
     */
    public interface OnMitAdsLoad {
        /**
         * Called with the parsed list only when it holds at least one item.
         */
        void onMitGridLoading(ArrayList<AdsDataGetSet> adsData);
    }

}
