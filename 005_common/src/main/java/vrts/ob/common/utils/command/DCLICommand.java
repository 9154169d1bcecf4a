package vrts.ob.common.utils.command;

import java.util.ArrayList;
import java.util.Locale;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.common.core.XErrorCommon;

/**
 * This class encapsulates DCLI commands being
 * executed on central host and it also 
 * provides methods to suit various DCLI command 
 * formatting styles.
 * 
 */
public class DCLICommand
{
    /**
     * Constant for DCLI command is not provided
     */
    public static final int DCLI_COMMAND_NOT_PROVIDED  = -805437383;

    /**
     * Constant for Object to be acted upon is not provided in DCLI command
     */
    public static final int DCLI_OB_NOT_PROVIDED 	  = -805437382;
    
    /**
     * Constant for operation name not provided in DCLI command
     */
    public static final int DCLI_OP_NOT_PROVIDED 	  = -805437381;

    /**
	 * Command constant for vxadm
	 */

    public static final String VXCOMMAND   = "vxadm";

    /**
	 * Command constant for vxquery
	 */

    public static final String VXQUERY = "vxquery";

    //The Command
    private String        commandName      = VXCOMMAND;
    //The command options
    private ArrayList     options          = new ArrayList();
    //The object name
    private String        objectName       = "";
    //The operation name
    private String        operationName    = "";
    //The operation parameter, if any
    private String        posParam         = "";
    //The operation parameters
    private ArrayList     params           = new ArrayList();
    
    private IContainer    genesisContainer = null;


    /**
     * The constructor for the class
     * 
     * @param gContainer The genesis container object which provides 
     * 					 the central host information
     */

    public DCLICommand(IContainer gContainer)
    {
		genesisContainer = gContainer;
    }
    
    /**
     * Method which formats the command into a String
     * 
     * @return formatted command string
     * 
     * @throws XErrorCommon if command or object or operation not provided 
     */

    public String constructCommand()
    throws Exception
    {

		// Only the vxadm and vxquery names are accepted; any other name set through setCommandName
		// makes this throw, so a null command name fails the same way as a wrong one.
		if(commandName == null || !(commandName.equals(VXCOMMAND) || commandName.equals(VXQUERY)))
		{
		    throw new XErrorCommon(DCLI_COMMAND_NOT_PROVIDED);
		}

		// Only null is rejected here. An empty object or operation name still passes and leaves an
		// empty token between two spaces in the output.
		if(objectName == null)
		{
		    throw new XErrorCommon(DCLI_OB_NOT_PROVIDED);
		}

		if(operationName == null)
		{
		    throw new XErrorCommon(DCLI_OP_NOT_PROVIDED);
		}
	
		StringBuffer command = new StringBuffer();

		command.append(commandName);

		// Options are appended in insertion order through their toString, so anything placed in
		// the list by setOptions is rendered as given, duplicates included.
		for(int i=0; i < options.size(); i++)
		{
		    command.append(" ");
		    command.append(options.get(i));
		}

		// Object, operation and positional parameter are always appended with a space before each,
		// even when empty. With no options, params or positional parameter, "vxadm" plus object
		// "disk" and operation "list" gives "vxadm disk list " with a trailing space.
		command.append(" ");
		command.append(objectName);
		command.append(" ");
		command.append(operationName);
		command.append(" ");
		command.append(posParam);

		// Params go last, after the positional parameter, in list order.
		for(int i=0; i < params.size(); i++)
		{
		    command.append(" ");
		    command.append(params.get(i));
		}

		return command.toString();

    }

    /**
     * Implements the execute method for this command. In other words,
     * it executes the command on central host and returns with an
     * OperationResponse object
     * 
     * @return	The OperationResponse object
     */

    public OperationResponse execute()
	throws Exception
    {
		// Validation happens here, so execute fails with XErrorCommon before any CommandExec is
		// created when the command is incomplete.
		String command = constructCommand();
		
		CommandExec cmdExec = new CommandExec(genesisContainer);
	
		String centralHost = null;
		// With no container the central host stays null and runCommand receives null as the host.
		if (genesisContainer!=null)
			centralHost = (String)genesisContainer.getProperty("HostGuid", (String)null);
	
		
		// new Locale("en_US") treats the whole string as the language code, so it is not the same
		// as Locale.US.
		return cmdExec.runCommand(command, centralHost, "unknown", new Locale("en_US")); 
	
    }

    /**
     * Returns the command name
     * 
     * @return Returns the command name
     */

    public String getCommandName()
    {
    	return commandName;
    }


	/**
	 * Sets the command name
	 * 
	 * @param commandName
	 */

    public void setCommandName(String commandName)
    {
    	this.commandName = commandName;
    }

	/**
	 * Gets the object name
	 * 
	 * @return object name
	 */

    public String getObjectName()
    {
    	return objectName;
    }

	/**
	 * sets the object name
	 * 
	 * @param objectName
	 */

    public void setObjectName(String objectName)
    {
    	this.objectName = objectName;
    }

    /**
     * Gets the operation name
     * 
     * @return operation name
     */

    public String getOperationName()
    {
    	return operationName;
    }

    /**
     * Sets the operation name
     * 
     * @param operationName
     */

    public void setOperationName(String operationName)
    {
    	this.operationName = operationName;
    }

	/**
	 * Gets the list of options provided with the command
	 * 
	 * @return options ArrayList
	 */

    public ArrayList getOptions()
    {
		// This returns the live list, so changes made by the caller affect the next
		// constructCommand.
		return options;
    }

    /**
     * Sets the list of options to be passed as a part of the command
     * 
     * @param options
     */

    public void setOptions(ArrayList options)
    {
		// The list is stored as given, not copied. Passing null makes constructCommand, addOption
		// and removeOption throw NullPointerException.
		this.options = options;
    }

	/**
	 * Adds an option to be passed as part of the command to the list
	 * 
	 * @param option Option to be added
	 */

    public void addOption(String option)
    {
		// Duplicates are dropped here through equals, but lists set through setOptions can still
		// hold repeats.
		if(!options.contains(option))
		{
		    options.add(option);
		}
    }

	/**
	 * Removes the specified option 
	 * 
	 * @param option Option to be removed
	 */

    public void removeOption(String option)
    {
		// Only the first equal entry is removed.
		options.remove(option);
    }


    /**
     * The positional parameter if any
     * 
     * @return The positional parameter
     */

    public String getPosParam()
    {
    	return posParam;
    }

    /**
     * Sets the positional parameter
     * 
     * @param posParam
     */

    public void setPosParam(String posParam)
    {
    	this.posParam = posParam;
    }

    /**
     * Returns the list of parameters to be passed along with this command
     * @return list of parameters
     */

	public ArrayList getParams()
	{
		return params;
	}

    /**
     * Sets the list of parameters to be passed along with this command with
     * the elements of the Arraylist
     * 
     * @param params
     */

	public void setParams(ArrayList params)
	{
		this.params = params;
	}

    /**
     * Adds to the list of parameters to be passed along with this command
     * @param param
     */

	public void addParam(String param)
	{
		// Duplicate parameters are ignored, and the original order is kept.
		if(!params.contains(param))
		{
		    params.add(param);
		}
	}
		
	/**
	 * Removes the specified parameter from the list
	 * 
	 * @param param
	 */

	public void removeParam(String param)
	{
		params.remove(param);
	}
}
