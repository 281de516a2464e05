package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.content.Context;
import android.content.Intent;

import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;

/**
 * 聊天页面; 单聊界面(PersonalChatFragment)由 #8 接入
 */
public class ChatActivity extends BaseActivity {

    /**
     * 打开与 chatId 的单聊, uid 为对方的用户id
     */
    public static void startC2CChat(Context context, String chatId, String uid) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("INTENT_DATA", chatId).putExtra("uid", uid));
    }
}
