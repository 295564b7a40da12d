/*
 * Launch screen that prepares the database, creates the ad helper, and offers a start button
 * leading to the home menu and a share button leading to the store listing. As an OnMitAdsLoad
 * listener it gets onMitGridLoading, which rebuilds the ad row from the delivered list. Tapping an
 * ad entry updates its counter and then opens that app's store page.
 */
package app.brasalio.wordsearchapp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils.AdsTextFont;
import app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import app.brasalio.wordsearchapp.MitUtils.AdsGridServiceUtils.MitGridAds;
import app.brasalio.wordsearchapp.MitUtils.PlayStoreGo;
import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.db.DataBaseHelper;
import app.brasalio.wordsearchapp.db.DatabaseAccessor;

import java.util.ArrayList;

public class SplashActivity extends Activity implements View.OnClickListener, MitGridAds.OnMitAdsLoad {
    Activity mContext;
    MitGridAds mitAdsLibs;
    ConnectivityReceiver cd;
    TextView imgStart, imgshare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The database files are managed before initDB opens them, so this order matters.
        DataBaseHelper.manageDatabase(this);
        // An initDB failure is only printed and the screen still opens; CategoryActivity calls
        // initDatabaseIfNotInit again in its onResume.
        try {
            DatabaseAccessor.initDB(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        findID();
        // Assigned after findID, but the click handlers only read it on a tap, which happens after
        // onCreate returns.
        mContext = this;
        mitAdsLibs = new MitGridAds(mContext);
        cd = new ConnectivityReceiver();
    }

    private void findID() {
        imgStart = findViewById(R.id.imgStart);
        imgshare = findViewById(R.id.imgshare);
        imgStart.setOnClickListener(this);
        imgshare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgStart:
                startActivity(new Intent(mContext, HomeActivity.class));
                break;
            case R.id.imgshare:
                try {
                    // The market: scheme needs a store app; if none handles it,
                    // ActivityNotFoundException is caught and the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMitGridLoading(ArrayList<AdsDataGetSet> adsData) {
        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        // Clears earlier entries so a repeated load replaces the ad row rather than appending to
        // it.
        adsLayout.removeAllViews();
        for (final AdsDataGetSet ad : adsData) {
            AdsTextFont adView = new AdsTextFont(mContext);
            adView.setText(ad.getAppName());
            // setPadding takes raw pixels, so the spacing is not scaled by screen density.
            adView.setPadding(16, 16, 16, 16);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The counter is updated before leaving for the store page.
                    mitAdsLibs.updateCounter(ad.getPackageName());
                    PlayStoreGo.onClickToGoPlayStore(mContext, ad.getPackageName());
                }
            });
            adsLayout.addView(adView);
        }
    }
}
