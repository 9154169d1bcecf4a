/*
 * Shows the last page of the brightness path: a read-only text area listing each chosen tube with
 * the brightness value entered for it. init must run first, because it loads the "BulbSchema"
 * bundle and creates the text area that showing fills. showing then reads the parallel "TubeList"
 * and "ValueList" entries that BrightnessWizardPage.commit stored in the shared session map.
 */
package vrts.ob.web.bulbschema.wizard;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTextArea;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.operation.wizard.DefaultWizardPage;

public class BrightnessFinalPage extends DefaultWizardPage {
    static final String BRIGHTNESS_FINAL_PAGE = "BrightnessFinalPage"; //$NON-NLS-1$

    Vector m_operationResult;

    HashMap sessionData;

    ResourceBundle m_rb;

    private String title;

    private String pageId;

    private JTextArea box;

    /**
     * Returns 0 for every event, since this page collects no input.
     */
    public int commit(String eventId) {

        return 0;
    }

    public void init(List databasesForSession, List contextInfoList, HashMap configData, CommonEnvironment env) {
        m_rb = ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID()); //$NON-NLS-1$
        title = m_rb.getString("RESULT"); //$NON-NLS-1$
        setLayout(new BorderLayout());

        // The area is 10 rows by 25 columns and is not editable, so the summary can only be read.
        box = new JTextArea(10, 25);
        box.setEditable(false);
        box.setEnabled(true);
        add(box);
    }

    public HashMap getSessionData() {
        return sessionData;
    }


    public String getPageId() {
        return BRIGHTNESS_FINAL_PAGE;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Keeps the session map for getSessionData, then rebuilds the whole text on each call. Entry i
     * of ValueList is the value for entry i of TubeList, so the loop indexes both with the same i
     * and runs over TubeList's size. For example, tubes named Tube1 and Tube2 with values "40" and
     * "75" give the chosen-label line, then " Tube1:40", then " Tube2:75".
     */
    public void showing(HashMap sessionData) {
        this.sessionData = sessionData;
        String str;
        str = m_rb.getString("YOU_HAVE_CHOSEN") + ":\n"; //$NON-NLS-1$
        ArrayList tubeList = (ArrayList) this.sessionData.get("TubeList"); //$NON-NLS-1$
        ArrayList valueList = (ArrayList) this.sessionData.get("ValueList"); //$NON-NLS-1$
        for (int i = 0; i < tubeList.size(); i++) {
            String value = (String) valueList.get(i);
            IData tube = (IData) tubeList.get(i);
            Property p = tube.getProperty("Name"); //$NON-NLS-1$
            str = str + " " + p.getValue() + ":" + value + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

        }
        box.setText(str);
    }

    /**
     * The comments below mark 1 as true and 4 as false. Previous and Finish return 1, Next and any
     * unknown id return 4, and Help returns 2.
     */
    public long getButtonStatus(String buttonId) {
        if (buttonId.equals("PreviousButton")) //$NON-NLS-1$
            return 1L;
        else if (buttonId.equals("FinishButton")) //$NON-NLS-1$
            return 1L; //= true;
        else if (buttonId.equals("NextButton")) //$NON-NLS-1$
            return 4L; //= false;
        else if (buttonId.equals("HelpButton")) //$NON-NLS-1$
            return 2L;
        else
            return 4L; //= false;
    }

}
