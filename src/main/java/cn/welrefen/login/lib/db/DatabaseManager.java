/*
 * Shares one SQLiteDatabase among callers by counting opens: initializeInstance must run once with
 * a helper before getInstance, the first openDatabase opens a writable database, and the
 * closeDatabase that brings the count back to zero closes it.
 */
package cn.welrefen.login.lib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper helper;
    private AtomicInteger openCount = new AtomicInteger();

    private SQLiteDatabase database;

    /**
     * Only the first call stores a helper; later calls are ignored, whatever helper they pass.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    /**
     * Throws until initializeInstance has been called once.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() 
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Nested opens reuse the same database; for example, two opens followed by one close leave
        // it open.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
