// Stand-in for the IM SDK: the kinds of message elements the stand-in carries.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Custom
}
