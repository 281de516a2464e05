/*
 * Backs the member grid. setDataSource copies the members (all of them, or the first eight) and
 * reads whether the user may remove members. getCount then adds one plus cell and, for admins and
 * owners, one minus cell after the members. getView maps positions past the member list to those
 * action cells, which call the GroupMemberControler. Member cells call open, which decides whether
 * the profile page may be opened. The static name helper gives the display name that
 * GroupInfoPanel also uses.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupMemberInfo;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.FriendView;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.picture.imageEngine.impl.GlideEngine;
import com.syritor.fxw.baseapplication.base.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员宫格: 成员之后是加号(邀请), 群主和管理员还有减号(移出); 点成员打开其资料页,
 * 群设为不可互访(lookinfo 为 "2")时普通成员只能打开好友的资料页
 */
public class GroupMemberControlAdapter extends BaseAdapter {

    private final List<GroupMemberInfo> mMembers = new ArrayList<>();
    private final boolean ismore;
    private final Addresspresenter mPresenter;
    private GroupMemberControler mControler;
    /**
     * Recomputed on each setDataSource from the self member's type. It controls both the extra
     * minus cell in getCount and which action cell getView draws.
     */
    private boolean canDelete;

    /**
     * ismore 为 false 时最多显示前 8 个成员
     */
    public GroupMemberControlAdapter(boolean ismore, Addresspresenter presenter) {
        this.ismore = ismore;
        mPresenter = presenter;
    }

    public void setControler(GroupMemberControler controler) {
        mControler = controler;
    }

    public void setDataSource(List<GroupMemberInfo> members) {
        mMembers.clear();
        // addAll copies the element references at this moment, so later changes to the caller's
        // list do not reach the grid until setDataSource runs again. With 5 members, min(8, 5)
        // keeps all 5.
        mMembers.addAll(ismore ? members : members.subList(0, Math.min(8, members.size())));
        canDelete = GroupChatManager.getInstance().getSelfGroupInfo().getMemberType() >= 300;
        notifyDataSetChanged();
    }

    /**
     * 显示名: 好友备注, 其次群昵称, 再次昵称
     */
    public static String name(GroupMemberInfo m) {
        // Example: with a null remark, an empty nameCard and a set nick, it returns the nick. A
        // remark of "" returns "", since only null is skipped.
        return m.getRemark() != null ? m.getRemark() : TextUtils.isEmpty(m.getNameCard()) ? m.getNick() : m.getNameCard();
    }

    @Override
    public int getCount() {
        // Example: 8 members and an admin viewer give 10 cells, with positions 0 to 7 for members,
        // 8 for plus and 9 for minus. An ordinary member gets 9 cells.
        return mMembers.size() + (canDelete ? 2 : 1);
    }

    @Override
    public GroupMemberInfo getItem(int position) {
        // Null marks an action cell, and getView relies on it to tell action cells from member
        // cells.
        return position < mMembers.size() ? mMembers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // convertView is never reused, so each call inflates a fresh cell and sets its listener
        // again.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_member_adpater, parent, false);
        CircleTextImageView icon = view.findViewById(R.id.group_member_icon);
        TextView name = view.findViewById(R.id.group_member_name);
        icon.setText("");
        final GroupMemberInfo m = getItem(position);
        if (m == null) {
            // The first position after the members is the plus cell. The one after it, present
            // only when canDelete is true, is the minus cell.
            final boolean add = position == mMembers.size();
            name.setVisibility(View.GONE);
            icon.setImageResource(add ? R.drawable.add_group_member : R.drawable.del_group_member);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (add) {
                        mControler.addMemberControl();
                    } else {
                        mControler.delMemberControl();
                    }
                }
            });
            return view;
        }
        name.setText(name(m));
        if (TextUtils.isEmpty(m.getIconUrl())) {
            icon.setImageResource(R.drawable.default_head);
        } else {
            GlideEngine.loadImage(icon, Uri.parse(m.getIconUrl().contains("http") ? m.getIconUrl() : "https://www.app-host.example/img/user/" + m.getIconUrl()));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(parent.getContext(), m);
            }
        });
        return view;
    }

    private void open(final Context context, GroupMemberInfo m) {
        final Intent intent = new Intent(context, FreiendInfoActivity.class).putExtra("INTENT_DATA", m.getAccount());
        // The profile opens at once unless the group's lookinfo is "2" and the user's type is
        // below 300. Only in that case is friendship checked through the presenter.
        if (!"2".equals(GroupChatManager.getInstance().getCurrentChatInfo().getLookinfo())
                || GroupChatManager.getInstance().getSelfGroupInfo().getMemberType() >= 300) {
            context.startActivity(intent);
            return;
        }
        // The request uses the stored login token. Any successful result opens the profile, and an
        // error shows the not-a-friend tip. The loading callbacks do nothing.
        mPresenter.isFriend(SPUtil.getInstance().getToken().getToken(), m.getAccount(), new FriendView() {
            @Override
            public void onMeetResult(Object result) {
                context.startActivity(intent);
            }

            @Override
            public void onError(String error) {
                UIUtils.showTip("你还不是他的好友");
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        });
    }
}
