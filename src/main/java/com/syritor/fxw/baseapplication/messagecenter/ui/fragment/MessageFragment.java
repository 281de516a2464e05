/*
 * Shows the conversation list through a SessionPanel and opens a chat when a conversation is
 * tapped. onCreateView inflates the layout only once and keeps it in baseView. It then looks up
 * the panel and registers this fragment as its click listener. onResume calls initDefault on the
 * panel each time the fragment resumes, which relies on onCreateView having set sessionPanel
 * first. onSessionClick sends group sessions to group chat and all others to one-to-one chat.
 */
package com.syritor.fxw.baseapplication.messagecenter.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.chat.ChatActivity;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.messagecenter.chat.model.SessionInfo;
import com.syritor.fxw.baseapplication.messagecenter.chat.view.SessionPanel;
import com.syritor.fxw.baseapplication.messagecenter.chat.view.widget.SessionClickListener;
import com.syritor.fxw.baseapplication.messagecenter.presenter.Messagepresenter;

public class MessageFragment extends BaseMvpFragment<Messagepresenter>  implements SessionClickListener {

    private View baseView;
    private SessionPanel sessionPanel;
    @Override
    protected void injectComponent() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Later calls reuse the stored view, so initView looks up the same panel again and sets
        // the same listener again.
        if (baseView == null)
            baseView = inflater.inflate(R.layout.fragment_message, container, false);
        initView();
        return baseView;
    }

    private void initView() {
        sessionPanel = (SessionPanel) baseView.findViewById(R.id.session_panel);
        sessionPanel.setSessionClick(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // sessionPanel is set by onCreateView, which runs before onResume.
        sessionPanel.initDefault();
    }

    @Override
    public int[] getChildViewIds() {
        return new int[0];
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_guide_first;
    }

    //会话点击
    @Override
    public void onSessionClick(SessionInfo info) {
        if (info.isGroup()) {
            ChatActivity.startGroupChat(getActivity(), info.getPeer());
        } else {
            // Used as the sender when the session has no last message.
            String senderId = "0";
            // When a last message exists, its TIMMessage sender is passed; otherwise "0" is
            // passed.
            ChatActivity.startC2CChat(getActivity(), info.getPeer(),info.getLastMessage()!=null? info.getLastMessage().getTIMMessage().getSender():senderId);
        }
    }


}
