/*
 * Pairs a script event with the JS function signature bound to it; JSAction.getScriptInformation
 * returns a list of these.
 */
package vrts.ob.common.wizard;

public class ScriptInfo {
	
	String m_eventName;
	String m_functionSignature;
	
	public ScriptInfo(String event, String functionSignature){
		m_eventName = event;
		m_functionSignature = functionSignature;
	}
	
	public String getEvent(){
		return m_eventName;
	}
	public String getFunctionSignature(){
		return m_functionSignature;
	}
	
	

}
