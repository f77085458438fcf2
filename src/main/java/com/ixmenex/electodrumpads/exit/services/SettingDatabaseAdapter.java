/*
 * Manages the private Setting.db file and its one table of app records: one method creates the
 * table, one empties it, one reads every row. Each opens the database, runs its statement and
 * closes the handle in finally. createDatabase must run first; on a missing table the other two
 * only print the error, and getAllData returns an empty list.
 */
package com.ixmenex.electodrumpads.exit.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;

public class SettingDatabaseAdapter {
    public String TAG = "SettingDatabaseAdapter";
    public static String DATABASE_NAME = "Setting.db";

    /**
     * No key or unique constraint, so the same app inserted twice gives two rows; Id has INTEGER
     * affinity, so text ids that look like integers are stored as integers.
     */
    private static final String CREATE_CommonAllApps ="CREATE TABLE IF NOT EXISTS CommonAllAppsMaster(" +
            "Id INTEGER," +
            "AppName Text," +
            "PackageName Text," +
            "PromoBanner Text," +
            "Logo Text, " +
            "Icon Text, " +
            "ShortDesc Text);";

    static SQLiteDatabase myDatabase;
    /**
     * Static, so every instance uses the context given to the most recently built adapter.
     */
    private static Context context;

    public SettingDatabaseAdapter(Context context) {
        SettingDatabaseAdapter.context = context;
    }

    public void createDatabase() {
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Log.e(TAG, "Step 1");
            myDatabase.execSQL(CREATE_CommonAllApps);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }


    public void DeleteAllRecordByCategory() {
        try {
           myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            myDatabase.execSQL("DELETE FROM CommonAllAppsMaster");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
    }



    public Collection<? extends CommonAllApp> getAllData() {
        ArrayList<CommonAllApp> commonAllApps=new ArrayList<>();
        try {
            myDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            Cursor cur = myDatabase.rawQuery("SELECT * FROM CommonAllAppsMaster", null);
            while (cur.moveToNext()) {
                commonAllApps.add(new CommonAllApp(cur.getString(0),cur.getString(1),cur.getString(2),cur.getString(3),cur.getString(4),cur.getString(5),cur.getString(6)));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDatabase.close();
        }
        return commonAllApps;
    }
}
