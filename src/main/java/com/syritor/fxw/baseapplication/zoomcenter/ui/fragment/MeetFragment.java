/*
 * Lets the user join a meeting by ID, with a password when the meeting has one, and opens the
 * free-meeting, purchase and own-room screens. Each lookup goes through the presenter's
 * getMeetByZoomtab with its own anonymous callback. The answer lands in the shared bean field,
 * which the text watcher, the join text and the join button all overwrite. No join is made here:
 * the fragment posts a MeetMessageEvent carrying the bean, makes the triggering control
 * unclickable, and the Meet subscriber re-enables both controls once any other event message
 * arrives. EventBus registration is made in onViewCreated and removed in onDestroy.
 */
package com.syritor.fxw.baseapplication.zoomcenter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.base.common.MeetMessageEvent;
import com.syritor.fxw.baseapplication.base.ui.activity.PrivateWebView;
import com.syritor.fxw.baseapplication.base.ui.fragment.BaseMvpFragment;
import com.syritor.fxw.baseapplication.usercenter.ui.activity.MyMeetingRoomActivity;
import com.syritor.fxw.baseapplication.zoomcenter.bean.response.MeezoomBean;
import com.syritor.fxw.baseapplication.zoomcenter.http.repository.MeetRepositiry;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.Meetpresenter;
import com.syritor.fxw.baseapplication.zoomcenter.presenter.view.MeetView;
import com.syritor.fxw.baseapplication.zoomcenter.ui.activity.FreeMeetActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import us.zoom.sdk.ZoomSDK;

public class MeetFragment extends BaseMvpFragment<Meetpresenter> implements MeetView {

    private TextView tv_meet_number, tv_pwd, tv_join;
    private LinearLayout linMeetExperience, linMeetJoin, l_pwd;
    private RelativeLayout linMeetProgative;
    private RelativeLayout linMeetStart;
    private Button btnMeetJoin;
    private View view;
    final long ANIMATION_DURATION = 500;
    final long ANIMATION_OFFSET = 200;
    /**
     * Holds the ids of the same four containers, in the same order, that onViewCreated appends to
     * linearLayouts.
     */
    private int[] mAnimationViewIds = {
            R.id.lin_meet_join,
            R.id.lin_meet_experience,
            R.id.lin_meet_proregative,
            R.id.lin_meet_start
    };
    private ArrayList<ViewGroup> linearLayouts = new ArrayList<>();

    private ZoomSDK zoomSDK;

    /**
     * Shared by all three lookup callbacks: each successful answer replaces it before it is read,
     * and the join paths post this same object inside the event.
     */
    private MeezoomBean.ObjectBean bean;
    /**
     * Set true by a successful text-watcher lookup and false by a failed one; neither join control
     * reads it.
     */
    private Boolean isTrue = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call returns the same View, with its
        // text and listeners, instead of inflating a fresh layout.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meet, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // onViewCreated can run again while the fragment lives, and registration is only removed
        // in onDestroy, so the check stops a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Rebuilt on every onViewCreated, replacing any earlier presenter.
        mPresenter = new Meetpresenter(getActivity(), MeetRepositiry.newInstance(), this, this);
        tv_meet_number = (TextView) view.findViewById(R.id.tv_meet_number);
        tv_pwd = (TextView) view.findViewById(R.id.tv_pwd);
        linMeetJoin = (LinearLayout) view.findViewById(R.id.lin_meet_join);
        tv_join = (TextView) view.findViewById(R.id.tv_join);
        l_pwd = (LinearLayout) view.findViewById(R.id.l_pwd);
        linMeetExperience = (LinearLayout) view.findViewById(R.id.lin_meet_experience);
        linMeetProgative = (RelativeLayout) view.findViewById(R.id.lin_meet_proregative);
        linMeetStart = (RelativeLayout) view.findViewById(R.id.lin_meet_start);
        // Appended in the same order as mAnimationViewIds; a repeated onViewCreated appends the
        // four containers again.
        linearLayouts.add(linMeetJoin);
        linearLayouts.add(linMeetExperience);
        linearLayouts.add(linMeetProgative);
        linearLayouts.add(linMeetStart);

