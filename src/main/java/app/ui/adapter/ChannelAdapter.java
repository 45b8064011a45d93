/*
 * Binds ChBean channels to RecyclerView rows showing number, name, icon, favourite and replay
 * marks, a looping play animation for the row whose id equals channelId, and the program airing
 * now. Program titles come from epgByChannel, looked up by channel id and today's date string;
 * EpgUpdateHandler can also push a title into a row that is on screen. Each bind attaches fresh
 * key, focus and click listeners that read this adapter's public fields when they fire.
 * onViewRecycled undoes the styling a bind can leave behind.
 */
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

public final class ChannelAdapter 
    extends RecyclerView.Adapter {
    /**
     * Caches the six child views of one channel_item row so binding does not search the layout
     * each time.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {

        public ImageView gifView;
        public TextView numberView;
        public ImageView iconView;
        public TextView nameView;
        public ImageView replayView;
        public TextView epgView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            gifView = (ImageView)itemView.findViewById(R.id.channel_gif);
            numberView = (TextView)itemView.findViewById(R.id.chn_no);
            iconView = (ImageView)itemView.findViewById(R.id.channel_icon);
            nameView = (TextView)itemView.findViewById(R.id.chn_name);
            replayView = (ImageView)itemView.findViewById(R.id.channel_replay);
            epgView = (TextView)itemView.findViewById(R.id.chn_epg);
        }
    }

    public final class EpgUpdateHandler extends Handler {
        /**
         * Expects arg1 to be an adapter position and obj a non-null value whose toString is the
         * program title. If no view holder exists for that position, for example because the row
         * is scrolled off, the message is dropped. The title is not stored, so a later bind shows
         * only what epgByChannel yields.
         */
        public final void handleMessage(Message message) {
            int position = message.arg1;
            String epgTitle = message.obj.toString();
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                TextView epgView = (TextView)holder.itemView.findViewById(R.id.chn_epg);
                if (epgView != null) {
                    epgView.setText(epgTitle);
                    epgView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * The no-argument Handler constructor ties this handler to the looper of the creating
         * thread, so the adapter must be built on a thread that has a looper.
         */
        public EpgUpdateHandler() {
            super();
        }
    }
    
    public List<ChBean> channels;
    public android.view.View.OnClickListener clickListener;
    public Context context;
    /**
     * Id of the channel treated as playing: its row gets the play animation and menu_item_bg text.
     * ChannelClickListener overwrites it.
     */
    public String channelId;
    public android.view.View.OnFocusChangeListener focusListener;
    public android.support.design.widget.LogUtils imageLoader;
    public android.view.View.OnKeyListener keyListener;
    public SimpleDateFormat dateFormat;
    public boolean useChineseTitle;
    public EpgUpdateHandler epgHandler;
    public RecyclerView recyclerView;
    /**
     * Raw map from channel id to a map from a yyyy-MM-dd date string to a List of LiveEpg;
     * onBindViewHolder casts to these types.
     */
    public Map epgByChannel;
    /**
     * Starts at -1, which matches no adapter position.
     */
    public int selectedPosition;

    /**
     * A null channels list is replaced by an empty one. epgByChannel is stored as given and must
     * be non-null, because every bind calls get on it.
     */
    public ChannelAdapter(Context context, RecyclerView recyclerView, ArrayList channels, Map epgByChannel, String channelId, boolean useChineseTitle) {
        selectedPosition = -1;
        this.channelId = null;
        clickListener = null;
        focusListener = null;
        keyListener = null;
        imageLoader = new android.support.design.widget.LogUtils();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.useChineseTitle = true;
        epgHandler = new EpgUpdateHandler();
        this.context = context;
        if (channels != null) {
            this.channels = channels;
        } else {
            this.channels = new ArrayList();
        }
        this.epgByChannel = epgByChannel;
        this.recyclerView = recyclerView;
        this.channelId = channelId;
        this.useChineseTitle = useChineseTitle;
        android.support.v4.app.TextHelper.appendAndLog(android.support.v4.app.TextHelper.builder("mChannelId:"), this.channelId, "ChannelAdapter");
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder itemHolder = (ChannelViewHolder)holder;
        // Formatted on each bind, so rows bound after midnight look up the new day's program list.
        String today = dateFormat.format(new Date());
        // ChannelFocusListener and ChannelClickListener read this tag back as an Integer.
        itemHolder.itemView.setTag(Integer.valueOf(position));
        itemHolder.numberView.setText(channels.get(position).getChannel_number());
        if (useChineseTitle) {
            itemHolder.nameView.setText(channels.get(position).getTitle());
        } else {
            itemHolder.nameView.setText(channels.get(position).getTitle_en());
        }
        // Holders are reused, so everything that is set only conditionally below is reset first.
        itemHolder.numberView.setBackgroundResource(R.color.transparent);
        itemHolder.replayView.setVisibility(View.GONE);
        itemHolder.iconView.setBackgroundResource(R.color.transparent);
        itemHolder.iconView.setImageDrawable(null);
        // The icon URL is ImageUrls.getBaseUrl() followed by the icon path. A null or empty path
        // leaves the icon cleared.
        if (channels.get(position).getIcon() != null && !channels.get(position).getIcon().isEmpty()) {
            imageLoader.loadImage(ImageUrls.getBaseUrl() + channels.get(position).getIcon(), itemHolder.iconView, context);
        }
        if (channels.get(position).getProgram_state() == 1) {
            itemHolder.numberView.setBackgroundResource(R.mipmap.menu_fav_focus);
        }
        itemHolder.gifView.setVisibility(View.GONE);
        // A live_tvod of 2 or more shows the replay mark; 0 or 1 leaves it hidden.
        if (channels.get(position).getLive_tvod() >= 2) {
            itemHolder.replayView.setVisibility(View.VISIBLE);
        }
        if (channelId != null && channelId.equals(channels.get(position).getChannel_id())) {
            itemHolder.gifView.setVisibility(View.VISIBLE);
            // The gif view's background must be an AnimationDrawable or null, or these casts throw
            // ClassCastException. The running animation is stopped before the background is
            // replaced, and play_focus is then started looping.
            AnimationDrawable oldAnimation = (AnimationDrawable)itemHolder.gifView.getBackground();
            if (oldAnimation != null) {
                oldAnimation.stop();
            }
            itemHolder.gifView.setBackgroundResource(R.drawable.play_focus);
            AnimationDrawable playAnimation = (AnimationDrawable)itemHolder.gifView.getBackground();
            if (playAnimation != null) {
                playAnimation.setOneShot(false);
                playAnimation.start();
            }
            android.support.v4.app.TextHelper.setTextColor(context, R.color.menu_item_bg, itemHolder.numberView);
            android.support.v4.app.TextHelper.setTextColor(context, R.color.menu_item_bg, itemHolder.nameView);
        }
        boolean epgShown = false;

        long now = System.currentTimeMillis();
        // A program is current only if start < now < end, both strict. Example: with start 1000
        // and end 2000, now = 2000 is not current and currentIndex stays -1. The first match wins.
        Map epgByDay = (Map)epgByChannel.get(channels.get(position).getChannel_id());
        int currentIndex = -1;
        
        // A channel missing from the map, or one with no list for today, leaves currentIndex at -1
        // and the program line hidden.
        if (epgByDay != null)
        {
        	java.util.List epgsList = (java.util.List)epgByDay.get(today);
        	currentIndex = -1;
        	if (epgsList != null) {
        		if(epgsList.size() > 0) {
			    	int index;
					for(index = 0; index < epgsList.size(); index++) {
				    	if(now > ((LiveEpg) epgsList.get(index)).getStartTime()) {
				    		if(now < ((LiveEpg) epgsList.get(index)).getEndTime()) {
				    			currentIndex = index;
				    			break;
				    		}
				    	}
		    		}
				}
        	}
        }

        if (currentIndex >= 0) {
            // Fetches the matched program again through the same lookups used above.
            LiveEpg currentEpg = (LiveEpg)(((List)((Map)epgByChannel.get(channels.get(position).getChannel_id())).get(today)).get(currentIndex));
            // The title is shown only if the program's own channel id equals this row's id.
            if (currentEpg.getChannel_id().equals(channels.get(position).getChannel_id())) {
                itemHolder.epgView.setText(currentEpg.getEpg_title());
                itemHolder.epgView.setVisibility(View.VISIBLE);
                epgShown = true;
            }
        }

        if (!epgShown) {
            itemHolder.epgView.setVisibility(View.GONE);
        }
        // New listener objects are made on every bind. Each reads the adapter's fields when it
        // fires, so outside listeners set after binding still get events.
        itemHolder.itemView.setOnKeyListener(new ChannelKeyListener(this));
        itemHolder.itemView.setOnFocusChangeListener(new ChannelFocusListener(this));
        itemHolder.itemView.setOnClickListener(new ChannelClickListener(this));
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // onBindViewHolder never resets the text colour, so a holder that showed the playing row
        // would otherwise keep menu_item_bg text. Its play animation is also stopped here.
        ChannelViewHolder itemHolder = (ChannelViewHolder)holder;
        android.support.v4.app.TextHelper.setTextColor(context, R.color.white, itemHolder.numberView);
        android.support.v4.app.TextHelper.setTextColor(context, R.color.white, itemHolder.nameView);
        itemHolder.numberView.setBackgroundResource(R.color.transparent);
        itemHolder.replayView.setVisibility(View.GONE);
        itemHolder.iconView.setBackgroundResource(R.color.transparent);
        itemHolder.iconView.setImageDrawable(null);
        if (itemHolder.gifView.getBackground() != null) {
            AnimationDrawable animation = (AnimationDrawable)itemHolder.gifView.getBackground();
            if (animation != null) {
                animation.stop();
            }
        }
        itemHolder.gifView.setVisibility(View.GONE);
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
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates channel_item with attachToRoot false, since RecyclerView attaches the row
        // itself. viewType is ignored because all rows share one layout.
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false));
    }
}
