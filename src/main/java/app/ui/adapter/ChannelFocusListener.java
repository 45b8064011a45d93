/*
 * Updates a channel row's styling as focus enters or leaves it, then forwards every change to the
 * adapter's focusListener if set. Gaining focus turns the number and name white; for the row whose
 * id equals adapter.channelId, the animation also switches to play_default. Losing focus touches
 * only that playing row, restoring the menu_item_bg text and play_focus animation that
 * onBindViewHolder gives it.
 */
package app.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;

public final class ChannelFocusListener implements android.view.View.OnFocusChangeListener {
    public final ChannelAdapter adapter;

    public ChannelFocusListener(ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            TextView numberView = (TextView)view.findViewById(R.id.chn_no);
            TextView nameView = (TextView)view.findViewById(R.id.chn_name);

            TextView epgView = (TextView)view.findViewById(R.id.chn_epg);
            
            
            if (numberView != null) {
                android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.white, numberView);
            }
            if (nameView != null) {
                nameView.setSelected(true);
                android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.white, nameView);
            }
            
            // The tag must be an Integer as set in onBindViewHolder. A position outside 0..size-1
            // skips the animation step, and a null channelId means no row counts as playing.
            int position = ((Integer)view.getTag()).intValue();
            if(position >=0 && position < adapter.channels.size()) {
            	String playingId = adapter.channelId; 
            	if(playingId != null) {
            		String rowChannelId = adapter.channels.get(position).getChannel_id();
            		if(playingId.equals(rowChannelId)) {          		
            	        ImageView gifView = (ImageView)view.findViewById(R.id.channel_gif);
            	        if (gifView != null) {
            	            gifView.setVisibility(View.VISIBLE);
            	            // The background must be an AnimationDrawable or null. The old
            	            // animation is stopped before the swap, and the new one is started
            	            // looping.
            	            AnimationDrawable oldAnimation = (AnimationDrawable)gifView.getBackground();
            	            if (oldAnimation != null) {
            	                oldAnimation.stop();
            	            }
            	            gifView.setBackgroundResource(R.drawable.play_default);
            	            AnimationDrawable playAnimation = (AnimationDrawable)gifView.getBackground();
            	            if (playAnimation != null) {
            	                playAnimation.setOneShot(false);
            	                playAnimation.start();
            	            }
            	        }
            		}
            	}
            }

        } else {
            // Example: with channelId "5" and the row at this position having id "5", the row
            // returns to menu_item_bg text and play_focus. Any other row keeps the white text set
            // on gain.
            int position = ((Integer)view.getTag()).intValue();
            if (position < adapter.channels.size()&&position>=0) {
                if (adapter.channelId != null && adapter.channelId.equals(adapter.channels.get(position).getChannel_id())) {
                    TextView numberView = (TextView)view.findViewById(R.id.chn_no);
                    TextView nameView = (TextView)view.findViewById(R.id.chn_name);
                    
                    TextView epgView = (TextView)view.findViewById(R.id.chn_epg);
                    
                    if (numberView != null) {
                        android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.menu_item_bg, numberView);
                    }
                    if (nameView != null) {
                        nameView.setSelected(false);
                        android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.menu_item_bg, nameView);
                    }
                    
                    ImageView gifView = (ImageView)view.findViewById(R.id.channel_gif);
                    if (gifView != null) {
                        gifView.setVisibility(View.VISIBLE);
                        AnimationDrawable oldAnimation = (AnimationDrawable)gifView.getBackground();
                        if (oldAnimation != null) {
                            oldAnimation.stop();
                        }
                        gifView.setBackgroundResource(R.drawable.play_focus);
                        AnimationDrawable playAnimation = (AnimationDrawable)gifView.getBackground();
                        if (playAnimation != null) {
                            playAnimation.setOneShot(false);
                            playAnimation.start();
                        }
                    }
                }
            }
        }
        // Forwarding comes after the styling in both branches, so the outside listener sees the
        // row already restyled.
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(view, hasFocus);
        }
    }
}
