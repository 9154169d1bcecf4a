/*
 * Builds a read-only property panel for a task data object: a header label with the object's
 * display name and icon, a two-column table of task properties, and a description text beneath.
 * The constructor does all the work once. It asks the client extension for the object for its icon
 * and description, then calls the row builders in a fixed order and feeds their vectors into a
 * table model. Each row builder reads one named property and pairs a localized label with a
 * formatted value.
 */
package vrts.ob.gui.isis.extension;

import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import vrts.ob.ci.dom.IContainer;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.lang.dom.Uint64;
import vrts.ob.ci.lang.dom.VxObjID;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.frame.FrameManager;
import vrts.ob.gui.core.integration.Integrator;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.extension.IClientExtension;
import vrts.ob.gui.extension.ICommon;
import vrts.ob.gui.isis.ISISUtility;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.TableViewUtility;
import vrts.ob.gui.utils.TimeHelper;
import vrts.ob.gui.views.table.ObHeaderRenderer;
import vrts.ob.gui.widgets.property.IPropertyPage;

/**
 * This class is implementation of IPropertyPage interface. It is used to provide
 * properties for the Task object.
 *
 */
public class TaskPropertyPage extends JPanel implements IPropertyPage {
    /**
     * The data object passed to the constructor; the row builders receive it as a parameter rather
     * than reading this field.
     */
    IData selectedObject;
    Integrator integrator;

    // Cache main frame ID
    private String m_mainFrameId = null;

    /** This is constructor
    * @param selectedDataObject object data; 
    * from which we have to get all information for viewing
    */
    public TaskPropertyPage(IData selectedDataObject)
    {
        ImageIcon displayIcon = null;
        String displayString = null;
        String description = null;
        selectedObject = selectedDataObject;

        // If no integrator instance exists, the extension lookup is skipped and the icon and
        // description stay null.
        integrator = Integrator.getInstance();
        try
        {
            if (integrator != null)
            {
                if (m_mainFrameId == null)
                    m_mainFrameId = FrameManager.getInstance().getMainFrame().getID().toString();

                IClientExtension ice = integrator.getClientExtension(
                        selectedDataObject, m_mainFrameId);

                if (ice != null)
                {
                    ICommon common = ice.getCommonHandler();
                    if (common != null)
                    {
                        displayIcon =
                            common.getIconHandler(
                                selectedDataObject).getIcon();
                        description = common.getDescription(selectedDataObject);
                    }
                }
            }
        }
        catch (Exception e)
        {
            if (Environment.debug)
                Debug.write("Unable to get Property info from Client Extension");
            Debug.write(e);
        }

        displayString =
            Integrator.getInstance().getDisplayName(selectedDataObject);
        // JTextPane is given an empty string instead of null, so the bottom area is simply blank.
        if (description == null)
            description = "";

        this.setBorder(
            javax.swing.BorderFactory.createEmptyBorder(30, 5, 30, 5));
        this.setLayout(new java.awt.BorderLayout());

        // North panel of the object
        JLabel objectLabel =
                new JLabel(displayString, displayIcon, JLabel.LEFT);
        objectLabel.setIconTextGap(25);
        objectLabel.setVerticalAlignment(JLabel.CENTER);
        objectLabel.setBorder(
            javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 0));

        JTextPane descpLabel = new JTextPane();
        descpLabel.setText(description);
        descpLabel.setEditable(false);
        // Disabled and non-editable so the description reads as plain text. The disabled text
        // color is then set to the preference foreground so it does not appear greyed out.
        descpLabel.setEnabled(false);
        PreferenceManager pm = PreferenceManager.getPreferenceManager();
        descpLabel.setDisabledTextColor(pm.getForegroundColor());
        descpLabel.setBackground(pm.getBackgroundColor());
        descpLabel.setOpaque(false);
        descpLabel.setBorder(
            javax.swing.BorderFactory.createEmptyBorder(0, 0, 10, 0));

