package com.syritor.fxw.baseapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.presenter.AddressManger;
import com.syritor.fxw.baseapplication.addresscenter.ui.fragment.AddressFragment;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseActivity;
import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;

/**
 * 主界面: 会议、通讯录、消息、我的 四个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AddressManger.AddUnreadWatcher {

    private final int[] tabIds = {R.id.tv_tab_meet, R.id.tv_tab_address, R.id.tv_tab_message, R.id.tv_tab_my};
    private final Fragment[] fragments = new Fragment[4];
    private TextView msgTotalUnread;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        msgTotalUnread = findViewById(R.id.msg_total_unread);
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
        AddressManger.getInstance().addUnreadWatcher(this);
        showTab(0);
        handleType(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleType(intent);
    }

    /**
     * 按启动页或通知带来的 type 打开对应页面
     */
    private void handleType(Intent intent) {
        String type = intent.getStringExtra("type");
        if ("url".equals(type)) {
            startActivity(new Intent(this, PrivateWebView.class).putExtra("name", intent.getStringExtra("name"))
                    .putExtra("url", intent.getStringExtra("url")));
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new AddressFragment();
            default:
                return new Fragment();
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.f_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        current = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    @Override
    public void updateAddUnread(int count) {
        msgTotalUnread.setText(String.valueOf(count));
        msgTotalUnread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
