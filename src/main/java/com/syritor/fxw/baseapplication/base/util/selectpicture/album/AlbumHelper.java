/*
 * Reads the external image media store into albums keyed by bucket id, and joins each image with
 * its thumbnail path from the thumbnails table. One shared instance holds the ContentResolver
 * stored by init and the last built result. getImagesBucketList builds the albums on demand and
 * hands back a fresh list over the cached albums. init has to run before the first list request,
 * because both queries go through the resolver it stores.
 */
package com.syritor.fxw.baseapplication.base.util.selectpicture.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取本机图片, 按所在文件夹分成相册; 先 init 再取列表
 */
public class AlbumHelper {

    /**
     * Created on the first getHelper call and kept for the life of the process.
     */
    private static AlbumHelper instance;

    /**
     * Set by the first init call only; later calls with another Context keep this resolver.
     */
    private ContentResolver cr;
    /**
     * 已读出的相册, 按 bucket id 保存, 保持最新图片所在相册在前
     */
    private final Map<String, ImageBucket> bucketList = new LinkedHashMap<>();
    /**
     * Becomes true after the first build, so later calls with refresh false reuse bucketList.
     */
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * Only the first call stores a resolver; any later call does nothing.
     */
    public void init(Context context) {
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /**
     * 相册列表; refresh 为 false 时用上次读出的结果, 没读过则读一次.
     * 每次返回新的 List, 调用方可以往里加自己的项
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // A copy of the values in insertion order, so callers can add or remove entries without
        // touching the cache; the ImageBucket objects themselves are shared.
        return new ArrayList<>(bucketList.values());
    }

    private void buildImagesBucketList() {
        // Cleared first so a refresh does not append rows to the old albums.
        bucketList.clear();
        // Thumbnails are read once into a map, so each image row needs only a lookup and not a
        // separate query.
        Map<String, String> thumbnails = getThumbnails();

        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come newest-modified first, and LinkedHashMap keeps first-insertion order, so the
        // album with the newest image comes first and each album lists its images newest first.
        // Example: rows A (camera), B (screenshots), C (camera) give Camera [A, C] and then
        // Screenshots [B].
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the map empty, but the build is still marked as done below.
        if (cur != null) {
            try {
                int idIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
                int dataIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int bucketNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cur.moveToNext()) {
                    String id = cur.getString(idIndex);
                    String bucketId = cur.getString(bucketIdIndex);
                    // Rows are grouped by bucket id, and the album name is taken from the first
                    // row seen for that bucket.
                    ImageBucket bucket = bucketList.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.imageList = new ArrayList<>();
                        bucket.bucketName = cur.getString(bucketNameIndex);
                        bucketList.put(bucketId, bucket);
                    }
                    ImageItem imageItem = new ImageItem();
                    imageItem.imageId = id;
                    imageItem.imagePath = cur.getString(dataIndex);
                    // Null when the thumbnails table has no row for this image id.
                    imageItem.thumbnailPath = thumbnails.get(id);
                    bucket.imageList.add(imageItem);
                    // Increased with every add, so count equals imageList.size().
                    bucket.count++;
                }
            } finally {
                // Closed in finally so the cursor is released even when getColumnIndexOrThrow
                // throws for a missing column.
                cur.close();
            }
        }
        hasBuildImagesBucketList = true;
    }

    /**
     * 媒体库中已有的缩略图: 图片 id -> 缩略图路径
     */
    private Map<String, String> getThumbnails() {
        Map<String, String> thumbnails = new HashMap<>();
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        // No selection and no order; if several thumbnail rows share one image id, the last row
        // read wins in the map.
        Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cur != null) {
            try {
                int imageIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
                while (cur.moveToNext()) {
                    thumbnails.put(cur.getString(imageIdIndex), cur.getString(dataIndex));
                }
            } finally {
                cur.close();
            }
        }
        return thumbnails;
    }
}
