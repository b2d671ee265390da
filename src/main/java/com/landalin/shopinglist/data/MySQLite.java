/*
 * Sets up the database file and the three tables it holds, list, main_list and words, giving the
 * column names, the cursor positions of those columns and the create statements. Each data adapter
 * makes its own instance and asks it for a writable database; onCreate builds all three tables and
 * onUpgrade drops and rebuilds them. Code that reads cursors by index depends on the COL_*
 * positions matching the column order of the create statements.
 */
package com.landalin.shopinglist.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class MySQLite extends SQLiteOpenHelper implements BaseColumns {

    SQLiteDatabase dBase;

    /**
     * As with any SQLiteOpenHelper, no file is opened here; it is created or opened on the first
     * getWritableDatabase call.
     */
    public MySQLite(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "shlist_base.db";

    // Table Names
    public static final String TABLE_LIST = "list";
    public static final String TABLE_MAIN_LIST = "main_list";
    public static final String TABLE_WORDS = "words";


    /**
     * The id columns are named "_id", the name Android's cursor adapters expect for the row id.
     */
    public static final String MAIN_LIST_ID = "_id";
    public static final String MAIN_LIST_NAME = "name";
    public static final String MAIN_LIST_DATE = "date";
    public static final String MAIN_LIST_COLOR_ID = "color_id";
    public static final String MAIN_LIST_ICON_ID = "icon_id";
    public static final String MAIN_LIST_NOTE = "note";

    /**
     * Positions follow CREATE_TABLE_MAIN_LIST: _id 0, name 1, date 2, color_id 3, icon_id 4, note
     * 5, archived 6, the last being declared further down.
     */
    public static final int COL_MAIN_LIST_ID = 0;
    public static final int COL_MAIN_LIST_NAME = 1;
    public static final int COL_MAIN_LIST_DATE = 2;
    public static final int COL_MAIN_LIST_COLOR_ID = 3;
    public static final int COL_MAIN_LIST_ICON_ID = 4;
    public static final int COL_MAIN_LIST_NOTE = 5;
    public static final String MAIN_LIST_ARCHIVED = "archived";
    public static final int COL_MAIN_LIST_ARCHIVED = 6;




    // Common column names
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String CATEGORY = "category";
    public static final String PRICE = "price";
    public static final String AMOUNT = "amount";
    public static final String UNIT = "unit";
    public static final String SUM = "sum";
    public static final String NOTE = "note";
    public static final String COLOR_ID = "color_id";
    public static final String ICON_ID = "icon_id";
    public static final String PHOTO_PATH = "photo_path";
    public static final String LIST_ID = "list_id";
    public static final String PURCHASED = "purchased";
    public static final String CHECKED = "checked";

    /**
     * Positions follow CREATE_TABLE_LIST, where sum comes before unit (6 and 7) even though the
     * name constants above list unit first.
     */
    public static final int COL_ID = 0;
    public static final int COL_LIST_ID = 1;
    public static final int COL_NAME = 2;
    public static final int COL_CATEGORY = 3;
    public static final int COL_PRICE = 4;
    public static final int COL_AMOUNT = 5;
    public static final int COL_SUM = 6;
    public static final int COL_UNIT = 7;
    public static final int COL_NOTE = 8;
    public static final int COL_ICON_ID = 9;
    public static final int COL_COLOR_ID = 10;
    public static final int COL_PHOTO_PATH = 11;
    public static final int COL_PURCHASED = 12;
    public static final int COL_CHECKED = 13;



    // words Table - column names
    public static final String WORD_ID = "_id";
    /**
     * Column positions in the words table are _id 0, word 1, w_price 2, and WordDataAdapter reads
     * them by those indices.
     */
    public static final String WORD = "word";
    public static final String WORD_PRICE = "w_price";


    // Table Create Statements
    public static final String CREATE_TABLE_LIST = "create table "
            + TABLE_LIST + "( " + ID
            + " integer primary key autoincrement, " + LIST_ID + " integer, "
            + NAME + " TEXT, " + CATEGORY
            + " TEXT, " + PRICE + " REAL, " + AMOUNT + " REAL, " + SUM + " REAL, " + UNIT + " TEXT, "
            + NOTE + " TEXT, " + ICON_ID + " integer, " + COLOR_ID + " integer, " + PHOTO_PATH + " TEXT, "
                + PURCHASED + " integer, " + CHECKED+ " integer" + " );";

    /**
     * _id is integer primary key autoincrement, so SQLite does not reuse ids of deleted rows; the
     * column order here is what the COL_MAIN_LIST_* indices rely on.
     */
    public static final String CREATE_TABLE_MAIN_LIST = "create table "
            + TABLE_MAIN_LIST + "( " + ID
            + " integer primary key autoincrement, " + MAIN_LIST_NAME + " TEXT, "
            + MAIN_LIST_DATE + " integer, " + MAIN_LIST_COLOR_ID
            + " integer, " + MAIN_LIST_ICON_ID + " integer, " + MAIN_LIST_NOTE + " TEXT, "
            + MAIN_LIST_ARCHIVED + " integer" + " );";

    /**
     * The words table holds each suggestion word with one price.
     */
    public static final String CREATE_TABLE_WORDS = "create table "
            + TABLE_WORDS + "( " + WORD_ID
            + " integer primary key autoincrement, " + WORD + " TEXT, " + WORD_PRICE + " REAL" + " );";

    private String[] allMainListColumns = { ID, MAIN_LIST_NAME, MAIN_LIST_DATE, MAIN_LIST_COLOR_ID,
            MAIN_LIST_ICON_ID, MAIN_LIST_NOTE, MAIN_LIST_ARCHIVED};


    // Creating tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The helper calls this once, when the database file does not yet exist; all three tables
        // start empty.
        db.execSQL(CREATE_TABLE_LIST);
        db.execSQL(CREATE_TABLE_MAIN_LIST);
        db.execSQL(CREATE_TABLE_WORDS);
    }



    // upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Called when DATABASE_VERSION is raised above the version stored in the file. All three
        // tables and their data are dropped before the tables are created again.
        Log.w(MySQLite.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drop succeed even when one of the tables is missing.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MAIN_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS);
        onCreate(db);
    }

}
