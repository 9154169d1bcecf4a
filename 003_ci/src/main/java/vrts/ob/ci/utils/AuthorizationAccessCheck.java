package vrts.ob.ci.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.Database;
import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.OperationResponse;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.SimpleString;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.net.Connection;
import vrts.ob.ci.net.IAuthorisable;
import vrts.ob.ci.utils.logging.VEALogManager;

/**
 * Checks whether the logged-in user of an object's container may use an interface. The
 * allowed-interface list is cached per container and per user, so the host is asked only once for
 * each pair.
 */
public class AuthorizationAccessCheck
{
    /**
     * Stays null if the GUID parse fails, and then isAccessible always returns false.
     */
    private static GUID ms_operationGUID = null;
    private static Logger m_logger = null;
    /**
     * Weak keys let an entry go away once its container is no longer referenced elsewhere.
     */
    private static Map container2usernameMap = null;
    
    private final static int ms_operationMajorCode = 0;
    private final static int ms_operationMinorCode = 5;
    private final static Uint32 ms_operationClientID = new Uint32(13);
    static
    {
        try
        {
            ms_operationGUID = new GUID("{3A998F90-0AF5-11d4-ABB5-00C04F87C098}");
        }
        catch(Exception e)
        {
            //This should never happen
        }
        m_logger = VEALogManager.getInstance().getLogger("vrts.ob.ci.utils");
        container2usernameMap = Collections.synchronizedMap(new WeakHashMap());
    }
    
    /**
     * Returns false, without throwing, for any missing link: object, container, connection, auth
     * info or user name.
     */
    public static boolean isAccessible(IData obj, GUID interfaceGUID) throws XError
    {
        //make sure that the correct interfaceGUID is set
        if(ms_operationGUID == null)
        {
            m_logger.severe("Access check GUID not set");
            return false;
        }
    
        //make sure obj and interfaceGUID are not null
        if(obj == null || interfaceGUID == null)
            return false;
        
        // From the user name in the map if available else make a call to the host
        IContainer parentContainer = obj.getParentContainer();
        if(parentContainer == null)
            return false;
        
        // Only Database containers expose the connection that holds the login details.
        if(!(parentContainer instanceof Database))
            return false;
                
        Database parentDatabase = (Database)parentContainer;
        Connection connection = parentDatabase.getConnectionObject();
        if(connection == null)
            return false;
        
        IAuthorisable authorisableInfo = connection.getAuthInfo();
        if(authorisableInfo == null)
            return false;
        
        String username = authorisableInfo.getUserName();
        if(username == null)
            return false;
        
        // check to see if the user-name interfaces map for an obj(container) is found
        Map username2interfacesMap = (Map)container2usernameMap.get(parentContainer);
        if(username2interfacesMap == null)
        {
            username2interfacesMap = new HashMap();
            container2usernameMap.put(parentContainer, username2interfacesMap);   
        }
        else
        {
            // A failed host call stores nothing, so the host is asked again on the next call.
            List interfacesInCache =(List)username2interfacesMap.get(username);
            if(interfacesInCache != null)
            {
                // Just check to see if the interfaceGUID is in the list
                if(!interfacesInCache.isEmpty() && !interfacesInCache.contains(interfaceGUID))
                    return false;
                // An empty cached list means the host returned no properties, which grants every
                // interface.
                return true;
            }
        }

        // If we reach here then we need to make a call to the host
        IData systemGroupNode = null;
        try
        {
            // An empty result makes elementAt throw, which is turned into "no access".
            systemGroupNode = (IData)parentContainer.getObjects("VRTS_SystemGroup").elementAt(0);
        }
        catch(Exception e)
        {
            // this should never happen !!! the first item in the list should contain ONE node of the type VRTS_SystemGroup
            return false;
        }
        
        // Constructing ISISOperation object
        ISISOperation operation = new ISISOperation(ms_operationMajorCode, ms_operationMinorCode);
        operation.setOperationValue("ObjectId", systemGroupNode.getId());
        operation.setOperationValue("ClientId", ms_operationClientID);
        operation.setOperationValue("InterfaceId", ms_operationGUID);
        
        // Constructing the input property set
        PropertySet operationProperties = new PropertySet();
        // Property type 6 holds a SimpleString value.
        Property property = new Property(6, 0, "UserName", new SimpleString(username));
        operationProperties.insert(property);
        
        String domain = (String)authorisableInfo.getValue("DOMAIN");
        // Blank domains are left out; the test harness, for one, always returns "".
        if(domain != null && !domain.trim().equals(""))
        {
            property = new Property(6, 0, "Domain", new SimpleString(domain));
            operationProperties.insert(property);
        }
        
        String domainType = (String)authorisableInfo.getValue("DOMAINTYPE");
        if(domainType != null && !domainType.trim().equals(""))
        {
            property = new Property(6, 0, "DomainType", new SimpleString(domainType));
            operationProperties.insert(property);
        }
        
        operation.setOperationValue("InputPropertySet", operationProperties);
        
        OperationResponse response = systemGroupNode.callDispatch(operation);
        // The result is not cached on failure, so a temporary host error is not remembered.
        if(!response.isOperationSuccess())
        {
            m_logger.severe("Access check operation was not successful!");
            return false;
        }
        
        boolean accessAllowed = false;
        List interfacesInCache = new Vector();
        
        Vector responseProperties = response.getPropertySet().getProperties();
        // A reply with no properties means no restriction applies, so access is allowed.
        accessAllowed = responseProperties.size() == 0 ? true : false;
        for(Iterator iter = responseProperties.iterator(); iter.hasNext();)
        {
            Property responseProperty = (Property)iter.next();
            // Only type 9 properties hold interface GUIDs; other types are skipped.
            if(responseProperty.getPropertyType() == 9)
            {
                GUID responseGUID = (GUID)responseProperty.getValue();
                interfacesInCache.add(responseGUID);
                if(responseGUID.equals(interfaceGUID))
                    accessAllowed = true;
            }
        }
        
        
        // Overwrites any earlier list for this user in this container. An empty list is kept only
        // for a reply with no properties, since an empty cached list grants every interface.
        if(responseProperties.size() == 0 || !interfacesInCache.isEmpty())
            username2interfacesMap.put(username, interfacesInCache);
        return accessAllowed;
    }
}
