/*
 * Stores words with a price in the words table and finds them again for suggestions. Most methods
 * open a writable database through their own MySQLite helper, run one statement and close the
 * handle before returning. add skips a word already stored, and getWords returns up to five rows
 * matching the input for the auto-complete adapter.
 */
package com.landalin.shopinglist.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class WordDataAdapter {
    private MySQLite dbHelper;
    private SQLiteDatabase dBase;
    /**
     * Positions 0 to 2 of this order are what getWords and getAllWords read by index.
     */
    private String[] allColumns = { MySQLite.WORD_ID, MySQLite.WORD, MySQLite.WORD_PRICE };

    public WordDataAdapter(Context context) {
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
     * True only when the words table has at least one row; an empty table gives false.
     */
    public boolean isCreated(){
        open();
        Cursor cursor = dBase.rawQuery("SELECT * FROM "+ MySQLite.TABLE_WORDS +";", null);
        if (cursor.getCount() == 0) {cursor.close(); close(); return false;}
        cursor.close(); close();
        return true;
    }

    /**
     * Writes word, price and _id to the row whose _id equals the word's id; returns rows changed,
     * 0 when none match.
     */
    public int update(Word word) {
        open();
        int result = dBase.update(MySQLite.TABLE_WORDS, getValues(word, true), MySQLite.WORD_ID + " = ?",
                new String[]{String.valueOf(word.getId())});
        close();
        return result;
    }

    public void delete(){
        open();
        dBase.delete(MySQLite.TABLE_WORDS, null, null);
        close();
    }

    public int delete(int id) {
        open();
        int result = dBase.delete(MySQLite.TABLE_WORDS, MySQLite.WORD_ID + " = ?",
                new String[]{String.valueOf(id)});
        close();
        return result;
    }

    /**
     * The column name is spliced into the SQL and the value bound; returns the number of rows
     * removed.
     */
    public int delete(String column, String value) {
        open();
        int result = dBase.delete(MySQLite.TABLE_WORDS, column + " = ?",
                new String[]{String.valueOf(value)});
        close();
        return result;
    }

    public void add(Word word){
        // checkWord opens and closes its own handle before this method opens another. Matching
        // uses =, which is case-sensitive for SQLite text, so "Milk" and "milk" are stored as two
        // words.
        if(checkWord(word.getWord())) return;
        open();
        dBase.insert(MySQLite.TABLE_WORDS, null, getValues(word, false));
        close();
    }

    /**
     * With withId false the _id is left out so autoincrement picks it; update passes true.
     */
    private ContentValues getValues(Word word, boolean withId){
        ContentValues cv = new ContentValues();
        if(withId)cv.put(MySQLite.WORD_ID, word.getId());
        cv.put(MySQLite.WORD, word.getWord());
        cv.put(MySQLite.WORD_PRICE, word.getPrice());
        return cv;
    }

    /**
     * True when at least one row's word equals name exactly.
     */
    public boolean checkWord(String name) {
        open();
        boolean found;
        Cursor cursor = dBase.query(MySQLite.TABLE_WORDS, allColumns, MySQLite.WORD+"=?",
                new String[] { name }, null, null, null, null);
        found = cursor.moveToFirst();
        cursor.close();
        close();
        return found;
    }


    /**
     * Uses dBase as it is, without opening it, so the caller opens it first.
     */
    public Cursor getAllRecords() {
        return dBase.query(MySQLite.TABLE_WORDS,null, null, null, null, null, null);
    }

    public ArrayList<Word> getWords(String input) {
        ArrayList<Word> resultList = new ArrayList<Word>();
        open();
        // user input is bound as arguments, not spliced into the SQL text
        Cursor cursor = dBase.rawQuery("SELECT * FROM "+ MySQLite.TABLE_WORDS + " WHERE " + MySQLite.WORD +
                " LIKE ? OR " + MySQLite.WORD + " LIKE ? LIMIT 5", new String[] { "%" + input + "%", input });

        if (cursor.moveToFirst()){
            do{
                // Each column is read as a string and parsed into the id and the price.
                resultList.add(new Word(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                        Float.parseFloat(cursor.getString(2))));
            }while (cursor.moveToNext());
        }
        cursor.close();
        close();
        return resultList;
    }


    /**
     * Every row of the table as Word objects; an empty table gives an empty list, not null.
     */
    public ArrayList<Word> getAllWords() {
        ArrayList<Word> words = new ArrayList<Word>();
        open();
        String selectQuery = "SELECT * FROM "+ MySQLite.TABLE_WORDS;
        Cursor cursor = dBase.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()){
            do{
                words.add(new Word(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                        Float.parseFloat(cursor.getString(2))));
            }while (cursor.moveToNext());
        }
        cursor.close();
        close();
        return words;
    }
}
