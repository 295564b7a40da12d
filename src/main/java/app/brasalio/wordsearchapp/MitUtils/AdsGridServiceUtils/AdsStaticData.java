/*
 * Constants shared by MitGridAds and MitHotApp when they build their form-encoded POST requests to
 * the ad service.
 */
package app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils;

/*
 * Endpoint, request keys and ad type values used by the ad service requests.
 */
public class AdsStaticData {

    /**
     * Appended directly to the base URL from native code, so any path separator has to come from
     * that base URL.
     */
    public static final String GETAD_URL = "getad.php";

    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * Sent as the adtype value: MitGridAds sends VIEWAS_MAINGRID and MitHotApp sends
     * VIEWAS_HOTAPP.
     */
    public static final String VIEWAS_MAINGRID = "1";
    public static final String VIEWAS_BACKDIALOG = "3";
    public static final String VIEWAS_TRENDING_APPS = "4";
    public static final String VIEWAS_HOTAPP = "6";

    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_FROMPACKAGENAME = "frompackagename";
    public static final String KEY_ADTYPE = "adtype";
    public static final String KEY_CLICKEDPACKAGENAME = "clickedpackagename";
}
