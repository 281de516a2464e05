/*
 * Layout container that only keeps the host Fragment passed to setParent and has no further
 * behaviour of its own.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 邀请群成员面板, 宿主 Fragment 由 setParent 给出; 群资料页的邀请走选人页(LabelConstituteActivity)
 */
public class GroupMemberInvitePanel extends LinearLayout {

    private Fragment mParent;

    public GroupMemberInvitePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParent(Fragment parent) {
        mParent = parent;
    }
}
