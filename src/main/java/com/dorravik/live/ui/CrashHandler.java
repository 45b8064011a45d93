package com.dorravik.live.ui;

import com.branenor.ukingmodule.ukingjnic;

/**
 * 异常回调
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // The handler that was in place when this one was made.
    public final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Releases the native module, then hands the exception on to the previous handler.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ukingjnic.getInstance().releaseModule();
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
