/*
 * Fetches the hot app ad list (adtype VIEWAS_HOTAPP) and posts click and first-run counters,
 * following the same request and callback path as MitGridAds. Unlike that class, the constructor
 * only resolves the base URL from native code and sends nothing, so a caller has to call
 * setListener and then setAdsGridContent. The counter requests use the ResultListener and
 * EmptyErrorListener inner classes instead of anonymous ones. The first-run flag is the same
 * preferences entry that MitGridAds uses, so only one of the two classes posts the download
 * counter.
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

public class MitHotApp {

    /**
     * Must stay equal to the key in MitGridAds, or each class would post a download counter once
     * of its own.
     */
    private static String INSTALL_PREF = "install_pref";
    /**
     * On Mit Trending Ads Interface
     */
    public OnMitTrendingAdsLoad onMitAdsLoad;
    Activity mContext;
    private LoadMakSekure loadMakSekure;
    private ArrayList<AdsDataGetSet> arrAdData;
    private String APP_URL = "";
    private String clickedpackagename = "";
    private String result = "";
    /**
     * Set to 1 only after a response parsed to a non-empty list; it guards the callback in showAd.
     */
    private int success = 0;

    public MitHotApp(Activity mContext) {
        this.mContext = mContext;
        loadMakSekure = new LoadMakSekure(this.mContext);
        // Ad service base URL comes from native code
        APP_URL = loadMakSekure.MitAdsService();
        // Starts empty and is replaced, not appended to, by each response.
        arrAdData = new ArrayList<>();
        setListener(onMitAdsLoad);
    }

    public void setListener(OnMitTrendingAdsLoad onMitAdsLoad) {
        this.onMitAdsLoad = onMitAdsLoad;
    }

    /**
     * The download counter is posted only on the first run. The ad request always follows, and both
     * run asynchronously.
     */
    public void setAdsGridContent() {
        if (!checkNewInstall()) {
            updateDownloadCounter();                                        /* UPDATE DOWNLOAD COUNTER */
        }
        getAdData();                                            /* GET AD DATA */
    }

    /**
     * The first call returns false and stores true; later calls, including those made from
     * MitGridAds, return true.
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
        // An empty parsed list sets success to 0, so the listener is not called.
        success = arrAdData.isEmpty() ? 0 : 1;
        showAd();
    }

    private void showAd() {

        if (success == 1 && arrAdData.size() > 0) {
            // Requires setListener to have been called with a non-null listener, because the
            // constructor leaves the field null.
            onMitAdsLoad.onMitTrendingLoading(arrAdData);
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
                            // Failures are only logged, with the same tag as MitGridAds, so errors
                            // from the two classes look alike in the log.
                            Log.e("Error Grid Ads","==>"+ error.getMessage());
                        }
                    }
                    )
                    {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                            // The only parameter that differs from the grid request in MitGridAds.
                            params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_HOTAPP);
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

    private void updateDownloadCounter() {

        try {

            // Posted once per install across both classes, carrying only this app's package name.
            String strURL = APP_URL + "updatedownloadcount.php";
            AppController.getInstance().addToRequestQueue(new StringRequest
                    (Request.Method.POST, strURL, new ResultListener(), new EmptyErrorListener())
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

    /**
     * Reports a click from this package to adsPackageName, as MitGridAds does.
     */
    public void updateCounter(String adsPackageName) {

        // getParams reads this field only when Volley sends the request, so a later call before
        // sending overwrites the name that an earlier queued request will post.
        clickedpackagename = adsPackageName;
        try {

            String strURL = APP_URL + "updatecount.php";
            AppController.getInstance().addToRequestQueue(new StringRequest
                    (Request.Method.POST, strURL, new ResultListener(), new EmptyErrorListener())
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
     * On Mit Trending Ads
     */
    public interface OnMitTrendingAdsLoad {
        /**
         * Receives the parsed list only when it has at least one item.
         */
        void onMitTrendingLoading(ArrayList<AdsDataGetSet> adsData);
    }

    /**
     * Shared by both counter requests; each reply overwrites result, so it holds whichever
     * response arrived last.
     */
    class ResultListener implements Response.Listener<String> {
        @Override
        public void onResponse(String response) {
            result = response;
        }
    }

    /**
     * Drops counter request failures without logging, unlike the listener on the ad request.
     */
    class EmptyErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

}
