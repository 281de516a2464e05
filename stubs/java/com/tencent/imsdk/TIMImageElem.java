// Stand-in for the IM SDK: a picture element. The sender gives a local file (path), which is
// uploaded with the message; a received picture has the backend's address (url).
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    String path;
    String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
