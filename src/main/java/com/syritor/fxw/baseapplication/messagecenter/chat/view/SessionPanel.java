/*
 * Panel that fills itself with a SessionListView bound to an inner adapter over the session list.
 * initDefault must be called to load data: it gives the adapter to SessionManager and keeps the
 * list that comes back, which is the manager's own list, so later refreshes show up here when the
 * manager notifies the adapter. Each row shows title, last message, formatted time and an unread
 * badge. A row click passes that row's SessionInfo to the listener from setSessionClick.
 */
package com.syritor.fxw.baseapplication.messagecenter.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.util.DateTimeUtil;
import com.syritor.fxw.baseapplication.messagecenter.chat.model.SessionInfo;
import com.syritor.fxw.baseapplication.messagecenter.chat.model.SessionManager;
import com.syritor.fxw.baseapplication.messagecenter.chat.view.widget.SessionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表面板: 每项显示名称、最后一条消息、时间与未读数
 */
public class SessionPanel extends LinearLayout {

    /**
     * Final and handed to SessionManager in initDefault, which calls notifyDataSetChanged on it
     * after every refresh.
     */
    private final SessionAdapter adapter = new SessionAdapter();
    /**
     * Empty until initDefault, so the list shows no rows before then.
     */
    private List<SessionInfo> sessions = new ArrayList<>();
    private SessionClickListener sessionClick;

    public SessionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in code with no attributes, then sized to fill the panel.
        SessionListView list = new SessionListView(context, null);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSessionClick(SessionClickListener sessionClick) {
        this.sessionClick = sessionClick;
    }

    public void initDefault() {
        // loadSession already notified the adapter, but that happened before this field pointed at
        // the manager's list.
        sessions = SessionManager.getInstance().loadSession(adapter);
        // Needed so the adapter draws the newly assigned list rather than the old empty one.
        adapter.notifyDataSetChanged();
    }

    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids change whenever a refresh re-sorts the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Kept final so the click lambda opens the session this row showed when it was bound.
            final SessionInfo info = sessions.get(position);
            // A recycled row view is refilled instead of inflating a new one.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.session_item, parent, false);
            ((TextView) v.findViewById(R.id.session_title)).setText(info.getTitle());
            ((TextView) v.findViewById(R.id.session_last)).setText(String.valueOf(info.getLastMessage().getExtra()));
            ((TextView) v.findViewById(R.id.session_time)).setText(DateTimeUtil.getTimeFormatText(info.getLastMessageTime() * 1000, false));
            TextView unread = v.findViewById(R.id.session_unread);
            // The badge is hidden at 0 unread and shown for any positive count.
            unread.setVisibility(info.getUnRead() > 0 ? VISIBLE : GONE);
            unread.setText(String.valueOf(info.getUnRead()));
            // The listener is read at click time, so it can be set after the rows are drawn.
            v.setOnClickListener(view -> {
                if (sessionClick != null) {
                    sessionClick.onSessionClick(info);
                }
            });
            return v;
        }
    }
}
