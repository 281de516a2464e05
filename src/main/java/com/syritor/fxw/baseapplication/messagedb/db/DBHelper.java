/*
 * Manages one SQLite database file through ORMLite, holding the single AddressList table. Callers
 * get the shared helper from getHelper, then the cached AddressList Dao from getAddressListsDao.
 * close releases the connection and drops that cached Dao, so the next request builds a fresh one.
 * A schema version change drops and recreates the table, so stored rows are lost on upgrade.
 */
package com.syritor.fxw.baseapplication.messagedb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syritor.fxw.baseapplication.messagedb.model.AddressList;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "chatmessage.db";
    private static final int DB_VERSION = 1;
    /**
     * Dao缓存，重复使用
     */
    private Dao<AddressList, Integer> addressListsDao;

    /**
     * 单例DBHelper，所有的Dao共用同一个连接
     */
    private static DBHelper instance;

    /**
     * 单例获取该Helper
     */
    public static synchronized DBHelper getHelper(Context context) {
        // The application context is kept so that the process-wide instance never holds on to the
        // Activity or Service that first asked for it.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    instance = new DBHelper(context);
            }
        }
        return instance;
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    //创建数据库
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AddressList.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //数据库更新调用
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int i, int i1) {
        try {
            // The true flag makes a missing table be ignored instead of failing, so recreation
            // still runs. SQL errors here and in onCreate are only printed and not rethrown.
            TableUtils.dropTable(connectionSource, AddressList.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public Dao<AddressList, Integer> getAddressListsDao() throws SQLException {
        // The Dao is built once and reused until close sets the field back to null.
        if (addressListsDao == null) {
            addressListsDao = getDao(AddressList.class);
        }
        return addressListsDao;
    }

    @Override
    public void close() {
        super.close();
        addressListsDao = null;
    }
}
