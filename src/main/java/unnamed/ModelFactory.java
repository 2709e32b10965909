/* Creates models for the model store. */
package unnamed;

public interface ModelFactory {
    StoredModel create(ClassReference modelClass, Extras extras);

    StoredModel create(Class modelClass, Extras extras);

    StoredModel create(Class modelClass);
}
