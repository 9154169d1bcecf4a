/*
 * Loads, holds and saves email notification settings for one IData object by dispatching
 * ISISOperation requests on it. The settings are mail server, sender address, enabled flag and
 * SMTP port. The constructor first asks whether email is configured and, only if it is, fetches
 * the stored configuration into the fields. After that, getters and setters work on the fields
 * alone, and saveEmailSettings writes their current values back in one request. Failures in the
 * constructor's check or in the fetch are logged and leave fields unchanged, while save failures
 * and direct calls to isEmailConfigured report errors as XError.
 */
package vrts.ob.common.actionagent;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.XErrorCommon;

public class SMTPSettings 
{
	//constants for SMTP Settings attributes
	public static final String MAIL_SERVER = "MAIL_SERVER";
	public static final String SENDERS_ADDRESS = "SENDERS_ADDRESS";
	/**
	 * IS_EMAIL_CONFIGURED is read from the isEmailConfigured reply, and CONFIG_DATA names the
	 * nested PropertySet that fetchEmailSettings unpacks. The remaining keys name the entries
	 * inside that nested set and in the set saveEmailSettings sends.
	 */
	public static final String IS_EMAIL_CONFIGURED = "is_email_configured";
	public static final String IS_EMAIL_ENABLED = "is_email_enabled";
	public static final String CONFIG_DATA = "config_data";
	public static final String SMTP_PORT = "SMTP_PORT";
	
	private String m_mailServer = null;
	private String m_sendersAddress = null;
	/**
	 * Starts true, so an unconfigured object, or configuration data lacking is_email_enabled,
	 * reports email as enabled.
	 */
	private boolean m_isEmailEnabled = true;
	/**
	 * Keeps the port as a decimal string; while it is null, saveEmailSettings sends no port entry.
	 */
	private String m_smtpPort = null;
	/**
	 * Every dispatch goes to this object, so it must be set before isEmailConfigured,
	 * fetchEmailSettings or saveEmailSettings runs.
	 */
	private IData m_object = null;
	
	public SMTPSettings(IData obj) 
	{					
		try {
			// Assigned before isEmailConfigured because that call dispatches on it. An XError from
			// the check is only logged, leaving every field at its default.
			m_object = obj;			
			if((isEmailConfigured()))
			fetchEmailSettings();	
		}catch(XError e)
		{
			Debug.write(this,"FetchEMail Settings Failed: " + e.toString());
		}	
	}
	
	public static SMTPSettings getInstance(IData obj)
	{
		// Builds a new instance on each call, so each call repeats the configuration check and
		// fetch against the object.
		return new SMTPSettings(obj);
	}
	
	public void setIDataObject(IData object)
	{
		// Swaps the target without refetching, so the fields keep the values loaded from the
		// previous object.
		m_object = object;
	}
	
	/**
	 * Get the Mail Server name 
	 */
	public String getMailSeverName()
	{
		return m_mailServer;
	}

	/**
	 * Get the Emails address of  Senders
	 */
	public String getSendersAddress()
	{
		return m_sendersAddress;
	}

	/**
	 * Set the Mail Server name 
	 */		
	public void setMailServer(String serverName)
	{
		m_mailServer = serverName;
	}
	
	/**
	 * Set the Emails address of  Senders
	 */
	public void setSender(String senderAddr)
	{
		m_sendersAddress = senderAddr;
	}

	/**
	 * Checks whether the email notification is enabled 
	 */
	public boolean isEmailEnabled() 
	{
		return m_isEmailEnabled;
	}

	/**
	 * Flags whether the email notification is enabled or disabled
	 */
	public void setEmailEnabled(boolean emailEnabled) 
	{	
		m_isEmailEnabled = emailEnabled;	
	}
		
