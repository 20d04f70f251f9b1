/*
 * Opens the SQLite file ramsdb.db at version 1 through SQLiteAssetHelper, which copies it from the
 * app's packaged assets when first opened.
 */
package se.eltavel.maplecalculator;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class Monsters extends SQLiteAssetHelper{
    private static final String DATABASE_NAME = "ramsdb.db";
    private static final int DATABASE_VERSION = 1;
    String _name;
    int _level, _hp, _exp, _wAttack, _mAttack;
    boolean _confirmed;
    int _avoidability;

    public Monsters(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
