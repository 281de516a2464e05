/*
 * Layout container with only the standard inflation constructor; it adds no views or behaviour of
 * its own.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 移出群成员面板; 群资料页的移出走选人页(GroupMemberDeleteActivity)
 */
public class GroupMemberDelPanel extends LinearLayout {

    public GroupMemberDelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
