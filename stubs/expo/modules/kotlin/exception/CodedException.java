// Stands in for Expo modules' CodedException (expo-modules-core): an exception that carries the error code JS sees.
package expo.modules.kotlin.exception;

public class CodedException extends Exception {
  private final String code;

  public CodedException(String code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
  }

  /** An error without a code of its own. */
  public CodedException(String message, Throwable cause) {
    this(null, message, cause);
  }

  public String getCode() {
    return code;
  }
}
