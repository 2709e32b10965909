/*
 * Flushes what it has collected.
 */
package unnamed;

public interface Notifier {
    void flush();
}
