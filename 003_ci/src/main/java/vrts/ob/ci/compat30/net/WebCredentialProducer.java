/*
 * Produces web credentials by authenticating a user against a broker through the authentication
 * library inherited from CredentialProducer, and keeps a list of brokers read from an XML config
 * file. init reads that file only when the IsisMode property equals "no" in any case.
 * getAvailableBrokerList reads it on demand while the list is null or empty. Parsing streams SAX
 * events into ConfigFileHandler, which builds one DomainInfo per broker element and passes those
 * marked as web brokers back through addDomainInfo. getCredential maps a DomainInfo to the
 * library's domain, broker and user structures, and retries once after setting up trust.
 */
package vrts.ob.ci.compat30.net;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.DomainInfo;
import vrts.ob.ci.utils.XError;
import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.vss.sdk.at.comm.struct.AtBrokerInfo;
import vrts.vss.sdk.at.comm.struct.AtDomainInfo;
import vrts.vss.sdk.at.comm.struct.AtUserInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;

public class WebCredentialProducer extends CredentialProducer
{
    private static Logger m_logger;  //Defined for CI Logging
	private List m_DomainInfoList = null;

	/**
	 * Name of the system property whose value is the config file path.
	 */
	private static String BROKERINFO_LOCATION; 

	static
	{
		CILogPreferences logPref=CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils", logPref);
		BROKERINFO_LOCATION = "VRTSweb.webbrokerinfo";
	}		
/**
 * Initializes the producer and, when IsisMode is "no", reads the web brokers from the config file.
 */
 	public void init(long lAuthLibHandle)
	{
		super.init(lAuthLibHandle);
		String isisMode = System.getProperty("IsisMode");
		if(isisMode != null)
		{
			if(isisMode.equalsIgnoreCase("no"))
			{		
				parseConfigFileForBrokers();
			}
		}
	}		
	/**
	 * If the property or the file is missing, the method logs and returns, leaving the list as it
	 * was (null on first use). Otherwise a new empty list replaces the old one before parsing
	 * begins.
	 */
	private void parseConfigFileForBrokers(){
		String cfgFile = System.getProperty( BROKERINFO_LOCATION );
		if(cfgFile == null){
			m_logger.severe( "System property " +
							 BROKERINFO_LOCATION +
							 " is not set." );
			return;
		}
		File f = new File( cfgFile );
		if( !f.exists() ){
			m_logger.severe( "Config file " +
							 cfgFile +
							 " does not exist!" );
			return;
		}
		m_DomainInfoList = new ArrayList();
		try{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();
			// External entities and DTDs are not resolved
			reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			reader.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
			ConfigFileHandler handler = new ConfigFileHandler( this );
			reader.setContentHandler( handler );
			reader.parse( cfgFile );
		}
		catch( Throwable e ){
			m_logger.log( Level.SEVERE,
						  "Error parsing config file: " +
						  cfgFile,
						  e );
		}
	}
	/**
	 * Keeps one broker's values between callbacks. A child start tag arms a flag, and the next
	 * characters call consumes and clears it.
	 */
	static class ConfigFileHandler extends DefaultHandler{
		private final WebCredentialProducer producer;
		ConfigFileHandler(WebCredentialProducer prod){
		
		this.producer = prod;
		}
		//Parser state: which element's text is expected next
		boolean inside_domainName = false, inside_brokerName   = false, inside_brokerPort   = false,
			inside_domainType = false, inside_friendlyName = false, isWebBroker = false;

		//For storing the Domain and Broker Information
		String domainName, brokerName, domainType, friendlyName;		
		int brokerPort = 0;

