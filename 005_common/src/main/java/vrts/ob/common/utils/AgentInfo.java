/*
 * Builds, once at construction, the display data for an agent's property sheets: a list of
 * relabeled Property rows and a list of ProviderInfo entries. The constructor looks for the system
 * group provider in the agent's parent container. For an agent not named "Root", it also searches
 * the domain agent container whose id matches the agent's TRANSIENT_ID. It then fills the provider
 * list from that container and the property list from the agent's own properties. Nothing reloads
 * the lists afterwards, so later setDebug calls do not change an existing instance.
 */
package vrts.ob.common.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.dom.Provider;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.XError;
import vrts.ob.common.i18n.I18NUtility;
import vrts.ob.common.i18n.LocaleUtility;

/**
 * AgentInfo is a class that wraps the objects for the Agent property sheets
 */

public class AgentInfo {

    /**
     * Filled by loadSystemInfo and loadRootAgentInfo in display order: the fixed propertyOrder
     * rows first, then leftover agent properties. It stays empty when construction returns early
     * for lack of a system group provider.
     */
    private List m_agentPropertyList = new ArrayList();
    /**
     * agent name passed in
     */
    private String m_agentName;

    /**
     * Holds ProviderInfo entries: each loaded provider the container can resolve by name, followed
     * by each failed provider name.
     */
    private ArrayList m_providerList = new ArrayList();

    /**
     * Read once when the class loads; every localized label and status text in this class uses it.
     */
    private static Locale locale = LocaleUtility.getUserLocalePreference();

    /**
     * Resolved once at class load with the locale above, so all instances show the same
     * placeholder for empty values.
     */
    private static String NOT_AVAILABLE = I18NUtility.getLocalizedString("AGENTINFO.NOTAVAILABLE",
            locale);

    /**
     * Decides whether TRANSIENT_ID and PERSISTENT_ID rows are built; only the constructor's value
     * has effect, because loading happens there.
     */
    private boolean m_debug = false;

    /**
     * Constructor: loads properties and provider info from the System Group
     * provider
     * 
     * @param agentName
     *            agentName to display
     * @param agent
     *            agent reference
     * @param debug
     *            flag when true shows the transient and persistent ids
     */
    public AgentInfo(String agentName, IData agent, boolean debug) {
        IContainer container = agent.getParentContainer();
        m_agentName = agentName;
        m_debug = debug;

        // get the SystemGroup objects (agentInfo)
        Provider systemProvider = null;
        // The first VRTS_SystemGroup object in the parent container supplies the provider; an
        // XError is only printed and leaves the provider null, which ends construction with both
        // lists empty.
        try {
            Vector objects = container.getObjects("VRTS_SystemGroup");
            IData systemGroupObject = (IData) objects.get(0);
            systemProvider = systemGroupObject.getCreatorProvider();
        } catch (XError e) {
            e.printStackTrace();
        }

        /* if no systemGroup provider then punt */
        if (systemProvider == null) return;

        // For a non-root agent each domain agent id is resolved to its container, and the one
        // equal to this agent's TRANSIENT_ID value replaces the parent container and provider for
        // both loaders; if no id matches, the parent's are kept.
        if (!agentName.equals("Root")) {
            IContainer domainContainer = agent.getDomainContainer();
            Object[] agentTransientIds = domainContainer.getAgentIdsInDomain();
            // check in all agents of domain
            if (agentTransientIds != null) {
                for (int i = 0; i < agentTransientIds.length; i++) {
                    try {
                        IContainer agentContainer = domainContainer
                                .getAgentContainerFromDomain((GUID) agentTransientIds[i]);
                        if (agentTransientIds[i].equals(agent.getProperty("TRANSIENT_ID")
                                .getValue())) {
                            container = agentContainer;
                            Vector objects = container
                                    .getObjects("VRTS_SystemGroup");
                            IData systemGroupObject = (IData) objects.get(0);
                            systemProvider = systemGroupObject.getCreatorProvider();
                            // A matching container whose system group has no creator provider ends
                            // construction before either list is filled.
                            if (systemProvider == null) {
                                return;
                            } else {
                                break;
                            }
                        }
                    } catch (XError e) {
                        // An XError for one id is printed and the loop goes on with the next id.
                        e.printStackTrace();
                    }
                } // for loop
            }
        } // end if agent name is not equal to root

        // loadProviderInfo reads LOADED_PROVIDERS and FAILED_PROVIDERS from the provider, while
        // loadSystemInfo reads the agent's own properties plus the provider's VERSION.
        loadProviderInfo(container, systemProvider);

        loadSystemInfo(agent, systemProvider);

    }

