/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: what every customizer of
 * a schema is (view component, navigation graph and view customizers).
 */
package vrts.ob.web.schema.datahandler;

public interface IWebCustomizer {
}
