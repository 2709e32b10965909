/* A model kept in the model store. */
package unnamed;

public interface StoredModel {
    void clear();

    void attach(LifecycleState lifecycle, StateRegistry registry);
}
