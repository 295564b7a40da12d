package app.brasalio.wordsearchapp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.brasalio.wordsearchapp.model.Category;

import java.util.ArrayList;

/**
 * Reads and writes the categories, their words, best scores and best times.
 */
public class DatabaseAccessor {

    private static SQLiteDatabase database;

    public static void initDB(Context context) {
        database = new DataBaseHelper(context).getWritableDatabase();
    }

    public static boolean isInit() {
        return database != null && database.isOpen();
    }

    public static ArrayList<Category> getCategory() {
        ArrayList<Category> categories = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT name, color, score, time FROM category ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                categories.add(new Category(cursor.getString(0), cursor.getString(1),
                        cursor.getInt(2), cursor.getLong(3)));
            }
        }
        return categories;
    }

    public static ArrayList<String> getWords(String category) {
        ArrayList<String> words = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT word FROM word WHERE category = ?", new String[]{category})) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(0));
            }
        }
        return words;
    }

    /**
     * Keeps the higher of the stored score and points.
     */
    public static void updateScore(String category, int points) {
        database.execSQL("UPDATE category SET score = ? WHERE name = ? AND score < ?",
                new Object[]{points, category, points});
    }

    /**
     * Keeps the shorter of the stored time and seconds; 0 means no time yet.
     */
    public static void updateTime(String category, long seconds) {
        database.execSQL("UPDATE category SET time = ? WHERE name = ? AND (time = 0 OR time > ?)",
                new Object[]{seconds, category, seconds});
    }

    /**
     * Clears every category's score and time, and says whether all of them were cleared.
     */
    public static boolean resetTime() {
        database.execSQL("UPDATE category SET score = 0, time = 0");
        return DatabaseUtils.queryNumEntries(database, "category", "score != 0 OR time != 0") == 0;
    }
}
