/*
 * Holds one channel-and-date EPG fetch and its progress: state 0 is pending, 1 is stored and 2 is
 * given up, with failCount and lastAttempt pacing retries.
 */
package app.epg;

import java.io.Serializable;
import java.util.ArrayList;

public final class EpgRequest implements Serializable {
	public String channelId;
	public ArrayList hosts;
	public int state;
	public String date;
	public long lastAttempt;
	public int failCount;
	public String tvodId;

	public EpgRequest() {

		this.channelId = null;
		this.state = 0;
		this.date = null;
		this.lastAttempt = 0;
		this.failCount = 0;
		this.tvodId = null;
	}
}
