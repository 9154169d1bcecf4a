package vrts.ob.common.utils.command;

import java.util.Locale;
import java.util.Vector;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.custom.utils.GUIDGenerator;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Bool;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.lang.dom.UnicodeString;
import vrts.ob.ci.utils.Debug;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.core.XErrorCommon;
import vrts.ob.common.utils.ISISUtility;

/**
 * This class will run commands.
 */
public class CommandExec {

	/** Grid node with given hostname not found. */
    public static final int GRID_NODE_NOT_FOUND          =   -805437385;

    /** Grid central not found */
    public static final int GRID_CENTRAL_NOT_FOUND 		 =	 -805437361;

    /** Grid System object inside gridnode not found. */
    public static final int SYSTEM_OBJECT_NOT_FOUND      =   -805437384;
    
    /** Grid central agent name. */
    public static final String AGENT_NAME_GRIDCENTRAL    =   "gridcentral";
    
    /** Grid node agent name. */
    public static final String AGENT_NAME_GRIDNODE	 	 =   "gridnode";
    
    /** Grid System object name. */
    public static final String GRID_OBJ_TYPE             =   "VRTS_SystemGroup";
    
    /** Interface id of the run command operations. */
	public static final String RUNCMD_INTERFACE_ID		 =	 "{258206ba-1dd2-11b2-a8b4-080020a6b427}";
    
	/** OpCode for runcommand. */
	public static final int MAJOR_CODE 					 =	 0x0;		// ISIS 
	/**
	 * Minor opcodes sent with MAJOR_CODE. The central run differs from the node's direct run and
	 * result retrieval.
	 */
	public static final int CENTRAL_RUNCMD				 =	 0x7F8;		// 2040 
	public static final int NODE_RUNCMD_DIRECT			 =	 0x411;		// 1041
	public static final int NODE_GETRESULTS				 =	 0x44C;		// 1100

    private IContainer genesisContainer = null;    
    
    /**
     * Constructor
     * @param genesisContainer genesis container object.
     */
    public CommandExec(IContainer genesisContainer)
    {
    	this.genesisContainer = genesisContainer;
    }
    
    /**
     * Run command according to the given CommandExecOperation object.
     * 
     * @param cmd_Operation CommandExecOperation object that specifies the command to run.
     * @throws XErrorCommon
     * @throws XError
     * @return the OperationResponse for the run command.
     *
     */
    public OperationResponse runCommand(CommandExecOperation cmd_Operation)   
                                        throws XErrorCommon, XError
    {
    	// The operation object's fields are passed through unchanged, including a null credential.
    	return runCommand(cmd_Operation.isCentral(),
    					  cmd_Operation.getCommandString(),
    					  cmd_Operation.getHostname(),
    					  cmd_Operation.getUserName(),
    					  cmd_Operation.getLocale(),
    					  cmd_Operation.isOnce(),
    					  cmd_Operation.isAsync(),
    					  cmd_Operation.getCredential());
    }
    
    /**
     * Run command on a machine where owner is GridNode.
     * 
     * This method is just a wrapper on runCommand(). Time specification in this case
     * will always be "".
     * 
     * @param strCommand String to specify the command to run.
     * @param host String representing the host (electronic name).
     * @param locale Locale specifying the locale to be used.
     * @throws XErrorCommon
     * @throws XError
     * @return the OperationResponse for the run command.
     *
     */
    public OperationResponse runCommand(String strCommand, 
    									String host,
    								    String userName,
    									Locale locale) throws XErrorCommon, XError
    {
    	return runCommand(false, 
    					  strCommand,
    					  host,
    					  userName,
    					  locale, 
    					  false, 
    					  false, 
    					  null);
    }

    /**
     * Run command on a machine where owner is GridNode.
     * 
     * This method is just a wrapper on runCommand(). Time specification in this case
     * will always be "".
     * 
     * @param strCommand String to specify the command to run.
     * @param host String representing the host (electronic name).
     * @param isAsync <CODE>true</CODE> if the call needs to be asynchronous.
     * 		  Polling will have to be done to find out the completion of the operation.
     * @param locale Locale specifying the locale to be used.
     * @throws XErrorCommon
     * @throws XError
     * @return the OperationResponse for the run command.
     *
     */
    public OperationResponse runCommand(String strCommand, 
    									String host,
    								    String userName,
    									Locale locale,
    									boolean isAsync) throws XErrorCommon, XError
    {
    	return runCommand(false, 
    					  strCommand,
    					  host,
    					  userName,
    					  locale, 
    					  false, 
    					  isAsync, 
    					  null);
    }    
    
