/*
 * A player operation that timed out; operation says which one.
 */
package unnamed;

public class TimeoutFailure extends RuntimeException {
    public final int operation;

    public TimeoutFailure(int operation) {
        super(operation == 1 ? "Player release timed out." : operation == 2 ? "Setting foreground mode timed out."
                : operation == 3 ? "Detaching surface timed out." : "Undefined timeout.");
        this.operation = operation;
    }
}
