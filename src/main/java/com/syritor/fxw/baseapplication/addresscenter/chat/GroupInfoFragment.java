/*
 * Shows a group chat's info screen and carries out the member and avatar actions started from it.
 * It reads the current group and its members from the GroupChatManager singleton, fills the
 * GroupInfoPanel, and gives the panel a GroupMemberControler whose callbacks open the member list,
 * an invite picker, a delete picker or a photo source dialog. The two pickers are started for a
 * result, and onActivityResult decodes the chosen contacts from JSON and asks GroupChatManager to
 * invite or remove them, closing the activity on success. onCreateView sets every view, helper and
 * the group id before initView uses them.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupInfoPanel;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupMemberControler;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupMemberDeleteActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupMemberMoreActivity;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.LabelConstituteActivity;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.util.takepic.PermissionsChecker;
import com.syritor.fxw.baseapplication.base.util.takepic.PhotoUtil;
import com.syritor.fxw.baseapplication.base.widgets.photoChoiceDialog;
import com.tencent.imsdk.TIMManager;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoFragment extends BaseMvpFragment<Addresspresenter> {
    private View mBaseView;
    private GroupInfoPanel infoPanel;
    private String groupId;
    private TextView tv_title;
    private ImageView imReturn;
    /**
     * Replaced by the list decoded from a picker's JSON result each time onActivityResult handles
     * one.
     */
    private List<ContactInfoBean> contactInfoBeans = new ArrayList<>();
    private PermissionsChecker mPermissionsChecker;
    /**
     * These request codes go to PhotoUtil and are also used as permission request codes, so a
     * permission result carries the code of the photo source the user picked.
     */
    private static final int PHOTO_REQUEST_CAMERA = 0;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    // 照片路径
    File path;
    private Uri imageUri;
    private PhotoUtil photoUtil;
    /**
     * Checked before opening the gallery or camera, and requested together when any of them is
     * missing.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private static final int REQUEST_PERMISSION = 4;  // 请求码
    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * Returns 0 and an empty id array; this fragment inflates its layout itself in onCreateView.
     */
    @Override
    public int getRootViewId() {
        return 0;
    }

    @Override
    public int[] getChildViewIds() {
        return new int[0];
    }

    @Override
    protected void injectComponent() {

    }


    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Makes sure the directory that will hold grouphead.jpg exists before the camera can be
        // asked to write there.
        path = Environment.getExternalStorageDirectory();
        File file = new File(path.toString());
        if (!file.exists()) {
            file.mkdir();
        }
        mBaseView = inflater.inflate(R.layout.info_fragment_group, container, false);
        // Needs arguments set by the host; the group id read here is used only when inviting
        // members.
        groupId = getArguments().getString("group_id");
        infoPanel = mBaseView.findViewById(R.id.group_info_panel);
        tv_title=mBaseView.findViewById(R.id.tv_title);
        imReturn=mBaseView.findViewById(R.id.im_return);
        mPermissionsChecker = new PermissionsChecker(getContext());
        photoUtil = new PhotoUtil(getActivity());
        // initView replaces this presenter with a new one before handing it to the panel.
        mPresenter = new Addresspresenter(getContext(), AddressRepositiry.newInstance(), this);
        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        initView();
        return mBaseView;
    }

    private void initView() {
        // With no current group chat the panel is left empty and no member controls are wired, so
        // none of the actions below can start.
        if (GroupChatManager.getInstance().getCurrentChatInfo() == null) {
            return;
        }
        mPresenter = new Addresspresenter(getContext(), AddressRepositiry.newInstance(), this);
        // The panel gets the presenter so it can make its own requests for this group.
        infoPanel.setBaseChatId(mPresenter);
        infoPanel.setGroupInfo(GroupChatManager.getInstance().getCurrentChatInfo());
        tv_title.setText(GroupChatManager.getInstance().getCurrentChatInfo().getGroupName());

        // 群内成员管理回调
        infoPanel.setMemberControler(new GroupMemberControler() {
            @Override
            public void detailMemberControl() {
                // 跳转查看更多成员
                Intent intent = new Intent(getContext(), GroupMemberMoreActivity.class);
                startActivity(intent);
            }

            // Copies every current member, including the logged-in user, into SerializableMember
            // objects so the list can travel inside the Intent; "enable" is passed as false to the
            // picker.
            @Override
            public void addMemberControl() {
                // 邀请用户
                List<SerializableMember> serializableMembers = new ArrayList<>();
                for (int i = 0; i < GroupChatManager.getInstance().getCurrentGroupMembers().size(); i++) {
                    SerializableMember friendSection = new SerializableMember();
                    friendSection.setAccount(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                    friendSection.setBirthday(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getBirthday());
                    friendSection.setFriend(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isFriend());
                    friendSection.setIconUrl(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getIconUrl());
                    friendSection.setJoinTime(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getJoinTime());
                    friendSection.setLocation(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getLocation());
                    friendSection.setMemberType(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getMemberType());
                    friendSection.setSignature(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getSignature());
                    friendSection.setTinyId(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getTinyId());
                    friendSection.setTopChat(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isTopChat());
                    serializableMembers.add(friendSection);

                }
                // Both pickers use request code 1; onActivityResult tells invite and delete apart
                // only by resultCode.
                startActivityForResult(new Intent(getContext(), LabelConstituteActivity.class)
                        .putExtra("member", (Serializable) serializableMembers)
                        .putExtra("enable",false),1);
                //添加加入动画
                getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);

            }

            @Override
            public void delMemberControl() {
                //删除用户
                List<SerializableMember> serializableMembers = new ArrayList<>();
                // The logged-in user is never listed; an owner sees every other member, anyone
                // else only members whose member type is 200. Example: owner A, members A, B (type
                // 200), C (other type): A gets B and C, C gets B, B gets nobody.
                for (int i = 0; i < GroupChatManager.getInstance().getCurrentGroupMembers().size(); i++) {
                    if (!GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount().equals(TIMManager.getInstance().getLoginUser())) {
                        if (GroupChatManager.getInstance().getCurrentChatInfo().getOwner().equals(TIMManager.getInstance().getLoginUser())) {
                            SerializableMember friendSection = new SerializableMember();
                            friendSection.setIdentifier(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                            friendSection.setBirthday(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getBirthday());
                            friendSection.setFriend(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isFriend());
                            friendSection.setIconUrl(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getDetail().getTimUserProfile().getFaceUrl());
                            friendSection.setJoinTime(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getJoinTime());
                            friendSection.setLocation(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getLocation());
                            friendSection.setMemberType(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getMemberType());
                            friendSection.setSignature(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getSignature());
                            friendSection.setTinyId(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getTinyId());
                            friendSection.setTopChat(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isTopChat());
                            // Display name precedence: the friend remark if one exists, else the
                            // group name card if not empty, else the profile nickname.
                            friendSection.setNick(FriendManager.getInstance().getFriendinfo(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount()).getRemark() != null ?
                                    FriendManager.getInstance().getFriendinfo(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount()).getRemark() :
                                    TextUtils.isEmpty(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getNameCard()) ? GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getDetail().getTimUserProfile().getNickName() : GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getNameCard());
                            friendSection.setPhone(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getPhone());
                            // Account and identifier are both set to the same account string.
                            friendSection.setAccount(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                            serializableMembers.add(friendSection);
                        } else if (GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getMemberType() == 200) {
                            SerializableMember friendSection = new SerializableMember();
                            friendSection.setIdentifier(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                            friendSection.setBirthday(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getBirthday());
                            friendSection.setFriend(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isFriend());
                            friendSection.setIconUrl(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getDetail().getTimUserProfile().getFaceUrl());
                            friendSection.setJoinTime(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getJoinTime());
                            friendSection.setLocation(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getLocation());
                            friendSection.setMemberType(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getMemberType());
                            friendSection.setSignature(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getSignature());
                            friendSection.setTinyId(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getTinyId());
                            friendSection.setTopChat(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).isTopChat());
                            // Unlike the owner branch, the group name card is not consulted here:
                            // remark first, otherwise the profile nickname.
                            friendSection.setNick(FriendManager.getInstance().getFriendinfo(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount()).getRemark() != null ?
                                    FriendManager.getInstance().getFriendinfo(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount()).getRemark() : GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getDetail().getTimUserProfile().getNickName());
                            friendSection.setPhone(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getPhone());
                            friendSection.setAccount(GroupChatManager.getInstance().getCurrentGroupMembers().get(i).getAccount());
                            serializableMembers.add(friendSection);
                        }
                    }

                }

                startActivityForResult(new Intent(getContext(), GroupMemberDeleteActivity.class)
                        .putExtra("member", (Serializable) serializableMembers),1);
                //添加加入动画
                getActivity().overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);

            }

            @Override
            public void setHead() {
                // 设置群头像
                new photoChoiceDialog(getContext()).builder()
                        .setCanceledOnTouchOutside(true)
                        .setAlbumListener("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Runtime permission checks only apply from API 23; older versions
                                // open the picker directly.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                        // This branch only asks for the permissions; the gallery
                                        // is not opened in this call.
                                        startPermissionsActivity(PHOTO_REQUEST_GALLERY);
                                    } else {
                                        photoUtil.callPhoto(PHOTO_REQUEST_GALLERY);
                                    }
                                } else {
                                    photoUtil.callPhoto(PHOTO_REQUEST_GALLERY);
                                }
                            }
                        }).setCameraListener("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                                startPermissionsActivity(PHOTO_REQUEST_CAMERA);
                            } else {
                                // The returned Uri is kept so the host activity can read the
                                // camera's output through getImageUri.
                                imageUri = photoUtil.takePhoto(PHOTO_REQUEST_CAMERA, new File(path + "/grouphead.jpg"));
                            }
                        } else {
                            imageUri = photoUtil.takePhoto(PHOTO_REQUEST_CAMERA, new File(path + "/grouphead.jpg"));
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startPermissionsActivity(int quest) {
        // Requested through the activity, so the grant result is delivered to the host activity
        // with the photo request code.
        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, quest);
    }

    /**
     * 拍照时交给相机的输出 Uri, 由宿主 Activity 在拍照结果里读出
     */
    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * requestCode is not inspected: resultCode 0 is handled as an invitation and 1 as a removal;
     * any other code or a missing extras bundle does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 0) {
            if (data != null && data.getExtras() != null) {
                // The picker returns its selection as a JSON string; the TypeToken keeps the
                // ArrayList element type so Gson builds ContactInfoBean objects.
                String result = data.getStringExtra("contactInfoBeans");
                Type listType = new TypeToken<ArrayList<ContactInfoBean>>() {
                }.getType();
                Gson gson = new Gson();
                contactInfoBeans= gson.fromJson(result, listType);
                List<String> failed_ids = new ArrayList<>();
                // An empty selection only shows a tip and sends no invitation.
                if(contactInfoBeans.size()>0){
                // Inviting needs the group id and presenter; removal below passes only the decoded
                // list.
                GroupChatManager.getInstance().inviteGroupMembers(contactInfoBeans, groupId, mPresenter, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        UIUtils.showTip("邀请成功");
                        // On success the tip is shown and the hosting activity closes, so the
                        // screen is rebuilt when opened again.
                        GroupInfoFragment.this.getActivity().finish();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        UIUtils.showTip("邀请失败");
                    }
                });
                }else UIUtils.showTip("请选择成员");
            }
        }else if (resultCode == 1) {
            if (data != null && data.getExtras() != null) {
                String result = data.getStringExtra("contactInfoBeans");
                Type listType = new TypeToken<ArrayList<ContactInfoBean>>() {
                }.getType();
                Gson gson = new Gson();
                contactInfoBeans= gson.fromJson(result, listType);
                    // Unlike the invite branch, the list is sent even when it is empty.
                    GroupChatManager.getInstance().removeGroupMembers(contactInfoBeans , new IUIKitCallBack() {

                        @Override
                        public void onSuccess(Object data) {
                            UIUtils.showTip("删除成功");
                            GroupInfoFragment.this.getActivity().finish();
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            UIUtils.showTip("删除失败");
                        }
                    });
            }
        }
    }

}
