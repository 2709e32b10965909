/*
 * The context element that stands for a job.
 */
package unnamed;

public interface JobElement extends ContextElement {
}
