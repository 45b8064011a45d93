/*
 * Callback pair that reports a loaded raw channel list or a failure.
 */
package view;

import java.util.List;

public interface ChannelView {
    void onChannelLoaded(List channels);

    void onChannelFailed();
}
