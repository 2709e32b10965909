/*
 * An activity's lifecycle, to which observers are added; event 0 is ON_CREATE.
 */
package unnamed;

public interface LifecycleState {
    void addObserver(Observer observer);

    interface Observer {
        void onStateChanged(Object owner, int event);
    }
}
