package vrts.ob.common.utils.logger;

import java.util.Date;

/**
 * This class represents an alert in GenericAlert format.
 * 
 */

public class Alert
{
    /**
     * SEVERITY Enumerator definitions.
     */
    public static final int SEVERITY_ERROR        	= 2;
    /**
     * The numbers rank severity in the order critical 1, error 2, warning 3, information 4.
     * FilterCondition.getDisplayString maps these values to labels.
     */
    public static final int SEVERITY_CRITICAL     	= 1;
    public static final int SEVERITY_WARNING      	= 3;
    public static final int SEVERITY_INFORMATION  	= 4;

    /**
     * This defaults to false, so an instance counts as an alert until setMessage(true) is called.
     */
    boolean isMessage = false;

    /**
     * Severity is an Integer and not an int, so it stays null until set.
     */
    public Integer severity;                             
    public String  source;
    public String  classification;
    public String  briefDescription;
    public String  details;
    public String  recommendedAction;
    /**
     * The fields are public, and assigning to them directly skips the defensive copying done by
     * the Date accessors.
     */
    public Date    timeStamp;
    /**
     * This string is held separately from timeStamp, and nothing here keeps the two in agreement.
     */
    public String  timeStampString;
    public String  umiCode;
    public Object  userProperty;
    public String  productName;
    public String  hostName;

    /**
     * Returns the BriefDescription string
     */

    public String getBriefDescription() { return briefDescription; }

    /**
     * Returns the Classification string
     */
     
    public String getClassification() { return classification; }

    /**
     * Returns the Details string
     */
     
    public String getDetails() { return details; }

    /**
     * Returns true if message is an actual message rather than an alert
     */
    public boolean isMessage() { return isMessage; }

    /**
     * Returns the product name
     */
    public String getProductName() { return productName; }

    /**
     * Returns the RecommendedAction string
     */
    public String getRecommendedAction() { return recommendedAction; }

    /**
     * Returns the severity Integer
     */
    public Integer getSeverity() { return severity; }

    /**
     * Returns the Source string
     */
    public String getSource() { return source; }

    /**
     * Returns a clone of the timestamp Date
     */
    public Date getTimeStamp() { return (Date)timeStamp.clone(); }

    /**
     * Returns the timestamp as string
     */
    public String getTimeStampString() { return timeStampString; }

    /**
     * Returns the UMI code string
     */
    public String getUmiCode() { return umiCode; }

    /**
     * Returns the user property object
     */
    public Object getUserProperty() { return userProperty; }

    /**
     * Sets the BriefDescription string
     */

    public void setBriefDescription(String string) { briefDescription = string; }

    /**
     * Sets the Classification string
     */
     
    public void setClassification(String string) { classification = string; }

    /**
     * Sets the Details string
     */
     
    public void setDetails(String string) { details = string; }

    /**
     * Sets whether this is an alert or a message 
     */
    public void setMessage(boolean b) { isMessage=b; }

    /**
     * Sets the ProductName
     */
    public void setProductName(String string) { productName = string; }

    /**
     * Sets the recommended actions string
     */
    public void setRecommendedAction(String string) { recommendedAction = string; }

    /**
     * Sets the integer for severity. Default initialized to null.
     */
    public void setSeverity(Integer integer) { this.severity = integer; }

    /**
     * Sets the source
     */
    public void setSource(String string) { this.source = string; }

    /**
     * Sets the timestamp
     */
    public void setTimeStamp(Date date) { this.timeStamp = (Date)date.clone(); }

    /** 
     * Sets the timestamp as a string
     */
    public void setTimeStampString(String string) { this.timeStampString = string; }

    /**
     * Sets the UMI code
     */
    public void setUmiCode(String string) { this.umiCode = string; }

    /**
     * This stores the reference itself; no copy is made.
     */
    public void setUserProperty(Object o) { this.userProperty = o; }
    /**
     * Getter method for hostName.
     * @return the hostname
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * Setter method for the hostName.
     * @param hostName the alert's hostName
     */
    public void setHostName(String hostName)
    {
        this.hostName = hostName;
    }
}
