package vrts.ob.common.utils;

/**
 * This class contains the information about the provider's in a system.
 */
public class ProviderInfo
{

	String m_providerName;
	String m_state;
	String m_providerVersion;

	/**
	 * Constructor class, which is used to store the information about
	 *  a provider in a system.
	 *
	 * @param   name - Name of the provider.
	 * @param   state - State of the provider.
	 * @param   version - Version of the console component
	 *  a provider in a system.
	 */
	public ProviderInfo(String name, String state, String version)
	{

		m_providerName = name;
		m_state = state;
		m_providerVersion = version;
	}

	/**
	 * Method used to get the name of the provider.
	 *
	 * @return  String Name of the provider.
	 */
	public String getProviderName()
	{
		return m_providerName;
	}

	/**
	 * Method used to get the version of the console component.
	 *
	 * @return  String Version of the provider.
	 */
	public String getProviderVersion()
	{
		return m_providerVersion;
	}

	/**
	 * Method used to get the state of the provider.
	 *
	 * @return  String State of the provider.
	 */
	public String getProviderState()
	{
		return m_state;
	}
}
