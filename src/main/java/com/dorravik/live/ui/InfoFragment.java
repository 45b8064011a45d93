/*
 * Builds an information page that shows the app's version name and the device's wired and wireless
 * MAC addresses, and offers a check-update and a feedback entry. On the first view creation it
 * reads the installed versionCode, fills problemItems with nine problem descriptions from string
 * resources, and attaches click, focus and key listeners, most of which are given this fragment.
 * The fragment is also the ApkInfoView of its presenter: onApkInfoLoaded compares the stored
 * versionCode with the server's and shows a toast, and onApkInfoFailed reports a failed check.
 */
package com.dorravik.live.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.LogUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravik.live.R;
import app.listeners.InfoFeedbackClickListener;
import app.listeners.InfoKeyListener;
import app.listeners.InfoTextFocusListener;
import app.listeners.MainKeyListener;
import app.listeners.RefreshClickListener;
import app.listeners.TitleFocusListener;
import com.dorravik.live.base.BaseFragment;
import com.dorravik.live.mvp.bean.ApkInfoItem;
import view.ApkInfoView;
import net.jalsalio.MacAddressReader;
import presenter.ApkInfoPresenter;

import java.util.ArrayList;

public class InfoFragment extends BaseFragment implements ApkInfoView {
    public static final int initialCode = 0;
    public ConstraintLayout infoContainer;
    /**
     * Filled once with nine localized problem strings during the first view creation; nothing in
     * this class reads the list afterwards.
     */
    public ArrayList problemItems = new ArrayList<>();

    public TextView versionText, checkUpdateText, feedbackText;

    public Context context;
    /**
     * Stays 0 if the package lookup fails, which makes any positive server version count as newer
     * in onApkInfoLoaded.
     */
    public int versionCode = 0;
    /**
     * Built with this fragment as its ApkInfoView, the interface whose onApkInfoLoaded and
     * onApkInfoFailed callbacks this class implements.
     */
    public ApkInfoPresenter presenter = new ApkInfoPresenter(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtils.i("InfoFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null container gives no view.
        if (null == container) {
            return null;
        }
        context = inflater.getContext();
        // Everything below runs only on the first call; later calls return the cached view, so
        // problemItems is filled just once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_info, container, false);
            PackageManager manager = context.getPackageManager();
            try {
                // Flags 0 are enough here since only the version code is needed.
                versionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            problemItems.add(getResources().getString(R.string.problem_no_signal));
            problemItems.add(getResources().getString(R.string.problem_not_changing));
            problemItems.add(getResources().getString(R.string.problem_black_screen));
            problemItems.add(getResources().getString(R.string.problem_green_screen));
            problemItems.add(getResources().getString(R.string.problem_coded_channel));
            problemItems.add(getResources().getString(R.string.problem_frozen));
            problemItems.add(getResources().getString(R.string.problem_playback));
            problemItems.add(getResources().getString(R.string.problem_out_of_sync));
            problemItems.add(getResources().getString(R.string.problem_wrong_broadcast));

            infoContainer = rootView.findViewById(R.id.info_show_re);
            versionText = rootView.findViewById(R.id.info_version);
            checkUpdateText = rootView.findViewById(R.id.info_check_update);
            feedbackText = rootView.findViewById(R.id.info_feedback);

            TextView wiredMacText = rootView.findViewById(R.id.info_mac);
            TextView wirelessMacText = rootView.findViewById(R.id.info_mac1);
            // Each MAC field falls back to the other interface when its own reading is empty, so a
            // device with only Wi-Fi shows the wlan0 address in both fields.
            String eth0Mac = MacAddressReader.getEth0MacFromInterfaces();
            wiredMacText.setText(eth0Mac.isEmpty() ? MacAddressReader.getWlan0MacFromInterfaces() : eth0Mac);
            String wifiMac = MacAddressReader.getWlan0MacFromInterfaces();
            wirelessMacText.setText(wifiMac.isEmpty() ? MacAddressReader.getEth0MacFromInterfaces() : wifiMac);
            String packageName = context.getPackageName();
            try {
                // An empty package name skips the version line, and a null versionName leaves the
                // field with its layout text.
                if (!TextUtils.isEmpty(packageName)) {
                    // Only versionName is read from the result.
                    String version = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName;
                    if (version != null) {
                        versionText.setText(getString(R.string.version) + version);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Check-update and feedback each get their own click, focus and key handlers; all but
            // the check-update key handler receive this fragment.
            checkUpdateText.setOnClickListener(new RefreshClickListener(this));
            checkUpdateText.setOnFocusChangeListener(new TitleFocusListener(this));
            checkUpdateText.setOnKeyListener(new MainKeyListener());
            feedbackText.setOnClickListener(new InfoFeedbackClickListener(this));
            feedbackText.setOnFocusChangeListener(new InfoTextFocusListener(this));
            feedbackText.setOnKeyListener(new InfoKeyListener(this));

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onApkInfoLoaded(ApkInfoItem updateInfo) {
        // A null result is ignored, with no toast at all.
        if (null == updateInfo) {
            return;
        }
        LogUtils.w("InfoFragment", "CHECK_UPDATE" + " versioncode="
                + versionCode + " updateInfo.getVersioncode()=" + updateInfo.getVersioncode());
        // The server's code goes through Integer.valueOf and must be strictly greater: installed
        // 12 against server 13 with an APK path shows the new-version toast, while 12, 11 or a
        // missing path give the up-to-date message.
        if (versionCode < Integer.valueOf((updateInfo.getVersioncode()))
                && updateInfo.getApk_path() != null) {
            Toast.makeText(context, getString(R.string.found_new_verion), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "Current Version is the newest.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApkInfoFailed() {
        // A failed check or an empty answer: the version is unknown, not the newest.
        Toast.makeText(context, getString(R.string.check_update_fail), Toast.LENGTH_LONG).show();
    }

    public PopupWindow popup;
    public TextView hintText;
}
