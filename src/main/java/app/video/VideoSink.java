/*
 * Abstract base holding a context and an integer ratio mode for video output; its constructor
 * stores the context and logs.
 */
package app.video;

import android.content.Context;
import android.support.design.widget.LogUtils;
import android.widget.VideoView;

public abstract class VideoSink {

    public static final String tag = VideoView.class.getSimpleName();
    public int ratioMode;
    public Context context;

    public VideoSink(Context context) {
        this.context = context;
        LogUtils.i(tag, "VideoSink is constructed......");
    }

}
