/*
 * Reads router vendor and model data from the routersInfo.sqlite database, which SQLiteAssetHelper
 * opens from the app's assets. Each method builds a query on the routerInfo table and aliases
 * mainid as _id for cursor adapters. It then moves to the first row and returns the open cursor,
 * leaving closing to the caller. The order argument is appended to the ORDER BY clause, so callers
 * pass "ASC" or "DESC".
 */
package com.lorlalin.offlinewifipass;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class MyDatabase extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "routersInfo.sqlite"; //add database name
    private static final int DATABASE_VERSION = 1;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        //does not need write to manually to create database,  this class will manage all..
    }

    //this class function get data from sqlite database
    public Cursor getMainVendorList(String order) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Rows are grouped by vendor ignoring case, so "TP-LINK" and "tp-link" form one row with
        // their combined Count. That row is shown as "Tp-link": first letter upper-cased, the rest
        // lower-cased.
        String[] sqlSelect = {"mainid as _id", "upper(substr(modelVendor,1,1)) " +
                "|| lower(substr(modelVendor,2)) as modelVendor", "count(modelVendor) AS Count"};
        String sqlTables = "routerInfo";

        qb.setTables(sqlTables);
        Cursor c = qb.query(db, sqlSelect, null, null, "modelVendor COLLATE NOCASE ",
                null, "modelVendor COLLATE NOCASE " + order);
        c.moveToFirst();
        return c;
    }

    public Cursor getVendorModelList(String name, String order) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = {"mainid as _id", "upper(substr(routerModel,1,1)) " +
                "|| lower(substr(routerModel,2)) as routerModel", "routerVersion"};
        String sqlTables = "routerInfo";
        qb.setTables(sqlTables);

        // NOCASE equality lets the capitalized name from the vendor list, such as "Tp-link", match
        // rows stored as "TP-LINK".
        Cursor c = qb.query(db, sqlSelect, "modelVendor COLLATE NOCASE=?", new String[]{name},
                null, null, "routerModel " + order);
        c.moveToFirst();
        return c;
    }

    public Cursor getSearch(String name, String order) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = {"mainid as _id", "upper(substr(modelVendor,1,1)) || lower(substr(modelVendor,2)) as modelVendor", "count(modelVendor) AS Count"};
        String sqlTables = "routerInfo";
        qb.setTables(sqlTables);

        // The text is wrapped in % wildcards, so "link" matches any vendor containing it, and
        // SQLite's LIKE ignores ASCII case. Results are grouped per vendor with counts, like
        // getMainVendorList.
        Cursor c = qb.query(db, sqlSelect, "modelVendor LIKE ?", new String[]{"%" + name + "%"}, "modelVendor COLLATE NOCASE", null, "modelVendor " + order);
        c.moveToFirst();
        return c;
    }

    public Cursor getVendorModelInfo(String id) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = {"mainid as _id", "modelVendor", "routerModel", "routerVersion", "routerAccessType",
                "loginUsername", "loginPassword", "accessPrivileges"};
        String sqlTables = "routerInfo";

        qb.setTables(sqlTables);

        // The id arrives as a string and is bound as the single parameter.
        Cursor c = qb.query(db, sqlSelect, "_id =?", new String[]{id}, null, null, null);
        c.moveToFirst();
        return c;
    }

    public Cursor getVendorModelSearch(String name, String vendorName, String order) {
        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String[] sqlSelect = {"mainid as _id", "routerModel", "routerVersion"};
        String sqlTables = "routerInfo";
        qb.setTables(sqlTables);

        // Restricts results to one vendor, matched ignoring case, and to models whose name
        // contains the search text.
        Cursor c = qb.query(db, sqlSelect, "modelVendor COLLATE NOCASE=? AND routerModel LIKE ?",
                new String[]{vendorName, "%" + name + "%"}, null, null, "routerModel " + order);
        c.moveToFirst();
        return c;
    }
}
