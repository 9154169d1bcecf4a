/*
 * Shows the first page of the bulb wizard, with two radio buttons for on/off or brightness. commit
 * writes the choice into the session map that showing supplied. It returns 1 or 2, the codes
 * BulbWizardHandler links to the on/off page and the brightness page.
 */
package vrts.ob.web.bulbschema.wizard;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.operation.wizard.DefaultWizardPage;

public class FirstWizardPage extends DefaultWizardPage {
    public static String FIRST_PAGE = "FirstPage"; //$NON-NLS-1$

    /**
     * Both buttons share one name, and the ButtonGroup keeps only one of them selected; on/off
     * starts selected.
     */
    JRadioButton onOffRadio, brightnessRadio;

    HashMap sessionData;

    ResourceBundle m_rb;

    private String title;

    private String pageId;

    private void putComponents() {
        setLayout(new GridLayout(2, 1, 5, 5));
        onOffRadio = new JRadioButton(m_rb.getString("ON_OFF_OPERATION"), true); //$NON-NLS-1$
        onOffRadio.setName("RadioButtonSetOne"); //$NON-NLS-1$
        add(onOffRadio);
        brightnessRadio = new JRadioButton(m_rb.getString("BRIGHTNESS_OPERATION")); //$NON-NLS-1$
        brightnessRadio.setName("RadioButtonSetOne"); //$NON-NLS-1$
        add(brightnessRadio);
        ButtonGroup group = new ButtonGroup();
        group.add(onOffRadio);
        group.add(brightnessRadio);
    }

    /**
     * sessionData comes from showing, so showing must run before commit.
     */
    public int commit(String eventId) {

        if (onOffRadio.isSelected()) {
            sessionData.put("Operation", "OnOff"); //$NON-NLS-1$ //$NON-NLS-2$
            return 1;
        } else {
            sessionData.put("Operation", "BrightNess"); //$NON-NLS-1$ //$NON-NLS-2$
            return 2;
        }
    }

    public void init(List databasesForSession, List contextInfoList, HashMap configData, CommonEnvironment env) {
        m_rb = ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID()); //$NON-NLS-1$
        // getPageId returns this field, so it is null until init has run.
        pageId = FIRST_PAGE;
        title = m_rb.getString("SELECT_OPERATION"); //$NON-NLS-1$
        putComponents();
    }


    // Page can use getButtonStatus to specify a different state for the control buttons.
    public long getButtonStatus(String id) {
        // Only Next returns 1, which the comments mark as true. Previous, Finish and unknown ids
        // return 4, and Help returns 2.
        if (id.equals("PreviousButton")) //$NON-NLS-1$
            return 4L; //= false;
        else if (id.equals("FinishButton")) //$NON-NLS-1$
            return 4L; //= false;
        else if (id.equals("NextButton")) //$NON-NLS-1$
            return 1L; //= true;
        else if (id.equals("HelpButton")) //$NON-NLS-1$
            return 2L;
        else
            return 4L; //= false;
    }


    public void showing(HashMap data) {
        this.sessionData = data;
    }

    public HashMap getSessionData() {
        return sessionData;
    }

    public String getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

}
