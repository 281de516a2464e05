/*
 * Callback that receives a single checked or unchecked state.
 */
package com.syritor.fxw.baseapplication.base.util.picture.listener;

/**
 * des:图片的监听
 */

public interface OnCheckedListener {

    void onCheck(boolean isChecked);

}
