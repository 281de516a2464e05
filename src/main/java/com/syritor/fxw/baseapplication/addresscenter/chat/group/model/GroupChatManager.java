/*
 * Singleton group-chat manager built on the IM SDK's group and friendship managers. loadGroupChat
 * fills the shared current-group state: the group details, the member list with profiles, and the
 * caller's own member entry. removeGroupMembers and modifyGroupInfo act on that current group, so
 * they must follow a successful load; the other operations take the group id directly. SDK
 * callbacks are adapted to IUIKitCallBack through done, for calls that return no result, and
 * through Callback, which forwards errors and leaves success handling to each call site.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat.group.model;

import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.ChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfoUtil;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberInfo;
import com.tencent.imsdk.friendship.TIMFriend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 群聊管理: 当前打开的群、其成员和自己在群中的身份; 建群、入群、邀请、踢人、改群资料和成员身份
 */
public class GroupChatManager extends ChatManager {

    /**
     * Module name attached to errors reported by done, Callback and inviteGroupMembers.
     */
    private static final String MODULE = "GroupChatManager";
    private static final GroupChatManager instance = new GroupChatManager();
    /**
     * Set only at the end of a fully successful loadGroupChat, so a failed load leaves the
     * previous group in place.
     */
    private GroupChatInfo currentChatInfo;
    /**
     * The entry whose account matches the logged-in user, or null if that user is not among the
     * loaded members.
     */
    private GroupMemberInfo selfGroupInfo;
    /**
     * A final list reused across loads: it is cleared and refilled in place, so a reference
     * obtained from getCurrentGroupMembers sees the new group's members after a reload.
     */
    private final List<GroupMemberInfo> currentGroupMembers = new ArrayList<>();

    public static GroupChatManager getInstance() {
        return instance;
    }

    public GroupChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public GroupMemberInfo getSelfGroupInfo() {
        return selfGroupInfo;
    }

    public List<GroupMemberInfo> getCurrentGroupMembers() {
        return currentGroupMembers;
    }

