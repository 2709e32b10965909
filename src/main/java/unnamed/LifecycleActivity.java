/*
 * Activity that exposes its lifecycle.
 */
package unnamed;

public interface LifecycleActivity {
    LifecycleState getLifecycle();
}
