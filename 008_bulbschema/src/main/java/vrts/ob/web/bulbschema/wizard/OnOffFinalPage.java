/*
 * Shows the summary page of the on/off path, a read-only text area naming the bulbs to switch on
 * and those to switch off. init loads the bundle and creates the text area. showing then reads the
 * "ONBULBS" and "OFFBULBS" vectors from the session map and writes the text.
 */
package vrts.ob.web.bulbschema.wizard;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTextArea;

import vrts.ob.ci.dom.IData;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.operation.wizard.DefaultWizardPage;

public class OnOffFinalPage extends DefaultWizardPage {
    /**
     * This is the page id that BulbWizardHandler registers and links to for this page.
     */
    static final String ON_OFF_FINAL_PAGE = "OnnOffFinalPage"; //$NON-NLS-1$

    Vector m_operationResult;

    private HashMap sessionData;

    private ResourceBundle m_rb;

    private String title;

    private String pageId;

    private JTextArea box;

    /**
     * Returns 0 for every event, since this page gathers no input.
     */
    public int commit(String eventId) {

        return 0;
    }

    public void init(List databasesForSession, List contextInfoList, HashMap configData, CommonEnvironment env) {
        m_rb = ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID()); //$NON-NLS-1$
        title = m_rb.getString("SUMMARY"); //$NON-NLS-1$
        setLayout(new BorderLayout());
        box = new JTextArea(10, 25);
        box.setEditable(false);
        box.setEnabled(true);
        add(box);
    }

    /**
     * Previous and Finish return 1, Next and unknown ids return 4, and Help returns 2.
     */
    public long getButtonStatus(String buttonId) {
        if (buttonId.equals("PreviousButton")) //$NON-NLS-1$
            return 1L; //= true;
        else if (buttonId.equals("FinishButton")) //$NON-NLS-1$
            return 1L; //= true;
        else if (buttonId.equals("NextButton")) //$NON-NLS-1$
            return 4L; //= false;
        else if (buttonId.equals("HelpButton")) //$NON-NLS-1$
            return 2L;
        else
            return 4L; //= false;
    }

    public HashMap getSessionData() {
        return sessionData;
    }

    public String getPageId() {
        return ON_OFF_FINAL_PAGE;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Rebuilds the text on each call: the summary label, the on label, and the on bulbs' names
     * padded with spaces on one line. A line break follows, then the same layout for the off
     * bulbs. For example, on bulbs A and B and one off bulb C give " A  B " under the on label and
     * " C " under the off label. Both vectors must be present in the session map.
     */
    public void showing(HashMap sessionData) {
        this.sessionData = sessionData;
        Vector onBulbs = (Vector) this.sessionData.get("ONBULBS"); //$NON-NLS-1$
        Vector offBulbs = (Vector) this.sessionData.get("OFFBULBS"); //$NON-NLS-1$
        String str = m_rb.getString("SUMMARY") + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
        str = str + " " + m_rb.getString("ON_BULBS") + ":\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        IData bulb;
        for (int i = 0; i < onBulbs.size(); i++) {
            bulb = (IData) onBulbs.get(i);
            str = str + " " + bulb.getProperty("Name").getValue() + " "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        str = str + " \n"; //$NON-NLS-1$
        str = str + " " + m_rb.getString("OFF_BULBS") + ":\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        for (int i = 0; i < offBulbs.size(); i++) {
            bulb = (IData) offBulbs.get(i);
            str = str + " " + bulb.getProperty("Name").getValue() + " "; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        box.setText(str);

    }

}
