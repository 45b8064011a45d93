/*
 * Builds a lock page with a password entry and a list of categories taken from the main activity's
 * serialCategoryMap. The stored password is read from preferences on the first view creation, and
 * the tip text depends on whether it is empty. The submit button and the password field hand this
 * fragment to their listeners, which can reach its fields such as password, passwordInput and the
 * two containers; the category adapter's click listener also receives it. A right press on the
 * menu tab sends focus to the password field while its container shows, or into the category list
 * once that container is gone.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.LogUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import app.listeners.CategoryLockClickListener;
import app.listeners.LockFocusListener;
import app.listeners.LockKeyListener;
import app.listeners.NavKeyListener;
import app.listeners.LockPasswordClickListener;
import app.listeners.RightLeftKeyListener;
import app.ui.FocusHelper;
import app.ui.adapter.CategoryAdapter;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.bean.CatagoryBean;
import com.dorravik.live.db.VodDao;
import com.dorravik.live.view.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LockFragment extends BaseFragment{
    public static final int initialFlag = 0;
    public ConstraintLayout passwordContainer, categoriesContainer;
    public EditText passwordInput;
    public TextView tipText;
    public RecyclerView categoriesList;
    public TextView submitButton;

    public Context context;
    public ArrayList categories = new ArrayList<>();
    public VodDao vodDao = VodDao.getInstance();
    public MainActivity activity;
    /**
     * Read once, when the view is first built.
     */
    public String password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.i("LockFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == container) {
            return null;
        }
        context = inflater.getContext();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_lock, container, false);
            // The key "PASSWORD" falls back to "0808" when nothing is stored, so an empty value
            // appears only if one was saved.
            password = StartApplication.preferences.getString("PASSWORD", "0808");

            // lock category
            // values data is Category !!
            if (activity == null) {
                // Falls back to the application's main activity when getActivity() gave null in
                // onCreate.
                activity = StartApplication.getInstance().mainActivity;
            }
            if (activity != null) {
                // Only the map's values are copied, in the map's iteration order, which a HashMap
                // does not fix; a null map or a missing activity leaves the list empty.
                HashMap<String, CatagoryBean> map = activity.serialCategoryMap;
                if (map != null) {
                    for ( Map.Entry<String, CatagoryBean> categoryBeanEntry : map.entrySet()) {
                        categories.add(categoryBeanEntry.getValue());
                    }
                }

            }


            // Sets the background drawable to alpha 200 of 255, about 78 percent opaque.
            rootView.findViewById(R.id.lock_bg).getBackground().setAlpha(200);
            passwordContainer = rootView.findViewById(R.id.lock_password_re);
            categoriesContainer = rootView.findViewById(R.id.lock_categories_re);
            passwordInput = rootView.findViewById(R.id.lock_password_input);
            submitButton = rootView.findViewById(R.id.lock_submit);
            tipText = rootView.findViewById(R.id.lock_tip);
            categoriesList = rootView.findViewById(R.id.lock_categories_list);
            categoriesList.setLayoutManager(new MyLinearLayoutManager(LinearLayoutManager.VERTICAL));

            submitButton.setOnFocusChangeListener(new LockFocusListener(this));
            submitButton.setOnClickListener(new LockPasswordClickListener(this));
            submitButton.setOnKeyListener(new NavKeyListener());

            passwordInput.setOnKeyListener(new LockKeyListener(this));

            // The first-key hint shows only for an empty stored password; with the "0808" default
            // the other hint shows.
            if (password.isEmpty()) {
                tipText.setText(getResources().getString(R.string.lock_key_first_hint));
            } else {
                tipText.setText(getResources().getString(R.string.lock_key_again_hint));
            }

            CategoryAdapter adapter = new CategoryAdapter(context, categories, true);
            adapter.keyListener = new RightLeftKeyListener();
            adapter.clickListener = new CategoryLockClickListener(this);
            categoriesList.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns false even after moving focus, so this fragment never reports a key as handled.
     */
    @Override
    public boolean onKeyDown(View view, int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (view.getId() == R.id.menu_tab_item_bg) {
                    // While the password container is GONE focus goes to the first category item;
                    // otherwise it goes to the password field, if that was found.
                    if (passwordContainer.getVisibility() == View.GONE) {
                        FocusHelper.focusItem(null, categoriesContainer, categoriesList, 0);
                    } else {
                        if (passwordInput != null)
                            passwordInput.requestFocus();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return false;
            default:
        }

        return false;
    }
}
