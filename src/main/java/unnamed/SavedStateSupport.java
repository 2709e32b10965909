/* Attaches a model to a lifecycle and saved-state registry. */
package unnamed;

public final class SavedStateSupport {
    private SavedStateSupport() {
    }

    public static void attach(StoredModel model, LifecycleState lifecycle, StateRegistry registry) {
        model.attach(lifecycle, registry);
    }
}
