/*
 * Fragment that shows a QR code for a fixed download link. Like the other setting pages, it
 * inflates its layout once and keeps it in rootView, which this class does not declare. Later
 * onCreateView calls return that view, so the image is encoded only once per cached view.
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
import com.dorravik.live.base.BaseFragment;

import qrcode.QrCodeUtil;

import encoding.EncodeException;

public class DownloadFragment extends BaseFragment {

    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onHiddenChanged(boolean hidden) {
        LogUtils.i("DownloadFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, nothing is built and rootView stays null, so a later call with a
        // container still inflates the page.
        if (container == null) {
            return null;
        }
        inflater.getContext();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_download, container, false);
            ImageView codeView= rootView.findViewById(R.id.ivCode);
            try {
                // The link is a constant, so the encoded image is the same every time the view is
                // built.
                String url = "https://downloads.example/phone.apk";
                Bitmap bitmap = QrCodeUtil.createQrBitmap(url);
                codeView.setImageBitmap(bitmap);
            } catch (EncodeException e) {
                // An encoding failure surfaces as an unchecked exception from onCreateView instead
                // of leaving the image view blank.
                throw new RuntimeException(e);
            }
        }
        return rootView;
    }
}
