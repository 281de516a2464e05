/*
 * Keeps the selected image paths in one list shared with SelectImageAdapter. The add button opens
 * SelectPicsActivity with the current list and limit, the remove button deletes one entry, and a
 * successful result replaces the whole list. Each change calls notifyDataSetChanged so the grid
 * redraws from that same list.
 */
package com.syritor.fxw.baseapplication.base.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.syritor.fxw.baseapplication.base.util.selectpicture.SelectImageAdapter;
import com.syritor.fxw.baseapplication.base.util.selectpicture.SelectPicsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图九宫格的管理: 在 GridView 里显示已选图片和添加按钮, 点添加打开 SelectPicsActivity 选图(最多 maxCount 张),
 * 宿主 Activity 须把 onActivityResult 转给本类
 */
public class SelectImageManager {

    /**
     * The host's other requests must use a different code, or their results are treated as image
     * picks.
     */
    private static final int REQUEST_CODE_SELECT_PICS = 1001;

    private Activity activity;
    private int maxCount;
    private SelectImageAdapter adapter;
    /**
     * Mutated in place rather than replaced, so the instance passed to adapter.setData stays the
     * one that holds the selection.
     */
    private ArrayList<String> selectedPics = new ArrayList<>();

    public SelectImageManager(Activity activity, GridView gridView, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
        adapter = new SelectImageAdapter(activity, maxCount);
        adapter.setData(selectedPics);
        adapter.setListener(new SelectImageAdapter.SelectImageListener() {
            @Override
            public void onAddClick() {
                // 已选的图一并带过去, 选图页返回的是完整的选择结果
                Intent intent = new Intent(SelectImageManager.this.activity, SelectPicsActivity.class);
                intent.putStringArrayListExtra(SelectPicsActivity.ARG_SELECTED, selectedPics);
                intent.putExtra(SelectPicsActivity.ARG_MAX_COUNT, SelectImageManager.this.maxCount);
                SelectImageManager.this.activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PICS);
            }

            @Override
            public void onRemoveClick(int index) {
                // An out-of-range index is ignored.
                if (index >= 0 && index < selectedPics.size()) {
                    selectedPics.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        gridView.setAdapter(adapter);
    }

    /**
     * 已选图片的本地路径
     */
    public List<String> getSelectedPics() {
        // Returns the live list, not a copy, so later picks and removals change it.
        return selectedPics;
    }

    /**
     * 只处理本类发出的选图请求, 其他请求码不动
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SELECT_PICS || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> images = data.getStringArrayListExtra(SelectPicsActivity.IMAGES);
        // A result without the IMAGES extra leaves the selection as it was.
        if (images != null) {
            selectedPics.clear();
            selectedPics.addAll(images);
            adapter.notifyDataSetChanged();
        }
    }
}
