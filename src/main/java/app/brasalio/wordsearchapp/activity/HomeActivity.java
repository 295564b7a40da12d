/*
 * Main menu with three choices: the category list, settings, or a quick game in a randomly chosen
 * category. The back button and the system back key both close it. Each click plays the button
 * sound according to the stored setting before navigating. Every navigation goes through
 * navigateToDetails, so each screen opens with the same slide animation.
 */
package app.brasalio.wordsearchapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.db.DatabaseAccessor;
import app.brasalio.wordsearchapp.model.Category;
import app.brasalio.wordsearchapp.utils.Utils;

import java.util.ArrayList;
import java.util.Random;

public class HomeActivity extends Activity implements View.OnClickListener {

    private Intent intent;
    Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        mContext = this;
        findViewById(R.id.categoryButton).setOnClickListener(this);
        findViewById(R.id.settingsButton).setOnClickListener(this);
        findViewById(R.id.quickButton).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener());
    }

    @Override
    public void onClick(View btn) {
        Utils.playButtonSound(this, Utils.getSoundValue(this, "key_sound"));
        // This default is replaced in every case branch; for any other view id it is built but
        // never started.
        intent = new Intent(this, CategoryActivity.class);
        switch (btn.getId()) {
            case R.id.categoryButton:
                intent = new Intent(this, CategoryActivity.class);
                navigateToDetails(intent);
                break;

            case R.id.quickButton:
                // Quick play picks evenly among all categories, e.g. with 5 categories nextInt(5)
                // gives an index from 0 to 4.
                ArrayList<Category> items = DatabaseAccessor.getCategory();

                // With no categories nothing starts, which also avoids nextInt(0), which would
                // throw.
                if (items.size() > 0) {
                    int index = new Random().nextInt(items.size());
                    Category category = items.get(index);
                    intent = new Intent(this, WordSearchActivity.class);
                    intent.putExtra("key_category", category.getCategory());
                    intent.putExtra("key_color", category.getColor());
                    navigateToDetails(intent);
                }
                break;

            case R.id.settingsButton:
                intent = new Intent(this, SettingsActivity.class);
                navigateToDetails(intent);
                break;
        }
    }

    private void navigateToDetails(Intent intent) {
        startActivity(intent);
        // Must come right after startActivity so the animation applies to that transition.
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
