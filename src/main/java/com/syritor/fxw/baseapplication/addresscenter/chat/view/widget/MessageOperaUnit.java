/*
 * Immutable holder for one operation shown by ActionsPagerAdapter: the icon drawn above the title,
 * the title itself, and the click listener attached to that item.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.view.widget;

import android.view.View;

/**
 * 输入框"更多"里的一个操作: 图标、名称与点击动作
 */
public class MessageOperaUnit {

    /**
     * A drawable resource id used as the top compound drawable; 0 means no icon.
     */
    private final int iconResId;
    private final String title;
    private final View.OnClickListener onClickListener;

    public MessageOperaUnit(int iconResId, String title, View.OnClickListener onClickListener) {
        this.iconResId = iconResId;
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
