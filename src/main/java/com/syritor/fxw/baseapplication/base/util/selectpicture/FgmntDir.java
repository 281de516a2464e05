/*
 * Folder list shown over the picture grid. It lists the hosting SelectPicsActivity's buckets,
 * reports a tapped position to its listener and then moves the check mark to that row. The view is
 * inflated once and kept in mRootView, so later onCreateView calls reuse the same list and
 * adapter.
 */
package com.syritor.fxw.baseapplication.base.util.selectpicture;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syritor.fxw.baseapplication.R;

public class FgmntDir extends DialogFragment {
    private ListView mListView;
    private DirAdapter mAdapter;
    private View mRootView;
    private FgmntDirListener listener;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the list only on first creation, because the activity re-adds this
        // same instance each time the folder button opens it.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fgmnt_dir, container, false);
            init();
        }

        // A kept view may still sit in its old parent, and clearing that parent lets it be
        // attached again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        return mRootView;
    }
    private void init() {

        mListView = (ListView) mRootView.findViewById(R.id.wl_lib_lv_dir);
        // Casts the host, so this fragment works only inside SelectPicsActivity, and it reads that
        // activity's package-private dataList.
        mAdapter = new DirAdapter(getActivity(), ((SelectPicsActivity)getActivity()).dataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Without a listener a tap does nothing, and the check mark does not move either.
                if(listener != null) {
                    listener.onItemClick(position);
                    mAdapter.setCheckedItem(position);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public FgmntDirListener getListener() {
        return listener;
    }

    public void setListener(FgmntDirListener listener) {
        this.listener = listener;
    }

    public interface FgmntDirListener {
        void onItemClick(int position);
    }
}
