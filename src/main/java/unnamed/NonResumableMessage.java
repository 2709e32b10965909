/* Marks a protocol message that cannot resume a session. */
package unnamed;

public interface NonResumableMessage {
}
