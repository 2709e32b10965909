/*
 * The format handler used by every encoder kind but one.
 */
package unnamed;

public final class PrimaryFormatHandler implements FormatHandler {
}