        Vector propTableHeader = new Vector();
        propTableHeader.addElement(
            ISISUtility.getLocalString("HEADER.PROPERTY_NAME"));
        propTableHeader.addElement(
            ISISUtility.getLocalString("HEADER.PROPERTY_VALUE"));

        // Rows appear in this order: object, start time, status, progress, and an end-time row
        // only when makeLine5 returns one.
        Vector propTableValues = new Vector();
        propTableValues.addElement(makeLine1(selectedDataObject));
        propTableValues.addElement(makeLine2(selectedDataObject));
        propTableValues.addElement(makeLine3(selectedDataObject));
        propTableValues.addElement(makeLine4(selectedDataObject));
        Vector line5 = makeLine5(selectedDataObject);
        if (line5 != null )
	        propTableValues.addElement(line5);

        // DefaultTableModel pads or trims each row vector to the header's two columns. A row built
        // with only its label therefore shows an empty value cell.
        DefaultTableModel tm =
            new DefaultTableModel(propTableValues, propTableHeader);
        JTable tb =
            new vrts.ob.gui.widgets.NonEditableTable(tm);
        tb.setShowGrid(false);
        // Auto-resize is off so the 150 and 300 pixel widths below are kept, and the scroll pane
        // scrolls horizontally if the panel is narrower.
        tb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        ObHeaderRenderer renderer = new ObHeaderRenderer();
        TableColumn col0 = tb.getColumnModel().getColumn(0);
        col0.setPreferredWidth(150);
        col0.setHeaderRenderer(renderer);
        TableColumn col1 = tb.getColumnModel().getColumn(1);
        col1.setPreferredWidth(300);
        col1.setHeaderRenderer(renderer);

        JScrollPane scrollCenter = TableViewUtility.getViewScrollPane(tb);

        JPanel topPanel = new JPanel();
        // The grid has three rows but only the label and separator are added, leaving the third
        // cell empty below them.
        topPanel.setLayout(new java.awt.GridLayout(3, 1));
        topPanel.add(objectLabel);
        topPanel.add(new JSeparator());

