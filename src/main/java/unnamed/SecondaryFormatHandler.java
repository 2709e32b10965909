/*
 * The format handler of the one encoder kind that does not use the primary one.
 */
package unnamed;

public final class SecondaryFormatHandler implements FormatHandler {
}
