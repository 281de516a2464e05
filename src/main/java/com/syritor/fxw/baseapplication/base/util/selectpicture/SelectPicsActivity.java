/*
 * Full-screen picker that lets the user choose up to maxCount local images or take a photo, then
 * returns the chosen paths under IMAGES with RESULT_OK. onCreate reads buckets from AlbumHelper,
 * puts a combined "all pictures" bucket in front and fills ImageGridAdapter through initAdapter.
 * selectedImgs is the one selection list: the grid adapter edits it directly and the done button
 * shows its count. The folder button toggles FgmntDir inside a container, and a tapped folder
 * refills the grid. A captured photo is sent to the media scanner, added to the selection and
 * returned at once.
 */
package com.syritor.fxw.baseapplication.base.util.selectpicture;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.util.CommonTool;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.selectpicture.album.AlbumHelper;
import com.syritor.fxw.baseapplication.base.util.selectpicture.album.ImageBucket;
import com.syritor.fxw.baseapplication.base.util.selectpicture.album.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class SelectPicsActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Result extra key for the list of chosen paths.
     */
    public static final String IMAGES = "result_imgs";

    /**
     * Extra key for paths already chosen, also used as the saved-state key for the selection.
     */
    public static final String ARG_SELECTED = "selected_imgs";
    /**
     * Extra key for the selection cap, which defaults to 9 when absent.
     */
    public static final String ARG_MAX_COUNT = "max_select_count";
    public static final String ARG_THEME_COLOR = "themeColor";

    private Button mDir;
    private Button mComplete;
    /**
     * Shared with ImageGridAdapter, which adds and removes paths here directly.
     */
    public ArrayList<String> selectedImgs;

    private FrameLayout mContainer;
    private FgmntDir mFgmntDir;
    private GridView gridView;
    private ImageGridAdapter mAdapter;
    private AlbumHelper helper;
    /**
     * Index in dataList of the folder now shown; 0 is the combined entry.
     */
    private int position;
    /**
     * Buckets with the combined entry at index 0; FgmntDir reads this list directly.
     */
    List<ImageBucket> dataList;
    /**
     * Content URI created for the camera output, kept across recreation so the result can still
     * locate the file.
     */
    private Uri photoUri;
    int maxCount;
    private static final int REQUEST_CODE_CAPTURE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pictures);
        selectedImgs = new ArrayList<>();
        if (savedInstanceState != null) {
            // Recreated, e.g. while the camera was open: the selection and the photo target return.
            selectedImgs.addAll(savedInstanceState.getStringArrayList(ARG_SELECTED));
            photoUri = savedInstanceState.getParcelable("photoUri");
        } else if (getIntent().getStringArrayListExtra(ARG_SELECTED) != null) {
            selectedImgs.addAll(getIntent().getStringArrayListExtra(ARG_SELECTED));
        }
        // The cap is read from the intent even after recreation, since the launching intent is
        // kept with the activity.
        maxCount = getIntent().getIntExtra(ARG_MAX_COUNT, 9);

        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        dataList = helper.getImagesBucketList(false);
        ImageBucket all = new ImageBucket();
        all.bucketName = getString(R.string.wl_lib_all_pictures);

        // The combined entry takes only the first bucket's images, which DirAdapter uses for that
        // row's thumbnail. The grid for position 0 is built separately by initAdapter.
        all.imageList = new ArrayList<>();
        if(dataList != null && dataList.size() > 0) {
            all.imageList.addAll(dataList.get(0).imageList);
        }
        // Inserting at 0 shifts every AlbumHelper bucket up by one, so dataList indices match
        // FgmntDir row positions.
        dataList.add(0, all);

        mDir = (Button) findViewById(R.id.wl_lib_btn_dir);
        mDir.setOnClickListener(this);
        mDir.setText(getString(R.string.wl_lib_all_pictures));
        mComplete = (Button) findViewById(R.id.wl_lib_btn_complete);
        refreshBtnCompleteState();

        gridView = (GridView) findViewById(R.id.wl_lib_gv_album);
        mAdapter = new ImageGridAdapter(this);
        // Opens on the combined folder, with the camera tile at the head of the grid.
        initAdapter(0);
        mAdapter.setListener(new ImageGridAdapter.ImageGridAdapterListener() {
            @Override
            public void onSelectedSizeChanged(int size) {
                refreshBtnCompleteState();
            }

            @Override
            public void onCaptureClick() {
                // 尝试拍照
                if(selectedImgs.size() >= maxCount) {
                    // The camera is blocked at the cap, because a captured photo is always added
                    // to the selection.
                    UIUtils.showTip(String.format(getString(R.string.max_count_alert), maxCount + ""));
                } else {
                    capture(REQUEST_CODE_CAPTURE);
                }
            }
        });
        gridView.setAdapter(mAdapter);

        findViewById(R.id.wl_lib_btn_complete).setOnClickListener(this);
        findViewById(R.id.wl_lib_ib_back).setOnClickListener(this);
        mContainer = (FrameLayout) findViewById(R.id.wl_lib_fl_container);

    }

    /**
     * Makes an empty media store entry first and hands its URI to the camera as the output, so the
     * photo is written to a known place that onActivityResult turns back into a path.
     */
    private void capture(int requestCode) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            UIUtils.showTip("内存卡不存在");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        photoUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // 输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // A failed launch, such as having no camera app, only shows a tip and leaves the picker
        // open.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UIUtils.showTip("没有相机应用");
        } catch (Exception e) {
            e.printStackTrace();
            UIUtils.showTip("未知错误");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // Resolves the stored URI to a file path. A cancelled capture or an empty path
                    // leaves the selection unchanged.
                    String path = CommonTool.getPathByUri(this, photoUri);
                    if (!TextUtils.isEmpty(path)) {
                        // 重新扫描SD卡，更新相册数据
                        String[] filePaths = new String[] { path };
                        // The scan runs in the background and only logs; the new photo is not
                        // added to dataList, as the activity finishes right after.
                        MediaScannerConnection.scanFile(this, filePaths, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
                        // 标记为已选
                        selectedImgs.add(CommonTool.getPathByUri(this, photoUri));
                        mAdapter.notifyDataSetChanged();
                        // Taking a photo ends picking at once and returns the selection with the
                        // new path included.
                        complete();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selection and the pending camera URI, which onCreate restores before reading
        // the intent.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(ARG_SELECTED, selectedImgs);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * With nothing chosen the done button is disabled and shows a plain label; otherwise it shows
     * count and cap, e.g. two chosen with cap 9 gives "(2/9)".
     */
    private void refreshBtnCompleteState() {
        if (selectedImgs.size() == 0) {
            mComplete.setEnabled(false);
            mComplete.setText(getResources().getString(R.string.wl_lib_complete));
        } else {
            mComplete.setEnabled(true);
            mComplete.setText(getResources().getString(R.string.wl_lib_complete) + "(" + selectedImgs.size() + "/"+ maxCount +")");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wl_lib_ib_back) {
            onBackPressed();
        } else if (id == R.id.wl_lib_btn_complete) {
            complete();
        } else if (id == R.id.wl_lib_btn_dir) {
            // Created once and reused, so its inflated view and checked row survive between
            // openings.
            if(mFgmntDir == null) {
                initFgmntDir();
            }
            // The tag tells whether the list is showing; if it is, popping the back stack entry
            // added below closes it, so the button toggles the list.
            if(getSupportFragmentManager().findFragmentByTag("FgmntDir") != null) {
                getSupportFragmentManager().popBackStack();
            } else {
                // The back stack entry lets both the back key and popBackStack remove the list
                // with the exit animation.
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.wl_lib_grow_from_bottom, R.anim.wl_lib_disappear_from_bottom, R.anim.wl_lib_grow_from_bottom, R.anim.wl_lib_disappear_from_bottom)
                        .add(R.id.wl_lib_fl_container, mFgmntDir, "FgmntDir")
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    private void initFgmntDir() {
        mFgmntDir = new FgmntDir();
        mFgmntDir.setListener(new FgmntDir.FgmntDirListener() {
            @Override
            public void onItemClick(int position) {
                // The list closes on any tap, and tapping the current folder again changes nothing
                // else.
                getSupportFragmentManager().popBackStack();
                if(SelectPicsActivity.this.position == position)
                    return;
                mDir.setText(dataList.get(position).bucketName);
                SelectPicsActivity.this.position = position;
                initAdapter(position);
            }
        });
    }

    /**
     * Shared by the done button and the capture result; the whole selectedImgs list is returned as
     * is.
     */
    private void complete() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(IMAGES, selectedImgs);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Refills the grid for one folder, clearing the list the adapter returns or giving it a new
     * list if it has none.
     */
    private void initAdapter(int position) {
        List<ImageItem> data = mAdapter.getData();
        if(data != null) {
            data.clear();
        } else {
            data = new ArrayList<ImageItem>();
            mAdapter.setData(data);
        }
        // Position 0 gives a camera sentinel with imageId "invalid" followed by the images of
        // every bucket from index 1. For example, buckets of 3 and 2 images give 6 cells. Other
        // positions show only that folder's images and no camera tile.
        if(position == 0) {
            ArrayList<ImageItem> allImgs = new ArrayList<>();
            allImgs.add(new ImageItem());
            allImgs.get(0).imageId = "invalid";
             for (int i = 1; i < dataList.size(); i++) {
                 allImgs.addAll(dataList.get(i).imageList);
             }
             data.addAll(allImgs);
        } else {
            data.addAll(dataList.get(position).imageList);
        }
        mAdapter.notifyDataSetChanged();
    }
}
