/*
 * Opens the finance.db SQLite file through one shared helper and runs inserts, deletes, updates
 * and queries on a single cached database handle. The set of tables comes from TableDefinition's
 * class list. onCreate builds every listed table, and onUpgrade drops them all and rebuilds them,
 * so stored rows are lost on a version change. Each data method opens the handle lazily when it is
 * null, and closeDatabase clears it so the next call reopens.
 */
package cn.welrefen.login.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FinanceDatabaseHelper extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	
	/** 数据库名 */
	public static final String DATABASE_NAME = "finance.db";
	/** 数据库版本 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * 初始化 FinanceDatabaseHelper实例
	 */
	private FinanceDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	private FinanceDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	/**
	 * 单例模式，获取一个 FinanceDatabaseHelper实例
	 * @param context
	 * @return
	 */
	private static FinanceDatabaseHelper instance;
	/**
	 * The context from the first call is the one kept; contexts passed later are not used.
	 */
	public static FinanceDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FinanceDatabaseHelper(context);
		}
		return instance;
	}
	
	public void onCreate(SQLiteDatabase database) {
		// Keeping the handle given during creation lets the data methods use it without opening
		// another.
		this.database = database;
		createTables(database, "");
	}

 
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			createTables(database, "DROP TABLE IF EXISTS ");
			onCreate(database);
		}
	}
	/**
	 * 创建或删除表
	 * @param database
	 * @param action	建表或删表动作
	 */
	public void createTables(SQLiteDatabase database, String action) {
		Class<TableDefinition>[] tableClasses = TableDefinition.getTableClasses();
		for (int i = 0; i < tableClasses.length; i++) {
			try {
				TableDefinition definition = tableClasses[i].newInstance();
				// A null or empty action builds each CREATE statement; any other action is
				// prefixed to the table name, as in DROP TABLE IF EXISTS followed by the name.
				if (!"".equals(action) && action != null) {
					database.execSQL(action + definition.getTableName());
				} else {
					database.execSQL(definition.toCreateSql());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public long insertRow(String table, ContentValues initialValues) {
		if (database == null) {
			database = this.getWritableDatabase();
		}
		return database.insert(table, null, initialValues);
	}

	public int deleteRow(String table, int rowId) {
		if (database == null) {
			database = this.getWritableDatabase();
		}
		// Rows are matched on the _id column that TableDefinition gets from BaseColumns.
		return database.delete(table, "_id=?", new String[]{String.valueOf(rowId)});
	}
	
	public void clearVersionTable(){
		if (database == null) {
			database = this.getWritableDatabase();
		}
		database.delete("version", null, null);
	}

	public int updateRow(String table, ContentValues args, String where, String[] whereArgs) {
		if (database == null) {
			database = this.getWritableDatabase();
		}
		return database.update(table, args, where, whereArgs);
	}

	public Cursor queryRows(String table, String[] columns,
			String selection, String[] selectionArgs) {
		if (database == null) {
			// A read needs only a readable handle, but a handle that is already cached, possibly
			// writable, is reused.
			database = this.getReadableDatabase();
		}
		return database.query(table, columns, selection, selectionArgs, null, null, null);
	}

	public Cursor rawQueryRows(String sql, String[] selectionArgs) {
		if (database == null) {
			database = this.getReadableDatabase();
		}
		return database.rawQuery(sql, selectionArgs);
	}
	
	public void execSql(String sql){
	    if (database == null) {
            database = this.getWritableDatabase();
        }
	    database.execSQL(sql);
	}
	
	public void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

}
