/*
 * Opens a chat screen and hosts one chat fragment chosen by the boolean extra group:
 * GroupChatFragment when it is true, PersonalChatFragment otherwise. The launching intent's extras
 * become the fragment's arguments, so the fragment reads the chat id, uid or group flag from them.
 * Activity results are passed on to the chat panel in the layout.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.view.ChatPanel;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;

/**
 * 聊天窗口: 单聊为 PersonalChatFragment, 群聊为 GroupChatFragment; 参数 "INTENT_DATA" 为对方 identifier 或群 id
 */
public class ChatActivity extends BaseActivity {

    public static void startC2CChat(Context context, String chatId, String uid) {
        start(context, new Intent(context, ChatActivity.class).putExtra("INTENT_DATA", chatId).putExtra("uid", uid));
    }

    public static void startGroupChat(Context context, String groupId) {
        start(context, new Intent(context, ChatActivity.class).putExtra("INTENT_DATA", groupId).putExtra("group", true));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK; otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = getIntent().getBooleanExtra("group", false) ? new GroupChatFragment() : new PersonalChatFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * 相册、相机的结果交给聊天面板
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The panel is found by id and may be absent from the current view tree, so a missing
        // panel is skipped.
        ChatPanel panel = findViewById(R.id.chat_panel);
        if (panel != null) {
            panel.onActivityResult(requestCode, resultCode, data);
        }
    }
}
