/*
 * Shows a one-to-one chat screen. It inflates the layout, reads the chat id and uid from the
 * fragment arguments, and gives the chat id and a newly built presenter to the embedded chat
 * panel. The header's right button opens the friend info screen with those same two values, and
 * the back button hides the keyboard and finishes the host activity. Arguments must be set before
 * the view is created.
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
import com.syritor.fxw.baseapplication.addresscenter.chat.c2c.view.C2CChatPanel;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.ui.activity.FreiendInfoActivity;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.base.util.UIUtils;

/**
 * 私聊窗口聊天
 */

public class PersonalChatFragment extends BaseMvpFragment<Addresspresenter> {

    private View mBaseView;
    private String chatId,uid;
    private TextView tvTitle;
    private ImageView imReturn;
    private RelativeLayout imRight;
    private C2CChatPanel chatPanel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.chat_fragment_personal, container, false);
        Bundle bundle = getArguments();
        // chatId must be read before initView, because the panel is bound to it there. A missing
        // key gives null.
        chatId = bundle.getString("INTENT_DATA");
        uid = bundle.getString("uid");
        initView();

        return mBaseView;
    }

    private void initView() {
        chatPanel =  mBaseView.findViewById(R.id.chat_panel);
        tvTitle = mBaseView.findViewById(R.id.tv_title);
        imReturn = mBaseView.findViewById(R.id.im_return);
        imRight = mBaseView.findViewById(R.id.im_right);
        // The panel is set up and given the title view before it gets the chat id. The presenter
        // is created before setBaseChatId, which receives it.
        chatPanel.initDefault();
        chatPanel.setTitle(tvTitle);
        mPresenter = new Addresspresenter(getContext(), AddressRepositiry.newInstance(), this);
        chatPanel.setBaseChatId(chatId,mPresenter);
        imRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FreiendInfoActivity.class);
                // Passes on the same extra keys this fragment was started with, so the info screen
                // receives the chat id and uid unchanged.
                intent.putExtra("INTENT_DATA", chatId);
                intent.putExtra("uid", uid);
                getContext().startActivity(intent);
            }
        });
        imReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing the host activity, so leaving by the
                // back button also closes any open input.
                UIUtils.hideIputKeyboard(getActivity());
                getActivity().finish();
            }
        });
    }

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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getRootViewId() {
        return 0;
    }

}
