/*
 * Stands in for the web console that hosts a schema plug-in, which can't be had: plays the
 * console for a plug-in against a management server, with the real client, and exercises each
 * job of the plug-in once, printing what the console would show.
 */
package vrts.ob.web.example;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import vrts.ob.ci.compat30.net.AuthInfo;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.IDatabaseListener;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.notify.ChangeNotification;
import vrts.ob.ci.dom.notify.EventNotification;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.Debug;
import vrts.ob.common.search.SearchType;
import vrts.ob.common.wizard.IOperationHandler;
import vrts.ob.common.wizard.IOperationResult;
import vrts.ob.common.wizard.IWizardHandler;
import vrts.ob.common.wizard.IWizardPage;
import vrts.ob.common.wizard.WizardController;
import vrts.ob.common.wizard.WizardLoader;
import vrts.ob.web.core.Environment;
import vrts.ob.web.core.utils.NavTreeNode;
import vrts.ob.web.extension.IRenderer;
import vrts.ob.web.extension.IWebIcon;
import vrts.ob.web.operation.WebActionAdapter;
import vrts.ob.web.operation.WebDialog;
import vrts.ob.web.schema.datahandler.DetailWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.EmbedWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.GenericTableWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.IWebDataHandler;
import vrts.ob.web.schema.datahandler.ImageWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.NavigationGraphCustomizerAdapter;
import vrts.ob.web.schema.datahandler.NestedSummaryWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.SchemaHandlerAdapter;
import vrts.ob.web.schema.datahandler.SummaryWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.TaskWebDataHandlerAdapter;
import vrts.ob.web.schema.datahandler.UnknownHostException;
import vrts.ob.web.schema.datahandler.WebViewComponentCustomizerAdapter;
import vrts.ob.web.schema.datahandler.WebViewCustomizerAdapter;
import vrts.ob.web.schema.property.DefaultPropertyPage;
import vrts.ob.web.schema.property.HTMLPropertyPage;
import vrts.ob.web.schema.property.IPropertyPage;
import vrts.ob.web.schema.search.ISearchHandler;
import vrts.ob.web.utils.ContextUtility;
import vrts.ob.web.view.DetailPageInfo;
import vrts.mgmt.shared.table.dataprovider.ITableDataProvider;

/**
 * Usage: ExampleHost server|[address]:port user password [schemaHandlerClass]. The plug-in is loaded by
 * class name, as the console loads it; its classes must be on the class path. The jobs that work on the
 * agents of a domain (all bulbs on/off, the wizard) need a version 33 server.
 */
public class ExampleHost implements IDatabaseListener {
	static final String[] COMPONENTS = { "cSummary1", "cSummary2", "cSummary3", "cSummary33", "nestedSummary",
			"cDetail1", "cDetail2", "cDetail3", "cDetail4", "cDetail5", "cDetailTube", "cDetailTree", "cDBTable" };

