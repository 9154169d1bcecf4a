/*
 * Unchecked counterpart of VException that likewise copies the constructor message into i18nMsg.
 */
package vrts.common;

public class VRuntimeException extends RuntimeException {
  String i18nMsg;
  String noI18nMsg;
  public VRuntimeException() {
  }
  public VRuntimeException(String s) {
    super(s);
    i18nMsg = s;
  }
}
