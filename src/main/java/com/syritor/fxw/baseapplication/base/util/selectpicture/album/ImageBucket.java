/*
 * Plain holder that AlbumHelper fills; there, count always equals the size of imageList.
 */
package com.syritor.fxw.baseapplication.base.util.selectpicture.album;

import java.util.List;

/**
 * 一个相册(图片所在的文件夹): 名字、图片数和图片列表
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
