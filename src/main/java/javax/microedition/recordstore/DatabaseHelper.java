package javax.microedition.recordstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SQLite file of the record stores. It creates no tables: RecordStore makes the table of
 * each store when it opens it.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The owner is the store the helper opens the file for; the file is the same for all.
	 */
	DatabaseHelper(RecordStore owner, Context context, String dbName, int version) {
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
