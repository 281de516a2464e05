/*
 * Creates a contact label. The user types a name, picks members in LabelConstituteActivity, and
 * confirms to send the name and the members' identifiers through Addresspresenter.labelCreate.
 * Picked members come back as JSON in onActivityResult. They are appended to contactInfoBeans,
 * shown in ContactList, and mirrored into identifierList, which is what the create request
 * actually sends. A successful create closes the screen, while an error asking the user to log in
 * again wipes the stored session and opens LoginActivity.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.SerializableMember;
import com.syritor.fxw.baseapplication.addresscenter.chat.FriendManager;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.util.contact.model.ContactInfoBean;
import com.syritor.fxw.baseapplication.base.util.contact.view.ContactList;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.LoginActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CreateLabelActivity extends BaseMvpActivity<Addresspresenter> implements AddressView {
    private TextView tvReturn,tvOk;
    private ImageView imDelete;
    private EditText etLabelName;
    private LinearLayout linAddMember;
    private ContactList contactList;
    /**
     * Members picked so far. The list grows with each pick result and feeds both the displayed
     * ContactList and identifierList.
     */
    private List<ContactInfoBean> contactInfoBeans=new ArrayList<>();
    /**
     * Identifiers taken from contactInfoBeans. The list is rebuilt in full on each pick result, so
     * afterwards it matches that list in order and size.
     */
    private List<String> identifierList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_label;
    }


    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        mPresenter=new Addresspresenter(this, AddressRepositiry.newInstance(),this);
        tvReturn=findViewById(R.id.tv_return);
        imDelete=findViewById(R.id.im_delete);
        etLabelName=findViewById(R.id.et_name);
        linAddMember=findViewById(R.id.lin_add_member);
        contactList=findViewById(R.id.member_list);
        tvOk=findViewById(R.id.tv_ok);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etLabelName.setText("");
            }
        });
        linAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current picks are converted to SerializableMember so they can travel as one
                // Serializable extra, with "enable" set to false. Request code 1 is not checked
                // when the result comes back.
                List<SerializableMember> members = new ArrayList<>();
                for (int i=0;i<contactInfoBeans.size();i++){
                    SerializableMember member = new SerializableMember();
                    member.setAccount(contactInfoBeans.get(i).getAccount());
                    member.setNick(contactInfoBeans.get(i).getUsername());
                    member.setIconUrl(contactInfoBeans.get(i).getHead());
                    member.setIdentifier(contactInfoBeans.get(i).getIdentifier());
                    member.setPhone(contactInfoBeans.get(i).getPhone());
                    members.add(member);
                }
                startActivityForResult(new Intent(CreateLabelActivity.this, LabelConstituteActivity.class)
                                .putExtra("member", (Serializable) members)
                                .putExtra("enable",false), 1);
                overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order on the trimmed name: empty name, no members, then
                // length. For example, a blank name is reported before missing members. A
                // 16-character name with members passes the first two checks and is stopped by the
                // 15-character limit.
                if(TextUtils.isEmpty(etLabelName.getText().toString().trim())){
                    UIUtils.showTip("请输入标签");
                    return;
                }
                if(identifierList.size()==0){
                    UIUtils.showTip("请添加成员");
                    return;
                }
                if(etLabelName.getText().toString().trim().length()>15){
                    UIUtils.showTip("标签名最多15个字");
                    return;
                }
                // The request takes a list of label names, so the one trimmed name is wrapped in
                // it. The activity itself is the callback, so success lands in onMeetResult.
                List<String> list=new ArrayList<>();
                list.add(etLabelName.getText().toString().trim());
                mPresenter.labelCreate(SPUtil.getInstance().getToken().getToken(),list,identifierList,CreateLabelActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 with a data intent that carries extras is read. The request code is
        // ignored, so any returning activity with such a result is handled here.
        if (resultCode == 0&&data!=null) {
            if (data.getExtras() != null) {
                String json = data.getStringExtra("contactInfoBeans");
                Type type = new TypeToken<ArrayList<ContactInfoBean>>() {}.getType();
                // addAll appends rather than replaces. After picking 2 members and then 3 more,
                // contactInfoBeans holds 5 entries.
                contactInfoBeans.addAll(new Gson().fromJson(json, type));
                // identifierList is cleared and refilled from the whole contactInfoBeans list, so
                // in the example above it also holds 5 identifiers in the same order.
                if(identifierList!=null&& identifierList.size()>0){
                    identifierList.clear();
                }
                for (int i=0;i<contactInfoBeans.size();i++){
                    identifierList.add(contactInfoBeans.get(i).getIdentifier());
                }
                // ContactList receives the full accumulated list each time, not just the latest
                // pick.
                contactList.setDatas(contactInfoBeans);
            }
        }
    }

    @Override
    public void onMeetResult(Object result) {
        // Any successful create result closes the screen; the result value itself is not
        // inspected.
        finish();
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // A message containing the log-in-again phrase clears the stored token and user, calls
        // FriendManager.destroyFriend, opens LoginActivity and finishes. The error tip below is
        // shown in either case.
        if(error.contains("重新登录")){
            SPUtil.getInstance().clearToken();
            SPUtil.getInstance().clearUser();
            FriendManager.getInstance().destroyFriend();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        UIUtils.showTip(error);
    }
}
