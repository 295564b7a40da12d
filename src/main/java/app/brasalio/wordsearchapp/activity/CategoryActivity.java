/*
 * Lists the word-search categories from the database, showing each one's best score and time, and
 * opens a game for the tapped category. onCreate attaches an adapter to the list while the list is
 * still empty. onResume makes sure the database is open, reloads the categories into items and
 * notifies the adapter, so scores saved on another screen appear when the user comes back. The
 * adapter reads the outer items field on every call, so replacing that field and notifying is
 * enough to refresh the rows. Tapping a row passes the category name and color to
 * WordSearchActivity as extras.
 */
package app.brasalio.wordsearchapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.brasalio.wordsearchapp.R;
import app.brasalio.wordsearchapp.db.DatabaseAccessor;
import app.brasalio.wordsearchapp.model.Category;
import app.brasalio.wordsearchapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends Activity {

    Activity mContext;
    private ListView listView;
    private List<Category> items;
    private EfficientAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        mContext = this;
        setIdAndListener();
    }

    private void setIdAndListener() {
        listView = findViewById(R.id.listView);
        // Starts empty so getCount returns 0 until onResume loads the real categories.
        items = new ArrayList<Category>();
        adapter = new EfficientAdapter(this);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database has to be initialised before getCategory is queried, and onResume also runs
        // on return from a game, so the list picks up new scores each time.
        Utils.initDatabaseIfNotInit(this);
        setListItem();
    }

    private void setListItem() {
        // Replaces the list reference instead of filling the old one; this works only because the
        // adapter always reads items through the outer instance.
        items = DatabaseAccessor.getCategory();
        adapter.notifyDataSetChanged();
    }

    public class EfficientAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;
        /**
         * Shared by all getView calls and overwritten on each one, so it only ever holds the views
         * of the row being bound.
         */
        ViewHolder holder;

        class ViewHolder {
            TextView nameView, timeView;
            RelativeLayout categoryLayout;
            TextView scoreView;
        }

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0, so rows cannot be told apart by id.
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups run once per inflated row rather than once per bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.category_container, null);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.nameView);
                holder.timeView = convertView.findViewById(R.id.timeView);
                holder.scoreView = convertView.findViewById(R.id.scoreView);
                holder.categoryLayout = convertView.findViewById(R.id.categoryLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Category category = items.get(position);
            holder.nameView.setText(category.getCategory());

            // A score of 0 is treated as never played and shown as a dash.
            if (category.getScore() != 0) {
                holder.scoreView.setText("" + category.getScore());
            } else {
                holder.scoreView.setText("-");
            }

            if (category.getTime() != 0) {
                // Seconds are split into minutes and seconds, e.g. 125 gives 2 and 5, shown as
                // "2:05"; abs turns a negative value such as -125 into the same "2:05" instead of
                // showing minus signs.
                int minute = Math.abs((int) category.getTime() / 60);
                int sec = Math.abs((int) category.getTime() % 60);
                String s = String.format("%02d", sec);
                holder.timeView.setText(minute + ":" + s);
            } else {
                holder.timeView.setText("-");
            }

            // setBackground needs API 16 (Jelly Bean); older devices fall back to a plain color,
            // which requires the stored color string to be a format Color.parseColor accepts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.categoryLayout.setBackground(Utils.getDrawable(category.getColor()));
            } else {
                holder.categoryLayout.setBackgroundColor(Color.parseColor(category.getColor()));
            }
            // A new listener is set on every bind so it captures this bind's position; a recycled
            // view therefore opens the category it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // The sound flag is read on each tap, so a change made in Settings applies
                    // right away.
                    boolean isSound = Utils.getSoundValue(CategoryActivity.this, "key_sound");
                    Utils.playButtonSound(CategoryActivity.this, isSound);

                    Intent i = new Intent(CategoryActivity.this, WordSearchActivity.class);
                    i.putExtra("key_category", items.get(position).getCategory());
                    i.putExtra("key_color", items.get(position).getColor());
                    startActivity(i);
                }
            });
            return convertView;
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
