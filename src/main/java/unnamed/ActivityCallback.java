/*
 * Told when an activity has been created.
 */
package unnamed;

public interface ActivityCallback {
    void onActivityCreated(LifecycleActivity activity);
}
