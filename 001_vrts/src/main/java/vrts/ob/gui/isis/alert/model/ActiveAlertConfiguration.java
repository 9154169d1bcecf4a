package vrts.ob.gui.isis.alert.model;

import java.util.Hashtable;
import java.util.StringTokenizer;

import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.preferences.event.PreferenceChangeEvent;
import vrts.ob.common.preferences.event.PreferenceListener;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;
import vrts.ob.common.utils.logger.Alert;

/**
 * Holds the alert console filter settings, mirrors them into one Hashtable stored under
 * CONFIG_TABLE in the current wallet's veaCommon preference, and reloads them when that preference
 * changes.
 */
public class ActiveAlertConfiguration implements PreferenceListener
{
	static final String ALERT_APP_PREFERENCE = "veaCommon" ;
	static final String MESSAGE_LIMIT = "VEA.CONSOLE.MESSAGE_LIMIT" ;
	static final String FILTER_ACTIVATED = "VEA.CONSOLE.FILTER_ACTIVATED" ;
	static final String SEVERITY_FILTER_ACTIVATED = "VEA.CONSOLE.SEVERITY_FILTER_ACTIVATED" ;
	static final String CRITICAL_SEVERITY_FILTER_ACTIVATED = "VEA.CONSOLE.CRITICAL_SEVERITY_FILTER_ACTIVATED" ;
	static final String ERROR_SEVERITY_FILTER_ACTIVATED = "VEA.CONSOLE.ERROR_SEVERITY_FILTER_ACTIVATED" ;
	static final String WARNING_SEVERITY_FILTER_ACTIVATED = "VEA.CONSOLE.WARNING_SEVERITY_FILTER_ACTIVATED" ;
	static final String INFO_SEVERITY_FILTER_ACTIVATED = "VEA.CONSOLE.INFO_SEVERITY_FILTER_ACTIVATED" ;
	static final String SOURCE_FILTER_ACTIVATED = "VEA.CONSOLE.SOURCE_FILTER_ACTIVATED" ;
	static final String SOURCE_FILTER_NEGATED = "VEA.CONSOLE.SOURCE_FILTER_NEGATED" ;
	static final String SOURCE_FILTER_STRING = "VEA.CONSOLE.SOURCE_FILTER_STRING" ;
	static final String CLASSIFICATION_FILTER_ACTIVATED = "VEA.CONSOLE.CLASSIFICATION_FILTER_ACTIVATED" ;
	static final String CLASSIFICATION_FILTER_NEGATED = "VEA.CONSOLE.CLASSIFICATION_FILTER_NEGATED" ;
	static final String CLASSIFICATION_FILTER_STRING = "VEA.CONSOLE.CLASSIFICATION_FILTER_STRING" ;

	static final String CONFIG_TABLE = "CONFIG_TABLE" ;

	/**
	 * Defaults here must match resetToDefaults and are what loadFromPrefs writes back for any key
	 * absent from the stored table.
	 */
	private int messageLimit = 50 ;
	private boolean filterActivated = false ;
	private boolean severityFilterActivated = false ;
	private boolean criticalSeverityFilterActivated = false ;
	private boolean errorSeverityFilterActivated = false ;
	private boolean warningSeverityFilterActivated = false ;
	private boolean infoSeverityFilterActivated = false ;
	private boolean sourceFilterActivated = false ;
	private boolean sourceFilterNegated = false ;
	private String sourceFilterString = "" ;
	private boolean classificationFilterActivated = false ;
	private boolean classificationFilterNegated = false ;
	private String classificationFilterString = "" ;

	public ActiveAlertConfiguration()
	{
		Wallet wallet = WalletManager.getWalletManager().getCurrentWallet() ;
		ApplicationPreference appPref = wallet.getApplicationPreference(ALERT_APP_PREFERENCE) ;
		// Registers before loading so that the setPreference call inside loadFromPrefs is heard by
		// this listener as well.
		appPref.addPreferenceListener(this) ;
		loadFromPrefs() ;
	}

