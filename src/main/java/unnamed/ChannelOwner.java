/*
 * Owner of the channel a ResumableCall waits on; send is the suspension point.
 */
package unnamed;

public interface ChannelOwner {
    Object send(PendingElement element, ContinuationHandle continuation);
}
