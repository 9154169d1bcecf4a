package vrts.ob.ci.lang.dom;

/**
 * A value that a Property can hold and carry on the wire.
 */
public interface IDataType {

    /**
     * The property type code of the value (see PropertyTypeFactory).
     */
    public int getType();

    /**
     * The size of the value in bytes.
     */
    public int getSize();

    /**
     * Orders two values of the same type; 2 for null, 3 for a value of another type.
     */
    public int compareTo(Object value);
}
