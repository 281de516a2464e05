/*
 * Shows one setting of the current group chat as a switch and lets it be changed. onCreate fetches
 * the group's remote details, sets the switch from the lookinfo field, and only then attaches the
 * change listener, so the initial setChecked calls cannot start an update. Flipping the switch
 * sends "1" or "2" through modifyGroupInfo. On success it posts a custom tip message to the group
 * announcing the change and closes; on failure it shows the error and closes. The group id comes
 * from GroupChatManager's current chat info at each step.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.model.GroupChatManager;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfo;
import com.syritor.fxw.baseapplication.addresscenter.chat.model.MessageInfoUtil;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.widgets.UIKitSwitch;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

public class GroupLookPersonActivity extends BaseActivity {
    /**
     * Package-private; assigned in onCreate and read from the async callbacks.
     */
    UIKitSwitch uiKitSwitch;
    private ImageView imReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_look);
        uiKitSwitch = (UIKitSwitch) findViewById(R.id.switch_silence);
        imReturn = (ImageView) findViewById(R.id.im_return);
        // The group id is taken from GroupChatManager's current chat info, which must already be
        // set when this screen opens.
        GroupChatManager.getInstance().getGroupRemote(GroupChatManager.getInstance().getCurrentChatInfo().getPeer(),
                new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The success data is cast to TIMGroupDetailInfo and converted to
                        // GroupChatInfo to read lookinfo.
                        GroupChatInfo info = GroupChatManager.getInstance().TIMGroupDetailInfo2GroupChatInfo((TIMGroupDetailInfo) data);
                        // Only the value "1" turns the switch on; any other value leaves it off.
                        if (info.getLookinfo().equals("1")) {
                            uiKitSwitch.setChecked(true);
                        } else {
                            uiKitSwitch.setChecked(false);
                        }
                        uiKitSwitch.setOnCheckedChangeListener(new UIKitSwitch.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(View view, final boolean isChecked) {
                                // Checked sends "1" and unchecked sends "2", together with the
                                // constant 19.
                                GroupChatManager.getInstance().modifyGroupInfo(isChecked ? "1" : "2",
                                        19, new IUIKitCallBack() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                UIUtils.showTip("设置成功");
                                                String content = "管理员" + (isChecked ? "开启" : "关闭") + "了互访权限";
                                                // The message type is group_AddFriend when the
                                                // switch is turned on and group_noAddFriend when it
                                                // is turned off; the text says which way the admin
                                                // set it.
                                                MessageInfo messageInfo = MessageInfoUtil
                                                        .buildGroupCustomMessage(isChecked ? "group_AddFriend"
                                                                : "group_noAddFriend", content);
                                                // The message peer and the conversation both use the
                                                // current chat's group id, so the tip goes to that
                                                // group.
                                                messageInfo.setPeer(GroupChatManager.getInstance().getCurrentChatInfo().getPeer());
                                                TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group,
                                                        GroupChatManager.getInstance().getCurrentChatInfo().getPeer());
                                                try {
                                                    // Waits 200 ms on the calling thread before sending
                                                    // the tip.
                                                    Thread.sleep(200);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // The send result is only logged; finish runs right
                                                // after the send starts, without waiting for its
                                                // callback.
                                                GroupChatManager.getInstance().sendTipsMessage(conversation, messageInfo, new IUIKitCallBack() {
                                                    @Override
                                                    public void onSuccess(Object data) {
                                                        Log.i("123", data.toString());
                                                    }

                                                    @Override
                                                    public void onError(String module, int errCode, String errMsg) {
                                                        Log.i("123", errMsg);
                                                    }
                                                });
                                                finish();
                                            }

                                            @Override
                                            public void onError(String module, int errCode, String errMsg) {
                                                // A failed update shows the error and closes the
                                                // screen.
                                                UIUtils.showTip(errMsg);
                                                finish();
                                            }
                                        });

                            }
                        });
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // If fetching details fails, the switch keeps its default state and gets
                        // no listener, so toggling it sends nothing.
                        UIUtils.showTip(errMsg);
                    }
                });

        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
