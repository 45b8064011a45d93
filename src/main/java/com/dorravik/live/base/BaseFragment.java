/*
 * MainActivity.onKeyDown passes each unconsumed key, with the focused view, to the page shown in
 * its panel.
 */
package com.dorravik.live.base;

import android.support.v4.app.Fragment;
import android.view.View;

/** Base of the pages: keeps the inflated view, and takes the keys the menu hands on. */
public class BaseFragment extends Fragment {
    public View rootView;
    public boolean isPrepared;

    public void lazyLoad() {
    }

    /** A key the page does not take returns false. */
    public boolean onKeyDown(View view, int keyCode) {
        // Returning false lets MainActivity fall back to the activity's own key handling.
        return false;
    }
}
