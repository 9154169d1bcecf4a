package vrts.ob.ci.dom;

/**
 * An operation to be carried out on an object (see callDispatch). The protocol plug-in's
 * implementation (ISISOperation) holds the major and minor code and the named values that
 * go with them; the containers hand the operation on to it as it is.
 */
public interface IOperation {
}
