package app.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.bean.ChBean;

/**
 * Styles channel rows on focus change. Only the row whose channel id equals adapter.channelId gets
 * the play animation treatment.
 */
public final class ChannelFocusListener implements android.view.View.OnFocusChangeListener {
    public final ChannelAdapter adapter;

    public ChannelFocusListener(ChannelAdapter channeladapter) {
        adapter = channeladapter;
    }

    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            TextView textview = (TextView)view.findViewById(R.id.chn_no);
            TextView textview1 = (TextView)view.findViewById(R.id.chn_name);

            TextView textview2 = (TextView)view.findViewById(R.id.chn_epg);
            
            
            // The focused row's number and name turn white. The name is marked selected, which a
            // marquee TextView needs in order to scroll.
            if (textview != null) {
                android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.white, textview);
            }
            if (textview1 != null) {
                textview1.setSelected(true);
                android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.white, textview1);
            }
            
            // The tag is the Integer position set in bind. Positions outside the list skip the
            // playing-channel check.
            int i = ((Integer)view.getTag()).intValue();
            if(i >=0 && i < adapter.channels.size()) {
            	String selected = adapter.channelId; 
            	if(selected != null) {
            		String cur = ((ChBean) adapter.channels.get(i)).getChannel_id();
            		if(selected.equals(cur)) {          		
            	        ImageView imageview = (ImageView)view.findViewById(R.id.channel_gif);
            	        if (imageview != null) {
            	            imageview.setVisibility(0);
            	            AnimationDrawable animationdrawable = (AnimationDrawable)imageview.getBackground();
            	            if (animationdrawable != null) {
            	                animationdrawable.stop();
            	            }
            	            // The focused playing row switches to play_default. The old animation
            	            // is stopped first so the two do not overlap.
            	            imageview.setBackgroundResource(R.drawable.play_default);
            	            AnimationDrawable animationdrawable1 = (AnimationDrawable)imageview.getBackground();
            	            if (animationdrawable1 != null) {
            	                animationdrawable1.setOneShot(false);
            	                animationdrawable1.start();
            	            }
            	        }
            		}
            	}
            }

        } else {
            // On blur, only the playing row is restyled: menu_item_bg colours and the looping
            // play_focus animation, matching how bind draws it.
            int j = ((Integer)view.getTag()).intValue();
            if (j < adapter.channels.size()&&j>=0) {
                if (adapter.channelId != null && adapter.channelId.equals(((ChBean) adapter.channels.get(j)).getChannel_id())) {
                    TextView textview3 = (TextView)view.findViewById(R.id.chn_no);
                    TextView textview4 = (TextView)view.findViewById(R.id.chn_name);
                    
                    TextView textview5 = (TextView)view.findViewById(R.id.chn_epg);
                    
                    if (textview3 != null) {
                        android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.menu_item_bg, textview3);
                    }
                    if (textview4 != null) {
                        textview4.setSelected(false);
                        android.support.v4.app.TextHelper.setTextColor(adapter.context, R.color.menu_item_bg, textview4);
                    }
                    
                    ImageView imageview1 = (ImageView)view.findViewById(R.id.channel_gif);
                    if (imageview1 != null) {
                        imageview1.setVisibility(0);
                        AnimationDrawable animationdrawable2 = (AnimationDrawable)imageview1.getBackground();
                        if (animationdrawable2 != null) {
                            animationdrawable2.stop();
                        }
                        imageview1.setBackgroundResource(R.drawable.play_focus);
                        AnimationDrawable animationdrawable3 = (AnimationDrawable)imageview1.getBackground();
                        if (animationdrawable3 != null) {
                            animationdrawable3.setOneShot(false);
                            animationdrawable3.start();
                        }
                    }
                }
            }
        }
        // The outer listener runs last, after all restyling.
        if (adapter.focusListener != null) {
            adapter.focusListener.onFocusChange(view, flag);
        }
    }
}