		public void startElement( String uri,
								  String localName,
								  String qName,
								  Attributes attributes ){
			// A new broker element resets every field, so no value carries over from the previous
			// broker.
			if( qName.equalsIgnoreCase( "broker" ) ){
				domainName = null;
				brokerName = null;
				domainType = null;
				friendlyName = null;
				brokerPort = 0;
				inside_domainName = false;
				inside_brokerName = false;
				inside_brokerPort = false;
				inside_domainType = false;
				inside_friendlyName = false;
				isWebBroker = false;
				   
				/*
				to check whether this is a WEB_SUPPORT_ENABLED 
				by checking the attribute "web = yes/no"
				if the value is null, we will not use in WEB Gui
				*/
				
				String result2 = attributes.getValue( "web" );
				// Only a web attribute starting with y or Y marks a web broker. For example, "yes"
				// and "Y" both qualify, while "no" and an empty value do not.
				if( ( result2 != null ) && ( result2.startsWith("y") ||
					result2.startsWith("Y") ) )
					isWebBroker = true;
			}
			else if( qName.equalsIgnoreCase( "host" ) )
				inside_brokerName = true;
			else if( qName.equalsIgnoreCase( "port" ) )
				inside_brokerPort = true;
			else if( qName.equalsIgnoreCase( "domain" ) )
				inside_domainName = true;
			else if( qName.equalsIgnoreCase( "domain-type" ) )
				inside_domainType = true;
			else if( qName.equalsIgnoreCase( "friendly-name" ) )
				inside_friendlyName = true;
		}
		/**
		 * Only the first text chunk after a start tag is taken, because each branch clears its
		 * flag at once. The text is trimmed, so " 1234 " gives port 1234, while non-numeric text
		 * throws NumberFormatException.
		 */
		public void characters( char[] ch, int start, int length ){
			if( inside_domainName ){
				domainName = new String(ch, start, length).trim();
				inside_domainName = false;
			}
			else if( inside_domainType ){
				domainType = new String(ch, start, length).trim();
				inside_domainType = false;
			}
			else if( inside_brokerName ){
				brokerName = new String(ch, start, length).trim();
				inside_brokerName = false;
			}
			else if( inside_brokerPort ){
				String t = new String(ch, start, length).trim();
				brokerPort = Integer.parseInt( t );
				inside_brokerPort = false;
			}
			//For friendly name
			else if( inside_friendlyName ){
				friendlyName = new String(ch, start, length).trim();
				inside_friendlyName = false;
			}
		}
		public void endElement( String uri,
								String localName,
								String qName ){
			// The constructor used depends on whether a friendly name was seen. A broker without
			// host, port or domain still yields an entry, holding null or 0 for the missing
			// values.
			if( qName.equalsIgnoreCase( "broker" ) ){
				DomainInfo didata;
				if( friendlyName == null )
				{
					didata = new DomainInfo( domainName,
										 	 domainType,
											 brokerName,
											 brokerPort );
				}			   
				else
				{
					didata = new DomainInfo( domainName,
										 	 domainType,
											 brokerName,
											 friendlyName,
											 brokerPort );
				}			   
						
				// Brokers that are not marked for web use are built and then dropped.
				if( isWebBroker == true )
				producer.addDomainInfo( didata );
			}
		}
	}
	
	/**
	 * The config file is re-read on each call while the list is null or empty. A null result comes
	 * back when the property or file is missing on first use.
	 */
	public List getAvailableBrokerList()
	{
		if( m_DomainInfoList == null || m_DomainInfoList.size() == 0)
			parseConfigFileForBrokers();
		return m_DomainInfoList;
	}
	
	/**
	 * Needs the list created by parseConfigFileForBrokers, and is called from the handler during
	 * that parse.
	 */
	public void addDomainInfo( DomainInfo didata )
	{
		m_DomainInfoList.add( didata );
	}
    public String getCredential(IAuthorisable authInfo,DomainInfo domainInfo) throws XError
    {
        String szUserName = authInfo.getUserName();
        String szPassword = authInfo.getPasswd();
        //Host String
        String szHost = domainInfo.getBrokerName();
        //Port
        int pport = domainInfo.getPort();
        //Domain String
        String szDomainString = domainInfo.getDomainName();
        //Domain type String e.g. "NT_DOMAIN"
        String szDomainType = domainInfo.getDomainType();
        String szCredential = null;
        // The library structures are built from the DomainInfo values; m_authenticator and
        // m_atLibHandle are inherited from CredentialProducer.
        AtDomainInfo atDomainInfo = new AtDomainInfo (szDomainString, szDomainType);
        AtBrokerInfo atBrokerInfo = new AtBrokerInfo (szHost, pport);
        AtUserInfo atUserInfo     = new AtUserInfo (atDomainInfo, szUserName, szPassword);
        try 
        {
            szCredential = m_authenticator.vrtsAtWebAuthenticate (m_atLibHandle, atUserInfo, atBrokerInfo);
        } 
        catch (VRTSAtException atEx) 
        {
             // Error id 6007 triggers setupTrust for the same broker and one retry with unchanged
             // inputs. A second failure, or any other id, goes to throwAtException.
             if(atEx.getErrorId().equals("6007"))
            {
                try
                {
                    setupTrust(atBrokerInfo);
                    szCredential = m_authenticator.vrtsAtWebAuthenticate (m_atLibHandle, atUserInfo, atBrokerInfo);
                }                
                catch (VRTSAtException atException) 
                {
                    throwAtException(atException);
                }
            }
            else
                throwAtException(atEx);
        }
        return szCredential;
    }
}
