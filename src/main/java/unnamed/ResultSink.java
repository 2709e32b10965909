/*
 * Completed with a result.
 */
package unnamed;

public interface ResultSink {
    void complete(Object result);
}
