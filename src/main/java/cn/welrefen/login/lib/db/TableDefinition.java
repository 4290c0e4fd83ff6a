/*
 * Base for table definitions: each subclass supplies a table name, a column-to-type map and a
 * content Uri, and toCreateSql turns the name and map into a CREATE TABLE statement.
 * getTableClasses loads the subclasses listed by fully qualified name in TABLE_CLASS_NAMES.
 * FinanceDatabaseHelper instantiates those classes to create or drop each table.
 */
package cn.welrefen.login.lib.db;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TableDefinition implements BaseColumns {

	/** 数据库名 */
	public static final String DATABASE_NAME = "finance.db";
	/** 数据库版本 */
	public static final int DATABASE_VERSION = 1;
	
	/**	包括所有表名对应的Class名 */
	public static final String[] TABLE_CLASS_NAMES = {
		"cn.welrefen.login.lib.db.table.RequestCacheColumn"
	};

	/**
	 * 获取所有的表定义对应的Class名
	 * @return
	 */
	public static final Class<TableDefinition>[] getTableClasses() {
		List<Class<TableDefinition>> list = new ArrayList<Class<TableDefinition>>();
		for (int i = 0; i < TABLE_CLASS_NAMES.length; i++) {
			try {
				// A name that fails to load is printed and skipped, so the array holds only the
				// classes that were found.
				list.add((Class<TableDefinition>) Class.forName(TABLE_CLASS_NAMES[i]));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return list.toArray(new Class[0]);
	}
	
	/** Provider的Url */
	public static final String AUTHORITY = "com.harbor.provider";
	
	/**
	 * 得到创建本表的SQL语句
	 * 
	 * @return
	 */
	public String toCreateSql() {
		return buildCreateSql(getTableName(), getColumns());
	}
	/**
	 * 返回表的Uri
	 */
	public abstract Uri getContentUri();
	/**
	 * 返回表名
	 * 
	 * @return
	 */
	public abstract String getTableName();
	/**
	 * 返回建表的列与类型
	 * @return
	 */
	protected abstract Map<String, String> getColumns();
	
	/**
	 * 创表语句
	 */
	private static final String buildCreateSql(String tableName, Map<String, String> columns) {
		StringBuilder builder = new StringBuilder();
		// Columns appear in the map's key iteration order; for example, {_id: INTEGER PRIMARY KEY,
		// url: TEXT} on table t gives CREATE TABLE t( _id INTEGER PRIMARY KEY,url TEXT).
		String[] keys = columns.keySet().toArray(new String[0]);
		builder.append("CREATE TABLE ").append(tableName).append("( ");
		for (int i = 0, count = keys.length; i < count; i++) {
			String key = keys[i];
			String column = columns.get(key);
			builder.append(key).append(" ");
			builder.append(column);
			if (i < count -1)
				builder.append(",");
		}
		builder.append(")");
		return builder.toString();
	}

}
