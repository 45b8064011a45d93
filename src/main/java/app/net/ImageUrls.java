/*
 * Builds the plain-HTTP base URL for icons from StartApplication's EPG server address. It ends in
 * a slash so paths can be appended directly.
 */
package app.net;

import com.dorravik.live.app.StartApplication;

/** Channel and match icons are paths on the content server that serves the EPG. */
public final class ImageUrls {

    public static String getBaseUrl() {
        return "http://" + StartApplication.getEpgServer() + "/";
    }
}
