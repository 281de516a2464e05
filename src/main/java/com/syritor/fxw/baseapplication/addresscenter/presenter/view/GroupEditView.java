/*
 * Callbacks reporting that group or member info changed, keyed by identifier and tag, or an error.
 */
package com.syritor.fxw.baseapplication.addresscenter.presenter.view;

public interface GroupEditView{
    void onGroupInfoModified(String identifier,int tag);
    void onMemberInfoModified(String identifier,int tag);
    void onError(String error);
}
