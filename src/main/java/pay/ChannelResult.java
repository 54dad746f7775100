/*
 * Carries only the id of the channel whose listeners PayManager.notifyChannel calls.
 */
package pay;

/** What a channel's listeners get once the online login is done. */
public class ChannelResult {
    public final String channelId;

    public ChannelResult(String channelId) {
        this.channelId = channelId;
    }
}
