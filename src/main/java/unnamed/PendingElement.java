/*
 * Element handed to a ChannelOwner by a suspending call; no members.
 */
package unnamed;

public interface PendingElement {
}
