package vrts.ob.ci.compatx.dom;

import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.dom.DOMObjectFactory;
import vrts.ob.ci.dom.DatabaseManager;
import vrts.ob.ci.dom.IPlugin;
import vrts.ob.ci.dom.MessageObjectFactory;
import vrts.ob.ci.net.ConnectionFactory;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Plugin for ISIS data types.
 */
public class ISISPluginX implements IPlugin
{
    /**
     * Type ids counting down from 9999; they key the factory registrations below and the
     * getDOMObjectType results, so each must stay distinct.
     */
    public static final int ISIS_INPUT_STREAM = 9999;
    public static final int ISIS_OUTPUT_STREAM = 9998;
    public static final int UCL_SOCKET_CONNECTION = 9997;
    public static final int ACK_PACKET = 9996;
    public static final int UCL_PACKET = 9995;
    public static final int EXCHANGE_CAPABILITIES_REQUEST = 9994;
    public static final int EXCHANGE_CAPABILITIES_RESPONSE = 9993;
    public static final int CAPABILITIES = 9992;
    public static final int PACKET_DATA = 9991;
    
    private static Logger m_logger = null;
	
    static
    {

	CILogPreferences logPref = CILogPreferences.getInstance();
        m_logger = VEALogManager.getInstance().getLogger(
            "vrts.ob.ci.utils",logPref);

    }

    /**
     * Get the friendly name of the plugin.
     * @return the name of the plugin
     */
    public String getName()
    {
        return "ISISPluginX";
    }

    /**
     * Attach the plugin. Registers all ISIS classes with 
     * the framework.
     * @param databaseManager the DatabaseManager the plugin 
     *        will be registered to
     */
    public void attach(DatabaseManager databaseManager)
    {

	// All registrations share one try: if one fails, the rest are skipped and the failure is only
	// logged, so attach never throws.
	try{

            // Register UCL Socket connection to connection factory
            ConnectionFactory.registerClass( 
                UCL_SOCKET_CONNECTION, 
                "vrts.ob.ci.compatx.net.UCLSocketConnectionX");

            // Register UCL Packet to DOMObject factory
            DOMObjectFactory.registerClass( 
                UCL_PACKET, 
                "vrts.ob.ci.compatx.net.UCLPacketX");

            // Register Packet data
            DOMObjectFactory.registerClass(PACKET_DATA,  
                "vrts.ob.ci.compatx.dom.PacketDataX");
	
	    // For message objects..
            MessageObjectFactory.registerClass(EXCHANGE_CAPABILITIES_REQUEST,
                "vrts.ob.ci.compatx.dom.ExchangeCapabilitiesRequestX" );

            // Request and response are registered only with MessageObjectFactory; CAPABILITIES is
            // never registered, as it is only nested inside them.
            MessageObjectFactory.registerClass(
                EXCHANGE_CAPABILITIES_RESPONSE,
                "vrts.ob.ci.compatx.dom.ExchangeCapabilitiesResponseX" ); 
                
	}catch(Exception ex ){
            if(m_logger.isLoggable(Level.SEVERE))
                m_logger.log(Level.SEVERE, "ISIS Plugin attach failed.", ex);
	}
    }
	
    /**
     *  Detach the plugin. Unregister all ISIS classes from the framework.
     */
    public void detach()
    {

	// Unregisters the same ids attach registered; as in attach, the first failure skips the rest
	// and is only logged.
	try{

            // Unregister UCL Socket connection 
            ConnectionFactory.unRegisterClass(UCL_SOCKET_CONNECTION);

            // Unregister UCL Packet 
            DOMObjectFactory.unRegisterClass( UCL_PACKET );

            //  UnRegister Packet data
            DOMObjectFactory.unRegisterClass( PACKET_DATA );

	
	    // For message objects..
            MessageObjectFactory.unRegisterClass(
                EXCHANGE_CAPABILITIES_REQUEST);

            MessageObjectFactory.unRegisterClass(
                EXCHANGE_CAPABILITIES_RESPONSE );

        }
	catch(Exception ex )
	{
            if( m_logger.isLoggable(Level.SEVERE))
                m_logger.log( Level.SEVERE, "ISIS Plugin detach failed.", ex );
	}

    }
}
