/*
 * Shows a numbered channel list. Each row gets a zero-padded number from its position, the channel
 * title, an icon loaded from ImageUrls.getBaseUrl() plus the channel's icon path, and the title of
 * the programme VodDao returns for that channel at the current time. Focus, click and key events
 * go to listener objects built around this adapter. The date format and the VodDao instance are
 * made once in the constructor and reused on each bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.design.widget.LogUtils;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.ChBean;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.mvp.bean.LiveEpg;
import app.net.ImageUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter for Channel List
 */
public final class ChannelListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ChBean> channels;
    public View.OnClickListener clickListener = null;
    public View.OnKeyListener keyListener = null;
    public View.OnFocusChangeListener focusChangeListener = null;
    public LogUtils imageLoader = null;
    public SimpleDateFormat dateFormat = null;
    public VodDao vodDao = null;

    /**
     * A null list becomes an empty ArrayList. A non-null list is kept by reference, so the owner's
     * changes to it show once the adapter is notified.
     */
    public ChannelListAdapter(Context context, ArrayList<ChBean> channels) {
        this.context = context;
        if (channels != null) {
            this.channels = channels;
        } else {
            this.channels = new ArrayList<>();
        }
        imageLoader = new LogUtils();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        vodDao = VodDao.getInstance();
    }

    @Override
    public int getItemCount() {
        return channels != null ? channels.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChannelViewHolder itemHolder = (ChannelViewHolder) holder;
        itemHolder.itemView.setTag(position);
        StringBuilder numberText = new StringBuilder();
        // Numbers start at 1 and are padded to three digits: position 0 gives "001", position 41
        // gives "042", and position 149 gives "150". From position 999 on, the number has four or
        // more digits and no padding.
        int channelNumber = position + 1;
        if (channelNumber < 10) {
            numberText.append("00");
        } else if (channelNumber < 100) {
            numberText.append("0");
        }
        itemHolder.numberView.setText(numberText.append(Integer.toString(channelNumber)).toString());
        itemHolder.nameView.setText(channels.get(position).getTitle());

        // The icon is requested only for a non-null, non-empty path, which is appended to
        // ImageUrls.getBaseUrl().
        if (channels.get(position).getIcon() != null
                && !channels.get(position).getIcon().isEmpty()) {
            LogUtils.loadImage(ImageUrls.getBaseUrl() + channels.get(position).getIcon(),
                    itemHolder.iconView, context);
        }
        String channelId = channels.get(position).getChannel_id();
        // The current time is formatted as "yyyy-MM-dd HH:mm:ss" and passed with the channel id to
        // queryCurrentEpg, so a database query runs each time a row binds.
        String currentTime = dateFormat.format(new Date());
        LiveEpg currentEpg = vodDao.queryCurrentEpg(channelId, currentTime);
        if (currentEpg != null) {
            itemHolder.epgView.setText(currentEpg.getEpg_title());
        } else {
            // Clearing the text keeps a reused holder from showing the previous channel's
            // programme when this channel has none.
            itemHolder.epgView.setText("");
        }

        itemHolder.itemView.setOnKeyListener(new ChannelKeyLogListener(this));

        itemHolder.itemView.setOnFocusChangeListener(new CategoryFocusListener(this));
        itemHolder.itemView.setOnClickListener(new CategoryClickListener(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;
        public ImageView iconView;
        public TextView nameView;
        public TextView epgView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            ImageView gifView = (ImageView) itemView.findViewById(R.id.channel_gif);
            numberView = (TextView) itemView.findViewById(R.id.chn_no);
            iconView = (ImageView) itemView.findViewById(R.id.channel_icon);
            nameView = (TextView) itemView.findViewById(R.id.chn_name);
            ImageView replayView = (ImageView) itemView.findViewById(R.id.channel_replay);
            epgView = (TextView) itemView.findViewById(R.id.chn_epg);
        }
    }

}
