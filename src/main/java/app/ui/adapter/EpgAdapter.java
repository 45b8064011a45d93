/*
 * Lists the programme guide for one date, choosing each row's action label by comparing the clock
 * with the programme's start and end. Upcoming programmes offer subscribe or cancel, depending on
 * VodDao's subscription for the epg id. Past ones may offer playback, and the running one shows a
 * looping animation and a playing label. findPlayingPosition gives the index of the running
 * programme.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.EpgPosItem;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.mvp.bean.LiveEpg;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter for Epg
 */
public final class EpgAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<LiveEpg> epgs;
    public View.OnClickListener clickListener = null;
    public View.OnFocusChangeListener focusListener = null;
    public View.OnKeyListener keyListener = null;
    public String date;
    public VodDao vodDao = null;

    public EpgAdapter(FragmentActivity context, ArrayList<LiveEpg> epgs, String date) {
        this.context = context;
        this.epgs = epgs;
        this.date = date;
        vodDao = VodDao.getInstance();
    }

    /**
     * Returns 0 while now is strictly between start and end, 1 before the start, -1 after the end,
     * and 1 when now equals either bound. With start 1000 and end 2000: now 1500 gives 0, 500
     * gives 1, 2500 gives -1, and exactly 1000 gives 1.
     */
    public static int computeState(LiveEpg epg) {
        long now = new Date().getTime();
        if (now > epg.getStartTime() && now < epg.getEndTime()) {
            return 0;
        } else if (now < epg.getStartTime()) {
            return 1;    // Show action
        } else if (now > epg.getEndTime()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return epgs != null ? epgs.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpgViewHolder itemHolder = (EpgViewHolder) holder;
        itemHolder.itemView.setTag(position);
        if (position < epgs.size()) {
            EpgPosItem posItem = new EpgPosItem();
            posItem.date = date;
            posItem.pos = position;
            // The gif and the action label are hidden first because holders are reused; each state
            // branch below then shows only what it needs.
            itemHolder.playingGif.setVisibility(View.GONE);
            // This tag replaces the Integer position set above, so handlers reading a bound row's
            // tag get this adapter's date and the position together.
            itemHolder.itemView.setTag(posItem);
            itemHolder.timeView.setText(
                    epgs.get(position).getStart_time() + "-" + epgs.get(position).getEnd_time());
            itemHolder.nameView.setText(epgs.get(position).getEpg_title());
            itemHolder.actionView.setVisibility(View.GONE);

            int state = computeState(epgs.get(position));
            if (state > 0) {
                itemHolder.actionView.setVisibility(View.VISIBLE);
                // The label becomes cancel when a subscription exists for this epg id, and the
                // subscribe confirmation text otherwise.
                if (vodDao.querySubscribeById(epgs.get(position).getEpg_id()) != null) {
                    itemHolder.actionView.setText(this.context.getString(R.string.cancel));
                } else {
                    itemHolder.actionView.setText(this.context.getString(R.string.subscribe_dialog_confirm));
                }
            } else if (state < 0) {
                // A past programme shows playback only when its media code is non-null and differs
                // from the literal compared here. Otherwise the action stays hidden from the reset
                // above.
                if (epgs.get(position).getMedia_code() != null) {
                    if (!epgs.get(position).getMedia_code().equals("00000000-0000-0000-0000-000000000000")) {
                        itemHolder.actionView.setVisibility(View.VISIBLE);
                        itemHolder.actionView.setText(this.context.getString(R.string.playback));
                    }
                }
            } else {
                itemHolder.playingGif.setVisibility(View.VISIBLE);
                itemHolder.actionView.setVisibility(View.VISIBLE);
                // The cast below needs play_focus to be an animation drawable, and
                // setOneShot(false) makes it loop. EpgFocusListener swaps this background as the
                // row gains or loses focus.
                itemHolder.playingGif.setBackgroundResource(R.drawable.play_focus);
                AnimationDrawable drawable = (AnimationDrawable) itemHolder.playingGif.getBackground();
                if (drawable != null) {
                    drawable.setOneShot(false);
                    drawable.start();
                }
                itemHolder.actionView.setText(context.getString(R.string.is_playing));
            }

            itemHolder.itemView.setOnFocusChangeListener(new EpgFocusListener(this, itemHolder));
            itemHolder.itemView.setOnClickListener(new EpgClickListener(this));
            // The key forwarder is attached only if keyListener is already set at bind time, so
            // the owner must assign it before rows are bound.
            if (keyListener != null) {
                itemHolder.itemView.setOnKeyListener(new EpgKeyListener(this));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.epg_item, parent, false);
        return new EpgViewHolder(view);
    }

    /**
     * Returns the first index whose state is 0, or 0 when nothing is running or the list is empty;
     * states -1, -1, 0, 1 give 2. Expects epgs to be non-null.
     */
    public int findPlayingPosition() {
        int pos = 0;
        for (int i = 0; i < epgs.size(); i++) {
            int state = computeState(epgs.get(i));
            if (state == 0) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public static final class EpgViewHolder extends RecyclerView.ViewHolder {
        public ImageView playingGif;
        public TextView timeView;
        public TextView nameView;
        public TextView actionView;

        public EpgViewHolder(View itemView) {
            super(itemView);
            playingGif = (ImageView) itemView.findViewById(R.id.epg_gif);
            timeView = (TextView) itemView.findViewById(R.id.epg_item_time);
            nameView = (TextView) itemView.findViewById(R.id.epg_item_name);
            actionView = (TextView) itemView.findViewById(R.id.epg_item_tv_play);
        }
    }

}
