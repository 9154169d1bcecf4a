package vrts.ob.ci.dom;

/**
 * Produces the credentials a web server uses to log on for its users.
 */
public interface ICredentialProducer {

    /**
     * Prepares the producer.
     *
     * @param lAuthLibHandle handle of the authentication library
     */
    public void init(long lAuthLibHandle);
}
