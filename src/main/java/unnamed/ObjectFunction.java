/*
 * A function of one argument.
 */
package unnamed;

public interface ObjectFunction {
    Object invoke(Object obj);
}