        btnMeetJoin=(Button)view.findViewById(R.id.btn_meet_join);

        linMeetExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FreeMeetActivity.class));
            }
        });

        linMeetProgative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the purchase page address and a page title to PrivateWebView as the "url"
                // and "name" extras.
                startActivity(new Intent(getActivity(), PrivateWebView.class).putExtra("url", "https://meeting.example/h5/buyVipMeeting.html").putExtra("name", "购买专属"));
            }
        });



        btnMeetJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and the first failure stops with a toast: meeting ID, then a
                // non-empty password, then exactly six characters after trimming, so "12345" is
                // refused and " 123456 " passes as "123456".
                if(TextUtils.isEmpty(tv_meet_number.getText().toString().trim())){
                    Toast.makeText(getActivity(), "请输入参会ID", Toast.LENGTH_SHORT).show();
                }else {
                    if(TextUtils.isEmpty(tv_pwd.getText().toString().trim())){
                        Toast.makeText(getActivity(), "请输入密码!", Toast.LENGTH_SHORT).show();
                    }else {
                        if (tv_pwd.getText().toString().trim().length() != 6) {
                            Toast.makeText(getActivity(), "请输入六位密码!", Toast.LENGTH_SHORT).show();

                        }else {
                            // Disabled before the request so that further taps are ignored. It is
                            // enabled again on a not-started meeting, on a lookup error, on a
                            // failed text-watcher lookup, or by Meet when an outcome event
                            // arrives.
                            btnMeetJoin.setClickable(false);
                            // The emptiness check used the trimmed text, but the ID is sent
                            // untrimmed. This callback receives the answer for this request, and
                            // its loading hooks do nothing.
                            mPresenter.getMeetByZoomtab(tv_meet_number.getText().toString(), new MeetView() {
                                @Override
                                public void showLoading() {
                                }

                                @Override
                                public void hideLoading() {
                                }

                                @Override
                                public void onMeetResult(Object result) {
                                    // The result is cast straight to MeezoomBean and its object is
                                    // stored in the shared field.
                                    bean = ((MeezoomBean) result).getObject();
                                    // Status 0 ends the attempt with a toast and re-enables the
                                    // button; any other status goes on to join.
                                    if (bean.getMeetstatus() == 0) {
                                        Toast.makeText(getActivity(), "会议还未开始!", Toast.LENGTH_SHORT).show();
                                        btnMeetJoin.setClickable(true);
                                    } else {
                                        // When a password is required, the trimmed text is put
                                        // into the bean before posting. Otherwise the bean is
                                        // posted as received. In both cases the button stays
                                        // unclickable until Meet sees an outcome.
                                        if (bean.getIshavepsd() == 1) {
                                            // the server checks the password when the meeting is joined
                                            bean.setPassword(tv_pwd.getText().toString().trim());
                                            EventBus.getDefault().post(new MeetMessageEvent("加会", bean, ""));

                                        } else {
                                            EventBus.getDefault().post(new MeetMessageEvent("加会", bean, ""));
                                        }
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    // A failed lookup ends the attempt, so the button is enabled
                                    // again before the error text is shown.
                                    btnMeetJoin.setClickable(true);

                                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }

            }
        });

        tv_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the button, this path needs only the meeting ID, and it finds out whether
                // a password is needed before any join.
                if(TextUtils.isEmpty(tv_meet_number.getText().toString().trim())){
                    Toast.makeText(getActivity(), "请输入参会ID!", Toast.LENGTH_SHORT).show();
                }else {
                    tv_join.setClickable(false);
                    mPresenter.getMeetByZoomtab(tv_meet_number.getText().toString(), new MeetView() {
                        @Override
                        public void showLoading() {

                        }

                        @Override
                        public void hideLoading() {

                        }

                        @Override
                        public void onMeetResult(Object result) {
                            bean = ((MeezoomBean) result).getObject();

                            if(bean.getMeetstatus()==0){
                                Toast.makeText(getActivity(), "会议还未开始!", Toast.LENGTH_SHORT).show();
                                tv_join.setClickable(true);
                            }else {


                                // A password-protected meeting is not joined from here: the
                                // password row is shown, and this control is hidden and
                                // re-enabled, which leaves the join to btnMeetJoin. Without a
                                // password the join event is posted at once, and the control stays
                                // disabled until Meet gets an outcome.
                                if (bean.getIshavepsd() == 1) {
                                    l_pwd.setVisibility(View.VISIBLE);
                                    tv_join.setVisibility(View.GONE);
                                    tv_join.setClickable(true);
                                } else {
                                    EventBus.getDefault().post(new MeetMessageEvent("加会", bean, ""));
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {

                            // Re-enabled so the user can retry after the error toast.
                            tv_join.setClickable(true);
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        });
        // Look the meeting up as the ID is typed, to show the password field when one is needed
        tv_meet_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including each keystroke and the clearing done by Meet after
                // a successful join. One lookup is sent per change with the raw text, even when
                // that text is empty.
                mPresenter.getMeetByZoomtab(tv_meet_number.getText().toString(), new MeetView() {
                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }

                    @Override
                    public void onMeetResult(Object result) {
                        isTrue = true;

                        bean = ((MeezoomBean) result).getObject();

                        // Only a password-protected answer changes the layout; an answer without a
                        // password leaves the row as an earlier lookup set it.
                        if (bean.getIshavepsd() == 1) {
                            l_pwd.setVisibility(View.VISIBLE);
                            tv_join.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Any failed lookup resets the form, even while a posted join is still
                        // waiting for its outcome: both controls become clickable, and the
                        // password row gives way to the join text again.
                        isTrue = false;
                        btnMeetJoin.setClickable(true);
                        tv_join.setClickable(true);
                        l_pwd.setVisibility(View.GONE);
                        tv_join.setVisibility(View.VISIBLE);
                    }
                });
            }

        });

        linMeetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intents = new Intent(getActivity(), MyMeetingRoomActivity.class);
                startActivity(intents);
            }
        });
    }


    /**
     * Left empty; each lookup in this class passes its own callback, which handles its errors.
     */
    @Override
    public void onError(String error) {

    }


    @Override
    protected void injectComponent() {

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Gives the base class layout_guide_first as the root id and lin_meet_join as the only child
     * id.
     */
    @Override
    public int getRootViewId() {
        return R.id.layout_guide_first;
    }

    @Override
    public int[] getChildViewIds() {
        return new int[]{
                R.id.lin_meet_join
        };
    }

    /**
     * Receives every MeetMessageEvent on the main thread, including the join requests this
     * fragment posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Meet(MeetMessageEvent event) {
        // this screen's own join request is no outcome: the buttons stay off until one comes
        if (event.getMessage().equals("加会")) {
            return;
        }
        // Each known outcome shows its own toast, and the success message also clears the ID and
        // password fields; an unlisted message shows nothing.
        if (event.getMessage().equals("加会失败")) {
            Toast.makeText(getActivity(), "加入会议室失败!", Toast.LENGTH_SHORT).show();
        } else if (event.getMessage().equals("加会成功")) {
            // Clearing the ID fires the text watcher, which sends one more lookup with an empty
            // ID.
            tv_meet_number.setText("");
            tv_pwd.setText("");

        } else if (event.getMessage().equals("人数已满")) {
            Toast.makeText(getActivity(), "人数已满,加入会议室失败!", Toast.LENGTH_SHORT).show();
        } else if (event.getMessage().equals("会议锁定")) {
            Toast.makeText(getActivity(), "会议室锁定,禁止加入!", Toast.LENGTH_SHORT).show();
        } else if (event.getMessage().equals("密码错误")) {
            Toast.makeText(getActivity(), "请输入正确参会密码!", Toast.LENGTH_SHORT).show();
        }
        // Reached for every message except the join request, unknown ones included, so any outcome
        // re-enables both controls.
        btnMeetJoin.setClickable(true);
        tv_join.setClickable(true);

    }

    @Override
    public void onMeetResult(Object result) {

    }

    @Override
    public void onDestroy() {
        // Registration belongs to the fragment rather than its view, so it is removed here and not
        // when the view goes away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