	/**
	 * Reads each setting from the stored table, keeping the current field value for a missing key
	 * and adding that value to the table, then stores the completed table so every key is present
	 * afterwards.
	 */
	public void loadFromPrefs()
	{
		Wallet wallet = WalletManager.getWalletManager().getCurrentWallet() ;

		if (wallet.containsApplicationPreference(ALERT_APP_PREFERENCE))
		{
			ApplicationPreference appPref = wallet.getApplicationPreference(ALERT_APP_PREFERENCE) ;
			Integer intPref ;
			Boolean boolPref ;
			String stringPref ;

			// A stored table of the wrong type throws ClassCastException here; a missing one is
			// treated as empty.
			Hashtable table = (Hashtable)appPref.getPreference(CONFIG_TABLE) ;

			if (table == null)
			{
				table = new Hashtable() ;
			}

			// Each value must have the type cast here (Integer, Boolean or String), or loading
			// fails with ClassCastException.
			intPref = (Integer)table.get(MESSAGE_LIMIT) ;
			if (intPref != null)
			{
				this.messageLimit = intPref.intValue() ;
			}
			else
			{
				intPref = new Integer(messageLimit) ;
				table.put(MESSAGE_LIMIT, intPref) ;
			}

			boolPref = (Boolean)table.get(FILTER_ACTIVATED) ;
			if (boolPref != null)
			{
				this.filterActivated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(filterActivated) ;
				table.put(FILTER_ACTIVATED, boolPref) ;
			}

			boolPref = (Boolean)table.get(SEVERITY_FILTER_ACTIVATED) ;
			if (boolPref != null)
			{
				this.severityFilterActivated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(severityFilterActivated) ;
				table.put(SEVERITY_FILTER_ACTIVATED, boolPref) ;
			}

			boolPref = (Boolean)table.get(CRITICAL_SEVERITY_FILTER_ACTIVATED) ;
			if (boolPref != null)
			{
				this.criticalSeverityFilterActivated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(criticalSeverityFilterActivated) ;
				table.put(CRITICAL_SEVERITY_FILTER_ACTIVATED, boolPref) ;
			}

			boolPref = (Boolean)table.get(ERROR_SEVERITY_FILTER_ACTIVATED) ;
			if (boolPref != null)
			{
				this.errorSeverityFilterActivated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(errorSeverityFilterActivated) ;
				table.put(ERROR_SEVERITY_FILTER_ACTIVATED, boolPref) ;
			}

			boolPref = (Boolean)table.get(WARNING_SEVERITY_FILTER_ACTIVATED) ;
			if (boolPref != null)
			{
				this.warningSeverityFilterActivated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(warningSeverityFilterActivated) ;
				table.put(WARNING_SEVERITY_FILTER_ACTIVATED, boolPref) ;
			}

			boolPref = (Boolean)table.get(INFO_SEVERITY_FILTER_ACTIVATED) ;
			if (boolPref != null)
			{
				this.infoSeverityFilterActivated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(infoSeverityFilterActivated) ;
				table.put(INFO_SEVERITY_FILTER_ACTIVATED, boolPref) ;
			}

			boolPref = (Boolean)table.get(SOURCE_FILTER_ACTIVATED) ;
			if (boolPref != null)
			{
				this.sourceFilterActivated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(sourceFilterActivated) ;
				table.put(SOURCE_FILTER_ACTIVATED, boolPref) ;
			}

			boolPref = (Boolean)table.get(SOURCE_FILTER_NEGATED) ;
			if (boolPref != null)
			{
				this.sourceFilterNegated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(sourceFilterNegated) ;
				table.put(SOURCE_FILTER_NEGATED, boolPref) ;
			}

			stringPref = (String)table.get(SOURCE_FILTER_STRING) ;
			if (stringPref != null)
			{
				this.sourceFilterString = stringPref ;
			}
			else
			{
				table.put(SOURCE_FILTER_STRING, this.sourceFilterString) ;
			}

			boolPref = (Boolean)table.get(CLASSIFICATION_FILTER_ACTIVATED) ;
			if (boolPref != null)
			{
				this.classificationFilterActivated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(classificationFilterActivated) ;
				table.put(CLASSIFICATION_FILTER_ACTIVATED, boolPref) ;
			}

			boolPref = (Boolean)table.get(CLASSIFICATION_FILTER_NEGATED) ;
			if (boolPref != null)
			{
				this.classificationFilterNegated = boolPref.booleanValue() ;
			}
			else
			{
				boolPref = Boolean.valueOf(classificationFilterNegated) ;
				table.put(CLASSIFICATION_FILTER_NEGATED, boolPref) ;
			}

			stringPref = (String)table.get(CLASSIFICATION_FILTER_STRING) ;
			if (stringPref != null)
			{
				this.classificationFilterString = stringPref ;
			}
			else
			{
				table.put(CLASSIFICATION_FILTER_STRING, this.classificationFilterString) ;
			}

			// Writing the table back fills in any keys that were missing, which preferenceChanged
			// relies on because it does not check for absent entries.
			appPref.setPreference(CONFIG_TABLE, table) ;
		}
		else
		{
			// With no veaCommon preference yet, the current field values become the stored
			// configuration.
			saveToPrefs() ;
		}
	}

