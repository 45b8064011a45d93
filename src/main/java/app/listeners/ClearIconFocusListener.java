/*
 * Swaps the search fragment's clear button between a white background with its focus icon while
 * focused and a black background with its default icon otherwise; the passed view is not used, so
 * clearButton is always the one restyled.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.SearchFragment;

public final class ClearIconFocusListener implements View.OnFocusChangeListener  {
    //清空图标
    public final SearchFragment fragment;
    public ClearIconFocusListener(SearchFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if(hasFocus){
            this.fragment.clearButton.setBackgroundResource(R.color.white);
            this.fragment.clearButton.setImageResource(R.mipmap.clear_focus);
        }else{
            this.fragment.clearButton.setBackgroundResource(R.color.black);
            this.fragment.clearButton.setImageResource(R.mipmap.clear_default);
        }

    }
}
