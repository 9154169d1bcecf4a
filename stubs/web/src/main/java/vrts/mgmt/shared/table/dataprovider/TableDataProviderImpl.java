/*
 * Stands in for the shared table API of the web console (vrts.mgmt.shared.table.*), which
 * can't be had: the base of a table data
 * provider.
 */
package vrts.mgmt.shared.table.dataprovider;

public abstract class TableDataProviderImpl implements ITableDataProvider {
}
