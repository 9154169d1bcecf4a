/*
 * Stands in for the management server (port 2148), which can't be had: its alert log, whose
 * alerts it pushes to the logged-on sessions and whose latest records its alert log object answers.
 */
package vrts.ob.stub.server;

import java.util.Vector;

import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.I18N;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.ci.utils.XError;

/**
 * The alerts of the server, oldest first, each kept as the event notification (message 12) that
 * tells it: Flags, NotificationId, ProviderId, in a domain the TRANSIENT_ID of the agent it
 * comes from, and Data with the GenericAlertPropset and an optional UserDefinedPropset, as
 * ActiveAlertModel reads them.
 */
class AlertLog {

	/** Type and interface of the alert log object; minor 1 answers the latest records. */
	static final String LOG_TYPE = "Alertlogobject";
	static final GUID LOG_INTERFACE = new GUID("{3B4E39F8-86F8-11D3-AB8E-00C04F87C098}");

	/** Event flag: the notification carries Data. */
	private static final int WITH_DATA = 0x10000;

	/** AlertSeverity of an alert that informs (1 critical, 2 error, 3 warning, 4 information). */
	private static final int INFORMATION = 4;

	private final Vector m_events = new Vector();

	/**
	 * Logs an alert of severity information, timed now. Description and recommended action are
	 * I18N texts with no message catalog, so the program shows their default text.
	 *
	 * @param agentId TRANSIENT_ID of the agent the alert comes from; null without a domain
	 * @param userDefined the UserDefinedPropset, or null
	 * @return the event that tells it
	 */
	synchronized PropertySet add(String notificationId, VxObjID providerId, GUID agentId,
			String classification, String message, String description, PropertySet userDefined)
			throws XError {
		PropertySet alert = new PropertySet();
		alert.insert(new Property(3, 0L, "TimeStampSeconds", new Uint32(System.currentTimeMillis() / 1000)));
		alert.insert(new Property(3, 0L, "AlertSeverity", new Uint32(INFORMATION)));
		alert.insert(new Property(7, 0L, "ClassificationName", new UnicodeString(classification)));
		alert.insert(new Property(7, 0L, "AlertMsg", new UnicodeString(message)));
		alert.insert(new Property(16, 0L, "Description", text(description)));
		alert.insert(new Property(16, 0L, "RecommendedAction", text("No action is needed.")));
		PropertySet data = new PropertySet();
		data.insert(new Property(10, 0L, "GenericAlertPropset", alert));
		if (userDefined != null)
			data.insert(new Property(10, 0L, "UserDefinedPropset", userDefined));
		PropertySet event = new PropertySet();
		event.insert(new Property(3, 0L, "Message", new Uint32(12)));
		event.insert(new Property(3, 0L, "Flags", new Uint32(WITH_DATA)));
		event.insert(new Property(6, 0L, "NotificationId", new SimpleString(notificationId)));
		event.insert(new Property(11, 0L, "ProviderId", providerId));
		if (agentId != null)
			event.insert(new Property(9, 0L, "TRANSIENT_ID", agentId));
		event.insert(new Property(10, 0L, "Data", data));
		m_events.addElement(event);
		return event;
	}

	private static I18N text(String text) {
		return new I18N(new GUID(), new Uint32(0), new SimpleString(text));
	}

	/**
	 * Answers the log's operation: the Data of the latest count alerts (ArrayOfAlerts, oldest
	 * first), their number and whether they reach back to the first alert (EndOfAlerts).
	 */
	synchronized void latest(long count, PropertySet output) throws XError {
		int from = (int) Math.max(0, m_events.size() - count);
		Vector alerts = new Vector();
		for (int i = from; i < m_events.size(); i++)
			alerts.addElement(((PropertySet) m_events.elementAt(i)).getProperty("Data").getValue());
		output.insert(new Property(10, 0L, "ArrayOfAlerts", alerts), false);
		output.insert(new Property(3, 0L, "ArrayOfAlertsCount", new Uint32(alerts.size())));
		output.insert(new Property(1, 0L, "EndOfAlerts", new Bool(from == 0)));
	}
}
