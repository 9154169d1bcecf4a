package vrts.common.util;

import java.util.Vector;

/**
 * A Vector that holds Strings, as built by VStringUtil's split methods.
 */
public class StringVector extends Vector<String> {
}
