/*
 * Switches the menu's content pane when focus lands on a tab. The tab view's int tag is its index
 * into fragments. A new index replaces content_id with that fragment and stores it as
 * currentFragment and selectedTab. Every focus change, gained or lost, stores the view in
 * lastFocusedView.
 */
package app.listeners;

import android.support.design.widget.LogUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.TextHelper;
import android.view.View;

import com.dorravik.live.R;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.ui.MenuFragment;

public final class MenuFocusListener implements View.OnFocusChangeListener {
    public final MenuFragment menuFragment;

    public MenuFocusListener(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            int pos = (int) view.getTag();
            LogUtils.i("MenuFragment", TextHelper.builder("mMenuAdapter onFocusChange pos:", pos, " selectIndex:")
                    .append(menuFragment.selectedTab).toString());
            // Focusing the already selected tab commits no transaction.
            if (menuFragment.selectedTab != pos) {
                // An out-of-range index still updates selectedTab below, but the content stays as
                // it was.
                if (pos >= 0 && pos < menuFragment.fragments.size()) {
                    menuFragment.currentFragment = (BaseFragment) menuFragment.fragments.get(pos);
                    Fragment fragment = (Fragment) menuFragment.fragments.get(pos);
                    FragmentTransaction fragmentTransaction = menuFragment.activity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_id, fragment);
                    fragmentTransaction.commit();
                }
                menuFragment.selectedTab = pos;
            }
        }
        menuFragment.lastFocusedView = view;
    }
}
