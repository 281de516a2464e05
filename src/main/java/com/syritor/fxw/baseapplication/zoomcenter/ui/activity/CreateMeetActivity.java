/*
 * Screen for opening a meeting with a list of invitees, built either by typing phone numbers or by
 * picking contacts in SelectPersonMeetActivity. mList is the source of truth for invitees, and the
 * PhoneAdapter is refreshed from it after each add, merge or removal, so both must be changed
 * together. Starting works as in the free-meeting screen: the input is validated, the start button
 * is disabled and the presenter is called. onMeetResult then posts a MeetMessageEvent carrying the
 * invitee phones as a bracketed list, and the Meet subscriber reacts to the failure or success
 * message.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.FriendInfoBean;
import com.syritor.fxw.baseapplication.base.common.MeetMessageEvent;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.StringUtils;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.widgets.FullyLinearLayoutManager;
import com.syritor.fxw.baseapplication.base.widgets.MyRecyclerView;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.syritor.fxw.baseapplication.zoomcenter.ui.adapter.PhoneAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.ZoomSDK;

public class CreateMeetActivity extends BaseMvpActivity<Meetpresenter> implements View.OnClickListener , MeetView {


    private ZoomSDK zoomSDK;
    private TextView tv_zoom_name, tv_start,tv_zoom_id;
    private EditText et_meet_name, et_phone, et_pwd;
    private String zoomName;
    private ImageView im_delete,im_txl;
    private int zoomId;
    private int zoomNum;
    private MyRecyclerView my_recy_view;
    /**
     * Invitee entries; entries added by typing have only the phone set, while picked contacts
     * arrive as full beans.
     */
    private ArrayList<FriendInfoBean.DataBean> mList = new ArrayList<>();
    private PhoneAdapter adapter;
    private String zoomTab;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_meet;
    }

    @Override
    protected void injectComponent() {
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        mPresenter = new Meetpresenter(this ,MeetRepositiry.newInstance(),this);
        Intent intent = getIntent();
        zoomName = intent.getStringExtra("zoomName");
        zoomId = intent.getIntExtra("zoomId",0);
        zoomNum = intent.getIntExtra("zoomNum",0);
        zoomTab = intent.getStringExtra("zoomTab");
        im_txl = (ImageView) findViewById(R.id.im_txl);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_zoom_name = (TextView) findViewById(R.id.tv_zoom_name);
        tv_zoom_name.setText(zoomName);
        tv_zoom_id = (TextView) findViewById(R.id.tv_zoom_id);
        tv_zoom_id.setText("参会ID : "+zoomTab);

        my_recy_view = (MyRecyclerView) findViewById(R.id.my_recy_view);

        et_meet_name = (EditText) findViewById(R.id.et_meet_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        im_delete = (ImageView) findViewById(R.id.im_delete);
        im_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_meet_name.setText("");
            }
        });

        adapter = new PhoneAdapter();
        my_recy_view.setLayoutManager(new FullyLinearLayoutManager(this));
        my_recy_view.setAdapter(adapter);
        my_recy_view.setLoadingData(new MyRecyclerView.LoadingData() {
            @Override
            public void onLoadMore() {

            }
        });
        et_phone = (EditText) findViewById(R.id.et_phone);

        // A typed space commits the phone number in front of it to the invite list
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone space is cleared without adding anything, so an empty entry never reaches
                // the list.
                if (s.toString().equals(" ")){
                    et_phone.setText("");
                    return;
                }
                if (s.toString().contains(" ")){
                    // Text before the first space is the candidate; for "13800000000 " that is
                    // "13800000000". The setText calls below re-enter this watcher, but the new
                    // text has no space, so the nested call does nothing.
                    String phone = s.toString().split(" ")[0];
                    if (!StringUtils.isPhone(phone)){
                        Toast.makeText(CreateMeetActivity.this, "电话格式不正确!", Toast.LENGTH_SHORT).show();
                        // On a rejected number the space is dropped and the cursor moved to the
                        // end, leaving the digits in place for correction.
                        et_phone.setText(phone);
                        et_phone.setSelection(phone.length());
                        return;
                    }
                    // Duplicates are checked by exact phone string against the current list, so a
                    // number already present, typed or picked, is refused.
                    for (FriendInfoBean.DataBean bean : mList){
                        if (phone.equals(bean.getPhone())){
                            Toast.makeText(CreateMeetActivity.this , "输入重复用户!",Toast.LENGTH_SHORT).show();
                            et_phone.setText(phone);
                            et_phone.setSelection(phone.length());
                            return;
                        }
                    }

                    // An accepted number becomes a bean with only the phone set; the adapter is
                    // refreshed from mList and the field is cleared for the next number.
                    FriendInfoBean.DataBean dataBean = new FriendInfoBean.DataBean();
                    dataBean.setPhone(phone);
                    mList.add(dataBean);
                    adapter.updateListView(mList);
                    et_phone.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter.setListenter(new PhoneAdapter.OnAdapterClickListenter() {
            @Override
            public void deleteItem(int position) {
                // mList and the adapter's own data are removed at the same position so the two
                // stay aligned.
                mList.remove(position);
                adapter.removeData(position);
            }

            @Override
            public void OnItemClick(int position) {

            }
        });

        im_txl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateMeetActivity.this, SelectPersonMeetActivity.class);
                // Request code 0 is what onActivityResult checks for.
                startActivityForResult(intent,0);

            }
        });
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_meet_name.getText().toString().trim())){
                    UIUtils.showTip("主题必须输入");
                    return;
                }
                if (!TextUtils.isEmpty(et_pwd.getText().toString().trim())){
                    if (et_pwd.getText().toString().trim().length() != 6){
                        Toast.makeText(getApplicationContext() , "请输入六位密码!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                tv_start.setClickable(false);
                mPresenter.getopenMeeting(zoomId,et_meet_name.getText().toString().trim(),TextUtils.isEmpty(et_pwd.getText().toString().trim()) ? null : et_pwd.getText().toString().trim(),SPUtil.getInstance().getUser().getUid(),CreateMeetActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The picker returns beans under "friendinfo"; a cancelled picker or an empty selection
        // leaves the list unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            ArrayList<FriendInfoBean.DataBean> datas = data.getParcelableArrayListExtra("friendinfo");
            if (datas != null && datas.size()>0){
                if (mList.size() == 0){
                    mList.addAll(datas);
                }else {
                    // When entries already exist, any whose trimmed phone matches a picked contact
                    // takes that contact's nick and identifier. The picked beans are then
                    // appended, so the list briefly holds both copies.
                    for (FriendInfoBean.DataBean dataBean1 : mList){
                        for (FriendInfoBean.DataBean dataBean2 : datas){
                            if (dataBean1.getPhone().trim().equals(dataBean2.getPhone().trim())){
                                dataBean1.setNick(dataBean2.getNick());
                                dataBean1.setIdentifier(dataBean2.getIdentifier());
                            }
                        }
                    }
                    mList.addAll(datas);

                    // removeDuplicate then collapses equal beans; whether a matched pair counts as
                    // equal depends on DataBean's equals and hashCode.
                    removeDuplicate(mList);
                }
                adapter.updateListView(mList);
            }
        }
    }
    /**
     * Rebuilds the list in place through a HashSet, keeping one element of each group of equal
     * elements. The surviving order is the set's iteration order, not the original order, and the
     * same list object is returned.
     */
    public List<FriendInfoBean.DataBean> removeDuplicate(List<FriendInfoBean.DataBean> list){
        Set<FriendInfoBean.DataBean> set  =   new HashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_return) {
            finish();
        }
    }

    @Override
    public void onMeetResult(Object data) {
        MeezoomBean meezoomBean = (MeezoomBean) data;
        // Phones are joined with a leading comma, then the first comma is cut and brackets are
        // added: entries 111 and 222 give "[111,222]", while an empty list stays "" rather than
        // "[]".
        String phone_list = "";
        for (FriendInfoBean.DataBean dataBean : mList){
            phone_list += "," +dataBean.getPhone();
        }
        if (!TextUtils.isEmpty(phone_list)){
            phone_list = "[" + phone_list.substring(1 , phone_list.length()) +"]";
        }
        // Posted with the same message as the free-meeting screen; this activity's Meet subscriber
        // ignores it because it matches neither handled message.
        EventBus.getDefault().post(new MeetMessageEvent("开会",meezoomBean.getObject(),phone_list));
    }

    /**
     * Builds the same bracketed phone list as onMeetResult and hands it to the presenter's
     * inviteUserList with the room id and the current user's uid; its callback ignores both result
     * and error.
     */
    private void inviteUserList() {
        String phone_list = "";
        for (FriendInfoBean.DataBean dataBean : mList){
            phone_list += "," +dataBean.getPhone();
        }
        phone_list = "[" + phone_list.substring(1 , phone_list.length())+"]";
        Log.e("inviteUserList",zoomId+ "==="+SPUtil.getInstance().getUser().getUid()+"======="+phone_list);
        mPresenter.inviteUserList(zoomId, SPUtil.getInstance().getUser().getUid(), phone_list, new MeetView() {
            @Override
            public void onMeetResult(Object data) {

            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
    }
    /**
     * Sends the current uid and zoomNum through the presenter's put call; only an error is
     * reported, by log and toast.
     */
    private void putMeetMsg() {
        mPresenter.put(SPUtil.getInstance().getUser().getUid(), zoomNum, new MeetView() {
            @Override
            public void onMeetResult(Object data) {
            }

            @Override
            public void onError(String msg) {
                Log.e("put",msg);
                Toast.makeText(getApplicationContext() , msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        });
    }


    @Override
    public void onError(String msg) {
        Toast.makeText(getApplicationContext() , msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Failure re-enables the start button so the user can retry; success closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Meet(MeetMessageEvent loginMsg){
        if (loginMsg.getMessage().equals("开会失败")){
            tv_start.setClickable(true);
            Toast.makeText(getApplicationContext(), "开会失败!", Toast.LENGTH_SHORT).show();
        } else if (loginMsg.getMessage().equals("开会成功")){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in init; without it EventBus keeps a reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
