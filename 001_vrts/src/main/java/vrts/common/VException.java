/*
 * Checked exception whose message constructor also copies the message into i18nMsg.
 */
package vrts.common;

public class VException extends Exception {
  String i18nMsg;
  String noI18nMsg;
  public VException() {
  }
  public VException(String s) {
    super(s);
    i18nMsg = s;
  }
}
