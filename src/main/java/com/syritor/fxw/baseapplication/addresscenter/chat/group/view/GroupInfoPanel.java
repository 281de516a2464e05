/*
 * Group settings panel. It inflates its layout, gives one click listener to eight rows, and fills
 * them from GroupChatManager's current members and self member. Callers must call setBaseChatId
 * first, because it creates the adapter that setGroupInfo and setMemberControler then use.
 * setMemberControler must also run before any click on the member count or head row. The head row
 * and the grid's plus and minus cells call the GroupMemberControler, while the name, nickname,
 * silence and look rows start activities. The admin and owner rows build a serializable list of
 * the other members for GroupMemberSetActivity.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupLookPersonActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupMemberSetActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupNameEditActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupSilenceActivity;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群资料面板: 成员宫格、群名称、群公告、群头像、我的群昵称; 群主和管理员可设全员禁言和成员互访,
 * 群主可设管理员和转让群主
 */
public class GroupInfoPanel extends LinearLayout implements View.OnClickListener {

    /**
     * Every id here gets this panel as its click listener. onClick's final else branch takes any
     * id not matched earlier, so only tv_admin and tv_owner reach it.
     */
    private static final int[] ROWS = {R.id.tv_more, R.id.lin_name, R.id.lin_head, R.id.lin_nickname,
            R.id.tv_silence, R.id.tv_look, R.id.tv_admin, R.id.tv_owner};
    private GroupMemberControlAdapter mAdapter;
    private GroupMemberControler mControler;
    private GroupChatInfo mInfo;

    public GroupInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.group_info_panel, this);
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Creates the adapter with ismore false, so the grid shows at most eight members. It must run
     * before setGroupInfo and setMemberControler, which both use mAdapter.
     */
    public void setBaseChatId(Addresspresenter presenter) {
        mAdapter = new GroupMemberControlAdapter(false, presenter);
        ((GridView) findViewById(R.id.group_members)).setAdapter(mAdapter);
    }

    public void setGroupInfo(GroupChatInfo info) {
        mInfo = info;
        List<GroupMemberInfo> members = GroupChatManager.getInstance().getCurrentGroupMembers();
        GroupMemberInfo self = GroupChatManager.getInstance().getSelfGroupInfo();
        // The count label uses the full list size while the grid holds at most eight members. For
        // example, 12 members show "(12)" next to eight avatar cells plus the action cells.
        mAdapter.setDataSource(members);
        ((TextView) findViewById(R.id.tv_more)).setText("全部群成员(" + members.size() + ")");
        ((TextView) findViewById(R.id.tv_name)).setText(info.getGroupName());
        ((TextView) findViewById(R.id.tv_notice)).setText(info.getNotice());
        ((TextView) findViewById(R.id.tv_nickname)).setText(GroupMemberControlAdapter.name(self));
        CircleTextImageView head = findViewById(R.id.im_head);
        head.setText("");
        // An empty face url shows the bundled group image. A value without "http" in it is treated
        // as a file name and appended to a fixed image base address.
        if (TextUtils.isEmpty(info.getFaceUrl())) {
            head.setImageResource(R.mipmap.im_group_default);
        } else {
            GlideEngine.loadImage(head, Uri.parse(info.getFaceUrl().contains("http") ? info.getFaceUrl() : "https://www.images.example/img/imGroup/" + info.getFaceUrl()));
        }
        // Role thresholds from GroupMemberInfo. Types 300 and above show the silence and look
        // rows, and only 400 shows the admin and owner rows. For example, a type 200 member sees
        // none of the four.
        int manage = self.getMemberType() >= 300 ? VISIBLE : GONE;
        int own = self.getMemberType() == 400 ? VISIBLE : GONE;
        findViewById(R.id.tv_silence).setVisibility(manage);
        findViewById(R.id.tv_look).setVisibility(manage);
        findViewById(R.id.tv_admin).setVisibility(own);
        findViewById(R.id.tv_owner).setVisibility(own);
    }

    public void setMemberControler(GroupMemberControler controler) {
        mControler = controler;
        mAdapter.setControler(controler);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Context context = getContext();
        if (id == R.id.tv_more) {
            mControler.detailMemberControl();
        } else if (id == R.id.lin_head) {
            mControler.setHead();
        } else if (id == R.id.lin_name || id == R.id.lin_nickname) {
            // The type extra is the integer 0 for the name row and 1 for the nickname row.
            context.startActivity(new Intent(context, GroupNameEditActivity.class).putExtra("type", id == R.id.lin_name ? 0 : 1));
        } else if (id == R.id.tv_silence) {
            context.startActivity(new Intent(context, GroupSilenceActivity.class));
        } else if (id == R.id.tv_look) {
            context.startActivity(new Intent(context, GroupLookPersonActivity.class));
        } else {
            // 设管理员或转让群主: 从除自己外的成员中选
            ArrayList<SerializableMember> members = new ArrayList<>();
            for (GroupMemberInfo m : GroupChatManager.getInstance().getCurrentGroupMembers()) {
                // The current user is excluded by reference, not by account. This works only if
                // getSelfGroupInfo returns the same object that sits in the member list; an equal
                // copy would stay in the list.
                if (m != GroupChatManager.getInstance().getSelfGroupInfo()) {
                    SerializableMember member = new SerializableMember();
                    member.setIdentifier(m.getAccount());
                    member.setAccount(m.getAccount());
                    member.setNick(GroupMemberControlAdapter.name(m));
                    member.setIconUrl(m.getIconUrl());
                    member.setMemberType(m.getMemberType());
                    members.add(member);
                }
            }
            // Here the type extra is the string "0" for the owner row and "1" for the admin row,
            // unlike the integer type used for the name editor. INTENT_DATA carries the group's
            // peer id.
            context.startActivity(new Intent(context, GroupMemberSetActivity.class).putExtra("member", members)
                    .putExtra("INTENT_DATA", mInfo.getPeer()).putExtra("type", id == R.id.tv_owner ? "0" : "1"));
        }
    }
}
