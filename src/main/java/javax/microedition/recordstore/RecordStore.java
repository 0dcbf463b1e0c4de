/*
 * Emulates a record store on an Android SQLite database, mapping each store name to a table. open
 * creates the table when it is absent and records the instance as currentStore. storeRecord and
 * addRecord replace the single row whose ToyID is 0, getRecord reads that row's blob back, and
 * getRecordCount counts every row. Each operation builds a fresh DatabaseHelper, opens the shared
 * static database and closes it when done, so no connection is held between calls.
 */
package javax.microedition.recordstore;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.midlet.ActivityMIDletBridge;

public final class RecordStore {

	public String tableName;

	public static Context context;

	public static int version = 0;
	public static String dbName = "leiting.db";

	/**
	 * Shared by all instances; each method reassigns it from its own helper, so it refers to
	 * whichever connection was opened last.
	 */
	static SQLiteDatabase database ;

	DatabaseHelper dbHelper;

	private final static String fileSeparator;

	static {
		version = 1;
		fileSeparator = System.getProperty("file.separator");
		stores = new HashMap();
		currentStore = null;
		// The context is captured once, when the class is first initialised; because the field is
		// public it can be reassigned before open is called.
		context = ActivityMIDletBridge.instance;
	}

	private static HashMap stores;
	private ArrayList records = new ArrayList();
	private ArrayList buffers = new ArrayList();
	/**
	 * Set by every open call, so it refers to the most recently opened store.
	 */
	static RecordStore currentStore;
	private int storeId;
	private String storeName;
	private int recordCount = 0;

	public RecordStore() {
	}

	private RecordStore(String tableName) {
		System.out.println("RecordStore " + " , tabName =" + tableName
				+ " , ctx = " + context + " , DbName = " + dbName + " ,version ="+version);
		this.tableName = tableName;

		// The methods below replace this helper with a new one before each database access.
		dbHelper = new DatabaseHelper(this, context, dbName, version);

		 System.out.println("RecordStore " +
		 " , tabName =" + tableName + " , ctx = " + context + " , DbName = " +
		 dbName + " ,version ="+version);
		 System.out.println("RecordStore2 "+" ,mDBHelper = "+ dbHelper+" , dbDatabase = "+database);
		
	}

	public static RecordStore open(String recordStoreName) {
		Log.v("openRecordStore", recordStoreName);
		return createStore(recordStoreName);
	}

	public static void closeDatabase() {
		database.close();
	}

	private static RecordStore createStore(String tabName) {
		RecordStore r = new RecordStore(tabName);
		currentStore = r;
		String rName = r.tableName;
		
		// The drop runs only when the table was judged absent, so it normally fails and its
		// exception is swallowed; what it reliably does is open the writable database that the
		// create statement then uses.
		if (!r.tableExists(r.tableName)) {
			String dropTable = "drop table " + rName;
			try {
				r.dbHelper = new DatabaseHelper(r,context,dbName,version);
				database = r.dbHelper.getWritableDatabase();
				database.execSQL(dropTable);
			} catch (SQLException e) {
			}
			
			// ID is assigned by SQLite, ToyID is the key the read and write methods select on,
			// ToyFirst holds the record bytes and ToyMemo is written as null.
			String createTable = "CREATE TABLE IF NOT EXISTS " + rName
					+ " (ID INTEGER PRIMARY KEY, ToyID INTEGER,"
					    + "ToyFirst BLOB,ToyMemo TEXT);";
			try {
				database.execSQL(createTable);
				  database.close();
				  
			} catch (SQLException e) {
			      e.printStackTrace();
			}
			Log.v("creatTable", "" + rName);
		}
		Log.v("getRecordStore", currentStore + "");
		return currentStore;
	}

	private void insertBlob(byte[] buf) {
		
		
		try {
			
			System.out.println("dbInsert = "+buf);
			// Deleting before inserting keeps at most one ToyID 0 row, so two writes leave one row
			// holding the second buffer.
			String delSQL="delete from "+tableName+ " where ToyID = 0 ;";
			
			String insSQL = "insert into " + tableName +" (ToyID, ToyFirst,ToyMemo) values (?,?,?);";			
			// ToyID is bound as the long 0 and ToyMemo is bound as SQL null.
			Object[] values = new Object[]{ 0L  , buf  , null };
			
			dbHelper = new DatabaseHelper(this, context, dbName, version);
			database = dbHelper.getWritableDatabase();
			database.execSQL(delSQL);
			database.execSQL(insSQL,values);
			database.close();
			
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	private boolean tableExists(String tableName) {
		if (tableName == null) {
			return false;
		}
		boolean tableExists = false;
		try {
			dbHelper = new DatabaseHelper(this, context, dbName, version);
			database = dbHelper.getWritableDatabase();

			// sqlite_master lists schema objects; counting those of type table with the trimmed
			// name gives 1 when the table is present and 0 otherwise.
			String sqlTable = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			Cursor cursor = database.rawQuery(sqlTable, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				// count>0 ,说明表存在
				if (count > 0) {
					tableExists = true;
				}
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
		}
		return tableExists;
	}

	private byte[] readBlob() {

		String[] columns = new String[] { "ToyID", "ToyFirst", "ToyMemo" };

		String selection = "ToyID=0";
		
		dbHelper = new DatabaseHelper(this, context, dbName, version);
		database = dbHelper.getWritableDatabase();
		         
		Cursor dbCursor = database.query(tableName, columns, selection, null, null, null, null);
		 dbCursor.moveToFirst();
		 // Index 1 in the projection is ToyFirst, so this returns the blob of the first ToyID 0
		 // row.
		 byte[] buff =  dbCursor.getBlob(1);
		try {
	           
	            if(dbCursor != null) {
	                dbCursor.close();
	            }
	            
	            database.close();
	            System.out.println("dbGetData = "+buff);
            
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return  buff;
	}

	private int countRows() {
		int count = 0;
		Cursor dbCursor = null;
		try {
			dbHelper = new DatabaseHelper(this, context, dbName, version);
			database = dbHelper.getWritableDatabase();
			
			String sqlCount = "select * from "+tableName;
			
		
			dbCursor = database.rawQuery(sqlCount, null);
			
			dbCursor.moveToFirst();
			

		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		// Counts rows through the cursor size. A store written only through insertBlob reports 0
		// before its first write and 1 after it.
		count = dbCursor.getCount();
		if (dbCursor != null) {
			dbCursor.close();
		}
		database.close();
		return  count;
	}

	/**
	 * Returns 0 on every call because each add overwrites the same ToyID 0 row rather than
	 * appending.
	 */
	public final int addRecord(byte buf[]) {
		Log.v("addRecord", storeId + " " + storeName);
		insertBlob(buf);
		return 0;
	}

	public final int getRecordCount() {
		return countRows();
	}

	/**
	 * Has the same effect as addRecord, without the logging or the return value.
	 */
	public final void storeRecord(byte[] buf) {
		insertBlob(buf);
	}

	public final byte[] getRecord() {
		return readBlob();
	}

}
