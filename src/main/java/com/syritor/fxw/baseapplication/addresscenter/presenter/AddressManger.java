/*
 * Keeps one shared list of unread-count watchers. Addresspresenter.pendencyList calls
 * updateUnreadTotal with a count, and each registered watcher receives it in the order it was
 * added. Watchers join with addUnreadWatcher and leave with removeUnreadWatcher.
 */
package com.syritor.fxw.baseapplication.addresscenter.presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友模块接口状态观察者
 */

public class AddressManger {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * every caller shares one watcher list.
     */
    private static AddressManger instance = new AddressManger();
    private List<AddUnreadWatcher> mUnreadWatchers = new ArrayList<>();

    private AddressManger() {
    }

    public static AddressManger getInstance() {
        return instance;
    }

    public void updateUnreadTotal(int count) {
        for (int i = 0; i < mUnreadWatchers.size(); i++) {
            mUnreadWatchers.get(i).updateAddUnread(count);
        }
    }

    public void addUnreadWatcher(AddUnreadWatcher watcher) {
        if (!mUnreadWatchers.contains(watcher)) {
            mUnreadWatchers.add(watcher);
        }
    }

    /**
     * A watcher that is closed takes itself out here, so it is no longer held or called.
     */
    public void removeUnreadWatcher(AddUnreadWatcher watcher) {
        mUnreadWatchers.remove(watcher);
    }

    /**
     * 接口状态观察者需要实现的接口
     */
    public interface AddUnreadWatcher {
        void updateAddUnread(int count);
    }

}
