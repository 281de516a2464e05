/*
 * Serves as the LoaderCallbacks for a contacts query. onCreateLoader builds a CursorLoader over
 * phone rows, sorted by the primary sort key and reading only display name and number.
 * onLoadFinished turns the cursor into SystemContactBean entries and passes the list to
 * OnSendCursor. The list is rebuilt from scratch on every delivery, so the receiver gets a full
 * snapshot each time rather than a change.
 */
package com.syritor.fxw.baseapplication.base.util;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.syritor.fxw.baseapplication.base.util.contact.model.SystemContactBean;

import java.util.ArrayList;

/**
 * 异步读取手机通讯录(姓名和号码): 交给 LoaderManager.initLoader, 在后台查询, 读完后在主线程通过 OnSendCursor 回传
 */
public class AsyncLoaderContacts implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    private Context context;
    private OnSendCursor onSendCursor;

    public AsyncLoaderContacts(Context context, OnSendCursor onSendCursor) {
        this.context = context;
        this.onSendCursor = onSendCursor;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(context, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION,
                null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
    }

    /**
     * 每个号码一条; 没有号码的跳过. 通讯录变化时会再次回调
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ArrayList<SystemContactBean> list = new ArrayList<>();
        // An empty or null cursor still reports an empty list to the listener.
        if (cursor != null && cursor.moveToFirst()) {
            int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            do {
                String number = cursor.getString(numberIndex);
                if (TextUtils.isEmpty(number)) {
                    // In a do-while, continue jumps to the moveToNext condition, so a skipped row
                    // still advances the cursor.
                    continue;
                }
                SystemContactBean bean = new SystemContactBean();
                bean.setName(cursor.getString(nameIndex));
                bean.setPhone(number);
                list.add(bean);
            } while (cursor.moveToNext());
        }
        // A null listener is tolerated; the loaded list is then dropped.
        if (onSendCursor != null) {
            onSendCursor.sendCursor(list);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // 游标由 Loader 管理并关闭, 这里没有保存引用, 无需释放
    }

    public interface OnSendCursor {
        /**
         * Receives the filled list, which may be empty.
         */
        void sendCursor(ArrayList<SystemContactBean> SystemDateList);
    }
}
