/*
 * Plain holder filled by AlbumHelper; thumbnailPath is null when no thumbnail row exists.
 */
package com.syritor.fxw.baseapplication.base.util.selectpicture.album;

/**
 * 相册中的一张图片: 媒体库 id、原图路径和缩略图路径(可能为空)
 */
public class ImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
}
