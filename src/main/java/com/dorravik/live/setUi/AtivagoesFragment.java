/*
 * Fragment that shows a QR code image built from the "code" string stored in the application's
 * preferences. The view is inflated and encoded only when rootView, which this class does not
 * declare, is still null. Later calls return that cached view without reading the preference
 * again, so a changed code appears only after rootView is rebuilt.
 */
package com.dorravik.live.setUi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.LogUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorravik.live.R;
import com.dorravik.live.app.StartApplication;
import com.dorravik.live.base.BaseFragment;

import qrcode.QrCodeUtil;

import encoding.EncodeException;

public class AtivagoesFragment extends BaseFragment {

    /**
     * Assigned only on the first successful view creation and null before that.
     */
    public ImageView codeView;
    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onHiddenChanged(boolean hidden) {
        LogUtils.i("AtivagoesFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, nothing is built and rootView stays null, so a later call that has a
        // container still creates the view.
        if (container == null) {
            return null;
        }
        inflater.getContext();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_ativagoes, container, false);
            codeView = rootView.findViewById(R.id.active_code);
            try {
                // A missing code preference falls back to an empty string before encoding.
                Bitmap bitmap = QrCodeUtil.createQrBitmap(( StartApplication.getInstance().preferences.getString("code","")));
                codeView.setImageBitmap(bitmap);
            } catch (EncodeException e) {
                // Encoding failures are rethrown unchecked, so view creation fails instead of
                // showing an empty image.
                throw new RuntimeException(e);
            }
        }
        return rootView;
    }
}