    /**
     * Adds one version row parsed from the provider's '#'-separated VERSION value. With at most
     * one token, the whole value is used if it is longer than one character. Otherwise the first
     * token is matched case-insensitively: names containing "windowsnt" and names without
     * "windows" take the fourth token, and other "windows" names take the third. For example
     * "Windows#a#b" gives "b" and "Linux#a#b#c" gives "c"; a missing VERSION gives an empty
     * string.
     */
    private void loadRootAgentInfo(Provider prov, IContainer container) {
        Property versionProp = prov.getProperty("VERSION");
        String versionProperty = "";
        if (versionProp != null) {
            versionProperty = versionProp.getValue().toString();
        }
        StringTokenizer sepVersion = new StringTokenizer(versionProperty, "#");
        String veaVersion = "";
        if (sepVersion.countTokens() <= 1) {
            if (versionProperty.length() > 1) {
                veaVersion = versionProp.getValue().toString();
            }
        } else {
            String osName = "";
            osName = sepVersion.nextToken();
            // Must be tested before the plain "windows" check, since any name containing
            // "windowsnt" also contains "windows".
            if (osName.toLowerCase().indexOf("windowsnt") != -1) {
                sepVersion.nextToken();
                sepVersion.nextToken();
                veaVersion = sepVersion.nextToken();
            } else if (osName.toLowerCase().indexOf("windows") != -1) {
                sepVersion.nextToken();
                veaVersion = sepVersion.nextToken();
            } else {
                sepVersion.nextToken();
                sepVersion.nextToken();
                veaVersion = sepVersion.nextToken();
            }
        }
        // Added as is, not through checkEmptyPropertyValue, so an empty version shows empty rather
        // than as the not-available text.
        m_agentPropertyList.add(new Property(6, 0, I18NUtility
                .getLocalizedString("PROPERTY.NAME.VEA_VERSION", locale), veaVersion));
    }

