/*
 * Audio output sink with its capabilities receiver.
 */
package unnamed;

public abstract class OutputSink {
    public CapabilitiesReceiver capabilitiesReceiver;
}