    /**
     * Run command on GridCentral.
     * 
     * This method is just a wrapper on runCommand().
     * The time specification (timespec) is always "".
     * 
     * @param strCommand String to specify the command to run.
     * @param host String representing the host (electronic name).
     * @param once <CODE>true</CODE> if the command needs to be run once.
     * @param locale Locale specifying the locale to be used.
     * @throws XErrorCommon
     * @throws XError
     * @return the OperationResponse for the run command.
     *
     */
    public OperationResponse runCentralCommand(String strCommand, 
			  									String host,
			  									boolean once,
												String userName,
												Locale locale) throws XErrorCommon, XError
    {
    	return runCommand(true, 
				  		  strCommand, 
				  		  host,
				  		  userName,
				  		  locale,
				  		  once,
				  		  false,
				  		  null);
    }    
	    
    /**
     * Run command on GridCentral.
     * 
     * This method is just a wrapper on runCommand().
     * The time specification (timespec) is always "".
     * 
     * @param strCommand String to specify the command to run.
     * @param host String representing the host (electronic name).
     * @param once <CODE>true</CODE> if the command needs to be run once.
     * @param isAsync <CODE>true</CODE> if the call needs to be asynchronous.
     * 		  Polling will have to be done to find out the completion of the operation.
     * @param locale Locale specifying the locale to be used.
     * @throws XErrorCommon
     * @throws XError
     * @return the OperationResponse for the run command.
     *
     */
    public OperationResponse runCentralCommand(String strCommand, 
			  									String host,
			  									boolean once,
												String userName,
												Locale locale,
												boolean isAsync) throws XErrorCommon, XError
    {
    	return runCommand(true, 
				  		  strCommand, 
				  		  host,
				  		  userName,
				  		  locale,
				  		  once,
				  		  isAsync,
				  		  null);
    }    
	    
