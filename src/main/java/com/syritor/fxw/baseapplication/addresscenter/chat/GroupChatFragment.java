/*
 * Shows one group chat. onCreateView inflates the layout and reads the group id from the
 * arguments. initView then wires the chat panel, the title text and the two header buttons. It
 * builds the presenter itself and passes it, with the group id, to the panel. The right button
 * opens the group management screen for this group. The return button hides the keyboard and
 * closes the host activity.
 */
package com.syritor.fxw.baseapplication.addresscenter.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.group.view.GroupChatPanel;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.GroupManagerActivity;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

public class GroupChatFragment extends BaseMvpFragment<Addresspresenter> {

    private GroupChatPanel chatPanel;
    private View mBaseView;
    private ImageView imReturn;
    private RelativeLayout imRight;
    private TextView tvTitle;
    private String groupChatId;

    @Override
    protected void injectComponent() {

    }

    @Override
    public int[] getChildViewIds() {
        return new int[0];
    }

    @Override
    protected void lazyLoad() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment_group, container, false);
        // Arguments must be set with an "INTENT_DATA" string before the fragment is shown; without
        // arguments this line throws.
        groupChatId = getArguments().getString("INTENT_DATA");
        initView();
        return mBaseView;
    }

    @Override
    public int getRootViewId() {
        // The layout is inflated directly in onCreateView rather than through a root view id.
        return 0;
    }

    private void initView() {
        chatPanel = (GroupChatPanel) mBaseView.findViewById(R.id.chat_panel);
        // The panel is set up with its defaults before its title view and chat id are set below.
        chatPanel.initDefault();
        imReturn = (ImageView)mBaseView.findViewById(R.id.im_return);
        imRight = (RelativeLayout)mBaseView.findViewById(R.id.im_right);
        tvTitle = (TextView)mBaseView.findViewById(R.id.tv_title);
        // Passes the header title view to the panel.
        chatPanel.setTitle(tvTitle);
        imRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GroupManagerActivity.class);
                // The management screen reads the group id under the key "group_id".
                intent.putExtra("group_id", groupChatId);
                getContext().startActivity(intent);
            }
        });
        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the keyboard before finishing keeps it from staying open after the
                // activity closes.
                UIUtils.hideIputKeyboard(getActivity());
                getActivity().finish();
            }
        });
        // The presenter is built here, since injectComponent does nothing; it must exist before
        // the next line hands it to the panel.
        mPresenter = new Addresspresenter(getContext(), AddressRepositiry.newInstance(), this);
        chatPanel.setBaseChatId(groupChatId, mPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
