/*
 * Keeps one process-wide friend list in memory, shared by every caller through getInstance.
 * Callers look up a friend by identifier, change a friend's remark, or search by nickname and
 * remark. Lookups never return null: a missing friend comes back as a new empty bean.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.text.TextUtils;

import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;

import java.util.ArrayList;
import java.util.List;

public class FriendManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FriendManager instance =new FriendManager();

    private  List<FriendListBean.PageBean.ListBean> mFrindInfoMembers=new ArrayList<>();


    /**
     * 单例模式
     *
     */
    private FriendManager() {
    }

    /**
     * 单例模式
     * @return
     */
    public static FriendManager getInstance() {
        return instance;
    }

    /**
     * 销毁
     */
    public void destroyFriend(){
        mFrindInfoMembers.clear();
    }

    public void init() {
       // Only empties the current list; the same list object stays in use.
       destroyFriend();
    }

    public List<FriendListBean.PageBean.ListBean> getmFrindInfoMembers() {
        return mFrindInfoMembers;
    }

    public void setmFrindInfoMembers(List<FriendListBean.PageBean.ListBean> mFrindInfoMembers) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // here.
        this.mFrindInfoMembers = mFrindInfoMembers;
    }
    /**
     * 查找友备注信息
     */
    public FriendListBean.PageBean.ListBean getFriendinfo(String uid){
        FriendListBean.PageBean.ListBean bean;
        for (int i = 0; i < mFrindInfoMembers.size(); i++) {
             // A null uid or an entry with a null identifier never matches.
             if(uid!=null&&mFrindInfoMembers.get(i).getIdentifier()!=null&&uid.equals(mFrindInfoMembers.get(i).getIdentifier())){
                return mFrindInfoMembers.get(i);
            }
        }
        // Not found: a new bean with a null remark, so callers can read the remark without a null
        // check on the bean.
        bean=new FriendListBean.PageBean.ListBean();
        bean.setRemark(null);
        return bean;
    }

    public void setFriendInfo(String uid,String remake){
        for (int i = 0; i < mFrindInfoMembers.size(); i++) {
            if(uid!=null&&mFrindInfoMembers.get(i).getIdentifier()!=null&&uid.equals(mFrindInfoMembers.get(i).getIdentifier())){
                // No break, so every entry with this identifier gets the new remark.
                mFrindInfoMembers.get(i).setRemark(remake);
            }
        }
    }

    /**
     * 查找含term的所有用户
     * @param term
     * @return
     */
    public List<FriendListBean.PageBean.ListBean> getLikeFrindInfoMembers(String term){
        List<FriendListBean.PageBean.ListBean> list = new ArrayList<>();
        if (term != null && !TextUtils.isEmpty(term)) {
            for (int i = 0; i < mFrindInfoMembers.size(); i++) {
                // && binds tighter than ||, so this matches when either the nickname or the remark
                // is non-null and contains the term.
                if (mFrindInfoMembers.get(i).getNick() != null && mFrindInfoMembers.get(i).getNick().contains(term)
                        || mFrindInfoMembers.get(i).getRemark() != null && mFrindInfoMembers.get(i).getRemark().contains(term)) {
                    list.add(mFrindInfoMembers.get(i));
                }
            }
        } else {
            // A null or empty term returns the shared list itself, not a copy, so changes to the
            // result change the stored friends.
            return mFrindInfoMembers;
        }
        return list;
    }


}