	private final AuthInfo m_authInfo;
	private SchemaHandlerAdapter m_schema;
	private List m_connections;
	private HashMap m_params = new HashMap();
	private Environment m_env;

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("usage: ExampleHost server|[address]:port user password [schemaHandlerClass]");
			System.exit(2);
		}
		try {
			new ExampleHost(args[1], args[2]).run(args[0], args.length > 3 ? args[3] : "vrts.ob.web.bulbschema.BulbSchemaHandler");
		} catch (Exception e) {
			// the client's threads would keep the program running
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	ExampleHost(String user, String password) {
		m_authInfo = new AuthInfo(user, password);
	}

	void run(String server, String schemaClass) throws Exception {
		Debug.initDebug(false);
		IContainer domain = DatabaseManager.getInstance().getContainer(server, this, m_authInfo);
		System.out.println("connected to " + domain.getServerName());
		m_connections = Collections.singletonList(domain);
		// as the console's views do, so the objects follow the server's changes
		domain.registerForEvent(this, "event.vrts.dom.object.VRTS_Sample_Bulb.data.change");
		m_schema = (SchemaHandlerAdapter) Class.forName(schemaClass).newInstance();
		m_schema.init();
		m_params.put("schemaID", "bulb");
		m_env = new Environment(ExampleRequest.create(m_params, Locale.getDefault()), "Summary");

		for (int i = 0; i < COMPONENTS.length; i++)
			job("data of " + COMPONENTS[i], new DataJob(COMPONENTS[i]));
		job("customizers", new Job() { public void run() throws Exception { customizers(); } });
		job("renderers and icons", new Job() { public void run() throws Exception { renderers(); } });
		job("property pages", new Job() { public void run() throws Exception { propertyPages(); } });
		job("tasks", new Job() { public void run() throws Exception { tasks(); } });
		String[] single = { "SwitchOnAction", "SwitchOffAction", "ToggleOperation", "SetBrightnessAction" };
		for (int i = 0; i < single.length; i++)
			job(single[i], new ActionJob(single[i], true));
		job("AllBulbOffOperation", new ActionJob("AllBulbOffOperation", false));
		job("AllBulbOnOperation", new ActionJob("AllBulbOnOperation", false));
		job("sorted details", new Job() { public void run() throws Exception { sortedDetails(); } });
		job("wizard", new Job() { public void run() throws Exception { wizard(1); } });
		job("wizard, on/off", new Job() { public void run() throws Exception { wizard(0); } });
		job("search", new Job() { public void run() throws Exception { search(); } });
		domain.disconnect(this);
	}

	interface Job {
		void run() throws Exception;
	}

	/**
	 * Runs one job; a failing job is printed and the next one runs.
	 */
	void job(String name, Job job) {
		System.out.println("== " + name);
		try {
			job.run();
		} catch (Throwable e) {
			System.out.println("   failed: " + e);
		}
	}

	class DataJob implements Job {
		String m_component;

		DataJob(String component) {
			m_component = component;
		}

		public void run() throws Exception {
			HashMap ctx = new HashMap();
			IData first = firstObject("VRTS_Sample_Bulb");
			if (first != null)
				ctx.put("ContextInfo", ContextUtility.getContextInfo(first));
			IWebDataHandler handler;
			try {
				handler = m_schema.getDataHandler(m_component, ctx, m_env);
			} catch (UnknownHostException e) {
				System.out.println("   " + e.getClass().getSimpleName() + ": " + e.getUMICode() + " " + e.getDescription());
				return;
			}
			if (handler instanceof SummaryWebDataHandlerAdapter || handler instanceof NestedSummaryWebDataHandlerAdapter) {
				SummaryViewData data = new SummaryViewData();
				if (handler instanceof SummaryWebDataHandlerAdapter)
					((SummaryWebDataHandlerAdapter) handler).updateSummaryDataForComponent(m_component, m_connections,
							new java.util.HashSet(), data, ctx, m_env);
				else
					((NestedSummaryWebDataHandlerAdapter) handler).updateNestedSummaryDataForComponent(m_component,
							m_connections, new java.util.HashSet(), data, ctx, m_env);
				for (Iterator it = data.getValue().iterator(); it.hasNext();) {
					Property row = (Property) it.next();
					System.out.println("   " + row.getKey() + " = " + row.getValue()
							+ (data.getLink(row.getKey()) != null ? " -> " + data.getLink(row.getKey()) : "")
							+ (data.getNestedData(row.getKey()) != null ? " " + data.getNestedData(row.getKey()) : ""));
				}
			} else if (handler instanceof DetailWebDataHandlerAdapter) {
				List rows = new ArrayList();
				((DetailWebDataHandlerAdapter) handler).updateDetailDataForComponent(m_component, m_connections, rows, ctx, m_env);
				for (int i = 0; i < rows.size(); i++)
					System.out.println("   " + name((IData) rows.get(i)));
			} else if (handler instanceof ImageWebDataHandlerAdapter) {
				print(((ImageWebDataHandlerAdapter) handler).getImageDataForComponent(m_component, m_connections, ctx));
			} else if (handler instanceof EmbedWebDataHandlerAdapter) {
				print(((EmbedWebDataHandlerAdapter) handler).getEmbedDataForComponent(m_component, m_connections, ctx));
			} else if (handler instanceof TaskWebDataHandlerAdapter) {
				List tasks = new ArrayList();
				((TaskWebDataHandlerAdapter) handler).updateTaskDataForComponent(m_component, m_connections, ctx, tasks, m_env);
				for (int i = 0; i < tasks.size(); i++)
					System.out.println("   " + tasks.get(i));
			} else if (handler instanceof GenericTableWebDataHandlerAdapter) {
				ITableDataProvider provider = ((GenericTableWebDataHandlerAdapter) handler).getDataProviderForComponent(
						m_component, m_connections, ctx, m_env, m_env.getRequestObject(), 5);
				String[] columns = { "Name", "State", "Wattage" };
				provider.setDataExtents(0, 2, columns);
				for (int r = 0; r < 2; r++)
					System.out.println("   " + provider.getCell(r, 0) + " | " + provider.getCell(r, 1) + " | "
							+ provider.getCell(r, 2));
			} else {
				System.out.println("   no handler");
			}
		}
	}

	void customizers() throws Exception {
		List tubes = objects("VRTS_Sample_Tube");
		List operations = new ArrayList();
		List properties = new ArrayList();
		WebViewComponentCustomizerAdapter component = (WebViewComponentCustomizerAdapter) m_schema.getCustomizer(1, "cDetailTube");
		component.updateOperationsForViewComponent("cDetailTube", operations, tubes, new HashMap(), m_connections, m_env);
		component.updatePropertiesForViewComponent("cDetailTube", properties, tubes, new HashMap(), m_connections, m_env);
		System.out.println("   operations " + operations + ", columns " + properties);

		List nodes = new ArrayList();
		nodes.add(new NavTreeNode("Summary", "Summary"));
		nodes.add(new NavTreeNode("Details", "Detail1"));
		((NavigationGraphCustomizerAdapter) m_schema.getCustomizer(2, null)).updateNavigationGraph(nodes, m_env, "bulb",
				new HashMap(), m_connections);
		System.out.println("   navigation: " + ((NavTreeNode) nodes.get(1)).getNodeName());

		DetailPageInfo info = new DetailPageInfo("Details", "Details");
		m_env.setCurrentPageID("Detail3");
		((WebViewCustomizerAdapter) m_schema.getCustomizer(3, null)).updateInfoForDetailPage(info, new HashMap(),
				m_connections, m_env);
		System.out.println("   page Detail3: " + info);
	}

	void renderers() throws Exception {
		m_env.setCurrentPageID("Detail1");
		List bulbs = objects("VRTS_Sample_Bulb");
		String[] keys = { "Name", "State", "Switch", "Brightness", "Agent" };
		for (int i = 0; i < bulbs.size(); i++) {
			IData bulb = (IData) bulbs.get(i);
			render(bulb, keys);
			print(m_schema.getObjectIcon(bulb, m_env));
		}
	}

	/**
	 * Prints the rows of the task view: the server's tasks, rendered by the schema.
	 */
	void tasks() throws Exception {
		List tasks = objects("VRTS_Task");
		for (int i = 0; i < tasks.size(); i++)
			render((IData) tasks.get(i), new String[] { "Name", "StartTime", "State", "PercentComplete" });
	}

	/**
	 * Prints the object's values as the schema's renderer for its type shows them in a table row.
	 */
	void render(IData object, String[] keys) {
		IRenderer renderer = m_schema.getRenderer(object);
		StringBuffer line = new StringBuffer("   ");
		for (int k = 0; k < keys.length; k++) {
			Property prop = object.getProperty(keys[k]);
			if (prop == null)
				prop = new Property(7, 0L, keys[k], null);
			line.append(keys[k]).append(": ").append(renderer.getRenderedWebValue(prop, object, m_env)).append("  ");
		}
		System.out.println(line);
	}

	void propertyPages() throws Exception {
		m_env.setCurrentPageID("Detail2");
		List bulbs = objects("VRTS_Sample_Bulb");
		for (int i = 0; i < bulbs.size(); i++) {
			IData bulb = (IData) bulbs.get(i);
			HashMap ctx = new HashMap();
			ctx.put("ContextInfo", ContextUtility.getContextInfo(bulb));
			PropertyPageList pages = new PropertyPageList();
			m_schema.updatePropertyPages(pages, ctx, m_connections, m_env);
			StringBuffer line = new StringBuffer("   " + name(bulb) + ":");
			for (Iterator it = pages.getPropertyPages(); it.hasNext();)
				line.append(" [").append(((IPropertyPage) it.next()).getTitle()).append("]");
			if (pages.getStartupPropertyPage() != null)
				line.append(" starts on ").append(pages.getStartupPropertyPage().getTitle());
			System.out.println(line);
			// on a tube's brightness page the user enters a new brightness and presses OK; on the
			// HTML page also 0, which the page ignores
			for (Iterator it = pages.getPropertyPages(); it.hasNext();) {
				IPropertyPage page = (IPropertyPage) it.next();
				if (page.getID().indexOf("Brightness") < 0)
					continue;
				postBrightness(page, page instanceof HTMLPropertyPage ? "90" : "60");
				if (page instanceof HTMLPropertyPage)
					postBrightness(page, "0");
			}
		}
	}

	/**
	 * Shows a brightness page and posts its form with that brightness, then prints the bulbs.
	 */
	void postBrightness(IPropertyPage page, String brightness) throws Exception {
		if (page instanceof HTMLPropertyPage) {
			PageWriter out = new PageWriter();
			((HTMLPropertyPage) page).toString(out);
			System.out.println("   " + page.getTitle() + ": " + out.toString().replaceAll("\\s*\r\n", ""));
			HashMap form = new HashMap();
			form.put("TXTBRIGHTNESS", new String[] { brightness });
			((HTMLPropertyPage) page).setParameters(form);
		} else {
			Container panel = ((DefaultPropertyPage) page).getComponent();
			JTextField field = (JTextField) find(panel, "TUBEBRIGHTNESS");
			System.out.println("   " + page.getTitle() + ": State " + ((JTextField) find(panel, "TUBESTATE")).getText()
					+ ", Brightness " + field.getText());
			field.setText(brightness);
		}
		System.out.println("   OK with brightness " + brightness);
		page.onConfirm();
		printStates();
	}

	/**
	 * Runs a single click operation the way its link does: load the class, init, show the
	 * dialog (the user presses OK), act.
	 */
	class ActionJob implements Job {
		String m_className;
		boolean m_onObject;

		ActionJob(String className, boolean onObject) {
			m_className = "vrts.ob.web.bulbschema." + className;
			m_onObject = onObject;
		}

		public void run() throws Exception {
			HashMap ctx = new HashMap();
			if (m_onObject) {
				IData target = firstObject(m_className.endsWith("SetBrightnessAction") ? "VRTS_Sample_Tube" : "VRTS_Sample_Bulb");
				ctx.put("ContextInfoList", Collections.singletonList(ContextUtility.getContextInfo(target)));
			}
			WebActionAdapter action = (WebActionAdapter) Class.forName(m_className, true,
					m_schema.getClass().getClassLoader()).newInstance();
			action.init(m_connections, ctx, m_env);
			WebDialog dialog = action.getDialog();
			int option = -1;
			if (dialog != null) {
				System.out.println("   dialog " + dialog);
				option = 0;
				if (dialog.getPanel() != null) {
					// the user ticks the first tube, enters 75 and presses OK, which a panel
					// dialog posts as option 3
					((AbstractButton) find(dialog.getPanel(), "Tubes0")).setSelected(true);
					((JTextField) find(dialog.getPanel(), "TextField0")).setText("75");
					option = 3;
				}
			}
			print(action.actionPerformed(option));
			printStates();
		}
	}

	/**
	 * Sorts the rows of cDetail4 by each column its handler has an order for, comparing the values
	 * as the renderer shows them. The schema gives no handler for cDetail4 on this host, so its
	 * rows come from the handler of the other detail tables.
	 */
	void sortedDetails() throws Exception {
		DetailWebDataHandlerAdapter handler = (DetailWebDataHandlerAdapter) m_schema.getDataHandler("cDetail1",
				new HashMap(), m_env);
		List rows = new ArrayList();
		handler.updateDetailDataForComponent("cDetail4", m_connections, rows, new HashMap(), m_env);
		String[] columns = { "Intensity", "Wattage", "Voltage", "State" };
		for (int c = 0; c < columns.length; c++) {
			final String column = columns[c];
			final Comparator order = handler.getComparator("cDetail4", column);
			List sorted = new ArrayList(rows);
			Collections.sort(sorted, new Comparator() {
				public int compare(Object row1, Object row2) {
					return order.compare(cell((IData) row1, column), cell((IData) row2, column));
				}
			});
			StringBuffer line = new StringBuffer("   by " + column + ":");
			for (int i = 0; i < sorted.size(); i++) {
				IData row = (IData) sorted.get(i);
				line.append(' ').append(name(row)).append(" (").append(cell(row, column)).append(')');
			}
			System.out.println(line);
		}
	}

	/**
	 * @return the row's value in that column as the schema's renderer shows it
	 */
	String cell(IData row, String column) {
		return String.valueOf(m_schema.getRenderer(row).getRenderedWebValue(row.getProperty(column), row, m_env));
	}

	/**
	 * @param choice the operation the user picks on the first page: 0 on/off, 1 brightness
	 */
	void wizard(int choice) throws Exception {
		IWizardHandler handler = m_schema.getWizardHandler("BULB_OPERATION", new HashMap());
		IOperationHandler opHandler = (IOperationHandler) Class.forName("vrts.ob.web.bulbschema.wizard.BulbOperationHandler",
				true, m_schema.getClass().getClassLoader()).newInstance();
		WizardController controller = WizardLoader.loadWizard(opHandler, Collections.singletonList(handler), m_connections,
				new ArrayList(), m_env);
		IWizardPage page = controller.start();
		System.out.println("   page: " + page.getTitle());
		((AbstractButton) find((Container) page, "RadioButtonSetOne", choice)).setSelected(true);
		page = controller.onNext();
		System.out.println("   page: " + page.getTitle());
		if (choice == 1) {
			((AbstractButton) find((Container) page, "Tubes0")).setSelected(true);
			((JTextField) find((Container) page, "TextField0")).setText("40");
		} else {
			// the user switches every bulb the other way: a row's buttons, named by the row, are
			// On and Off
			for (int i = 0; i < objects("VRTS_Sample_Bulb").size(); i++) {
				boolean on = ((AbstractButton) find((Container) page, String.valueOf(i), 0)).isSelected();
				((AbstractButton) find((Container) page, String.valueOf(i), on ? 1 : 0)).setSelected(true);
			}
		}
		page = controller.onNext();
		System.out.println("   page: " + page.getTitle());
		print(controller.onFinish());
		printStates();
	}

	void search() throws Exception {
		List types = new ArrayList();
		m_schema.updateSearchTypes(types, m_connections, m_env);
		for (int i = 0; i < types.size(); i++) {
			SearchType type = (SearchType) types.get(i);
			ISearchHandler handler = m_schema.getSearchHandler(m_env, type);
			List result = new ArrayList();
			handler.performSearch(m_connections, "SELECT FROM " + type.getType() + " WHERE State EQ 1", result);
			System.out.println("   " + type.getName() + " " + type.getProperties() + ": " + result.size() + " on");
		}
	}

	// ---------------------------------------------------------------- helpers

	List objects(String type) throws Exception {
		return ((IContainer) m_connections.get(0)).getObjects(type);
	}

	IData firstObject(String type) throws Exception {
		Vector objects = (Vector) objects(type);
		return objects == null || objects.isEmpty() ? null : (IData) objects.get(0);
	}

	/**
	 * Prints the bulbs as the server holds them now (a query is answered by the server).
	 */
	void printStates() throws Exception {
		List bulbs = ((IContainer) m_connections.get(0)).getObjectsByQuery(
				new UnicodeString("SELECT FROM VRTS_Sample_Bulb"));
		StringBuffer line = new StringBuffer("   now:");
		for (int i = 0; i < bulbs.size(); i++) {
			IData bulb = (IData) bulbs.get(i);
			line.append(' ').append(name(bulb)).append('=').append(bulb.getProperty("State").getValue());
			if (bulb.getProperty("Brightness") != null)
				line.append('/').append(bulb.getProperty("Brightness").getValue());
		}
		System.out.println(line);
	}

	static String name(IData data) {
		return String.valueOf(data.getProperty("Name").getValue());
	}

	static void print(IWebIcon icon) {
		System.out.println("   image " + (icon == null || icon.getIcon() == null ? null : icon.getIcon().getDescription()));
	}

	static void print(IOperationResult result) {
		if (result == null)
			System.out.println("   no result");
		else
			System.out.println("   result: " + result.getResult() + (result.getError() != null ? " (" + result.getError() + ")" : ""));
	}

	static Component find(Container container, String name) {
		return find(container, name, 0);
	}

	/**
	 * @return the index-th component of that name inside the container, as the console finds
	 *         the form field it posts
	 */
	static Component find(Container container, String name, int index) {
		List found = new ArrayList();
		collect(container, name, found);
		if (found.size() <= index)
			throw new IllegalStateException("no field " + name);
		return (Component) found.get(index);
	}

	private static void collect(Container container, String name, List found) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (name.equals(children[i].getName()))
				found.add(children[i]);
			if (children[i] instanceof Container)
				collect((Container) children[i], name, found);
		}
	}

	// ---------------------------------------------------------------- IDatabaseListener

	public void onChange(ChangeNotification notification) {
	}

	public void onEvent(EventNotification notification) {
	}

	public void onConnectionBreak(IContainer container) {
		System.out.println("connection to " + container.getServerName() + " broke");
	}

	public long getId() {
		return hashCode();
	}
}
