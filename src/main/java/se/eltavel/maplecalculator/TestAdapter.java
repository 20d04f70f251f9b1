package se.eltavel.maplecalculator;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the monsters table of ramsdb.db through Monsters, the asset database helper.
 */
public class TestAdapter {
    private final Monsters mDbHelper;
    private SQLiteDatabase mDb;

    public TestAdapter(Context context) {
        mDbHelper = new Monsters(context);
    }

    /**
     * SQLiteAssetHelper copies assets/databases/ramsdb.db into the app's data on its first open.
     */
    public void createDatabase() {
        mDbHelper.getReadableDatabase();
    }

    public void open() {
        mDb = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDbHelper.close();
    }

    public Cursor getMonsters(String orderBy) {
        return mDb.rawQuery("SELECT name FROM monsters ORDER BY " + orderBy, null);
    }

    public Cursor getFavourites(String orderBy) {
        return mDb.rawQuery("SELECT name FROM monsters WHERE favourite = 1 ORDER BY " + orderBy, null);
    }

    /**
     * Columns: id, name, level, hp, exp, avoidability, attack, EXP/HP ratio, favourite flag; the
     * cursor stands on the monster's row.
     */
    public Cursor getMonsterDataFromName(String name) {
        Cursor cursor = mDb.rawQuery("SELECT id, name, level, hp, exp, avoidability, attack, "
                + "round(exp / cast(hp as float), 2), favourite FROM monsters WHERE name = ?",
                new String[]{name});
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Flips the monster's favourite flag; returns {the flag after, the flag before}.
     */
    public Cursor[] addOrDeleteFavourite(String id) {
        String query = "SELECT favourite FROM monsters WHERE id = ?";
        Cursor before = mDb.rawQuery(query, new String[]{id});
        before.getCount();    // A cursor reads lazily: fill it before the flag is flipped
        mDb.execSQL("UPDATE monsters SET favourite = 1 - favourite WHERE id = ?", new Object[]{id});
        return new Cursor[]{mDb.rawQuery(query, new String[]{id}), before};
    }
}
