// Stand-in for the IM SDK: the kind of a conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