	/**
	 * Always builds a new table holding all thirteen keys, so a listener sees a complete
	 * configuration.
	 */
	public void saveToPrefs()
	{
		Wallet wallet = WalletManager.getWalletManager().getCurrentWallet() ;
		Hashtable table = new Hashtable() ;

		ApplicationPreference appPref = wallet.getApplicationPreference(ALERT_APP_PREFERENCE) ;

		Integer intPref = new Integer(messageLimit) ;
		table.put(MESSAGE_LIMIT, intPref) ;

		Boolean boolPref = Boolean.valueOf(filterActivated) ;
		table.put(FILTER_ACTIVATED, boolPref) ;

		boolPref = Boolean.valueOf(severityFilterActivated) ;
		table.put(SEVERITY_FILTER_ACTIVATED, boolPref) ;

		boolPref = Boolean.valueOf(criticalSeverityFilterActivated) ;
		table.put(CRITICAL_SEVERITY_FILTER_ACTIVATED, boolPref) ;

		boolPref = Boolean.valueOf(errorSeverityFilterActivated) ;
		table.put(ERROR_SEVERITY_FILTER_ACTIVATED, boolPref) ;

		boolPref = Boolean.valueOf(warningSeverityFilterActivated) ;
		table.put(WARNING_SEVERITY_FILTER_ACTIVATED, boolPref) ;

		boolPref = Boolean.valueOf(infoSeverityFilterActivated) ;
		table.put(INFO_SEVERITY_FILTER_ACTIVATED, boolPref) ;

		boolPref = Boolean.valueOf(sourceFilterActivated) ;
		table.put(SOURCE_FILTER_ACTIVATED, boolPref) ;

		boolPref = Boolean.valueOf(sourceFilterNegated) ;
		table.put(SOURCE_FILTER_NEGATED, boolPref) ;

		table.put(SOURCE_FILTER_STRING, sourceFilterString) ;

		boolPref = Boolean.valueOf(classificationFilterActivated) ;
		table.put(CLASSIFICATION_FILTER_ACTIVATED, boolPref) ;

		boolPref = Boolean.valueOf(classificationFilterNegated) ;
		table.put(CLASSIFICATION_FILTER_NEGATED, boolPref) ;

		table.put(CLASSIFICATION_FILTER_STRING, classificationFilterString) ;

		appPref.setPreference(CONFIG_TABLE, table) ;
	}

