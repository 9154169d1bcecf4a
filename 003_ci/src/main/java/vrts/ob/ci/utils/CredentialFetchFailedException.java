package vrts.ob.ci.utils;

/**
 * This exception is thrown when the credentials cannot be fetched.
 */ 
public class CredentialFetchFailedException extends Exception {
    
    
}
