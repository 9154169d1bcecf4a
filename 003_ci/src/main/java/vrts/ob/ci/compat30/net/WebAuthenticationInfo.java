/*
 * Holds a user's log-on details for web authentication and serves them through the IAuthorisable
 * getters and the string-keyed getValue and setValue. The constructor first sets every field to a
 * default (port 2148, empty strings, DCOM off, retry count 0) and then overwrites the four given
 * values, which may be null. getValue answers six exact, case-sensitive keys and returns null for
 * any other. setValue stores only DOMAINTYPE.
 */
package vrts.ob.ci.compat30.net;

import vrts.ob.ci.net.IAuthorisable;

public class WebAuthenticationInfo implements IAuthorisable
{
	protected String m_userName;
    protected String m_password;
    protected int m_port;
	protected String m_domain;
    protected String m_friendlyDomainName;
	protected String m_domainType;
    protected String m_serverName ;
	protected Boolean isDCOMAuth;
    protected Integer retryCount;

	public  WebAuthenticationInfo(String username, String passwd, String domain, String domainfriendlyname)
	{
		m_userName  = "";
        m_password  = "";
        m_port      = 2148;
		m_domain 	= "";
        m_friendlyDomainName = "";
		m_domainType = "";
        m_serverName = "";
        isDCOMAuth  = false;
		retryCount  = new Integer(0);
		
		m_userName = username;
		m_password = passwd;
		m_domain = domain;
		m_friendlyDomainName = domainfriendlyname;
	}


	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	public void setPassword(String password)
	{
		m_password = password;
	}

	public void setPort(int port)
	{
		m_port = port;
	}

	public void setDomain(String domain)
	{
		m_domain = domain;
	}

	public void setFriendlyDomainName(String domainName)
	{
		m_friendlyDomainName = domainName;
	}
	
	public String getUserName()
	 {
	 	return m_userName;
	 }

	public String getPasswd()
	{
		return m_password;
	}

	/**
	 * A null name throws NullPointerException. PORT is boxed anew on each call, so compare the
	 * results with equals.
	 */
	public Object getValue( String name ) 
	{
		if( name.equals("PORT") ) {
			return new Integer( m_port );
		} else if( name.equals("DOMAIN") ) {
			return m_domain;
		} else if ( name.equals("RETRY_COUNT")) {
		    return retryCount;
		} else if( name.equals( "DCOMAUTH" ) ) {
			return isDCOMAuth;
		} else if ( name.equals( "FriendlyName" ) ) {
			return m_friendlyDomainName;
		} else if( name.equals("DOMAINTYPE")) {
			return m_domainType;
		} 
		return null;
	}

	public void setRetryCount( int count ) 
	{
		retryCount = new Integer(count);
	}

 	public void setServerName( String serverName ) 
	{
		m_serverName = serverName;
	}

	public void setDCOMAuthorization( boolean flag ) 
	{
		isDCOMAuth = flag;
	}

	/**
	 * Names other than DOMAINTYPE are ignored. A value for DOMAINTYPE that is not a String throws
	 * ClassCastException.
	 */
	public void setValue( String name, Object value ) 
	{
		if( name.equals("DOMAINTYPE") ) 
		{
			m_domainType = (String) value;
		} 
	}
}
