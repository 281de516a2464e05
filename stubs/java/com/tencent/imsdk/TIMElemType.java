// Stand-in for the IM SDK: the kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Custom, GroupSystem
}