    /**
     * 打开群 groupId: 取群资料和成员(带各自资料), 作为当前群; 成功回调当前群资料
     */
    public void loadGroupChat(final String groupId, final IUIKitCallBack callBack) {
        // Three chained requests: group details, then the member list, then member profiles. Any
        // failure goes straight to callBack and skips the later steps.
        getGroupRemote(groupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // getGroupRemote passes a TIMGroupDetailInfo as data, which this cast relies on.
                final GroupChatInfo info = TIMGroupDetailInfo2GroupChatInfo((TIMGroupDetailInfo) data);
                TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new Callback<List<TIMGroupMemberInfo>>(callBack) {
                    @Override
                    public void onSuccess(final List<TIMGroupMemberInfo> members) {
                        List<String> ids = new ArrayList<>();
                        for (TIMGroupMemberInfo m : members) {
                            ids.add(m.getUser());
                        }
                        // Profiles are requested for the member ids in member order.
                        TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new Callback<List<TIMUserProfile>>(callBack) {
                            @Override
                            public void onSuccess(List<TIMUserProfile> profiles) {
                                currentGroupMembers.clear();
                                selfGroupInfo = null;
                                // Members and profiles are paired by index, so the pairing depends
                                // on the profile list matching the member list in order and
                                // length.
                                for (int i = 0; i < members.size(); i++) {
                                    GroupMemberInfo m = new GroupMemberInfo();
                                    m.setAccount(members.get(i).getUser());
                                    m.setNameCard(members.get(i).getNameCard());
                                    m.setMemberType(members.get(i).getRole());
                                    m.setJoinTime(members.get(i).getJoinTime());
                                    m.setNick(profiles.get(i).getNickName());
                                    m.setIconUrl(profiles.get(i).getFaceUrl());
                                    // The remark comes from FriendManager's friend data, looked up
                                    // by account.
                                    m.setRemark(FriendManager.getInstance().getFriendinfo(m.getAccount()).getRemark());
                                    m.setDetail(new TIMFriend(m.getAccount(), profiles.get(i)));
                                    currentGroupMembers.add(m);
                                    // Matching the logged-in account picks out the caller's own
                                    // entry; if no member matches, selfGroupInfo keeps the null
                                    // set above.
                                    if (m.getAccount().equals(TIMManager.getInstance().getLoginUser())) {
                                        selfGroupInfo = m;
                                    }
                                }
                                // The current group is assigned after the member list is rebuilt
                                // and just before the success callback.
                                currentChatInfo = info;
                                callBack.onSuccess(info);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callBack.onError(module, errCode, errMsg);
            }
        });
    }

    /**
     * 获取群信息 (资料，人数等)
     */
    public void getGroupRemote(String groupId, final IUIKitCallBack callBack) {
        // The SDK takes a list of ids, so the single id is wrapped; only the first returned detail
        // is passed on, since only one id was requested.
        List<String> ids = new ArrayList<>();
        ids.add(groupId);
        TIMGroupManagerExt.getInstance().getGroupInfo(ids, new Callback<List<TIMGroupDetailInfo>>(callBack) {
            @Override
            public void onSuccess(List<TIMGroupDetailInfo> groups) {
                callBack.onSuccess(groups.get(0));
            }
        });
    }

    public GroupChatInfo TIMGroupDetailInfo2GroupChatInfo(TIMGroupDetailInfo detail) {
        GroupChatInfo info = new GroupChatInfo();
        info.setPeer(detail.getGroupId());
        info.setChatName(detail.getGroupName());
        info.setGroupName(detail.getGroupName());
        info.setGroupType(detail.getGroupType());
        info.setOwner(detail.getGroupOwner());
        info.setNotice(detail.getGroupNotification());
        info.setFaceUrl(detail.getFaceUrl());
        // The member count arrives as a long and is narrowed to int.
        info.setMemberCount((int) detail.getMemberNum());
        info.setJoinType(detail.getGroupAddOpt());
        info.setSilenceAll(detail.isSilenceAll());
        // Tag_GP_AddRole arrives as bytes: when it is absent lookinfo is "1", otherwise the bytes
        // are decoded as UTF-8, so the stored bytes of "2" yield "2".
        byte[] look = detail.getCustom().get("Tag_GP_AddRole");
        info.setLookinfo(look == null ? "1" : new String(look, StandardCharsets.UTF_8));
        return info;
    }

    /**
     * 建群: 自己为群主, info 的其余成员入群; 成功后发出建群提示消息, 回调该消息(其 peer 为新群id)
     */
    public void createGroupChat(final GroupChatInfo info, final IUIKitCallBack callBack) {
        // Ids come from every entry in memberDetails, including the first one, which the tip
        // message treats as the creator.
        List<String> ids = new ArrayList<>();
        for (GroupMemberInfo m : info.getMemberDetails()) {
            ids.add(m.getAccount());
        }
        TIMGroupManagerExt.getInstance().createGroup(info.getGroupType(), info.getGroupName(), info.getNotice(), info.getJoinType(), ids,
                new Callback<String>(callBack) {
                    @Override
                    public void onSuccess(String groupId) {
                        // callBack succeeds only after the creation tip is sent, not right after
                        // the group is created. If sending the tip fails, callBack gets an error
                        // even though the group already exists.
                        MessageInfo message = MessageInfoUtil.buildGroupCustomMessage("group_create",
                                info.getMemberDetails().get(0).getNick() + "创建了群聊");
                        message.setPeer(groupId);
                        sendTipsMessage(TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId), message, callBack);
                    }
                });
    }

    public void applyJoinGroup(String groupId, String reason, IUIKitCallBack callBack) {
        // Joining is sent as a request with a reason, and done reports success with null data.
        TIMGroupManagerExt.getInstance().applyJoinGroup(groupId, reason, done(callBack));
    }

    /**
     * 邀请入群: 经后台的 IM 代理接口(add_group_member)
     */
    public void inviteGroupMembers(List<ContactInfoBean> members, String groupId, Addresspresenter presenter, final IUIKitCallBack callBack) {
        // Builds the proxy request body: api names the IM REST endpoint, and data carries GroupId
        // plus a MemberList with one object keyed Member_Account per member identifier. For two
        // members a and b the list is [{Member_Account: a}, {Member_Account: b}].
        JSONObject body = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            for (ContactInfoBean m : members) {
                list.put(new JSONObject().put("Member_Account", m.getIdentifier()));
            }
            body.put("api", "v4/group_open_http_svc/add_group_member")
                    .put("data", new JSONObject().put("GroupId", groupId).put("MemberList", list));
        } catch (JSONException e) {
            // A JSONException is rethrown as an unchecked IllegalArgumentException, so it reaches
            // the caller rather than callBack.
            throw new IllegalArgumentException(e);
        }
        // The request goes through the presenter with the stored token. The result is passed to
        // callBack unchanged, and errors are reported with code -1 under MODULE. The loading hooks
        // do nothing here.
        presenter.getImAgent(SPUtil.getInstance().getToken().getToken(), body.toString(), new AddressView() {
            @Override
            public void onMeetResult(Object result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(String error) {
                callBack.onError(MODULE, -1, error);
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }
        });
    }

    /**
     * 把选中的成员移出当前群
     */
    public void removeGroupMembers(List<ContactInfoBean> members, IUIKitCallBack callBack) {
        List<String> ids = new ArrayList<>();
        for (ContactInfoBean m : members) {
            ids.add(m.getIdentifier());
        }
        // Reads currentChatInfo, so a group must have been loaded first; currentGroupMembers is
        // not updated here.
        TIMGroupManagerExt.getInstance().deleteGroupMember(currentChatInfo.getPeer(), ids, done(callBack));
    }

    /**
     * 修改当前群的资料: 1 群名称, 2 群公告, 3 群头像, 17 我的群昵称, 18 全员禁言, 19 成员互访(Tag_GP_AddRole)
     */
    public void modifyGroupInfo(Object value, int type, IUIKitCallBack callBack) {
        String groupId = currentChatInfo.getPeer();
        // Type 17 changes the caller's name card rather than a group field, and returns early.
        if (type == 17) {
            TIMGroupManagerExt.getInstance().modifyNameCard(groupId, (String) value, done(callBack));
            return;
        }
        // Any type other than 1, 2, 3 and 18 falls to Tag_GP_AddRole. For example, type 2 with
        // value "hi" sends the field notice with "hi", and type 18 with true sends silenceAll with
        // "true".
        String field = type == 1 ? "name" : type == 2 ? "notice" : type == 3 ? "face" : type == 18 ? "silenceAll" : "Tag_GP_AddRole";
        TIMGroupManagerExt.getInstance().modifyGroupInfo(groupId, field, String.valueOf(value), done(callBack));
    }

    /**
     * 设为管理员(admin 为 true)或取消管理员
     */
    public void modifyMemberInfo(String groupId, String identifier, boolean admin, IUIKitCallBack callBack) {
        // admin true grants the administrator role and false removes it; done reports success with
        // null.
        TIMGroupManagerExt.getInstance().modifyMemberRole(groupId, identifier, admin, done(callBack));
    }

    public void modifyGroupOwner(String groupId, String identifier, IUIKitCallBack callBack) {
        // Transfers ownership of the given group; the owner stored in currentChatInfo is not
        // changed here.
        TIMGroupManagerExt.getInstance().modifyGroupOwner(groupId, identifier, done(callBack));
    }

    /**
     * 在群对话 conversation 里发送群设置变更的提示消息; 成功回调该提示消息(MessageInfo)
     */
    public void sendTipsMessage(TIMConversation conversation, final MessageInfo info, final IUIKitCallBack callBack) {
        // The data from the send result is dropped, and callBack receives the original
        // MessageInfo, such as the creation tip whose peer is the new group id.
        send(conversation, info, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(info);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callBack.onError(module, errCode, errMsg);
            }
        });
    }

    @Override
    protected TIMConversationType getType() {
        return TIMConversationType.Group;
    }

    /**
     * Adapter for SDK calls that return no result: errors are tagged with MODULE, and success
     * passes null, so callers get no data.
     */
    private static TIMCallBack done(final IUIKitCallBack callBack) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }
        };
    }

    /**
     * IM 回调: 出错交给 callBack
     */
    private abstract static class Callback<T> implements TIMValueCallBack<T> {
        /**
         * Only onError is implemented here; each subclass supplies onSuccess and decides what to
         * pass on.
         */
        private final IUIKitCallBack callBack;

        Callback(IUIKitCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onError(int code, String desc) {
            // Errors from any SDK step are forwarded with MODULE as the module name, keeping the
            // SDK's code and description.
            callBack.onError(MODULE, code, desc);
        }
    }
}
