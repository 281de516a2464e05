/*
 * Shows and changes the mute-all setting of the current group chat. onCreate fetches the group
 * details remotely, sets the switch from their silenceAll flag, and only then attaches the change
 * listener. Flipping the switch calls modifyGroupInfo. On success it announces the change to the
 * group with a custom tips message and closes the screen; on failure it shows the error and
 * closes.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.IUIKitCallBack;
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

public class GroupSilenceActivity extends BaseActivity {

    private ImageView imReturn;
    /**
     * Shows the mute state to the user; it has no change listener until the remote fetch succeeds.
     */
    UIKitSwitch uiKitSwitch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_silence);
        uiKitSwitch = findViewById(R.id.switch_silence);
        imReturn = findViewById(R.id.im_return);
        // The group is taken from GroupChatManager's current chat info, so this screen acts on
        // whichever chat is current when it opens.
        GroupChatManager.getInstance().getGroupRemote(GroupChatManager.getInstance().getCurrentChatInfo().getPeer(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The raw group details are converted to the app's chat info type only to read the
                // mute-all flag.
                boolean silenceAll = GroupChatManager.getInstance().TIMGroupDetailInfo2GroupChatInfo((TIMGroupDetailInfo) data).isSilenceAll();
                if (silenceAll)
                    uiKitSwitch.setChecked(true);
                else
                    uiKitSwitch.setChecked(false);

                // The listener is attached only after the fetched value is applied, so that value
                // is set before any listener exists. If the fetch fails, the switch never gets a
                // listener and toggling it sends nothing.
                uiKitSwitch.setOnCheckedChangeListener(new UIKitSwitch.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(View v, final boolean isChecked) {
                        // 18: mute-all setting of the group
                        GroupChatManager.getInstance().modifyGroupInfo(isChecked, 18, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                UIUtils.showTip("设置成功");
                                TIMConversation c = TIMManager.getInstance().getConversation(TIMConversationType.Group, GroupChatManager.getInstance().getCurrentChatInfo().getPeer());
                                String customStr = "管理员" + (isChecked ? "开启了" : "关闭了") + "全员禁言";
                                // Both the message tag and its text follow the new switch value:
                                // group_banned with the enabled text when checked, group_noBanned
                                // with the disabled text otherwise.
                                MessageInfo info = MessageInfoUtil.buildGroupCustomMessage(isChecked ? "group_banned" : "group_noBanned", customStr);
                                info.setPeer(GroupChatManager.getInstance().getCurrentChatInfo().getPeer());
                                try {
                                    // Pauses 200 ms on the callback's thread before sending; an
                                    // interrupt only prints its stack trace and the send still
                                    // goes ahead.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                GroupChatManager.getInstance().sendTipsMessage(c, info, new IUIKitCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        Log.i("123", data.toString());
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {

                                        Log.i("123", errMsg);
                                    }
                                });

                                // The screen closes right after the send starts, without waiting
                                // for it; the send's outcome is only logged.
                                finish();
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                UIUtils.showTip(errMsg);
                                // A failed change also closes the screen, so the switch is not
                                // left showing a value that was not applied.
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.showTip(errMsg);
            }
        });

        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
