/*
 * A clock that gives the time used for event times.
 */
package unnamed;

public interface ClockSource {
    long elapsedRealtime();
}
