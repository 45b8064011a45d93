/*
 * Thin wrapper over the ukingjnic native module. Starting a module server or a download returns
 * the native reply parsed as an int, and stopping closes the content by its code.
 */
package app.video;

import com.branenor.ukingmodule.ukingjnic;

/**
 * The player's side of the native download proxy: module 2 serves live channels, module 1 catch-up.
 * Results below zero mean the proxy is not serving.
 */
public final class Downloader {
    /**
     * Stored only; no method here calls it.
     */
    public VideoPlayer.BranenorCallback callback;

    public Downloader(VideoPlayer.BranenorCallback callback) {
        this.callback = callback;
    }

    public int startServer(int module, int port, int debug) {
        // The reply is trimmed and then parsed, so " 0\n" gives 0. A reply that is not a number
        // throws NumberFormatException.
        return Integer.parseInt(ukingjnic.getInstance().newModule(module, port, debug).trim());
    }

    public int startPlay(int module, String code) {
        return Integer.parseInt(ukingjnic.getInstance().startDownload(module, code).trim());
    }

    public void stopPlay(int module, String code) {
        ukingjnic.getInstance().closeContent(module, code);
    }
}
