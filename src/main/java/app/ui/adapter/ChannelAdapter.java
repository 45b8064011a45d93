package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.mvp.bean.LiveEpg;

import app.net.ImageUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Channel list rows: number, name, icon, replay marker, EPG line, and a play animation on the
 * channel whose id equals channelId.
 */
public final class ChannelAdapter 
    extends RecyclerView.Adapter {
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {

        public ImageView gifView;
        public TextView numberView;
        public ImageView iconView;
        public TextView nameView;
        public ImageView replayView;
        public TextView epgView;

        public ChannelViewHolder(View itemview) {
            super(itemview);
            gifView = (ImageView)itemview.findViewById(R.id.channel_gif);
            numberView = (TextView)itemview.findViewById(R.id.chn_no);
            iconView = (ImageView)itemview.findViewById(R.id.channel_icon);
            nameView = (TextView)itemview.findViewById(R.id.chn_name);
            replayView = (ImageView)itemview.findViewById(R.id.channel_replay);
            epgView = (TextView)itemview.findViewById(R.id.chn_epg);
        }
    }

    /**
     * arg1 is the adapter position and obj's text is shown as the EPG line. When no holder comes
     * back, the update is dropped. The no-argument Handler binds to the constructing thread's
     * Looper.
     */
    public final class EpgUpdateHandler extends Handler {
        public final void handleMessage(Message message) {
            int i = message.arg1;
            String s = message.obj.toString();
            RecyclerView.ViewHolder viewholder = recyclerView.findViewHolderForAdapterPosition(i);
            if (viewholder != null) {
                TextView textview = (TextView)viewholder.itemView.findViewById(R.id.chn_epg);
                if (textview != null) {
                    textview.setText(s);
                    textview.setVisibility(0);
                }
            }
        }

        public EpgUpdateHandler() {
            super();
        }
    }
    
    public List<ChBean> channels;
    public android.view.View.OnClickListener clickListener;
    public Context context;
    public String channelId;
    public android.view.View.OnFocusChangeListener focusListener;
    public android.support.design.widget.LogUtils imageLoader;
    public android.view.View.OnKeyListener keyListener;
    public SimpleDateFormat dateFormat;
    public boolean useChineseTitle;
    public EpgUpdateHandler epgHandler;
    public RecyclerView recyclerView;
    public Map epgByChannel;
    public int selectedPosition;

    public ChannelAdapter(Context context1, RecyclerView recyclerview, ArrayList arraylist, Map map, String s, boolean flag) {
        // Starts at -1 so no position matches before a click.
        selectedPosition = -1;
        channelId = null;
        clickListener = null;
        focusListener = null;
        keyListener = null;
        imageLoader = new android.support.design.widget.LogUtils();
        // Key format for the per-day lists in epgByChannel's inner maps. It uses the default time
        // zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        useChineseTitle = true;
        epgHandler = new EpgUpdateHandler();
        context = context1;
        // A null channel list becomes an empty one, so getItemCount and bind never see null.
        if (arraylist != null) {
            channels = arraylist;
        } else {
            channels = new ArrayList();
        }
        epgByChannel = map;
        recyclerView = recyclerview;
        channelId = s;
        useChineseTitle = flag;
        android.support.v4.app.TextHelper.appendAndLog(android.support.v4.app.TextHelper.builder("mChannelId:"), channelId, "ChannelAdapter");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        ChannelViewHolder channelviewholder = (ChannelViewHolder)viewholder;
        // Today's key is computed on every bind, so rows bound after midnight look up the next
        // day's list.
        String s = dateFormat.format(new Date());
        // The position is stored as an Integer tag. The key, focus and click listeners read it
        // back instead of capturing it.
        channelviewholder.itemView.setTag(Integer.valueOf(i));
        channelviewholder.numberView.setText(((ChBean)channels.get(i)).getChannel_number());
        if (useChineseTitle) {
            channelviewholder.nameView.setText(((ChBean)channels.get(i)).getTitle());
        } else {
            channelviewholder.nameView.setText(((ChBean)channels.get(i)).getTitle_en());
        }
        // Holders are recycled, so each decoration is cleared before it is set for this channel.
        // Otherwise a row would show the previous channel's icon or markers.
        channelviewholder.numberView.setBackgroundResource(R.color.transparent);
        channelviewholder.replayView.setVisibility(8);
        channelviewholder.iconView.setBackgroundResource(R.color.transparent);
        channelviewholder.iconView.setImageDrawable(null);
        // The icon path is appended to the base URL. A null or empty path leaves the icon cleared.
        if (((ChBean)channels.get(i)).getIcon() != null && !((ChBean)channels.get(i)).getIcon().isEmpty()) {
            imageLoader.loadImage((new StringBuilder()).append(ImageUrls.getBaseUrl()).append(((ChBean)channels.get(i)).getIcon()).toString(), channelviewholder.iconView, context);
        }
        // A program_state of 1 puts the favourite background behind the channel number.
        if (((ChBean)channels.get(i)).getProgram_state() == 1) {
            channelviewholder.numberView.setBackgroundResource(R.mipmap.menu_fav_focus);
        }
        channelviewholder.gifView.setVisibility(8);
        // A live_tvod of 2 or more shows the replay marker.
        if (((ChBean)channels.get(i)).getLive_tvod() >= 2) {
            channelviewholder.replayView.setVisibility(0);
        }
        // The running animation is stopped before the background is replaced, so it does not keep
        // animating. The new animation loops.
        if (channelId != null && channelId.equals(((ChBean)channels.get(i)).getChannel_id())) {
            channelviewholder.gifView.setVisibility(0);
            AnimationDrawable animationdrawable = (AnimationDrawable)channelviewholder.gifView.getBackground();
            if (animationdrawable != null) {
                animationdrawable.stop();
            }
            channelviewholder.gifView.setBackgroundResource(R.drawable.play_focus);
            AnimationDrawable animationdrawable1 = (AnimationDrawable)channelviewholder.gifView.getBackground();
            if (animationdrawable1 != null) {
                animationdrawable1.setOneShot(false);
                animationdrawable1.start();
            }
            android.support.v4.app.TextHelper.setTextColor(context, R.color.menu_item_bg, channelviewholder.numberView);
            android.support.v4.app.TextHelper.setTextColor(context, R.color.menu_item_bg, channelviewholder.nameView);
        }
        boolean flag = false;

        long templong = System.currentTimeMillis();
        int k = -1;
        // A program is current only if start < now < end, both strict. Example: with start 1000
        // and end 2000, now = 2000 is not current and j stays -1. The first match wins.
        Map map = (Map)epgByChannel.get(((ChBean)channels.get(i)).getChannel_id());
        int j = k;
        
        if (map != null)
        {
        	java.util.List epgsList = (java.util.List)map.get(s);
        	j = k;
        	if (epgsList != null) {
        		if(epgsList.size() > 0) {
			    	int l;
					for(l = 0; l < epgsList.size(); l++) {
				    	if(templong > ((LiveEpg) epgsList.get(l)).getStartTime()) {
				    		if(templong < ((LiveEpg) epgsList.get(l)).getEndTime()) {
				    			j = l;
				    			break;
				    		}
				    	}
		    		}
				}
        	}
        }

        if (j >= 0) {
            LiveEpg liveepg = (LiveEpg)(((List)((Map)epgByChannel.get(((ChBean)channels.get(i)).getChannel_id())).get(s)).get(j));
            // The entry must carry this row's channel id, so a list filed under another key is not
            // shown.
            if (liveepg.getChannel_id().equals(((ChBean)channels.get(i)).getChannel_id())) {
                channelviewholder.epgView.setText(liveepg.getEpg_title());
                channelviewholder.epgView.setVisibility(0);
                flag = true;
            }
        }

        // With no current program, the EPG line is set GONE.
        if (!flag) {
            channelviewholder.epgView.setVisibility(8);
        }
        // New listeners are made on each bind. They take the position from the tag set above.
        channelviewholder.itemView.setOnKeyListener(new ChannelKeyListener(this));
        channelviewholder.itemView.setOnFocusChangeListener(new ChannelFocusListener(this));
        channelviewholder.itemView.setOnClickListener(new ChannelClickListener(this));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewholder) {
        ChannelViewHolder channelviewholder = (ChannelViewHolder)viewholder;
        android.support.v4.app.TextHelper.setTextColor(context, R.color.white, channelviewholder.numberView);
        android.support.v4.app.TextHelper.setTextColor(context, R.color.white, channelviewholder.nameView);
        channelviewholder.numberView.setBackgroundResource(R.color.transparent);
        channelviewholder.replayView.setVisibility(8);
        channelviewholder.iconView.setBackgroundResource(R.color.transparent);
        channelviewholder.iconView.setImageDrawable(null);
        if (channelviewholder.gifView.getBackground() != null) {
            AnimationDrawable animationdrawable = (AnimationDrawable)channelviewholder.gifView.getBackground();
            if (animationdrawable != null) {
                animationdrawable.stop();
            }
        }
        channelviewholder.gifView.setVisibility(8);
    }

    @Override
    public final int getItemCount() {
        if (channels != null) {
            return channels.size();
        } else {
            return 0;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerview, int i) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.channel_item, recyclerview, false));
    }
}
