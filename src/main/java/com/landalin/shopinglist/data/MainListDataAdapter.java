/*
 * Reads and writes rows of the main-list table through a MySQLite helper, turning each row into a
 * MainListItem and each item back into column values. Most public methods open a writable
 * database, run one query or change, close the handle and return, so the only state between calls
 * is the handle kept in dBase. getOneItem reads columns by the fixed positions in MySQLite, which
 * match the order of allColumns and of the table's create statement. The methods that build lists
 * return null rather than an empty list when no row matches.
 */
package com.landalin.shopinglist.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MainListDataAdapter {
    private final String TABLE = MySQLite.TABLE_MAIN_LIST;
    private MySQLite dbHelper;
    /**
     * Shared handle set by open and released by close; each call to open replaces it with a fresh
     * one from the helper.
     */
    private SQLiteDatabase dBase;



    /**
     * Order is id, name, date, color, icon, note, archived, which is positions 0 to 6 in the
     * COL_MAIN_LIST_* constants that getOneItem reads by index.
     */
    private String[] allColumns = { MySQLite.MAIN_LIST_ID, MySQLite.MAIN_LIST_NAME, MySQLite.MAIN_LIST_DATE, MySQLite.MAIN_LIST_COLOR_ID,
            MySQLite.MAIN_LIST_ICON_ID, MySQLite.MAIN_LIST_NOTE, MySQLite.MAIN_LIST_ARCHIVED};

    public MainListDataAdapter(Context context) {
        dbHelper = new MySQLite(context);
    }
    public void open() throws SQLException {
        dBase = dbHelper.getWritableDatabase();
    }
    public void close() {
        if (dBase != null) {
            dBase.close();
        }
    }

    /**
     * Answers whether the table holds at least one row, not whether it exists: an existing but
     * empty table gives false. All rows are read only to be counted.
     */
    public boolean isCreated(){
        open();
        Cursor cursor = dBase.rawQuery("SELECT * FROM "+TABLE+";", null);
        if (cursor.getCount() == 0) {cursor.close(); close(); return false;}
        cursor.close(); close();
        return true;
    }

    /**
     * No where clause, so every row of the table is removed.
     */
    public void delete(){
        open();
        dBase.delete(TABLE, null, null);
        close();
    }

    /**
     * Returns the number of rows removed: 1 when the id exists, 0 otherwise.
     */
    public int delete(int id) {
        open();
        int result = dBase.delete(TABLE, MySQLite.MAIN_LIST_ID + " = ?",
                new String[]{String.valueOf(id)});
        close();
        return result;
    }

    /**
     * The column name is spliced into the SQL text while the value is bound. A null value becomes
     * the text "null" through String.valueOf.
     */
    public int delete(String column, String value) {
        open();
        int result = dBase.delete(TABLE, column + " = ?",
                new String[]{String.valueOf(value)});
        close();
        return result;
    }

    /**
     * Queries through dBase without opening it, so the caller must have opened it first, as getAll
     * does before reading the rows.
     */
    public Cursor getAllRecords() {
        return dBase.query(TABLE,null, null, null, null, null, null);
    }

    /**
     * Looks the row up by _id and returns it as an item, or null when no row has that id; cursor
     * and database are closed on both paths.
     */
    public MainListItem select(int id){
        open();
        Cursor cursor =  dBase.query(TABLE, allColumns, MySQLite.MAIN_LIST_ID+ "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor.moveToFirst()) {
            MainListItem item = getOneItem(cursor);
            cursor.close();
            close();
            return item;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Takes the first row of a cursor the caller has already built, then closes the cursor and the
     * database whether or not a row was found; null means the cursor was empty.
     */
    private MainListItem getItem(Cursor cursor){
        open();
        if (cursor.moveToFirst()) {
            MainListItem item = getOneItem(cursor);
            cursor.close();
            close();
            return item;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Reads the current row by column position. The numeric columns are fetched as strings and
     * parsed, so a null in id, date, icon, color or archived makes the parse throw
     * NumberFormatException.
     */
    private MainListItem getOneItem(Cursor cursor){
        MainListItem item = new MainListItem();
        item.setId(Integer.parseInt(cursor.getString(MySQLite.COL_MAIN_LIST_ID)));
        item.setListName(cursor.getString(MySQLite.COL_MAIN_LIST_NAME));
        item.setDate(Long.parseLong(cursor.getString(MySQLite.COL_MAIN_LIST_DATE)));
        item.setIconIndex(Integer.parseInt(cursor.getString(MySQLite.COL_MAIN_LIST_ICON_ID)));
        item.setColor(Integer.parseInt(cursor.getString(MySQLite.COL_MAIN_LIST_COLOR_ID)));
        item.setNote(cursor.getString(MySQLite.COL_MAIN_LIST_NOTE));
        item.setArchived(Integer.parseInt(cursor.getString(MySQLite.COL_MAIN_LIST_ARCHIVED)));
        return  item;
    }

    /**
     * Returns the first row whose name equals the argument exactly, or null when none does.
     */
    public MainListItem get(String name) {
        return getItem(dBase.query(TABLE, allColumns, MySQLite.MAIN_LIST_NAME+"=?",
                new String[]{String.valueOf(name)}, null, null, null, null));
    }

    /**
     * True when at least one row in the named table has this name. All columns of that table are
     * read, so any table with a name column can be passed.
     */
    public boolean inTable(String table, String name) {
        open();
        boolean found;
        // The table name is spliced into the SQL while the name is bound; the where clause always
        // uses the column "name".
        Cursor cursor = dBase.query(table, null, MySQLite.MAIN_LIST_NAME+"=?",
                new String[] { String.valueOf(name) }, null, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            close();
            found =  true;
        }else found =  false;
        cursor.close();
        close();
        return found;
    }

    /**
     * Collects every row in the order the table returns them. An empty table gives null, not an
     * empty list, so callers must check for null.
     */
    public List<MainListItem> getAll(){
        open();
        Cursor cursor = getAllRecords();
        List<MainListItem>  items = new ArrayList<MainListItem>();
        if (cursor.moveToFirst()) {
            do {
                items.add(getOneItem(cursor));
            } while(cursor.moveToNext());
        }
        else { close(); items = null;}
        if (cursor != null){cursor.close(); close(); }
        return items;
    }

    /**
     * Counts rows by reading the whole table through a cursor.
     */
    public int getCount(){
        open();
        Cursor cursor = dBase.query(TABLE, null, null, null, null, null, null);
        int i = cursor.getCount();
        cursor.close();
        close();
        return i;
    }

    /**
     * The values leave out _id, so SQLite picks the new row's id; the id it assigns is not
     * returned here.
     */
    public void add(MainListItem item){
        open();
        dBase.insert(TABLE, null, getValues(item, false));
        close();
    }

    /**
     * With withId true the _id is written too, as update needs. add passes false so that SQLite
     * assigns the id through autoincrement.
     */
    private ContentValues getValues(MainListItem item, boolean withId){
        ContentValues cv = new ContentValues();
        if(withId)cv.put(MySQLite.MAIN_LIST_ID, item.getId());
        cv.put(MySQLite.MAIN_LIST_NAME, item.getListName());
        cv.put(MySQLite.MAIN_LIST_DATE, item.getDate());
        cv.put(MySQLite.MAIN_LIST_ICON_ID, item.getIconIndex());
        cv.put(MySQLite.MAIN_LIST_COLOR_ID, item.getColor());
        cv.put(MySQLite.MAIN_LIST_NOTE, item.getNote());
        cv.put(MySQLite.MAIN_LIST_ARCHIVED, item.isArch());
        return cv;
    }

    /**
     * Writes every column, _id included, to the row whose _id equals the item's id; returns rows
     * changed, 0 when no row has that id.
     */
    public int update(MainListItem item){
        open();
        int result = dBase.update(TABLE, getValues(item, true), MySQLite.MAIN_LIST_ID + " = ?",
                new String[]{String.valueOf(item.getId())});
        close();
        return result;
    }

    /**
     * Returns the cursor already moved to its first row for the caller to read and close.
     */
    public Cursor getItems(int id){
        open();
        Cursor cursor = dBase.query(TABLE, allColumns, MySQLite.MAIN_LIST_ID+ "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        close();
        return cursor;
    }

    public Cursor get(int id){
        open();
        Cursor cursor = dBase.query(TABLE, allColumns, MySQLite.MAIN_LIST_ID+ "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        close();
        return cursor;
    }

    /**
     * All rows whose name equals listName, found through getCol; null when none match.
     */
    public List<MainListItem> getItemList(String listName){
        open();
        Cursor cursor = this.getCol( MySQLite.MAIN_LIST_NAME, listName);
        List<MainListItem>  items = new ArrayList<MainListItem>();
        if(cursor.moveToFirst()){
            do{
                items.add(getOneItem(cursor));
            }while(cursor.moveToNext());
        }
        else { close(); items = null;}
        if (cursor != null){cursor.close(); close(); }
        return items;
    }

    public List<String> getListNames(){
        open();
        // GROUP BY name yields one row per distinct name, so a name used by three rows appears
        // once in the result.
        Cursor cursor = dBase.query(TABLE, new String[] {"name"}, null, null, "name", null, null);

        System.out.print(cursor);
        List<String>  strings = new ArrayList<String>();
        if(cursor.moveToFirst()){
            do{
                strings.add(cursor.getString(0));
            }while(cursor.moveToNext());
        }
        else { close(); strings = null;}
        if (cursor != null){cursor.close(); close(); }
        return strings;
    }

    /**
     * Matches one column against a value: the column is spliced into the SQL, the value is bound.
     * The cursor comes back positioned on its first row.
     */
    public Cursor getCol(String column, String value){
        open();
        Cursor cursor = dBase.query(TABLE, allColumns, column+"=?",
                new String[] { String.valueOf(value) }, null, null, null, null);
        if (cursor != null) cursor.moveToFirst();
        close();
        return cursor;
    }

    /**
     * Sorting by date descending puts the newest date first, and getItem takes that first row; an
     * empty table gives null.
     */
    public MainListItem getLast(){
        open();
        MainListItem item = getItem(dBase.rawQuery("SELECT  * FROM " + TABLE + " ORDER BY " +MySQLite.MAIN_LIST_DATE+" desc", null));
        close();
        return item;
    }

}
