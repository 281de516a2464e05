/*
 * Lets the user pick phone contacts from the device address book and returns them to the caller as
 * JSON. Once the contact permissions are held, an asynchronous loader reads the system contacts
 * into SystemDateList and passes them to the presenter's checkPhoneBook. The presenter answers
 * through onMeetResult or onError. onMeetResult turns each device contact into a list row, fills
 * in the matching server record found by normalized phone number, sorts the rows by initial letter
 * and hands them to the adapter. Ticks in the adapter add rows to or remove rows from mData, which
 * the confirm button serializes under the "phones" extra with result code 1.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendListBean;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.http.model.FriendContactBean;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.AddressComparator;
import com.syritor.fxw.baseapplication.base.util.AsyncLoaderContacts;
import com.syritor.fxw.baseapplication.base.util.CharacterParserUtil;
import com.syritor.fxw.baseapplication.base.util.GetCountryNameSort;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.SystemContactBean;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.SideBar;
import com.syritor.fxw.baseapplication.zoomcenter.ui.adapter.PhoneChoiceSortAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 类名：通讯录列表
 */

public class PhoneChoiceActivity extends BaseMvpActivity<Addresspresenter> implements AddressView, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Request code passed to EasyPermissions, which hands it back in the grant and deny callbacks.
     */
    private static final int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * hasPermissions is true only when all three are held; if any one is missing, showPermissions
     * goes through the dialog and the request.
     */
    private static final String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
    };
    private PhoneChoiceSortAdapter phoneSortAdapter;
    private RecyclerView recyclerView;
    private SideBar mSideBar;
    private FrameLayout fContent;
    private ImageView imReturn;
    private TextView tvHint;
    private TextView tvOk;
    private TextView mDialog;
    /**
     * Rows shown in the list. The same instance is handed to the adapter, so onMeetResult clears
     * and refills it instead of replacing it.
     */
    private List<FriendListBean.PageBean.ListBean> mAllAddressList = new ArrayList<>();
    private AddressComparator pinyinComparator;
    private CharacterParserUtil characterParserUtil;//转换拼音
    private GetCountryNameSort countryChangeUtil;
    /**
     * Last batch delivered by the contacts loader. It stays null until the loader delivers, and
     * onMeetResult builds its rows from it.
     */
    ArrayList<SystemContactBean> SystemDateList;
    /**
     * Rows the user has ticked, in tick order; the confirm button returns exactly this list.
     */
    private List<FriendListBean.PageBean.ListBean> mData = new ArrayList<>();

    @Override
    protected void injectComponent() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        // The permission check runs before the views below are looked up; any contact loading it
        // starts is asynchronous and arrives through the loader callback.
        showPermissions();
        pinyinComparator = new AddressComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
        // Passing this as the view routes the presenter's answers to onMeetResult and onError.
        mPresenter = new Addresspresenter(this, AddressRepositiry.newInstance(), this);
        recyclerView = (RecyclerView) findViewById(R.id.mobile_lv_list);
        mSideBar = (SideBar) findViewById(R.id.mobile_sidebar);
        mDialog = (TextView) findViewById(R.id.mobile_dialog);
        fContent = (FrameLayout) findViewById(R.id.f_content);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        imReturn = (ImageView) findViewById(R.id.im_return);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        // The sidebar shows the letter currently touched in this text view.
        mSideBar.setTextView(mDialog);

        fContent.setVisibility(View.VISIBLE);
        tvHint.setVisibility(View.GONE);
        tvOk.setVisibility(View.VISIBLE);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection goes back as a JSON array under "phones" with result code 1; the
                // caller reads it only when it also sees its own request code and a data intent.
                setResult(1, getIntent().putExtra("phones", new Gson().toJson(mData)));
                finish();
            }
        });

        phoneSortAdapter = new PhoneChoiceSortAdapter(PhoneChoiceActivity.this, mPresenter, mAllAddressList);
        phoneSortAdapter.setContactSelectListener(new PhoneChoiceSortAdapter.ContactSelectChangedListener() {
            @Override
            public void onSelectChanged(FriendListBean.PageBean.ListBean contactInfo, boolean isSelect) {
                // Unticking removes by phone number, not by object, so rows in mData with the same
                // normalized phone as the unticked row are dropped.
                if (isSelect) {
                    mData.add(contactInfo);
                } else {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getPhone().equals(contactInfo.getPhone())) {
                            mData.remove(i);
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(PhoneChoiceActivity.this));
        recyclerView.setAdapter(phoneSortAdapter);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched label is looked up; a result of -1 means
                // no section starts with it, so the list does not scroll.
                int position = phoneSortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    recyclerView.scrollToPosition(position);
                }
            }
        });
        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No data intent is attached here, so a caller that requires data and extras
                // ignores this result.
                setResult(1);
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same result code as the confirm button but without data, so backing out sends no
        // selection.
        setResult(1);
        finish();
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, mPermissions);
    }

    private void showPermissionDiaLog() {
        // The explanation dialog cannot be cancelled, and its only button starts the
        // EasyPermissions request, so the system prompt always follows it.
        AlertDialog dialog = new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.cancel_one))
                .setMessage(getString(R.string.cancel_two))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 请求权限
                        EasyPermissions.requestPermissions(PhoneChoiceActivity.this,
                                getString(R.string.rationale_location_contacts),
                                RC_LOCATION_CONTACTS_PERM, mPermissions);
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Contacts are read at once when every permission is held; otherwise reading waits for
     * onPermissionsGranted.
     */
    public void showPermissions() {
        if (!hasPermissions()) {
            showPermissionDiaLog();
        } else {
            // Have permissions, do the thing!
            getContactInfos();
        }
    }

    @Override
    public void onMeetResult(Object result) {
        // If result is null the cast still succeeds, and the null check further down skips
        // matching, so every device contact is still listed without server data.
        FriendContactBean friendContactBean = (FriendContactBean) result;

        // Rows are built from the device contacts, not from the server reply; when there are no
        // device contacts, the hint replaces the list.
        if (SystemDateList != null && SystemDateList.size() > 0) {
            fContent.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);

            if (mAllAddressList.size() > 0) {
                // Clearing first keeps rows from doubling if the loader delivers again and this
                // method runs a second time.
                mAllAddressList.clear();
            }

            for (int i = 0; i < SystemDateList.size(); i++) {

                FriendListBean.PageBean.ListBean simpleUserInfo = new FriendListBean.PageBean.ListBean();
                simpleUserInfo.setNick(SystemDateList.get(i).getName());
                // Hyphens and spaces are stripped so the phone can be compared with the server's
                // form; for example "12-34 56" becomes "123456". The same normalization is
                // repeated for the matching below.
                simpleUserInfo.setPhone(SystemDateList.get(i).getPhone().replace("-", "").replace(" ", "").trim());
                String pinyin = characterParserUtil.getSelling(SystemDateList.get(i).getName());
                // 取排序首字母
                String sortString = countryChangeUtil.getSortLetterBySortKey(pinyin);
                // If the pinyin spelling gives no sort letter, the raw name is tried instead.
                if (sortString == null) {
                    sortString = countryChangeUtil.getSortLetterBySortKey(SystemDateList.get(i).getName());
                }
                simpleUserInfo.setSortLetters(sortString);

                // A contact gets server fields only when a server record has the same normalized
                // phone, and the break keeps the first match. Unmatched contacts keep only nick,
                // phone and sort letter.
                if (result != null) {
                    if (friendContactBean.getList().size() > 0) {
                        for (int j = 0; j < friendContactBean.getList().size(); j++) {
                            if (SystemDateList.get(i).getPhone().replace("-", "").replace(" ", "").trim()
                                    .equals(friendContactBean.getList().get(j).getPhone())) {
                                simpleUserInfo.setIdentifier(friendContactBean.getList().get(j).getIdentifier());
                                simpleUserInfo.setImage(friendContactBean.getList().get(j).getHead());
                                simpleUserInfo.setRemark(friendContactBean.getList().get(j).getUsername());
                                // The numeric uid is turned into a string by concatenation.
                                simpleUserInfo.setUid(friendContactBean.getList().get(j).getUid() + "");
                                break;
                            }
                        }
                    }
                }

                mAllAddressList.add(simpleUserInfo);

            }


            if (mAllAddressList != null && mAllAddressList.size() > 0) {
                // 根据a-z进行排序源数据
                Collections.sort(mAllAddressList, pinyinComparator);
                // The cast holds because the field is created as an ArrayList and is only ever
                // cleared and refilled.
                phoneSortAdapter.updateListView((ArrayList<FriendListBean.PageBean.ListBean>) mAllAddressList);
            }

        } else {
            tvHint.setVisibility(View.VISIBLE);
            fContent.setVisibility(View.GONE);

        }
        // The spinner shown by getContactInfos is hidden on both the empty and the filled path, as
        // in onError.
        hideLoading();
    }

    @Override
    public void onError(String errorMessage) {
        super.onError(errorMessage);
        UIUtils.showTip(errorMessage);

        // A failed phone book check hides the list and shows the hint, even if rows from an
        // earlier load are present.
        tvHint.setVisibility(View.VISIBLE);
        fContent.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * 读取联系人
     */
    public void getContactInfos() {
        showLoading();
        // initLoader with id 0 reuses a loader already registered under that id instead of
        // building a new one.
        getLoaderManager().initLoader(0, null, new AsyncLoaderContacts(PhoneChoiceActivity.this, new AsyncLoaderContacts.OnSendCursor() {
                    @Override
                    public void sendCursor(ArrayList<SystemContactBean> phoneCursor) {
                        // Stored before the network check so that onMeetResult can build rows from
                        // it when the presenter answers.
                        SystemDateList = phoneCursor;
                        String token = SPUtil.getInstance().getToken().getToken();
                        mPresenter.checkPhoneBook(token, phoneCursor, PhoneChoiceActivity.this);

                    }
                }
        )
        );
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, PhoneChoiceActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been granted
        getContactInfos();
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
