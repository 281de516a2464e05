/*
 * Sends a change of the group name, or of the user's own card in the current group, through
 * GroupChatManager. On success it copies the new value into the locally held group info or self
 * member, then tells the view which of the two changed. A failure passes only the error text to
 * the view.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.presenter;

import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.GroupEditView;

/**
 * 修改当前群的群名称和我的群昵称, 结果交给 GroupEditView
 */
public class GroupInfoPresenter {

    private final GroupEditView mView;

    public GroupInfoPresenter(GroupEditView view) {
        mView = view;
    }

    public void modifyGroupName(String name) {
        modify(name, 1);
    }

    public void modifyGroupNickname(String nickname) {
        modify(nickname, 17);
    }

    /**
     * The group id is read before the request, so the view gets the id of the group that was
     * current when the change started. Type 17 goes to the self-member branch. Every other type,
     * here only 1, updates the held group name.
     */
    private void modify(final String value, final int type) {
        final String groupId = GroupChatManager.getInstance().getCurrentChatInfo().getPeer();
        GroupChatManager.getInstance().modifyGroupInfo(value, type, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (type == 17) {
                    GroupChatManager.getInstance().getSelfGroupInfo().setNameCard(value);
                    mView.onMemberInfoModified(groupId, type);
                } else {
                    GroupChatManager.getInstance().getCurrentChatInfo().setGroupName(value);
                    mView.onGroupInfoModified(groupId, type);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mView.onError(errMsg);
            }
        });
    }
}
