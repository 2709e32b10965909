/*
 * Exception carrying a reason code and optionally a message, both passed unchanged to
 * ReasonedException.
 */
package unnamed;

public final class DataSourceException extends ReasonedException {

  public DataSourceException(String message, Exception cause, int reason) {
    super(message, cause, reason);
  }

  public DataSourceException(Exception cause, int reason) {
    super(cause, reason);
  }
}
