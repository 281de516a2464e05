// Stand-in for the IM SDK: the element of a group system notice, on the System conversation of a
// user whom a group event concerns (a group created with him in it, his being invited into one).
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
