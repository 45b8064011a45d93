/*
 * Swaps the search fragment's delete button between a white background with its focus icon while
 * focused and a black background with its default icon otherwise; the passed view is not used, so
 * deleteButton is always the one restyled.
 */
package app.listeners;

import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.ui.SearchFragment;

public final class DeleteIconFocusListener implements View.OnFocusChangeListener  {
    //删除图标
    public final SearchFragment fragment;
    public DeleteIconFocusListener(SearchFragment fragment) {  this.fragment = fragment; }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        if(hasFocus){
            this.fragment.deleteButton.setBackgroundResource(R.color.white);
            this.fragment.deleteButton.setImageResource(R.mipmap.del_focus);
        }else{
            this.fragment.deleteButton.setBackgroundResource(R.color.black);
            this.fragment.deleteButton.setImageResource(R.mipmap.del_default);
        }

    }
}