	/**
	 * Every key must be present with the right type; a missing entry throws NullPointerException
	 * on unboxing, and a string entry would set a field to null.
	 */
	public void preferenceChanged(PreferenceChangeEvent e)
	{
		// Reload the configuration when the config table changes.
		if (e.getPreferenceName().compareTo(CONFIG_TABLE) == 0)
		{
			// The table from the event is read directly without copying.
			Hashtable table = (Hashtable)e.getValue() ;
			Integer i ;
			Boolean b ;

			i = (Integer)table.get(MESSAGE_LIMIT) ;
			this.messageLimit = i.intValue() ;

			b = (Boolean)table.get(FILTER_ACTIVATED) ;
			this.filterActivated = b.booleanValue() ;

			b = (Boolean)table.get(SEVERITY_FILTER_ACTIVATED) ;
			this.severityFilterActivated = b.booleanValue() ;

			b = (Boolean)table.get(CRITICAL_SEVERITY_FILTER_ACTIVATED) ;
			this.criticalSeverityFilterActivated = b.booleanValue() ;

			b = (Boolean)table.get(ERROR_SEVERITY_FILTER_ACTIVATED) ;
			this.errorSeverityFilterActivated = b.booleanValue() ;

			b = (Boolean)table.get(WARNING_SEVERITY_FILTER_ACTIVATED) ;
			this.warningSeverityFilterActivated = b.booleanValue() ;

			b = (Boolean)table.get(INFO_SEVERITY_FILTER_ACTIVATED) ;
			this.infoSeverityFilterActivated = b.booleanValue() ;

			b = (Boolean)table.get(SOURCE_FILTER_ACTIVATED) ;
			this.sourceFilterActivated = b.booleanValue() ;

			b = (Boolean)table.get(SOURCE_FILTER_NEGATED) ;
			this.sourceFilterNegated = b.booleanValue() ;

			this.sourceFilterString = (String)table.get(SOURCE_FILTER_STRING) ;

			b = (Boolean)table.get(CLASSIFICATION_FILTER_ACTIVATED) ;
			this.classificationFilterActivated = b.booleanValue() ;

			b = (Boolean)table.get(CLASSIFICATION_FILTER_NEGATED) ;
			this.classificationFilterNegated = b.booleanValue() ;

			this.classificationFilterString = (String)table.get(CLASSIFICATION_FILTER_STRING) ;
		}
	}
	
	
	/**
	 * 	This method determines whether the specified <code>alert</code>
	 * 	passes the current active alert filtering.
	 * 
	 * 	@param alert	This is the alert to test.
	 * 
	 * 	@return	Returns <code>true</code> if the specified Alert passes
	 * 			the current filter configuration.
	 */
	boolean satisfiesFilter(Alert alert)
	{
		//	Wait, if we're not filtering any, we pass it.
		if (this.filterActivated)
		{
			// Each active sub-filter is ANDed in, so an alert must pass all active ones; with no
			// sub-filter active the alert passes.
			boolean returnValue = true ;
			boolean severityFilterResult = false ;
			boolean sourceFilterResult = false ;
			boolean classFilterResult = false ;
			
			//	We'll only bother if severity filtering is activated.
			if (this.severityFilterActivated)
			{
				//	There may be more than one severity in the filter, so
				//	we start with 'false,' and go through and 'or' the results
				//	together.
				severityFilterResult = severityFilterResult
						|| (criticalSeverityFilterActivated && alert.severity.intValue() == 1) ;
				severityFilterResult = severityFilterResult
						|| (errorSeverityFilterActivated && alert.severity.intValue() == 2) ;
				severityFilterResult = severityFilterResult
						|| (warningSeverityFilterActivated && alert.severity.intValue() == 3) ;
				severityFilterResult = severityFilterResult
						|| (infoSeverityFilterActivated && alert.severity.intValue() == 4) ;

				//	The returnValue is the logical 'and' of this result and
				//	all the other stuff.
				returnValue = returnValue && severityFilterResult ;
			}
			
			//	Well see if we need to do the source filter.
			if (sourceFilterActivated)
			{
				//	The source part of the filter might be multiple entires.
				//	We'll look at all of them, return true if any of them
				//	are equal (ignoreCase) to this one.
				StringTokenizer tokenizer = new StringTokenizer(
						sourceFilterString, ",", false) ;
				sourceFilterResult = false ;
				
				while(tokenizer.hasMoreTokens())
				{
					String s = tokenizer.nextToken().trim() ;
					
					if (s.equalsIgnoreCase(alert.source))
					{
						sourceFilterResult = true ;
						break ;
					}
				}
				
				//	Finally, if we're negating, then we return the opposite
				//	value.
				if (sourceFilterNegated)
				{
					sourceFilterResult = !sourceFilterResult ;
				}
				
				//	The returnValue is the logical 'and' of this result and
				//	all the other stuff.
				returnValue = returnValue && sourceFilterResult ;
			}
			
			//	Well see if we need to do the classification filter.
			if (classificationFilterActivated)
			{
				//	The classification part of the filter might be multiple entires.
				//	We'll look at all of them, return true if any of them
				//	are equal (ignoreCase) to this one.
				StringTokenizer tokenizer = new StringTokenizer(
						classificationFilterString, ",", false) ;
				classFilterResult = false ;
				
				while(tokenizer.hasMoreTokens())
				{
					String s = tokenizer.nextToken().trim() ;
					
					if (s.equalsIgnoreCase(alert.classification))
					{
						classFilterResult = true ;
						break ;
					}
				}
				
				//	Finally, if we're negating, then we return the opposite
				//	value.
				if (classificationFilterNegated)
				{
					classFilterResult = !classFilterResult ;
				}
				
				//	The returnValue is the logical 'and' of this result and
				//	all the other stuff.
				returnValue = returnValue && classFilterResult ;
			}
			
			return returnValue ;
		}
		else
		{
			return true ;
		}
	}

