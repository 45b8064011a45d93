package com.dorravik.live.ui;

import com.branenor.ukingmodule.ukingjnic;

/**
 * 异常回调
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Only releases the native module. No other handler is called from here.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ukingjnic.getInstance().releaseModule();
    }
}
