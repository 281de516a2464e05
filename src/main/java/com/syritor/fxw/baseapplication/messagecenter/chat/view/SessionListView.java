package com.syritor.fxw.baseapplication.messagecenter.chat.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 会话列表
 */
public class SessionListView extends RecyclerView {

    public SessionListView(Context context) {
        super(context);
    }

    public SessionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
