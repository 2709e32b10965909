/*
 * Combines two values into one.
 */
package unnamed;

public interface PairMapper {
    Object combine(Object first, Object second);
}