    /**
     * Load agent properties, store in ArrayList in this property order
     * "Name","Description","OS_FRIENDLY_NAME","Version","Company","Host",
     * "IpAddress","TRANSIENT_ID","PERSISTENT_ID","InstallDate","Classification",
     * "UmiID"
     */
    private void loadSystemInfo(IData agent, Provider systemProvider) {
        boolean rootAgent = false;
        // Keys never copied in the leftover pass. TRANSIENT_ID and PERSISTENT_ID stay in the set
        // outside debug mode, and Version is never looked up or removed, so listing them here
        // keeps them from reappearing under their raw keys.
        String[] notUsedProperties = { "Port", "AgentURLStr", "State", "CapabilityInfo", "PSTAMP",
                "Copyright", "TYPE_NAME", "PERSISTENT_ID", "TRANSIENT_ID", "__persistentId",
                "Version", "AGENT_TYPES", "StartingOid", "OS_FRIENDLY_NAME", "OS_NAME",
                "OS_PROCESSOR", "OS_VERSION", "Type", "IpAddresses", "AGENT_TYPE" };

        // Display order for the first rows; a key the agent lacks is skipped, so a row's position
        // is not fixed.
        String[] propertyOrder = { "Name", "Description", "OS_FRIENDLY_NAME", "Version", "Company",
                "Host", "IpAddress", "TRANSIENT_ID", "PERSISTENT_ID", "InstallDate",
                "Classification", "UmiID" };

        if (m_agentName.equals("Root")) {
            rootAgent = true;
        }
        Object property = null;

        // Handled keys are removed from this clone, so what remains after the ordered pass is the
        // leftover set.
        PropertySet ps = (PropertySet) agent.getProperties().clone();

        // add properties in order
        for (int i = 0; i < propertyOrder.length; i++) {
            String lookupName = propertyOrder[i];
            Property p = null;
            boolean isOSAdded = false;
            // special cases
            if (lookupName.equals("Version")) {
                // The Version step never reads the agent's Version property. Root agents, and
                // non-root agents whose provider has VERSION, get the parsed provider version row
                // instead.
                if (rootAgent) {
                    loadRootAgentInfo(systemProvider, agent.getParentContainer());
                    continue;
                } else {
                    Property versionProp = systemProvider.getProperty("VERSION");
                    if (versionProp != null) {
                        loadRootAgentInfo(systemProvider, agent.getParentContainer());
                        continue;
                    } else {
                        // Without a provider VERSION, an OS row is built from OS_FRIENDLY_NAME
                        // plus a space and OS_VERSION, e.g. "OSName" and "2" give "OSName 2". p
                        // stays null here, so nothing is removed below.
                        lookupName = "OS_FRIENDLY_NAME";
                        String OSVersion = "OS_VERSION";
                        property = ps.getProperty(lookupName);
                        if (property != null) {
                            long flags = ((Property) property).getFlags();
                            int type = ((Property) property).getPropertyType();
                            Object value = ((Property) property).getValue();
                            property = ps.getProperty(OSVersion);
                            if (property != null) {
                                value = value + " " + ((Property) property).getValue().toString();
                            }
                            Property prop = new Property(type, flags, I18NUtility
                                    .getLocalizedString("PROPERTY.NAME.OS", locale), value);
                            prop = checkEmptyPropertyValue(prop);
                            m_agentPropertyList.add(prop);
                            isOSAdded = true;

                        } else {
                            continue; // no OS property so skip
                        }
                    }
                } // end else if not root
            } // end if version
            else // not version
            {
                p = ps.getProperty(lookupName);
            }
            if (p != null) {
                // Each recognized key is copied with its flags, type and value under a localized
                // label instead of its raw key. Any other key is added unchanged apart from the
                // empty-value check.
                if (lookupName.equals("OS_FRIENDLY_NAME") && !isOSAdded) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.OS", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else if (lookupName.equals("IpAddress")) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.IPADDRESS", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else if (lookupName.equals("TRANSIENT_ID")) {
                    // Id rows exist only in debug mode, as uppercase text. Outside it the key is
                    // skipped without removal, and the leftover filter keeps it out.
                    if (isDebug()) {
                        String value = p.getValue().toString().toUpperCase();
                        Property prop = new Property(6, 0, I18NUtility
                                .getLocalizedString("PROPERTY.NAME.TRANSIENTID", locale), value);
                        prop = checkEmptyPropertyValue(prop);
                        m_agentPropertyList.add(prop);
                    } else
                        continue; // skip this one
                } else if (lookupName.equals("PERSISTENT_ID")) {
                    if (isDebug()) {
                        String value = p.getValue().toString().toUpperCase();
                        Property prop = new Property(6, 0, I18NUtility
                                .getLocalizedString("PROPERTY.NAME.PERSISTENTID", locale), value);
                        prop = checkEmptyPropertyValue(prop);
                        m_agentPropertyList.add(prop);
                    } else
                        continue; // skip this one
                } else if (lookupName.equals("InstallDate")) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.INSTALLDATE", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else if (lookupName.equals("UmiID")) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.UMIID", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else if (lookupName.equals("Name")) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.NAME", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else if (lookupName.equals("Description")) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.DESCRIPTION", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else if (lookupName.equals("Company")) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.COMPANY", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else if (lookupName.equals("Host")) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.HOST", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else if (lookupName.equals("Classification")) {
                    long flags = p.getFlags();
                    int type = p.getPropertyType();
                    Object value = p.getValue();
                    Property prop = new Property(type, flags, I18NUtility.getLocalizedString(
                            "PROPERTY.NAME.CLASSIFICATION", locale), value);
                    prop = checkEmptyPropertyValue(prop);
                    m_agentPropertyList.add(prop);
                } else {
                    Property prop = checkEmptyPropertyValue(p);
                    m_agentPropertyList.add(prop);
                }
                // Removing the handled key keeps the leftover pass from adding it a second time.
                ps.remove(lookupName);
            }
        }
        // loop and add leftovers
        Iterator it = ps.getProperties().iterator();
        // Every property not handled above is appended in the set's iteration order, unless its
        // key is listed in notUsedProperties.
        while (it.hasNext()) {
            boolean propertyToAdd = true;
            Property p = (Property) it.next();
            String propName = p.getKey();
            for (int i = 0; i < notUsedProperties.length; i++) {
                if (propName.equals(notUsedProperties[i])) {

                    propertyToAdd = false;
                    break;
                }
            }
            if (propertyToAdd) {
                Property prop = checkEmptyPropertyValue(p);
                m_agentPropertyList.add(prop);
            }
        }

    } // loadSystemInfo