    /**
     * Run command on specified host.
     * 
     * @param isCentral <CODE>true</CODE> if intention is to run command on GridCentral,
     * 		  <CODE>false</CODE> if intention is to run command on GridNode. 
     * @param strCommand String to specify the command to be run.
     * @param host String representing the host (electronic name).
     * @param isAsync <CODE>true</CODE> if the call needs to be asynchronous.
     *        Polling will have to be done to find out the completion of the operation.
     * @param locale Locale specifying the locale to be used.
     * @param credential String representing the credential to use.
     * @throws XErrorCommon
     * @throws XError
     * @return the OperationResponse for the run command. The method returns null if there is no
     * 		   genesis container, host was not specified, or strCommand was blank.
     *
     */
    private OperationResponse runCommand(boolean isCentral, 
    									 String strCommand, 
    									 String host,
    									 String userName,
    									 Locale locale,
    									 boolean once,
    									 boolean isAsync,
    									 String credential) throws XErrorCommon, XError
    {
    	// Returns null without throwing when there is no container or the command or host is
    	// blank. A missing grid object throws XErrorCommon instead.
    	Debug.write(this, strCommand);
    	
		OperationResponse or = null;		

		if (genesisContainer == null )
		{
			return or;
		}
				
		if (strCommand == null || strCommand.trim().length() < 1)
		{
			return or;
		}
		
		if (host == null || host.trim().length() < 1)
		{
			return or;
		}		
					    	
    	boolean isHostID = false;
    	try
    	{
    		// The host may be either a GUID or a host name. This flag decides the form of the
    		// central query.
    		GUID guid = new GUID(host);
    		
    		if (guid != null)
    		{
    			isHostID = true;
    		}
    	}
    	catch(Exception ex)
    	{
    		
    	}
		
    	// Will receive either the gridCentral or gridNode object.
    	IData gridObj = getGridObject(isCentral, host);

		try
		{			
			PropertySet ps = new PropertySet();
			
			// Set argv property
			strCommand = strCommand.trim();

			// Arguments are split on single spaces, so quoted arguments are not kept together, and
			// repeated spaces produce empty arguments.
			String[] args = strCommand.split(" ");
			Vector argv = new Vector();
					
			for (int i = 0; i < args.length; i++)
			{
				argv.add(new UnicodeString(args[i]));
			}

            Property propArgv = new Property();
            propArgv.setKey("argv");
            propArgv.setPropertyType(7);
            propArgv.setValue(argv);
            ps.insert(propArgv);
					
            // Set timespec property
            String timeSpec  = "";
            Property propTimeSpec = new Property();
            propTimeSpec.setKey("timespec");
            propTimeSpec.setPropertyType(7);
            propTimeSpec.setValue(new UnicodeString(timeSpec));
            ps.insert(propTimeSpec);
            
            // Set locale property
            Property propLocale = new Property();
            propLocale.setKey("locale");
            propLocale.setPropertyType(7);
            // The locale must be non-null here.
            propLocale.setValue(new UnicodeString(locale.toString()));
            ps.insert(propLocale);
            
            if (isCentral)
            {
            	// Set query property
            	String query = "";
				if (isHostID)
				{
					query =  " HostGuid EQ " + host + " ";
				}
				else
				{
					String hostShortName = "";
					// For example, "node1.example.com" gives the short name "node1", and the query
					// matches either the full host or "node1..*".
					hostShortName = host.substring(0, 
												   host.indexOf('.') != -1 ? host.indexOf('.') : host.length()); 

					query = " Host matches " 
								+ host 
								+ " OR Host matches " 
								+ hostShortName 
								+ ".." 
								+ "* ";
				}
				
				Property propQuery = new Property();
                propQuery.setKey("query");
                propQuery.setPropertyType(7);
                propQuery.setValue(new UnicodeString(query));
                ps.insert(propQuery);	
                
                // Set once property
                Property propOnce = new Property();
                propOnce.setKey("once");
                propOnce.setPropertyType(1);
                propOnce.setValue(new Bool(once));
                ps.insert(propOnce);                         					
            }
            else
            {
                // Set username property
            	Property propUserName = new Property();
            	propUserName.setKey("username");
            	propUserName.setPropertyType(7);
            	propUserName.setValue(new UnicodeString(userName));
            	ps.insert(propUserName);

                // Set thread property
                String threadGuid = GUIDGenerator.getInstance().generateGUID().toString();
                Property propThread = new Property();
                propThread.setKey("thread");
                propThread.setPropertyType(7);
                propThread.setValue(new UnicodeString(threadGuid));
                ps.insert(propThread);
            }
				
			// setting up the operation
            int minorCode = NODE_RUNCMD_DIRECT;
			if (isCentral)
			{
				minorCode = CENTRAL_RUNCMD;
			}
			
			ISISOperation operation = new ISISOperation(MAJOR_CODE,
														minorCode);
			
			operation.setOperationValue("ObjectId", gridObj.getId());			
			
			GUID runCmdID = null;
			
			try
			{
				// If the fixed interface id fails to parse, the error is only logged and a null
				// InterfaceId is sent.
				runCmdID = new GUID(RUNCMD_INTERFACE_ID);
			}
			catch (Exception e) 
			{
				Debug.write(this,e);    			
			}				
			
			operation.setOperationValue("InterfaceId", runCmdID);		

			// setting input property set
			operation.setOperationValue("InputPropertySet", ps);
			
			if (credential != null) 
			{
				operation.setOperationValue("Credential", credential);
			}
			
			if (isAsync)
			{
				// Flag 1 requests asynchronous dispatch, and the caller then polls with getResult.
				operation.setOperationValue("OperationFlag", new Uint32(1));
			}
			
			// calling the operation
			or =
			    gridObj.callDispatch(operation);
			
			return or;
		}
		catch (XErrorCommon xe)
		{
			// The stack trace is printed and the same exception is rethrown, so callers still
			// receive it.
			xe.printStackTrace();
			throw xe;
		}
    }
    

    /**
     * Only the first matching agent container and its first VRTS_SystemGroup object are used.
     * Lookup errors are swallowed and reported as the not-found codes below.
     */
    private IData getGridObject(boolean isCentral, String host) throws XErrorCommon
    {
    	// Will receive either the gridCentral or gridNode object.
    	IData gridObj = null;
    	
    	if (isCentral)
    	{
    		Vector containers = null;
    		
    		try
    		{
    			// For central runs the grid central is found from the genesis container's own
    			// HostGuid, and the host argument is ignored.
    			String centralHost = (String) genesisContainer.getProperty("HostGuid",
    			            															 null);
	    		containers = ISISUtility.getAgentContainers(genesisContainer, 
	    													centralHost,
	    													AGENT_NAME_GRIDCENTRAL,
	    													true);
    		}
    		catch(XError e)
    		{
    		
    		}
    	
    		if (containers == null || containers.size() == 0)
    		{
    			throw new XErrorCommon(GRID_CENTRAL_NOT_FOUND);
    		}
    		
    		// In any case we are interested in only one grid central
    		try
    		{
	    		IContainer container = (IContainer)containers.get(0);
	    		
	    		Vector objects = container.getObjects(GRID_OBJ_TYPE);
	    		
	    		if (objects != null && objects.size() > 0)
	    		{
	    			gridObj = (IData)objects.get(0);
	    		}
    		}
    		catch(XError e)
    		{
    		
    		}
    		
    		if (gridObj == null)
    		{
    			throw new XErrorCommon(SYSTEM_OBJECT_NOT_FOUND);
    		}
    	}
    	else		
    	{
    		Vector containers = null;
    		try
    		{
	    		containers = ISISUtility.getAgentContainers(genesisContainer, 
	    													host,
	    													AGENT_NAME_GRIDNODE,
	    													true);
    		}
    		catch(XError e)
    		{
    		
    		}
    	
    		if (containers == null || containers.size() == 0)
    		{
    			throw new XErrorCommon(GRID_NODE_NOT_FOUND);
    		}
    		
    		// In any case we are interested in only one grid node
    		try
    		{
	    		IContainer container = (IContainer)containers.get(0);
	    		
	    		Vector objects = container.getObjects(GRID_OBJ_TYPE);
	    		
	    		if (objects != null && objects.size() > 0)
	    		{
	    			gridObj = (IData)objects.get(0);
	    		}
    		}
    		catch(XError e)
    		{
    		
    		}
    		
    		if (gridObj == null)
    		{
    			throw new XErrorCommon(SYSTEM_OBJECT_NOT_FOUND);
    		}
    	}    	    	   	
    	return gridObj;
    }
    
