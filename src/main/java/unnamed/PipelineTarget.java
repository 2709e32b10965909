/*
 * Target of a hardware-buffer effects pipeline.
 */
package unnamed;

public interface PipelineTarget {
}
