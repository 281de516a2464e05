// Stand-in for the IM SDK: a message.
package com.tencent.imsdk;

public class TIMMessage {
}
