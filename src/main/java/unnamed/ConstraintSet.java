/* Per-thread crypto constraints; the shared default instance means no restrictions. */
package unnamed;

public final class ConstraintSet {
}
