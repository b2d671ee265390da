/*
 * Gives the app one place for reading and writing shopping-list rows in SQLite. Most public
 * methods call open() to fetch the writable database from the MySQLite helper, run one statement
 * against the list table, turn rows into ListItem objects through getOneItem, then close() before
 * returning. Every method returning a List returns null, not an empty list, when nothing matches.
 * Methods returning a Cursor close the database but leave the cursor for the caller to close,
 * while createTables, getAllRecords and get(String, String) use dBase without opening it, so an
 * earlier open() must have set it.
 */
package com.landalin.shopinglist.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ListDataAdapter {     // класс единого источника данных
    /**
     * Built once in the constructor; every open() asks it again for the writable database.
     */
    private MySQLite dbHelper;
    /**
     * Reassigned by each open(); close() closes it but keeps the reference, so a method that skips
     * open() works on whatever database the last open() returned.
     */
    private SQLiteDatabase dBase;

    /**
     * Same order as the list table's columns in createTables, so rows from this projection, from a
     * null projection and from SELECT * share positions; getOneItem reads by MySQLite.COL_*
     * positions, which have to fit this order.
     */
    private String[] allColumns = {      // перечень полей с данными
            "_id", "list_id", "name", "category",
            "price", "amount", "sum",
            "unit", "note", "icon_id", "color_id",
            "photo_path", "purchased", "checked"
    };

    public ListDataAdapter(Context context) {        // конструктор
        dbHelper = new MySQLite(context);
    }

    public void open() throws SQLException {         // открыть БД
        dBase = dbHelper.getWritableDatabase();
    }

    public void close() {                             // закрыть БД
        if (dBase != null) dBase.close();
    }

    /**
     * True when the list table holds at least one row; an existing but empty table yields false,
     * and a missing table makes rawQuery throw.
     */
    public boolean isCreated(){       // проверка на наличие записей в таблице
        open();
        String selection = "SELECT * FROM list;";
        Cursor cursor = dBase.rawQuery(selection, null);
        if (cursor.getCount() == 0){
            cursor.close();
            close();
            return false;
        }
        cursor.close();
        close();
        return true;
    }

    /**
     * Needs dBase already open, since it does not call open(); plain create table statements fail
     * with an SQLException when a table of that name exists, so a second run throws on the first
     * table.
     */
    public void createTables(){
        String CREATE_TABLE = "create table list( " +
                "_id integer primary key autoincrement, " +
                "list_id integer, " +
                "name TEXT, " +
                "category TEXT, " +
                "price REAL, " +
                "amount REAL, " +
                "sum REAL, " +
                "unit TEXT, " +
                "note TEXT, " +
                "icon_id integer, " +
                "color_id integer, " +
                "photo_path TEXT, " +
                "purchased integer, " +
                "checked integer );";
        String CREATE_TABLE_LIST = "create table main_list( " +
                "_id integer primary key autoincrement, " +
                "name TEXT, " +
                "date integer, " +
                "color_id integer, " +
                "icon_id integer, " +
                "note TEXT, " +
                "archived integer );";
        String CREATE_DICTIONARY = "create table words( " +
                "_id integer primary key autoincrement, " +
                "word TEXT, " +
                "w_price REAL );";

        dBase.execSQL(CREATE_TABLE);
        dBase.execSQL(CREATE_TABLE_LIST);
        dBase.execSQL(CREATE_DICTIONARY);
    }

    /**
     * A null where clause removes every row of list only; main_list and words keep their rows.
     */
    public void delete() {      // удалить все записи таблицы
        open();
        dBase.delete("list", null, null);
        close();
    }

    /**
     * Returns the number of rows removed, which is 0 for an unknown id and at most 1 since _id is
     * the primary key.
     */
    public int delete(int id) {   // удалить запись по id
        open();
        int res = dBase.delete("list", "_id" +
                " = ?", new String[] { String.valueOf(id) });
        close();
        return res;
    }

    /**
     * col_name is pasted into the SQL, so it must be a real column of list; only the value is
     * bound. A null str becomes the text "null" through String.valueOf, so it matches rows holding
     * that word, never NULL cells.
     */
    public int delete(String col_name, String str){     // удалить по любой строке
        open();
        int res = dBase.delete("list", col_name +
                " = ?", new String[] { String.valueOf(str) });
        close();
        return res;
    }

    /**
     * Does not open the database; callers such as getAll open it first. The null projection
     * returns all columns in table order.
     */
    public Cursor getAllRecords() {      // получить все записи таблицы
        return dBase.query("list", null, null, null, null, null, null);
    }

    /**
     * Looks up by primary key, so at most one row matches; returns null when none does, after
     * closing cursor and database.
     */
    public ListItem select(int id) {      // получить всё из строки по id
        open();
        Cursor cursor = dBase.query("list", allColumns,
                "_id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor.moveToFirst()) {
            ListItem item = getOneItem(cursor);
            cursor.close();
            close();
            return item;
        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Takes the first row of a cursor the caller already queried, then closes both the cursor and
     * the database; an empty cursor gives null.
     */
    private ListItem getItem(Cursor cursor) {      // получить всё из cursor
        open();
        ListItem item = null;
        if (cursor.moveToFirst()) {
            item = getOneItem(cursor);
            cursor.close();
            close();
            return item;

        }
        cursor.close();
        close();
        return null;
    }

    /**
     * Reads each column as text and parses it, so numeric columns must not be NULL: getString then
     * returns null, and Integer.parseInt throws NumberFormatException while Float.parseFloat
     * throws NullPointerException.
     */
    private ListItem getOneItem(Cursor cursor){
        ListItem item = new ListItem();
        item.setId(Integer.parseInt(cursor.getString(MySQLite.COL_ID)));
        item.setListId(Integer.parseInt(cursor.getString(MySQLite.COL_LIST_ID)));
        item.setName(cursor.getString(MySQLite.COL_NAME));
        item.setCategory(cursor.getString(MySQLite.COL_CATEGORY));
        item.setPrice(Float.parseFloat(cursor.getString(MySQLite.COL_PRICE)));
        item.setAmount(Float.parseFloat(cursor.getString(MySQLite.COL_AMOUNT)));
        // Runs after setPrice and setAmount, which each recompute sum, so the stored sum replaces
        // the computed one; e.g. price 2.5 and amount 4 give 10, then a stored 9 wins.
        item.setSum(Float.parseFloat(cursor.getString(MySQLite.COL_SUM)));
        item.setUnit(cursor.getString(MySQLite.COL_UNIT));
        item.setNote(cursor.getString(MySQLite.COL_NOTE));
        item.setIconId(Integer.parseInt(cursor.getString(MySQLite.COL_ICON_ID)));
        item.setColor(Integer.parseInt(cursor.getString(MySQLite.COL_COLOR_ID)));
        item.setPhotoPath(cursor.getString(MySQLite.COL_PHOTO_PATH));
        // Only a stored 1 becomes true; 0 or any other number becomes false.
        item.setPurchased(Integer.parseInt(cursor.getString(MySQLite.COL_PURCHASED)));
        item.setChecked(Integer.parseInt(cursor.getString(MySQLite.COL_CHECKED)));
        return item;
    }

    /**
     * Queries dBase before getItem opens it, so the database must already be open. The projection
     * asks for every column in allColumns, which among the tables created here only list has.
     */
    public ListItem get(String table, String name){      // получить всё из строки по любому имени
        Cursor cursor = dBase.query(table, allColumns,
                "name=?", new String[] { String.valueOf(name) },
                null, null, null, null);
        return getItem(cursor);
    }

    /**
     * True when at least one row's name column equals name exactly; the table needs a name column,
     * which list and main_list have and words does not.
     */
    public boolean inTable(String table, String name) {
        open();
        boolean res = true;
        Cursor cursor = dBase.query(table, null,
                "name=?",
                new String[]{String.valueOf(name)}, null, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            close();
        } else res = false;
        cursor.close();
        close();
        return res;
    }

    /**
     * No ORDER BY is given, so row order is whatever SQLite returns; an empty table yields null.
     */
    public List<ListItem> getAll() {             // получить все записи и отдать List
        open();
        Cursor cursor = getAllRecords();
        List<ListItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                items.add(getOneItem(cursor));
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    /**
     * Leaves out _id so autoincrement assigns a fresh one; the new row id from insert is not
     * passed back, so item.getId() stays as it was.
     */
    public void add(ListItem item) {             // добавить строку с ContentValues без id
        open();
        dBase.insert("list", null, getValues(item, false));
        close();
    }

    /**
     * withId decides whether _id is written; booleans go in as 1 or 0 through isPurch and isCheck,
     * the values the purchased and checked queries below compare against.
     */
    private ContentValues getValues(ListItem item, boolean withId){    // возвращение ContentValues
        ContentValues values = new ContentValues();
        if (withId) values.put("_id", item.getId());
        values.put("list_id", item.getListId());
        values.put("name", item.getName());
        values.put("category", item.getCategory());
        values.put("price", item.getPrice());
        values.put("amount", item.getAmount());
        values.put("sum", item.getSum());
        values.put("unit", item.getUnit());
        values.put("note", item.getNote());
        values.put("icon_id", item.getIconId());
        values.put("color_id", item.getColor());
        values.put("photo_path", item.getPhotoPath());
        values.put("purchased", item.isPurch());
        values.put("checked", item.isCheck());
        return values;
    }

    /**
     * Matches the row by item id and writes every column, _id included with its own value; returns
     * rows changed, 0 when no row has that id.
     */
    public int update(ListItem item) {           // обновление строки с указанными ContentValues
        open();
        int i = dBase.update("list", getValues(item, true), "_id = ?",
                new String[] { String.valueOf(item.getId()) });
        close();
        return i;
    }

    /**
     * Touches no rows: it logs each item's id under the tag "id" plus its index, e.g. the third
     * item under "id2", and returns -1 for any list.
     */
    public int update(List<ListItem> items){     // вывод id элементов списка в лог
        open();
        for (int i = 0; i < items.size(); i++) {
            Log.d("id"+Integer.toString(i), Integer.toString(items.get(i).getId()));
        }
        close();
        return -1;
    }

    /**
     * Moves the cursor to its first row and closes the database before returning; the caller
     * receives the cursor and must close it. get(int) below runs the same query.
     */
    public Cursor getItems(int id) {        // получить строку по id
        open();
        Cursor c = dBase.query("list", allColumns,
                "_id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        close();
        return c;
    }

    public Cursor get(int id) {           // получить строку по id
        open();
        Cursor c = dBase.query("list", allColumns,
                "_id=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (c != null) c.moveToFirst();
        close();
        return c;
    }

    /**
     * Delegates to getCol with column name, which opens and closes the database itself; matching
     * is exact, and no match yields null.
     */
    public List<ListItem> getItemList(String name) {      // получить строки с заданным именем в List
        open();
        Cursor cursor = getCol("list", "name", name);
        List<ListItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ListItem item = getOneItem(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    public List<ListItem> getListItems(int id) {      // получить все строки листа покупок
        open();
        // Sorts unpurchased rows (0) before purchased ones (1), newest _id first within each
        // group; e.g. id 5 purchased and ids 7 and 9 not gives 9, 7, 5.
        String orderBy = "purchased, _id DESC";
        Cursor cursor = dBase.query("list", allColumns,
                "list_id=?",
                new String[] { String.valueOf(id) }, null, null, orderBy);
        List<ListItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ListItem item = getOneItem(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    public List<ListItem> getPurchasedItems(int id) {      // получить всё из купленных позиций
        open();
        // The flag is bound as the text "1", but the column's INTEGER affinity makes SQLite
        // compare it as the number 1; the trailing null passed to rawQuery means no cancellation
        // signal.
        String selection = "SELECT * FROM list WHERE list_id = ? AND purchased = ? ORDER BY _id DESC";
        String[] args = new String[] { Integer.toString(id), "1" };
        Cursor cursor = dBase.rawQuery(selection, args, null);
        List<ListItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ListItem item = getOneItem(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    public List<ListItem> getNotPurchasedItems(int id) {      // получить всё из некупленных позиций
        open();
        String selection = "SELECT * FROM list WHERE list_id = ? AND purchased = ? ORDER BY _id DESC";
        // Same query as getPurchasedItems with the flag bound to "0"; since getValues only stores
        // 0 or 1, the two results split a list's rows between them.
        String[] args = new String[] { Integer.toString(id), "0" };
        Cursor cursor = dBase.rawQuery(selection, args, null);
        List<ListItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ListItem item = getOneItem(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    public List<ListItem> getCheckedItems(int id) {
        open();
        // Filters on the checked flag instead of purchased, newest _id first; an empty result
        // gives null.
        String selection = "SELECT * FROM list WHERE list_id = ? AND checked = ? ORDER BY _id DESC";
        String[] args = new String[] { Integer.toString(id), "1" };
        Cursor cursor = dBase.rawQuery(selection, args, null);
        List<ListItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ListItem item = getOneItem(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    public List<ListItem> getNotCheckedItems(int id) {
        open();
        String selection = "SELECT * FROM list WHERE list_id = ? AND checked = ? ORDER BY _id DESC";
        String[] args = new String[] { Integer.toString(id), "0" };
        Cursor cursor = dBase.rawQuery(selection, args, null);
        List<ListItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ListItem item = getOneItem(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    /**
     * Same filter as getListItems(int) but with no ORDER BY, so rows come back in SQLite's own
     * order.
     */
    public List<ListItem> getListItems(int id, int x) {      // получить все строки листа покупок без сортировки
        open();
        Cursor cursor = dBase.query("list", allColumns,
                "list_id=?",
                        new String[] { String.valueOf(id) }, null, null, null, null);
        List<ListItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                ListItem item = getOneItem(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    /**
     * Grouping by name returns one row per distinct name, e.g. milk, bread, milk gives two
     * entries; rows whose name is NULL form one group, read back as a null string. No ORDER BY is
     * set.
     */
    public List<String> getListNames () {   // получить все уникальные имена из таблицы
        open();
        Cursor cursor = dBase.query(
                "list", // The table to query
                new String[]{"name"}, // The columns to return
                null, // The columns for the WHERE clause
                null, // The values for the WHERE clause
                "name", // group the rows by name
                null, // don't filter by row groups
                null // no sort order
        );
        System.out.print(cursor);
        List<String> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                items.add(cursor.getString(0));
            } while (cursor.moveToNext());
        } else {
            close();
            items = null;
        }
        if (cursor != null) {
            cursor.close();
            close();
        }
        return items;
    }

    /**
     * col_name is concatenated into the SQL and the projection is allColumns, so the table needs
     * both; the cursor is moved to its first row and returned open after the database is closed.
     */
    public Cursor getCol(String table, String col_name, String col_value) {     // выбор строк по значению столбца
        open();
        Cursor c = dBase.query(table, allColumns,
                col_name + "=?",
                new String[] { String.valueOf(col_value) }, null, null, null, null);
        if ( c!=null ) {
            c.moveToFirst();
        }
        close();
        return c;
    }

    /**
     * An aggregate query always yields exactly one row, so moveToFirst succeeds even for a list
     * without items, where SUM is NULL; with item sums 10 and 2.5 the result is 12.5.
     */
    public float getListSum(int id){     // получить переменную суммы листа покупок
        open();
        float sum = 0;
        String selectQuery = "SELECT SUM(sum) as Total FROM list WHERE list_id = ?";
        //get total price columns from db
        Cursor c = dBase.rawQuery(selectQuery, new String[]{Integer.toString(id)}, null);

        if (c !=null) {
            c.moveToFirst();
            sum = c.getFloat(c.getColumnIndex("Total"));
        }
        c.close();
        close();
        return sum;
    }

    /**
     * Same total limited to rows whose purchased flag is 1; the list total minus this gives the
     * sum of the remaining rows.
     */
    public float getListPurchasedSum(int id) {
        open();
        float sum = 0;
        String selectQuery = "SELECT SUM(sum) as Total FROM list WHERE list_id = ? AND purchased = ?";
        //get total price columns from db
        Cursor c = dBase.rawQuery(selectQuery, new String[]{Integer.toString(id), "1"}, null);

        if (c !=null) {
            c.moveToFirst();
            sum = c.getFloat(c.getColumnIndex("Total"));
        }
        c.close();
        close();
        return sum;
    }

}
