/*
 * Callback pair that reports a loaded ApkInfoItem or a failed load.
 */
package view;

import com.dorravik.live.mvp.bean.ApkInfoItem;

public interface ApkInfoView {
    void onApkInfoLoaded(ApkInfoItem item);

    void onApkInfoFailed();
}