	/**
	 * 	This returns whether the classification filter is active.
	 * 
	 * 	@return	This method returns true if the classification filter is active.
	 */
	public boolean isClassificationFilterActivated()
	{
		return classificationFilterActivated ;
	}

	/**
	 * 	This returns whether the classification filter is negated.
	 * 
	 * 	@return	This method returns true if the classification filter is negated.
	 */
	public boolean isClassificationFilterNegated()
	{
		return classificationFilterNegated ;
	}

	/**
	 * 	This returns the filter string for the classification filter.
	 * 
	 * 	@return	This is the String for the filter.
	 */
	public String getClassificationFilterString()
	{
		return classificationFilterString ;
	}

	/**
	 * 	This returns whether whether the critical severity filter is active.
	 * 
	 * 	@return	Returns true if the critical severity filter is active.
	 */
	public boolean isCriticalSeverityFilterActivated()
	{
		return criticalSeverityFilterActivated ;
	}

	/**
	 * 	This returns whether whether the error severity filter is active.
	 * 
	 * 	@return	Returns true if the error severity filter is active.
	 */
	public boolean isErrorSeverityFilterActivated()
	{
		return errorSeverityFilterActivated;
	}

	/**
	 * 	This returns whether the filter is active.
	 * 
	 * 	@return	This method returns true if the filter is active.
	 */
	public boolean isFilterActivated()
	{
		return filterActivated ;
	}

	/**
	 * 	This returns whether the info severity filter is active.
	 * 
	 * 	@return	This method returns true if the info severity filter is active.
	 */
	public boolean isInfoSeverityFilterActivated()
	{
		return infoSeverityFilterActivated ;
	}

	/**
	 * 	This returns the message limit.
	 * 
	 * 	@return	This method returns the message limit.
	 */
	public int getMessageLimit()
	{
		return messageLimit;
	}

	/**
	 * 	This returns whether the severity filter is active.
	 * 
	 * 	@return	This method returns true if the severity filter is active.
	 */
	public boolean isSeverityFilterActivated()
	{
		return severityFilterActivated ;
	}

	/**
	 * 	This returns true if the source filter is activated.
	 * 
	 * 	@return	This method returns true if the source filter is active.
	 */
	public boolean isSourceFilterActivated()
	{
		return sourceFilterActivated ;
	}

	/**
	 * 	This returns whether the source filter is negated.
	 * 
	 * 	@return	This method returns true if the source filter is negated.
	 */
	public boolean isSourceFilterNegated()
	{
		return sourceFilterNegated ;
	}

	/**
	 * 	This returns the filter string for the source filter.
	 * 
	 * 	@return	This is the String for the filter.
	 */
	public String getSourceFilterString()
	{
		return sourceFilterString ;
	}

	/**
	 * 	This returns whether whether the warning severity filter is active.
	 * 
	 * 	@return	Returns true if the warning severity filter is active.
	 */
	public boolean isWarningSeverityFilterActivated()
	{
		return warningSeverityFilterActivated ;
	}

