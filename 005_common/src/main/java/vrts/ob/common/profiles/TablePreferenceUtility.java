/*
 * Gets or creates the TablePreference stored under a component id in a wallet's "veaCommon"
 * application preferences.
 */
package vrts.ob.common.profiles;

import vrts.ob.common.preferences.ApplicationPreference;

 public class TablePreferenceUtility
 {

 	/**
 	 * Cached from the first wallet passed to either method; later calls reuse it whatever wallet
 	 * they pass.
 	 */
 	private static ApplicationPreference m_AppPreferences =null;
 	
     public static TablePreference getComponentPreference(Wallet wallet, String componentId) {
     	
         TablePreference componentPref=null;
         if(m_AppPreferences==null)
         m_AppPreferences=wallet.getApplicationPreference("veaCommon");
         // The cast throws ClassCastException if something other than a TablePreference is stored
         // under this id.
         componentPref=(TablePreference)m_AppPreferences.getPreference(componentId);
         // The first request for an id creates a preference tagged with that id and stores it, so
         // later calls return the same object.
         if(componentPref==null)
         {
             componentPref=new TablePreference();
             componentPref.setPreference(TablePreference.COMPONENT_ID,componentId);
             setComponentPreference(wallet, componentId, componentPref);
         }
         return componentPref;

     }

     public static void setComponentPreference(Wallet wallet, String componentId, TablePreference componentPreference) {
     	if(m_AppPreferences==null)
        m_AppPreferences=wallet.getApplicationPreference("veaCommon");
         m_AppPreferences.setPreference(componentId,componentPreference);

     }
 }
