// Stand-in for the IM SDK: a conversation.
package com.tencent.imsdk;

public class TIMConversation {
}
