/*
 * An action given by its code alone.
 */
package unnamed;

public final class CodedAction {
    public final byte kind;

    public CodedAction(byte kind) {
        this.kind = kind;
    }
}
