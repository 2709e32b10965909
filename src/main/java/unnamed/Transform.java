/*
 * Maps one value to another.
 */
package unnamed;

public interface Transform extends ValueMapper {
}
