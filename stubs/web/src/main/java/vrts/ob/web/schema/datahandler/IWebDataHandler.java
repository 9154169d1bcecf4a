/*
 * Stands in for the web console's API (vrts.ob.web.*), which can't be had: what every data handler
 * of a schema is; the console asks a schema for one per view component.
 */
package vrts.ob.web.schema.datahandler;

public interface IWebDataHandler {
}
