/*
 * Creates one SQLite table by running a statement built from a table name plus fixed text, and on
 * a version change drops a table and runs onCreate again. The shorter constructors fill in
 * defaults and pass them down to the four-argument one. Creating and dropping each catch and log
 * their own errors, so a bad statement never makes opening the database throw from these steps.
 */
package com.vivo.mobilead.database;

import app.text.codec.StringDecoder;
import app.text.codec.TextDecoding;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context){
		// Passes the application context rather than the caller's, so the helper keeps no
		// reference to a short-lived component, and falls through to the default version below.
		this(context.getApplicationContext(),TextDecoding.decode(new byte[]{}, 169));
	}

	public DatabaseHelper(Context context, String name) {
		// Schema version defaults to 4; raising it makes SQLiteOpenHelper call onUpgrade, which
		// discards and rebuilds the table.
		this(context, name, 4);
	}

	public DatabaseHelper(Context context, String name, int version) {
		// A null cursor factory makes SQLite use its default cursor type.
		this(context, name, null, version);
	}

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	private void createTable(SQLiteDatabase db) {
		try {
			// Any exception from building or running the statement is logged with its message and
			// swallowed, so the caller cannot tell whether the table now exists.
			db.execSQL(buildCreateSql(StringDecoder.decodeString(new byte[]{}, 45)));
		} catch (Exception e) {
			LogUtil.warn(StringDecoder.decodeString(new byte[]{}, 70), TextDecoding.decode(new byte[]{}, 7) + e.getMessage());
		}
	}

	private String buildCreateSql(String tableName) {
		// Joins a prefix, the given table name and a run of fixed pieces into one statement; the
		// name is concatenated, not bound, so it must only come from inside this class.
		return TextDecoding.decode(new byte[]{}, 248) + tableName + StringDecoder.decodeString(new byte[]{}, 163) + StringDecoder.decodeString(new byte[]{}, 77) + StringDecoder.decodeString(new byte[]{}, 42) + StringDecoder.decodeString(new byte[]{}, 78) + StringDecoder.decodeString(new byte[]{}, 232) + StringDecoder.decodeString(new byte[]{}, 67) + TextDecoding.decode(new byte[]{}, 223) + StringDecoder.decodeString(new byte[]{}, 154) + TextDecoding.decode(new byte[]{}, 170) + StringDecoder.decodeString(new byte[]{}, 239) + StringDecoder.decodeString(new byte[]{}, 83) + StringDecoder.decodeString(new byte[]{}, 88) + StringDecoder.decodeString(new byte[]{}, 152) + TextDecoding.decode(new byte[]{}, 239) + StringDecoder.decodeString(new byte[]{}, 8) + TextDecoding.decode(new byte[]{}, 151) + StringDecoder.decodeString(new byte[]{}, 173) + StringDecoder.decodeString(new byte[]{}, 153) + TextDecoding.decode(new byte[]{}, 111) + StringDecoder.decodeString(new byte[]{}, 17) + TextDecoding.decode(new byte[]{}, 134) + TextDecoding.decode(new byte[]{}, 217) + StringDecoder.decodeString(new byte[]{}, 206);
	}

	private void dropTable(SQLiteDatabase db) {
		try {
			// A failed drop is only logged, so the onCreate that follows still runs.
			db.execSQL(buildDropSql(StringDecoder.decodeString(new byte[]{}, 62)));
		} catch (Exception e) {
			LogUtil.warn(TextDecoding.decode(new byte[]{}, 105), TextDecoding.decode(new byte[]{}, 134) + e.getMessage());
		}
	}

	private String buildDropSql(String tableName) {
		// Nothing is appended after the table name.
		return TextDecoding.decode(new byte[]{}, 132) + tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			createTable(db);
		} catch (Exception e) {
			LogUtil.warn(StringDecoder.decodeString(new byte[]{}, 34), StringDecoder.decodeString(new byte[]{}, 152) + e);
		}
	}

	// Any schema version change drops the table and creates it again
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Overriding this also replaces SQLiteOpenHelper's default downgrade handling, which
		// throws; here a downgrade loses all stored rows instead.
		if(newVersion < oldVersion) {
			dropTable(db);
			onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The drop runs before onCreate, so the rebuilt table is what remains, and every stored
		// row is lost on an upgrade.
		if(newVersion > oldVersion) {
			dropTable(db);
			onCreate(db);
		}
	}
}
