/* Raises fatal protocol alerts. */
package unnamed;

public final class AlertHelper {
    /**
     * Always throws. The int is cast to short, so values above 32767 wrap around.
     */
    public static void raiseFatal(String message, Throwable cause, int alertDescription) throws AlertException {
        throw new AlertException((short) alertDescription, message, cause);
    }
}
