/*
 * Edits the labels attached to one friend, whose identifier arrives as an intent extra. Two rows
 * of chips share state. mtopList holds the friend's labels, loaded via friendLabelList into this
 * activity's onMeetResult. mbottomList holds the available labels, loaded via labelList into an
 * anonymous callback. Each row redraws from its list, bottom chips are grayed when their label is
 * in mtopList, and tapping a chip in either row changes mtopList. Confirming appends any typed
 * label and sends mtopList through friendLabelEdit, closing the screen on success.
 */
package com.syritor.fxw.baseapplication.addresscenter.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritor.fxw.baseapplication.R;
import com.syritor.fxw.baseapplication.addresscenter.bean.response.CommonLabelListBean;
import com.syritor.fxw.baseapplication.addresscenter.http.repository.AddressRepositiry;
import com.syritor.fxw.baseapplication.addresscenter.presenter.Addresspresenter;
import com.syritor.fxw.baseapplication.addresscenter.presenter.view.AddressView;
import com.syritor.fxw.baseapplication.base.ui.activity.BaseMvpActivity;
import com.syritor.fxw.baseapplication.base.util.SPUtil;
import com.syritor.fxw.baseapplication.base.util.UIUtils;
import com.syritor.fxw.baseapplication.base.widgets.WordWrapView;

import java.util.ArrayList;
import java.util.List;

public class CreatePersonLabelActivity extends BaseMvpActivity<Addresspresenter> implements AddressView {
    private TextView tvReturn,tvOk;
    /**
     * Friend whose labels are edited. It stays null when the intent has no extras and is passed as
     * is to every request.
     */
    private String identifier;
    private WordWrapView myLabelView,totalLabelView;
    /**
     * Replaced on each refreshTop, and null until the first top redraw.
     */
    EditText  et_name  ;
    /**
     * Labels selected for the friend. The list is replaced wholesale by the friendLabelList
     * result, then changed by chip taps and by the confirm button.
     */
    private List<String> mtopList = new ArrayList<>() ;
    /**
     * All labels offered for picking. It is only read for drawing and membership checks; taps
     * never change it.
     */
    private List<String> mbottomList = new ArrayList<>() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_person_label;
    }


    @Override
    protected void injectComponent() {

    }

    @Override
    protected void init() {
        if (getIntent().getExtras() != null) {
            identifier = getIntent().getStringExtra("identifier");

        }
        mPresenter=new Addresspresenter(this, AddressRepositiry.newInstance(),this);
        tvReturn=findViewById(R.id.tv_return);
        myLabelView=findViewById(R.id.re_my_label);
        totalLabelView=findViewById(R.id.re_label);
        tvOk=findViewById(R.id.tv_ok);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the input field only exists once the top list has been drawn
                if(et_name != null && !TextUtils.isEmpty(et_name.getText().toString().trim())){
                    mtopList.add(et_name.getText().toString().trim());
                }
                // A separate anonymous view receives the edit result. This keeps it out of this
                // activity's onMeetResult, which would cast it to a label list.
                mPresenter.friendLabelEdit(SPUtil.getInstance().getToken().getToken(), identifier, mtopList, new AddressView() {
                    @Override
                    public void onMeetResult(Object result) {
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        UIUtils.showTip(error);
                    }

                    @Override
                    public void showLoading() {

                    }

                    @Override
                    public void hideLoading() {

                    }
                });
            }
        });
        // The two loads are independent and may finish in either order. Both handlers redraw the
        // bottom row, so its colors are right whichever finishes last.
        mPresenter.friendLabelList(SPUtil.getInstance().getToken().getToken(), identifier,this);
        // Errors from this request are ignored, leaving the bottom row empty.
        mPresenter.labelList(SPUtil.getInstance().getToken().getToken(), "2", new AddressView() {
            @Override
            public void onMeetResult(Object result) {
                CommonLabelListBean bean=(CommonLabelListBean)result;
                mbottomList=bean.getList();
                refreshBottom();
            }

            @Override
            public void onError(String error) {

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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMeetResult(Object result) {
        // Replaces mtopList with the server's list; chip taps from then on edit this new list.
        mtopList=((CommonLabelListBean)result).getList();
        refreshTop();
        // The bottom row may have been drawn first; its colors follow the new top list.
        refreshBottom();
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        UIUtils.showTip(error);
    }
    private void refreshTop(){
        // Rebuilds the row from scratch: one chip per label, then a fresh input field at the end.
        // Text typed into the old field does not carry over to the new one.
        myLabelView.removeAllViews();
        for(int i=0;i<mtopList.size();i++){
            final View view = View.inflate(this,R.layout.activity_label_item_h, null);
            TextView tvName=view.findViewById(R.id.tv_name);
            LinearLayout layout=view.findViewById(R.id.l_content);
            tvName.setText(mtopList.get(i));
            // The label text is captured rather than the index, so removal by value still finds
            // the entry after earlier removals shift positions. With duplicate labels, remove
            // drops only the first match.
            String finalI = mtopList.get(i);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mtopList.remove(finalI);
                    // The bottom row is redrawn first, so the removed label's chip there turns
                    // blue again.
                    refreshBottom();
                    refreshTop();
                }
            });
            myLabelView.addView(view);
        }
        final View view = View.inflate(this,R.layout.item_edittext, null);
        et_name = view.findViewById(R.id.et_name);
        myLabelView.addView(view);
    }
    private void refreshBottom() {
        totalLabelView.removeAllViews();
        for(int i=0;i<mbottomList.size();i++){
            final View view = View.inflate(this, R.layout.activity_label_item_h, null);
            TextView tv_name = view.findViewById(R.id.tv_name);
            ImageView im_left = view.findViewById(R.id.im_left);
            LinearLayout layout = view.findViewById(R.id.l_content);
            String finalI = mbottomList.get(i);
            // Gray marks a label already in mtopList and blue one still free. For example, with
            // mtopList [A] and mbottomList [A, B], A is drawn gray and B blue.
            if(mtopList.contains(finalI)){
                im_left.setImageResource(R.drawable.label_left_gray);
                tv_name.setTextColor(UIUtils.getColor(R.color.color_8a8a8a));
            }else{
                im_left.setImageResource(R.drawable.label_left_blue);
                tv_name.setTextColor(UIUtils.getColor(R.color.actionsheet_blue));
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles membership and recolors this chip in place, so only the top
                    // row needs a redraw. Continuing the example, tapping B adds it to mtopList
                    // and turns it gray.
                    if(mtopList.contains(finalI)){
                        mtopList.remove(finalI);
                        im_left.setImageResource(R.drawable.label_left_blue);
                        tv_name.setTextColor(UIUtils.getColor(R.color.actionsheet_blue));
                    }else{
                        mtopList.add(finalI);
                        im_left.setImageResource(R.drawable.label_left_gray);
                        tv_name.setTextColor(UIUtils.getColor(R.color.color_8a8a8a));
                    }
                    refreshTop();

                }
            });
            tv_name.setText(mbottomList.get(i));
            totalLabelView.addView(view);
        }
    }
}