    /**
     * Get result for an operation for a given requestID.
     * 
     * @param host String representing the host for the command to be executed.
     * @param requestID String representing the unique field identifying an operation.
     * @param isCentral <CODE>true</CODE> if the call needs to be made on GridCentral.
     * <CODE>false</CODE> if the call needs to be made to the remote node directly.
     * @return the OperationResponse for the run command.
     */
    public OperationResponse getResult(String host, String requestID, boolean isCentral) 
    	throws XErrorCommon, XError
    {
    	return getResult(host, requestID, isCentral, null);
    }
    
    /**
     * Get result for an operation for a given CommandExecOperation object.
     * 
     * @param operation CommandExecOperation object that specifies host, isCentral
     * 		  and credential.
     * @param requestID String representing the unique field identifying an operation.
     * @return the OperationResponse for the run command.
     */    
    public OperationResponse getResult(CommandExecOperation operation, String requestID) 
    	throws XErrorCommon, XError
    {
    	return getResult(operation.getHostname(),
    			  	     requestID,
    			  	     operation.isCentral(),
    			  	     operation.getCredential());
    }
    
	/**
	 * Get result for an operation for a given requestID.
	 * 
	 * @param host String representing the host for the command to be executed.
	 * @param requestID String representing the unique field identifying an operation.
	 * @param isCentral <CODE>true</CODE> if the call needs to be made on GridCentral.
	 * <CODE>false</CODE> if the call needs to be made to the remote node directly.
	 * @param credential String representing the credential to use.
	 * 
	 * @return the OperationResponse for the run command, or null if requestID is null.
	 */	
    private OperationResponse getResult(String host, 
   										String requestID, 
   									    boolean isCentral, 
   									    String credential) throws XErrorCommon, XError
    {
    	OperationResponse operationResp2 = null;
    	// The grid object is looked up, and may throw, even when requestID is null and no call is
    	// made.
    	IData gridObj = getGridObject(isCentral, host);
    	    	
		if (requestID != null) 
		{
			PropertySet ps2 = new PropertySet();

			// setting nameid
			Property propNameid = new Property();
			propNameid.setKey("nameid");
			propNameid.setPropertyType(7);
			propNameid.setValue(new UnicodeString(requestID));
			ps2.insert(propNameid);
			
			// setting clear
			Property propClear = new Property();
			// Results are requested with clear and wait set to true and an empty timeout string.
			propClear.setKey("clear");
			propClear.setPropertyType(1);
			propClear.setValue(new Bool(true));
			ps2.insert(propClear);
            
			// setting wait
			Property propWait = new Property();
			propWait.setKey("wait");
			propWait.setPropertyType(1);
			propWait.setValue(new Bool(true));
			ps2.insert(propWait);

			// setting timeout
			Property propTimeout = new Property();
			propTimeout.setKey("timeout");
			propTimeout.setPropertyType(6);
			propTimeout.setValue(new SimpleString(""));
			ps2.insert(propTimeout);
					
			ISISOperation operation2 = new ISISOperation(MAJOR_CODE,
												   		 NODE_GETRESULTS);
			
			operation2.setOperationValue("ObjectId", gridObj.getId());
			
			GUID runCmdId = null;
			try
			{
				runCmdId = new GUID(RUNCMD_INTERFACE_ID);
			}
			catch (Exception e)
			{
				Debug.write(this,e);
			}				
			
			if (credential != null) 
			{
				operation2.setOperationValue("Credential", credential);
			}
			
			operation2.setOperationValue("InterfaceId", runCmdId);
			operation2.setOperationValue("InputPropertySet", ps2);

			operationResp2 = gridObj.callDispatch(operation2);	
		}					                    
	    
	    return operationResp2;
    }
}
