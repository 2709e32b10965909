/* A model factory whose reused models are attached to saved state. */
package unnamed;

public abstract class SavedStateModelFactory implements ModelFactory {
    public StateRegistry registry;
    public LifecycleState lifecycle;
}
