/* The decoded body of a protocol message. */
package unnamed;

public interface MessageBody {
}
