/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package vrts.ob.ci.io.test;

public class DomIOTest {
}