	/**
	 * 	This sets whether the classification filter is active..
	 * 
	 * 	@param b	If this is <code>true</code>, then the classification filter is
	 * 				active.
	 */
	public void setClassificationFilterActivated(boolean b)
	{
		this.classificationFilterActivated = b ;
	}

	/**
	 * 	This sets whether the classification filter is negated.
	 * 
	 * 	@param b	This is <code>true</code> if the classification filter is negated.
	 */
	public void setClassificationFilterNegated(boolean b)
	{
		this.classificationFilterNegated = b ;
	}

	/**
	 * 	This sets the filter string for the classification filter.
	 * 
	 * 	@param string	This is the string.
	 */
	public void setClassificationFilterString(String string)
	{
		this.classificationFilterString = string ;
	}

	/**
	 * 	This sets whether the critical severity filter is active.
	 * 
	 * 	@param b	This is <code>true</code> if the filter is active.
	 */
	public void setCriticalSeverityFilterActivated(boolean b)
	{
		this.criticalSeverityFilterActivated = b ;
	}

	/**
	 * 	This sets whether the error severity filter is active.
	 * 
	 * 	@param b	If <code>true</code>, then the filter is active.
	 */
	public void setErrorSeverityFilterActivated(boolean b)
	{
		this.errorSeverityFilterActivated = b ;
	}

	/**
	 * 	This sets whether the filter is active.
	 * 
	 * 	@param b	If this is <code>true</code>, then the filter is active.
	 */
	public void setFilterActivated(boolean b)
	{
		this.filterActivated = b ;
	}

	/**
	 * 	This sets whether the info severity filter is on.
	 * 
	 * 	@param b	If <code>true</code>, then the filter is active.
	 */
	public void setInfoSeverityFilterActivated(boolean b)
	{
		this.infoSeverityFilterActivated = b ;
	}

	/**
	 * 	This sets the message limit.
	 * 
	 * 	@param i	This is the message limit.
	 */
	public void setMessageLimit(int i)
	{
		this.messageLimit = i ;
	}

	/**
	 * 	This sets whether the severity filter is activated.
	 * 
	 * 	@param b	If this is <code>true</code> then the severity filter is active.
	 */
	public void setSeverityFilterActivated(boolean b)
	{
		this.severityFilterActivated = b ;
	}

	/**
	 * 	This sets the source filter to active or inactive.
	 * 
	 * 	@param b	This is <code>true</code> if the source filter is active.
	 */
	public void setSourceFilterActivated(boolean b)
	{
		this.sourceFilterActivated = b ;
	}

	/**
	 * 	This sets the source filter as negated.
	 * 
	 * 	@param b	This is <code>true</code> if the source filter is negated.
	 */
	public void setSourceFilterNegated(boolean b)
	{
		this.sourceFilterNegated = b ;
	}

	/**
	 * 	This sets the filter string for the source filter.
	 * 
	 * 	@param string	This is the string.
	 */
	public void setSourceFilterString(String string)
	{
		this.sourceFilterString = string ;
	}

	/**
	 * 	This sets whether the warning severity filter is active.
	 * 
	 * 	@param b	This is true if the warning severity filter is active.
	 */
	public void setWarningSeverityFilterActivated(boolean b)
	{
		this.warningSeverityFilterActivated = b ;
	}

	/**
	 * 	This resets the configuration to the default, then commits
	 * 	this back to the preferences.
	 */
	public void resetToDefaults()
	{
		// These values must stay in step with the field initializers above.
		this.messageLimit = 50 ;
		this.filterActivated = false ;
		this.severityFilterActivated = false ;
		this.criticalSeverityFilterActivated = false ;
		this.errorSeverityFilterActivated = false ;
		this.warningSeverityFilterActivated = false ;
		this.infoSeverityFilterActivated = false ;
		this.sourceFilterActivated = false ;
		this.sourceFilterNegated = false ;
		this.sourceFilterString = "" ;
		this.classificationFilterActivated = false ;
		this.classificationFilterNegated = false ;
		this.classificationFilterString = "" ;
		saveToPrefs() ;
	}
}
