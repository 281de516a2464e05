/*
 * Performs create, delete, update and query operations on AddressList rows through an ORMLite Dao
 * obtained from DBHelper in the constructor. Each method catches SQLException, prints the stack
 * trace and falls back to a default: the void methods return quietly, queryForId returns null, and
 * both list queries return an empty list. If the constructor's lookup throws, addressListDao is
 * left null, and every later method depends on it being set.
 */
package com.syritor.fxw.baseapplication.messagedb.dao;

import android.content.Context;

import com.syritor.fxw.baseapplication.messagedb.db.DBHelper;
import com.syritor.fxw.baseapplication.messagedb.model.AddressList;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * AddressList表操作工具类
 */
public class AddressListDao {

    /**
     * Helper obtained through DBHelper.getHelper with the given context; it is the source of the
     * Dao.
     */
    private DBHelper dbHelper;

    private Dao<AddressList, Integer> addressListDao;

    public AddressListDao(Context context) {
        try {
            // Both calls share one try block, so a failure in either leaves addressListDao null.
            dbHelper = DBHelper.getHelper(context);
            addressListDao = dbHelper.getAddressListsDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 创建一个AddressList
    public void add(AddressList addressList) {
        try {
            addressListDao.create(addressList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // 刪除一个AddressList
    public void delete(AddressList addressList) {
        try {
            addressListDao.delete(addressList);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 更新一个AddressList
    public void update(AddressList addressList) {
        try {
            addressListDao.update(addressList);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    // 查询一个AddressList
    public AddressList queryForId(int id) {
        // Stays null when the lookup throws; ORMLite's queryForId also returns null when no row
        // has that id.
        AddressList addressList = null;
        try {
            addressList = addressListDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return addressList;
    }

    // 查询全部的AddressListSQL
    public List<AddressList> queryForAll() {
        // Replaced by the query result on success; stays as this empty list if the query throws.
        List<AddressList> addressLists = new ArrayList<>();
        try {
            addressLists = addressListDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return addressLists;
    }

    // 查询全部的AddressListSQL(根据keyword)
    public List<AddressList> queryForAll(String keyword) {
        List<AddressList> addressLists = new ArrayList<>();
        try {
            QueryBuilder<AddressList, Integer> queryBuilder = addressListDao.queryBuilder();
            // The keyword is matched as a substring against five columns joined by OR; for
            // example, "12" matches any row whose client, month, money, payer or way contains
            // "12". An empty keyword gives "%%", and Java string joining turns a null keyword into
            // "%null%".
            queryBuilder.where().like("client", "%" + keyword + "%").or()
                    .like("month", "%" + keyword + "%").or()
                    .like("money", "%" + keyword + "%").or()
                    .like("payer", "%" + keyword + "%").or()
                    .like("way", "%" + keyword + "%").query();
            // The where clause built above stays on the builder, so the prepared query carries the
            // five OR conditions.
            PreparedQuery<AddressList> query = queryBuilder.prepare();
            addressLists = addressListDao.query(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return addressLists;
    }
}