    /**
     * A null value, or one whose text is empty after trimming (e.g. "  "), is replaced by a new
     * row holding NOT_AVAILABLE under the same key; any other property is returned as the same
     * object.
     */
    private Property checkEmptyPropertyValue(Property p) {
        Object obj = p.getValue();
        Property prop = null;
        if (obj == null) {
            String propertyKey = p.getKey();
            prop = new Property(6, 0, propertyKey, NOT_AVAILABLE);
        } else {
            String strVal = obj.toString();
            if (strVal.trim().length() == 0) {
                String propertyKey = p.getKey();
                prop = new Property(6, 0, propertyKey, NOT_AVAILABLE);
            } else {
                prop = p;
            }
        }
        return prop;
    }

    /**
     * Load provider information, sorted by load status
     */
    private void loadProviderInfo(IContainer container, Provider systemProvider) {
        // Both provider lists are comma-separated names, and StringTokenizer drops empty tokens,
        // so "A,,B" yields two entries and an empty string none.
        String loadedString = systemProvider.getProperty("LOADED_PROVIDERS").getValue().toString();
        StringTokenizer st = new StringTokenizer(loadedString, ",");
        while (st.hasMoreElements()) {
            String name = st.nextElement().toString();
            Provider next = container.getProviderByName(name);
            // A loaded name the container cannot resolve gets no entry; a resolved provider
            // without VERSION gets an empty version.
            if (next == null) continue; // skip if null provider
            Property version = next.getProperty("VERSION");
            String ver = "";
            if (version != null) ver = version.getValue().toString();
            ProviderInfo providerInfo = new ProviderInfo(name, I18NUtility.getLocalizedString(
                    "AGENTINFO.LOADED", locale), ver);
            m_providerList.add(providerInfo);
        }

        // Failed names come after all loaded ones, with no lookup and an empty version; this
        // grouping is the only ordering by status.
        String failedString = systemProvider.getProperty("FAILED_PROVIDERS").getValue().toString();
        st = new StringTokenizer(failedString, ",");
        while (st.hasMoreElements()) {
            String name = st.nextElement().toString();
            ProviderInfo providerInfo = new ProviderInfo(name, I18NUtility.getLocalizedString(
                    "AGENTINFO.FAILED", locale), "");
            m_providerList.add(providerInfo);
        }
    }

    /**
     * return ArrayList of Property objects representing the agent information
     * that can be shown in a list each "Property" being the array
     * element
     * 
     * @return ArrayList of Property objects
     */
    public List getAgentProperties() {
        // Returns the internal list itself, so a caller's changes show here; it is null after
        // cleanUp.
        return m_agentPropertyList;
    }

    /**
     * return ArrayList of ProviderInfo objects representing the provider
     * information each "ProviderInfo" being the array element
     * 
     * @return ArrayList of ProviderInfo objects
     */
    public List getProviderList() {
        return m_providerList;
    }

    /**
     * After this both getters return null, and nothing refills the lists.
     */
    public void cleanUp() {
        //clear AgentInfos
        m_agentPropertyList = null;
        m_providerList = null;
    }

    public boolean isDebug() {
        return m_debug;
    }

    /**
     * Only changes the flag; the property list built in the constructor is not rebuilt.
     */
    public void setDebug(boolean m_debug) {
        this.m_debug = m_debug;
    }
} // end AgentInfo class
