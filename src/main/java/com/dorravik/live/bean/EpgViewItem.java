/*
 * Serializable grouping of the views, adapter, EPG list and positions that belong to one EPG
 * panel, so they can be handed around as one object.
 */
package com.dorravik.live.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravik.live.mvp.bean.LiveEpg;

import java.io.Serializable;
import java.util.List;

import app.ui.adapter.EmptyAdapter;

public class EpgViewItem implements Serializable {
    public RelativeLayout mRootView;
    public TextView mEpgNoDataText;
    public EmptyAdapter mEpgAdapter;
    public View mFocusView;
    public int position;
    public List<LiveEpg> mEpgList;
    public RecyclerView mEpgRecyclerView;
    public int chan_pos;
}
