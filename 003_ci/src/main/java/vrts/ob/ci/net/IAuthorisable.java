/*
 * Supplies a user's name, password and keyed extra values for logging on.
 */
package vrts.ob.ci.net;

public interface IAuthorisable {
    public String getUserName();
    public String getPasswd();
    public Object getValue( String reason );
    public void   setValue( String reason, Object value );
}