	/**
	 * Gets the Email settings from the Object Server
	 */	
	private void fetchEmailSettings()
	{
		 try 
		 {
			// Sends an empty input set and reads config_data from the reply. Each setting inside
			// it is optional, and a missing one leaves its field unchanged.
			ISISOperation isisOperation =
			new ISISOperation(0, 10);
	
			isisOperation.setOperationValue(
									"ObjectId", 
									m_object.getId());
														
	
			GUID InterfaceId =
				new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
	
			isisOperation.setOperationValue(
			   "InterfaceId", InterfaceId);
	
			Uint32 flags = new Uint32();// Set flags
			isisOperation.setOperationValue("OperationFlag", flags);
	
			PropertySet pSet = new PropertySet();
					
			isisOperation.setOperationValue("InputPropertySet",pSet);
	
			OperationResponse opr = m_object.callDispatch(isisOperation);
	
			// A failed operation or a missing config_data changes no field; exceptions of any kind
			// are caught below and only logged.
			if(opr.isOperationSuccess())
			{
				PropertySet resultSet = opr.getPropertySet();
				Property configProp = resultSet.getProperty(SMTPSettings.CONFIG_DATA);
				if(configProp != null)
				{
					PropertySet configData = (PropertySet)configProp.getValue();
					Property mailServerProp = configData.getProperty(SMTPSettings.MAIL_SERVER);
					if(mailServerProp != null)
					{
						SimpleString server = (SimpleString)mailServerProp.getValue();
						this.setMailServer(server.toString());
					}
					Property senderProp = configData.getProperty(SMTPSettings.SENDERS_ADDRESS);
					if(senderProp != null)
					{
						SimpleString sender = (SimpleString)senderProp.getValue();
						this.setSender(sender.toString());
					}
					Property enabledProp = configData.getProperty(SMTPSettings.IS_EMAIL_ENABLED);
					if(enabledProp != null)
					{
						Bool value = (Bool)enabledProp.getValue();
						this.setEmailEnabled(value.booleanValue());
					}
					
					Property smtpPortProp = configData.getProperty(SMTP_PORT);
					if(smtpPortProp != null)
					{
					   // The port arrives as Uint32 and is kept in its toString form, the string
					   // that saveEmailSettings parses back.
					   Uint32 port = (Uint32)smtpPortProp.getValue();
					   this.setSMTPPort(port.toString());						
					}
				}
			}
		 }
		 catch (XError err)
		 {
		 	Debug.write(this,"FetchEmail Settings failed: " + err.toString());
		 }
		 catch (Exception e)
		 {
		 	Debug.write(this,"FetchEmail Settings failed: " + e.toString());
		 }
	}

	
	/**
	 * Saves the Email configuration settings into the Object Server
	 */
	public void saveEmailSettings() throws XError
	{
		OperationResponse opr = null;
		try 
		{
			ISISOperation isisOperation =
			new ISISOperation(0, 7);
	
			isisOperation.setOperationValue(
				"ObjectId", m_object.getId());
				
			GUID InterfaceId =
			new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
	
			isisOperation.setOperationValue(
			   "InterfaceId", InterfaceId);
	
			Uint32 flags = new Uint32();// Set flags
			isisOperation.setOperationValue("OperationFlag", flags);
	
			PropertySet pSet = new PropertySet();
			Property mailServerProp = new Property(6, 0L);
			mailServerProp.setKey(SMTPSettings.MAIL_SERVER);
			mailServerProp.setValue(new SimpleString(m_mailServer));
			Property senderProp = new Property(6, 0L);
			senderProp.setKey(SMTPSettings.SENDERS_ADDRESS);
			senderProp.setValue(new SimpleString(m_sendersAddress));
			Property enabledProp = new Property(1, 0L);
			enabledProp.setKey(SMTPSettings.IS_EMAIL_ENABLED);
			enabledProp.setValue(new Bool(this.isEmailEnabled()));
			// A port entry is sent only when a port string is set. A blank string is replaced by
			// "25" in the field itself before parsing. A non-numeric string makes Integer.valueOf
			// throw NumberFormatException, which the generic catch logs and wraps in XErrorCommon.
			if(m_smtpPort != null)
			{
				Property portProp = new Property(3, 0L);
				portProp.setKey(SMTP_PORT);
				if(m_smtpPort.trim().length() == 0)
					m_smtpPort = "25";
				
				Integer port = Integer.valueOf(m_smtpPort);
				portProp.setValue(new Uint32(port.intValue()));
				pSet.insert(portProp);
			}
			pSet.insert(mailServerProp);
			pSet.insert(senderProp);
			pSet.insert(enabledProp);
	
			isisOperation.setOperationValue("InputPropertySet",pSet);
	
			opr = m_object.callDispatch(isisOperation);		
			// A null or unsuccessful response becomes an XErrorCommon, so callers learn of save
			// failures only through exceptions.
			if(opr == null || !opr.isOperationSuccess())
			{
				XErrorCommon error = new XErrorCommon(-805437373);
				throw error;
		    }
			}
	
			 catch (XError err)
			 {
			 	// XError is rethrown unchanged so its own code reaches the caller; other
			 	// exceptions are logged and then wrapped.
			 	throw err;
			 }
			 catch (Exception e)
			 {
			 	Debug.write(this,"Save Email Settings Failed: " + e.toString());
			 	XErrorCommon error = new XErrorCommon(-805437373,e);
			 	throw error;
			 }
	}	
	
	/*
	 * Checks whether the email is configured or not 
	 */
	public boolean isEmailConfigured() throws XError
	{
		// Stays false when the operation reports failure without throwing.
		boolean result = false;
		OperationResponse opr = null;
		try 
		 {
			ISISOperation isisOperation =
			new ISISOperation(0, 9);
	
			isisOperation.setOperationValue(
									"ObjectId", 
									m_object.getId());
														
	
			GUID InterfaceId =
				new GUID("{6a1c46f0-1dd2-11b2-894c-0003ba919e6d}");
	
			isisOperation.setOperationValue(
			   "InterfaceId", InterfaceId);
	
			PropertySet pSet = new PropertySet();
					
			isisOperation.setOperationValue("InputPropertySet",pSet);
	
			 opr = m_object.callDispatch(isisOperation);
	
			if(opr.isOperationSuccess())
			{
				PropertySet resultSet = opr.getPropertySet();
								
				// The reply must contain is_email_configured. Without it, getValue on the null
				// property throws, and the generic catch handles that exception.
				Property p = resultSet.getProperty(SMTPSettings.IS_EMAIL_CONFIGURED);
				Bool  res = (Bool) p.getValue();		
				result = res.booleanValue();
			}
		 }  
		 catch (XError err)
		 {
		 	throw err;
		 }
		 catch (Exception e)
		 {
		 	Debug.write(this,"IsEmailConfigured Failed: " + e.toString());
		 	// An exception before a response arrives leaves opr null and is wrapped in
		 	// XErrorCommon. One raised after a successful reply is only logged, and false is
		 	// returned.
		 	if(opr == null || !opr.isOperationSuccess())
		 	{
		 		XErrorCommon error = new XErrorCommon(-805437372,e);
		 		throw error; 
		 	}
		 }
		 return result;
	}
	
	public void setSMTPPort(String port)
	{
		// Stored as given; the value is only checked as a number when saveEmailSettings parses it.
		m_smtpPort = port;
	}
	
	public String getSMTPPort()
	{
		return m_smtpPort;
	}
}
