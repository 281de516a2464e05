/*
 * Profile card view that a host fills in two steps: initDefault binds the child views and hides
 * the action buttons, then initPersonalInfo shows the profile and reveals buttons according to the
 * friend flag. Clicks go to the PersonalInfoPanelEvent set by the host, and the bottom button's
 * action depends on friendship. initDefault must run before initPersonalInfo or setName and before
 * any click, since those use the fields it assigns.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.c2c.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendInfoBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.api.infos.PersonalInfoPanelEvent;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

/**
 * 用户资料面板: 头像、名字、手机号; 好友可发消息、设置备注和标签、删除好友, 非好友可添加好友
 */
public class PersonalInfoPanel extends LinearLayout implements View.OnClickListener {

    private CircleTextImageView imHead;
    private TextView tvName, tvPhone, tvRemark, tvDelete, btnBottom;
    private FriendInfoBean.DataBean info;
    private PersonalInfoPanelEvent event;

    public PersonalInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.personal_info_panel, this);
    }

    /**
     * 绑定控件和点击, 资料到达前隐藏操作按钮
     */
    public void initDefault() {
        ImageView imReturn = findViewById(R.id.im_return);
        imHead = findViewById(R.id.im_head);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvRemark = findViewById(R.id.tv_remark);
        tvDelete = findViewById(R.id.tv_delete);
        btnBottom = findViewById(R.id.personal_info_button);
        // All four clickable views share this panel as their listener, and onClick tells them
        // apart by id.
        for (View v : new View[]{imReturn, tvRemark, tvDelete, btnBottom}) {
            v.setOnClickListener(this);
        }
        tvRemark.setVisibility(GONE);
        tvDelete.setVisibility(GONE);
        btnBottom.setVisibility(GONE);
    }

    public void initPersonalInfo(FriendInfoBean.DataBean info) {
        this.info = info;
        tvName.setText(info.getNick());
        tvPhone.setText(info.getPhone());
        imHead.setText("");
        // A null or empty image name falls back to the default drawable; otherwise the name is
        // appended to a fixed base path and loaded, with the default drawable passed along.
        if (TextUtils.isEmpty(info.getImage())) {
            imHead.setImageResource(R.drawable.default_head);
        } else {
            GlideEngine.loadBitmapThumbnail(getContext(), R.drawable.default_head, imHead, "https://media.example/img/user/" + info.getImage());
        }
        tvRemark.setVisibility(info.isIsFriend() ? VISIBLE : GONE);
        tvDelete.setVisibility(info.isIsFriend() ? VISIBLE : GONE);
        // The bottom button is shown once a profile arrives: for a friend it sends a message,
        // otherwise it adds the contact.
        btnBottom.setVisibility(VISIBLE);
        btnBottom.setText(info.isIsFriend() ? "发消息" : "添加到通讯录");
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setPersonalInfoPanelEvent(PersonalInfoPanelEvent event) {
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (event == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.im_return) {
            event.onBackClick();
        } else if (id == R.id.tv_remark) {
            event.onSetRemarkClick(info);
        } else if (id == R.id.tv_delete) {
            event.onDelFriendClick(info);
        } else if (info.isIsFriend()) {
            event.onBottomButtonClick(false, info);
        } else {
            event.onAddFriendClick(info);
        }
    }
}
