/*
 * Full-screen settings dialog whose layout is bound once in onCreateView. Each of its four items
 * gets a focus listener that receives this dialog. showFragment swaps a page into the content area
 * through the child fragment manager. The dismissed flag, set in onDismiss, makes showFragment do
 * nothing once the dialog is gone. The back key dismisses the dialog, and onStart stretches the
 * window and dims what is behind it.
 */
package com.dorravik.live.setUi;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dorravik.live.R;
import com.dorravik.live.base.BaseFragment;

import listeners.FirstItemFocusListener;
import listeners.FourthItemFocusListener;
import listeners.SecondItemFocusListener;
import listeners.ThirdItemFocusListener;

import tasks.PostedRunnable;

import binding.ActivitySettingBinding;

public class SetDialog extends DialogFragment {

    public ActivitySettingBinding binding;
    /**
     * Starts false and becomes true in onDismiss; it is never reset, so this instance shows no
     * further pages after dismissal.
     */
    public boolean dismissed ;
    public InfoFragment infoFragment;
    public DownloadFragment downloadFragment;
    public SwitchFragment switchFragment;
    public AtivagoesFragment ativagoesFragment;
    public Button button;

    public SetDialog() {
        new Handler();
        dismissed = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstance) {
        // The inflated layout is bound through DataBindingUtil's mapper and cast, and binding.root
        // is the view this method returns.
        binding = (ActivitySettingBinding) DataBindingUtil.sMapper.bind(inflater.inflate(R.layout.activity_setting, container, false));
        infoFragment = new InfoFragment();
        View view = binding.root;
        if (view != null) {
            // The runnable is posted to the root view's queue, so it runs after this method
            // returns and not during inflation.
            view.post(new PostedRunnable(2, this));
        }
        // Only the ACTION_DOWN of the back key is consumed, and the dialog is dismissed then. All
        // other keys and actions return false and pass on to other handlers.
        binding.root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SetDialog.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        binding.firstItem.setOnFocusChangeListener(new FirstItemFocusListener(this));
        binding.secondItem.setOnFocusChangeListener(new SecondItemFocusListener(this));
        binding.thirdItem.setOnFocusChangeListener(new ThirdItemFocusListener(this));
        binding.fourthItem.setOnFocusChangeListener(new FourthItemFocusListener(this));
        // This transparent background is in effect only until onStart replaces it with the dimmed
        // color.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return binding.root;

    }

    /**
     * Replaces whatever is in content_id with the given fragment, so only one page is attached at
     * a time.
     */
    public final void showFragment(BaseFragment fragment) {
        if (dismissed) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.content_id, fragment);
        // Hiding the dialog when the activity stops moves the focus to an item, after the state
        // is saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }



    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The flag is set after the base dismissal, so any later focus-driven showFragment call
        // returns early.
        dismissed = true;
    }


    @Override
    public final void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Width and height both match the parent, so the window fills the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // An alpha of 158 out of 255 is about 62% opaque black, which dims the screen behind
            // the settings.
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(158, 0, 0, 0)));
        }
    }
}
