// Stand-in for the IM SDK: a group tips element of a message.
package com.tencent.imsdk;

public class TIMGroupTipsElem {
}
