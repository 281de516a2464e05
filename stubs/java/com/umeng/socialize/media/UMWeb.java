// Stand-in for the Umeng share SDK's web link: title, description and link, which ShareAction
// hands to Android's share chooser as text.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    /** 分享的文字: 描述与链接 */
    public String toText() {
        return description == null ? url : description + "\n" + url;
    }
}
