/*
 * Reads the phone's contacts, checks them against the server, and lists them sorted by letter with
 * an action to send a friend request by phone number. init first calls showPermissions, which
 * either asks for the storage and contacts permissions through a dialog or goes straight to
 * getContactInfos. getContactInfos loads contacts through a loader; the callback keeps them in
 * SystemDateList and sends them to checkPhoneBook, whose answer reaches onMeetResult. onMeetResult
 * builds one row per contact, fills in account data for numbers the server knows, sorts the rows
 * and refreshes the adapter. A side bar jumps to the first row for a tapped letter.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.addresscenter.ui.adapter.PhoneSortAdapter;
import com.syritor.fxw.baseapplication.base.http.model.FriendContactBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.AddressComparator;
import com.syritor.fxw.baseapplication.base.util.AsyncLoaderContacts;
import com.syritor.fxw.baseapplication.base.util.CharacterParserUtil;
import com.syritor.fxw.baseapplication.base.util.GetCountryNameSort;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.BaseBean;
import com.syritor.fxw.baseapplication.base.util.contact.model.SystemContactBean;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.SideBar;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhoneActivity extends BaseMvpActivity<Addresspresenter> implements AddressView,EasyPermissions.PermissionCallbacks,EasyPermissions.RationaleCallbacks {




    /**
     * All three permissions must be held before contacts are read; hasPermissions checks the whole
     * set.
     */
    private static final String[] mPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /**
     * Request code passed with the permission request and handed back to the EasyPermissions
     * callbacks.
     */
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * 中英文拼音比对，按照A-Z排序
     */
    private AddressComparator pinyinComparator;
    private CharacterParserUtil characterParserUtil;
    private SideBar mSideBar;
    private TextView mDialog;
    private RecyclerView recyclerView;
    /**
     * The adapter is built over this list, and onMeetResult refills the same object in place.
     */
    private List<FriendListBean.PageBean.ListBean> mAllAddressList=new ArrayList<>();
    private PhoneSortAdapter phoneSortAdapter;
    private ImageView imReturn;
    private FrameLayout fContent;
    private GetCountryNameSort countryChangeUtil;
    /**
     * Set by the loader callback and read in onMeetResult, which pairs it with the server's reply.
     */
    ArrayList<SystemContactBean> SystemDateList;
    private TextView tvHint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    protected void injectComponent() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Runs before the views below are bound; on the permitted path it starts the contact load
        // at once.
        showPermissions();
        pinyinComparator = new AddressComparator();
        countryChangeUtil =new GetCountryNameSort();
        characterParserUtil=new CharacterParserUtil();
        mPresenter=new Addresspresenter(this, AddressRepositiry.newInstance(),this);
        recyclerView=(RecyclerView)findViewById(R.id.mobile_lv_list);
        mSideBar=(SideBar)findViewById(R.id.mobile_sidebar);
        mDialog=(TextView)findViewById(R.id.mobile_dialog);
        fContent=(FrameLayout)findViewById(R.id.f_content);
        tvHint=(TextView)findViewById(R.id.tv_hint);
        imReturn=(ImageView)findViewById(R.id.im_return);
        mSideBar.setTextView(mDialog);
        fContent.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.GONE);
        phoneSortAdapter=new PhoneSortAdapter(this, mPresenter,mAllAddressList, new PhoneSortAdapter.Callback() {
            @Override
            public void SessionBackClick(FriendListBean.PageBean.ListBean entity) {
                // Sends a friend request for the tapped contact's phone and nick. The anonymous
                // view keeps this reply away from the activity's onMeetResult, which would cast it
                // to FriendContactBean.
                mPresenter.addFriendByPhone(SPUtil.getInstance().getToken().getToken(),entity.getPhone(),"Android",entity.getNick(),"",new AddressView() {

                    /**
                     * 操作数据回调，参数视具体业务情况而定
                     *
                     * @param object
                     */
                    @Override
                    public void onMeetResult(Object object) {
                        BaseBean baseBean= (BaseBean) object;
                        UIUtils.showTip("请求已发送");
                    }

                    /**
                     * 错误信息回调
                     *
                     * @param message
                     */
                    @Override
                    public void onError(String message) {
                        // Same re-login handling as the activity's onError: clear session data,
                        // open login, finish; the tip is shown either way.
                        if (message.contains("重新登录")){
                            SPUtil.getInstance().clearToken();
                            SPUtil.getInstance().clearUser();
                            FriendManager.getInstance().destroyFriend();
                            startActivity(new Intent(PhoneActivity.this, LoginActivity.class));
                            finish();
                        }
                        UIUtils.showTip(message);
                    }

                    /**
                     * 展示loading圈
                     */
                    @Override
                    public void showLoading() {

                    }

                    /**
                     * 隐藏loading圈
                     */
                    @Override
                    public void hideLoading() {

                    }
                });
            }
        });
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.setAdapter(phoneSortAdapter);

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = phoneSortAdapter.getPositionForSection(s.charAt(0));
                // The adapter returns -1 when no row starts with the touched letter; the list then
                // stays where it is.
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });

        imReturn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(PhoneActivity.this, mPermissions);
    }
    private void showPermissionDiaLog() {
        // The dialog can't be dismissed and has only an OK button. Pressing it starts the system
        // permission request, whose result returns through onRequestPermissionsResult.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.cancel_one))
                .setMessage(getString(R.string.cancel_two)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.requestPermissions(PhoneActivity.this, getString(R.string.rationale_location_contacts), RC_LOCATION_CONTACTS_PERM, mPermissions);
                    }
                }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
    public void showPermissions() {
        // Without every permission the dialog is shown and nothing loads until
        // onPermissionsGranted.
        if (!hasPermissions()) {
            showPermissionDiaLog();
        } else {
            getContactInfos();
        }
    }

    /**请求成功回调
     * @param object
     */
    @Override
    public void onMeetResult(Object object) {
        FriendContactBean friendContactBean= (FriendContactBean) object;
        // An empty or missing contact list shows the hint in place of the list, whatever the
        // server returned.
        if (SystemDateList != null && SystemDateList.size() > 0) {
            fContent.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
            // Clearing in place stops a repeated result from doubling the rows.
            if (mAllAddressList.size()>0) {
                mAllAddressList.clear();
            }
            for (int i = 0; i < SystemDateList.size(); i++) {
                FriendListBean.PageBean.ListBean friendBean = new FriendListBean.PageBean.ListBean();
                friendBean.setNick(SystemDateList.get(i).getName());
                // Dashes and spaces are stripped from the number so it can match the server's
                // phone field; "12-34 56" becomes "123456".
                friendBean.setPhone(SystemDateList.get(i).getPhone().replace("-","").replace(" ","").trim());
                // The name's getSelling result is turned into a sort letter; when that gives null,
                // the raw name is tried instead.
                String selling = characterParserUtil.getSelling(SystemDateList.get(i).getName());
                String sortLetterBySortKey = countryChangeUtil.getSortLetterBySortKey(selling);
                if (sortLetterBySortKey == null) {
                    sortLetterBySortKey = countryChangeUtil.getSortLetterBySortKey(SystemDateList.get(i).getName());
                }
                friendBean.setSortLetters(sortLetterBySortKey);
                // Looks for the first server entry with the same normalized phone. A match fills
                // identifier, image, remark (from username) and uid; unmatched contacts keep those
                // fields unset.
                if (object != null && friendContactBean.getList().size() > 0) {
                    for (int j = 0; j < friendContactBean.getList().size(); j++) {
                        if ((SystemDateList.get(i).getPhone().replace("-","").replace(" ","").trim()).equals(friendContactBean.getList().get(j).getPhone())){
                            //此人为注册用户
                            friendBean.setIdentifier(friendContactBean.getList().get(j).getIdentifier());
                            friendBean.setImage(friendContactBean.getList().get(j).getHead());
                            friendBean.setRemark(friendContactBean.getList().get(j).getUsername());
                            friendBean.setUid(friendContactBean.getList().get(j).getUid()+"");
                            break;
                        }
                    }
                }
                mAllAddressList.add(friendBean);
            }
            if (mAllAddressList != null && mAllAddressList.size() > 0) {
                // Sorted with the pinyin comparator before display; the cast holds because the
                // field is created as an ArrayList.
                Collections.sort(mAllAddressList, pinyinComparator);
                phoneSortAdapter.updateListView((ArrayList<FriendListBean.PageBean.ListBean>) mAllAddressList);
            }
        }else {
            tvHint.setVisibility(View.VISIBLE);
            fContent.setVisibility(View.GONE);
        }
        // Closes the loading indicator opened in getContactInfos.
        hideLoading();
    }

    /**请求失败回调
     * @param message
     */
    @Override
    public void onError(String message) {
        // A re-login message clears the session and opens login. Any error then falls back to the
        // hint view and closes the loading indicator.
        super.onError(message);
        if (message.contains("重新登录")){
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();
            FriendManager.getInstance().destroyFriend();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        UIUtils.showTip(message);
        tvHint.setVisibility(View.VISIBLE);
        fContent.setVisibility(View.GONE);
        hideLoading();
    }

    public void getContactInfos() {
        // The indicator stays up until onMeetResult or onError hides it.
        showLoading();
        // Uses loader id 0; by LoaderManager rules a second call reuses an existing loader with
        // that id instead of starting a new one.
        getLoaderManager().initLoader(0, null, new AsyncLoaderContacts(this, new AsyncLoaderContacts.OnSendCursor() {
            @Override
            public void sendCursor(ArrayList<SystemContactBean> SystemDateList) {
                // Kept on the activity, because onMeetResult gets only the server reply, not the
                // contacts.
                PhoneActivity.this.SystemDateList = SystemDateList;
                mPresenter.checkPhoneBook(SPUtil.getInstance().getToken().getToken(),SystemDateList,PhoneActivity.this);
            }

        }));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A partial grant loads nothing; the contacts are read only once every permission is held.
        if (hasPermissions()) {
            getContactInfos();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    @Override
    public void onRationaleDenied(int requestCode) {

    }
}
