/*
 * Binds soccer matches into rows showing the game title, channel icon, channel label, start-end
 * time span, and both teams' names and icons. Images load from ImageUrls.getBaseUrl() plus each
 * relative path. Each row carries its position as tag and passes focus, click and key events to
 * listener objects holding this adapter. refresh() rebinds every row after the owner changes the
 * match list.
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
import com.dorravik.live.bean.SoccerInfo;
import app.net.ImageUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for Soccer List
 */
public final class SoccerListAdapter extends RecyclerView.Adapter {

    public static final int initialIndex = 0;
    public Context context;
    public List<SoccerInfo> matches;
    public View.OnClickListener clickListener = null;
    public View.OnFocusChangeListener focusListener = null;
    public View.OnKeyListener keyListener = null;
    public LogUtils imageLoader = new LogUtils();

    /**
     * The list is kept by reference and may be null, in which case getItemCount gives 0. The
     * owner's edits to it appear after refresh().
     */
    public SoccerListAdapter(Context context, ArrayList<SoccerInfo> matches) {
        this.context = context;
        this.matches = matches;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SoccerListViewHolder itemHolder = (SoccerListViewHolder) holder;
        // A position outside the list leaves the holder unchanged.
        if (position < matches.size()) {
            itemHolder.categoryView.setText(matches.get(position).getGame_title());
            itemHolder.itemView.setTag(position);
            // The channel icon is requested for any non-null path, even an empty one. The team
            // icons below also need a non-empty path.
            if (matches.get(position).getChannel_icon() != null) {
                LogUtils.loadImage(ImageUrls.getBaseUrl() +
                        matches.get(position).getChannel_icon(), itemHolder.channelIcon, context);
            }
            // The channel label is written only when number and title are both non-null, joined by
            // a space: number "5" and title "News" give "5 News". Otherwise this bind leaves the
            // view's text untouched.
            if (matches.get(position).getChannel_no() != null &&
                    matches.get(position).getChannel_title() != null) {
                String channel = matches.get(position).getChannel_no() +
                        " " + matches.get(position).getChannel_title();
                itemHolder.channelName.setText(channel);
            }
            // Start and end times are joined with a dash exactly as the bean holds them, so
            // "20:00" and "21:45" give "20:00-21:45".
            String duration = matches.get(position).getStart_time() +
                    "-" + matches.get(position).getEnd_time();
            itemHolder.durationView.setText(duration);

            if (matches.get(position).getIcon_uri_1() != null
                    && !matches.get(position).getIcon_uri_1().isEmpty()) {
                LogUtils.loadImage(ImageUrls.getBaseUrl() +
                        matches.get(position).getIcon_uri_1(), itemHolder.soccer1Icon, context);
            }

            if (matches.get(position).getIcon_uri_2() != null
                    && !matches.get(position).getIcon_uri_2().isEmpty()) {
                LogUtils.loadImage(ImageUrls.getBaseUrl() +
                        matches.get(position).getIcon_uri_2(), itemHolder.soccer2Icon, context);
            }

            itemHolder.team1Name.setText(matches.get(position).getTeam_1());
            itemHolder.team2Name.setText(matches.get(position).getTeam_2());

            itemHolder.itemView.setOnFocusChangeListener(new SoccerListFocusListener(this, itemHolder));
            itemHolder.itemView.setOnClickListener(new SoccerListClickListener(this));
            // As in the other adapters, the key forwarder exists only if keyListener is set at
            // bind time. SoccerListKeyListener calls it without a null check.
            if (keyListener != null) {
                itemHolder.itemView.setOnKeyListener(new SoccerListKeyListener(this));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.soccer_list_item, parent, false);
        return new SoccerListViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once per inflated layout so that later binds need no
     * findViewById.
     */
    public static final class SoccerListViewHolder extends RecyclerView.ViewHolder {
        public ImageView channelIcon;
        public TextView channelName;
        public TextView durationView;
        public TextView playingLabel;
        public ImageView soccer1Icon;
        public ImageView soccer2Icon;
        public TextView team1Name;
        public TextView team2Name;
        public TextView categoryView;

        public SoccerListViewHolder(View itemView) {
            super(itemView);
            channelIcon = (ImageView) itemView.findViewById(R.id.soccer_list_item_channel_icon);
            channelName = (TextView) itemView.findViewById(R.id.soccer_list_item_channel_name);
            durationView = (TextView) itemView.findViewById(R.id.soccer_list_item_duration);
            playingLabel = (TextView) itemView.findViewById(R.id.soccer_list_item_playing);
            soccer1Icon = (ImageView) itemView.findViewById(R.id.soccer_1_icon);
            soccer2Icon = (ImageView) itemView.findViewById(R.id.soccer_2_icon);
            team1Name = (TextView) itemView.findViewById(R.id.soccer_1_name);
            team2Name = (TextView) itemView.findViewById(R.id.soccer_2_name);
            categoryView = (TextView) itemView.findViewById(R.id.soccer_list_item_category);
        }
    }

}
