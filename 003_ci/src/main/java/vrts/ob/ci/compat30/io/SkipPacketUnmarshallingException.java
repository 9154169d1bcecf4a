package vrts.ob.ci.compat30.io;

/**
 * Thrown while unmarshalling packets that are not
 * recognised, in order to skip them.
 *
 */
public class SkipPacketUnmarshallingException extends RuntimeException
{}
