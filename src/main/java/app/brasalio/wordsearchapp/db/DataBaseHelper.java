/*
 * Creates the app's SQLite database from the wordsearch.sql asset the first time it is opened;
 * manageDatabase only opens and closes it to force that step.
 */
package app.brasalio.wordsearchapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Makes the database on the first run from the SQL of assets/wordsearch.sql.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "wordsearch.db";
    private final Context context;

    public DataBaseHelper(Context context) {
        // The version stays 1, so SQLiteOpenHelper never calls onUpgrade.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Makes the database if it isn't there yet.
     */
    public static void manageDatabase(Context context) {
        new DataBaseHelper(context).getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("wordsearch.sql")) {
            // Statements are split at each semicolon; blank pieces, such as the text after the
            // last semicolon, are skipped.
            Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";");
            while (statements.hasNext()) {
                String sql = statements.next().trim();
                if (!sql.isEmpty()) {
                    db.execSQL(sql);
                }
            }
        } catch (IOException e) {
            // Throwing from onCreate leaves the creation transaction uncommitted, so the next open
            // tries to build the database again.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
