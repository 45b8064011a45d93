/*
 * Fragment that shows the installed app's version name and a MAC address text on a settings page.
 * The version is read from the package manager when the view is first built and is also kept in a
 * public field. Like the other setting pages, it reuses the cached rootView, which this class does
 * not declare, so both values are read only once per cached view.
 */
package com.dorravik.live.setUi;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.LogUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.base.BaseFragment;

import net.jalsalio.MacAddresses;

public class InfoFragment extends BaseFragment {

    /**
     * Holds the last version read in onCreateView, or "N/A" if the lookup failed, and stays null
     * until the view is first built.
     */
    public String versionName;
    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onHiddenChanged(boolean hidden) {
        LogUtils.i("InfoFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        inflater.getContext();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_info, container, false);
            // 获取版本号
            PackageInfo packageInfo = null;
            // Any exception from the lookup is only printed, so packageInfo stays null and the
            // fallback below applies.
            try {
                packageInfo = StartApplication.getInstance().getPackageManager().getPackageInfo(
                        StartApplication.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For example, a versionName of 1.2 is shown as "V 1.2", and a failed lookup is shown
            // as "V N/A".
            versionName = packageInfo != null ? packageInfo.versionName : "N/A";
            TextView version = rootView.findViewById(R.id.tvVersion);
            // A missing tvVersion is skipped, but tvMac below is used without a check, so the
            // layout must contain it.
            if (version != null) {
                version.setText("V " + versionName);
            }
            TextView tvMac = rootView.findViewById(R.id.tvMac);
            tvMac.setText(MacAddresses.getMacAddress());
        }
        return rootView;
    }
}