        JPanel centerPanel = new JPanel(new java.awt.BorderLayout());
        centerPanel.add(scrollCenter);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new java.awt.GridLayout(2, 1));
        bottomPanel.add(new JSeparator());
        bottomPanel.add(descpLabel);

        this.add(topPanel, java.awt.BorderLayout.NORTH);
        this.add(centerPanel, java.awt.BorderLayout.CENTER);
        this.add(bottomPanel, java.awt.BorderLayout.SOUTH);
    }

    

    /**
     * Resolves the task's ObjectId, which must be a VxObjID, against the task's parent container.
     * It returns the display name of the object the task ran on.
     */
    private Vector makeLine1(IData selectedDataObject)
    {
        // Object for which isis Job was run...
        Object objectIdValue =
            selectedDataObject.getProperty("ObjectId").getValue();
        IContainer container = selectedDataObject.getParentContainer();
        IData parentObj = ISISUtility.getObject(container, (VxObjID) objectIdValue);
        Vector line1 = new Vector();
        line1.addElement(ISISUtility.getLocalString("HEADER.OBJECT"));
        line1.addElement(
            Integrator.getInstance().getDisplayName(parentObj));
        return line1;
    }
    
    /**
     * Converts the Uint64 StartTime with TimeHelper and shows it in Date's default toString form.
     */
    private Vector makeLine2(IData selectedDataObject)
    {
        Object startTimeValue =
            selectedDataObject.getProperty("StartTime").getValue();
        Date d = TimeHelper.parseDate((Uint64) startTimeValue);
        Vector line2 = new Vector();
        line2.addElement(ISISUtility.getLocalString("HEADER.TIME_STARTED"));
        line2.addElement(d.toString());
        return line2;
    }
    
    /**
     * Maps the numeric State to a localized status: 1 started, 2 done, 3 in progress, 4 suspended.
     * A non-numeric value leaves status at 0. Any value other than 1 to 4 adds no value element,
     * so the table shows the label with an empty status cell.
     */
    private Vector makeLine3(IData selectedDataObject)
    {
        Object stateValue =
            selectedDataObject.getProperty("State").getValue();
        Vector line3 = new Vector();
        line3.addElement(ISISUtility.getLocalString("HEADER.STATUS"));
        
        int status = 0;
    
        try
        {
            status = Integer.parseInt(stateValue.toString());
        }
        catch (Exception e)
        {
            Debug.write(e);
        }
                
        if (status == 1)
            line3.addElement(ISISUtility.getLocalString("STATUS.STARTED"));
        if (status == 2)
            line3.addElement(ISISUtility.getLocalString("STATUS.DONE"));
        if (status == 3)
            line3.addElement(ISISUtility.getLocalString("STATUS.PROGRESS"));
        if (status == 4)
            line3.addElement(ISISUtility.getLocalString("STATUS.SUSPENDED"));
        return line3;
    }
    
    
    /**
     * Formats PercentComplete as an integer followed by a percent sign. For example, "42" becomes
     * "42%". A value that does not parse as an integer, such as "42.5", is logged and shown as
     * "0%".
     */
    private Vector makeLine4(IData selectedDataObject)
    {
        int progress = 0;
        
        Object percentValue =
            selectedDataObject.getProperty("PercentComplete").getValue();

        try
        {
            progress = Integer.parseInt(percentValue.toString());
        }
        catch (Exception e)
        {
            Debug.write(e);
        }
                
        Vector line4 = new Vector();
        line4.addElement(ISISUtility.getLocalString("HEADER.PROGRESS"));
        line4.addElement(new StringBuffer().append(new Integer(progress)).append("%").toString());
        
        return line4;
    }    
    
    /**
     * An EndTime whose string form is "0" means the task has not ended. In that case null is
     * returned and the constructor leaves the end-time row out of the table. Otherwise the Uint64
     * is converted like the start time.
     */
    private Vector makeLine5(IData selectedDataObject)
    {
        Object endTimeValue =
            selectedDataObject.getProperty("EndTime").getValue();
        Vector line5 = new Vector();
        line5.addElement(ISISUtility.getLocalString("HEADER.TIME_ENDED"));
        if (endTimeValue.toString().equals("0"))
		{
			    line5.addElement(ISISUtility.getLocalString("STATUS.UNKNOWN"));
       			return  null;
			}
        Date d = TimeHelper.parseDate((Uint64) endTimeValue);
        line5.addElement(d.toString());
        return line5;
    }   
    private Vector makeLine6(IData selectedDataObject)
    {
        Vector line6 = new Vector();
        Object majorCodeValue =
            selectedDataObject.getProperty("MajorCode").getValue();
        line6.addElement(ISISUtility.getLocalString("HEADER.MAJOR_CODE"));
        line6.addElement(majorCodeValue.toString());
	return line6;
    }
    private Vector makeLine7(IData selectedDataObject)
    {
        Vector line7 = new Vector();
        Object minorCodeValue =
            selectedDataObject.getProperty("MinorCode").getValue();
        line7.addElement(ISISUtility.getLocalString("HEADER.MINOR_CODE"));
        line7.addElement(minorCodeValue.toString());    
	return line7;
    }

    /**
     * This method is used to retrun TaskPropertyPage, 
     * which is panel itself.
     */

    public javax.swing.JComponent getComponent()
    {
        // The page is its own component, so the fully built panel is returned as is.
        return this;
    }

    // We don't have any user configurable info
    public void onConfirm()
    {
    }

    /**
     * This method is used to retrun title string of the panel.
     */
    public String getTitle()
    {
        // The tab or dialog title is resolved through the same localization helper as the row
        // labels.
        return ISISUtility.getLocalString("TITLE.TASK_PROPERTIES");
    }
}
