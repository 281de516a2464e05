/*
 * ListView used for the session rows; resetState rebuilds every visible row from the adapter,
 * dropping any per-row state a row had changed.
 */
package com.syritor.fxw.baseapplication.messagecenter.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 会话和标签列表; 每行右侧为删除区
 */
public class SessionListView extends ListView {

    public SessionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 操作一行后恢复各行的初始状态(重建行视图)
     */
    public void resetState() {
        invalidateViews();
    }
}
