package app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One ad of the ad service's answer.
 */
public class AdsDataGetSet {

    private String appName;
    private String packageName;

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Reads the ad service's answer, {"success":1,"data":[{"app_name":..,"package_name":..}]}.
     * An answer without success 1, or one that can't be read, gives no ads.
     */
    static ArrayList<AdsDataGetSet> listFrom(String response) {
        ArrayList<AdsDataGetSet> ads = new ArrayList<>();
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.optInt("success") != 1) {
                return ads;
            }
            JSONArray data = answer.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                AdsDataGetSet ad = new AdsDataGetSet();
                ad.appName = item.getString("app_name");
                ad.packageName = item.getString("package_name");
                ads.add(ad);
            }
        } catch (JSONException e) {
            ads.clear();
        }
        return ads;
    }
}
