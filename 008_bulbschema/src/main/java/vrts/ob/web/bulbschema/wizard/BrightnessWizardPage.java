/*
 * Lets the user tick tubes and type a new brightness for each, then stores those choices in the
 * session map for the final page and the wizard handler. init gathers the tubes from the context
 * list when it has entries, and otherwise through OperationUtility.getObjects. It then builds one
 * checkbox and one disabled text field per tube. Each checkbox carries a ToggleAction whose
 * generated script enables and disables its text field in the browser form. showing hands over the
 * session map, which commit later fills with the parallel "TubeList" and "ValueList" lists.
 */
package vrts.ob.web.bulbschema.wizard;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.common.wizard.JSActionAdapter;
import vrts.ob.web.operation.wizard.DefaultWizardPage;
import vrts.ob.web.utils.ContextUtility;

public class BrightnessWizardPage extends DefaultWizardPage {
    static final String BRIGHTNESS_PAGE = "BrightnessPage"; //$NON-NLS-1$

    /**
     * Holds the tubes shown on this page; index i here matches index i in tubeChk and tubeTxt.
     */
    List m_objectList;

    /**
     * A slot stays null when its tube is null in m_objectList. A tubeTxt slot also stays null when
     * its tube has no Brightness property.
     */
    JCheckBox[] tubeChk;

    JTextField[] tubeTxt;

    HashMap sessionData;

    /**
     * Read by getButtonStatus: a "SPEC_ONES" entry equal to "TRUE" disables Previous.
     */
    HashMap configData;

    private ResourceBundle m_rb;

    private List databases;

    private String title;

    private String pageId;

    private IData context;

    private void putComponents() {
        // A list that init built from the context takes priority; the lookup by type name runs
        // only when that list is null or empty.
        if (m_objectList == null || m_objectList.isEmpty()) {
            m_objectList = OperationUtility.getObjects(databases, "VRTS_Sample_Tube"); //$NON-NLS-1$
        }

        // The extra row holds the two bold header labels, and the two columns pair each checkbox
        // with its text field.
        setLayout(new GridLayout(m_objectList.size() + 1, 2, 10, 10));
        JLabel lblName, lblBulb;
        lblName = new JLabel(m_rb.getString("TUBE_NAME")); //$NON-NLS-1$
        lblName.setFont(new Font(lblName.getFont().getFamily(), Font.BOLD, lblName.getFont().getSize()));
        add(lblName);
        lblBulb = new JLabel(m_rb.getString("BRIGHTNESS")); //$NON-NLS-1$
        lblBulb.setFont(new Font(lblBulb.getFont().getFamily(), Font.BOLD, lblBulb.getFont().getSize()));
        add(lblBulb);
        tubeChk = new JCheckBox[m_objectList.size()];
        tubeTxt = new JTextField[m_objectList.size()];

        IData object;
        for (int objCount = 0; objCount < m_objectList.size(); objCount++) {
            object = (IData) m_objectList.get(objCount);
            if (object != null) {
                tubeChk[objCount] = new JCheckBox();
                // The checkbox name "Tubes"+index and the text field name "TextField"+index become
                // the form element names that ToggleAction's script refers to, so the two must
                // stay in step.
                tubeChk[objCount].setName("Tubes" + objCount); //$NON-NLS-1$
                add(tubeChk[objCount]);
                Property property = object.getProperty("Brightness"); //$NON-NLS-1$
                if (property != null) {
                    // The field starts with the tube's current brightness and stays disabled until
                    // its checkbox is ticked.
                    String brightness = property.getValue().toString();
                    tubeTxt[objCount] = new JTextField(brightness);
                    tubeTxt[objCount].setName("TextField" + objCount); //$NON-NLS-1$
                    tubeTxt[objCount].setEnabled(false);
                    tubeTxt[objCount].setPreferredSize(new Dimension(165, tubeTxt[objCount].getSize().height));
                    add(tubeTxt[objCount]);

                    // The tube's Name value becomes the action's name; getProperty("Name") is used
                    // directly, so a tube without that property fails here.
                    setJSAction(tubeChk[objCount], object.getProperty("Name").getValue().toString(), tubeTxt[objCount], //$NON-NLS-1$
                            brightness);

                }

            }
        }
        setBorder(new EmptyBorder(new Insets(5, 1, 1, 1)));
    }

    /**
     * The same action is stored in the checkbox's action map under "JSAction" and also set as the
     * checkbox's action.
     */
    private void setJSAction(JCheckBox chkBox, String name, JTextField txtField, String brightness) {

        ToggleAction toggleEnablement = new ToggleAction(chkBox, name, txtField, brightness);
        chkBox.getActionMap().put("JSAction", toggleEnablement); //$NON-NLS-1$

        chkBox.setAction(toggleEnablement);
    }

    /**
     * Builds, for one checkbox, the browser script that enables its text field when the box is
     * checked and disables it otherwise.
     */
    public class ToggleAction extends JSActionAdapter {
        JCheckBox chkBox;

        JTextField textField;

        String m_orgValue;

        public ToggleAction(JCheckBox chkBox, String name, JTextField txtField, String brightness) {
            super(name);
            this.chkBox = chkBox;
            this.textField = txtField;
            this.m_orgValue = brightness;
        }

        /**
         * Returns the same name as the function that onClick writes, so the name and the script
         * agree.
         */
        public String getName() {
            return chkBox.getName() + "Toggle"; //$NON-NLS-1$
        }

        /**
         * For the first tube this writes a function Tubes0Toggle that tests
         * document.Wizard.Tubes0.checked and sets document.Wizard.TextField0.disabled to false or
         * true.
         */
        public String onClick() {

            StringBuffer script = new StringBuffer();

            script.append("function ");
            script.append(chkBox.getName() + "Toggle");
            script.append("()\r\n");
            script.append("{\r\n");
            script.append("if(");

            String scriptString = "document.Wizard." + chkBox.getName(); //$NON-NLS-1$
            script.append(scriptString);
            script.append(".checked)\r\n");
            script.append("{\r\n");

            scriptString = "document.Wizard." + textField.getName(); //$NON-NLS-1$
            script.append(scriptString + ".disabled=false;\r\n"); //$NON-NLS-1$

            script.append("}\r\n");
            script.append("else\r\n");
            script.append("{\r\n");

            scriptString = "document.Wizard." + textField.getName(); //$NON-NLS-1$
            script.append(scriptString + ".disabled=true;\r\n"); //$NON-NLS-1$

            script.append("}\r\n");
            script.append("}\r\n");

            return script.toString();

        }
    }

    /**
     * Returns -1 and leaves the session map untouched if any ticked tube has a missing or empty
     * value, or if no tube is ticked. Otherwise it puts the ticked tubes and their texts into two
     * lists in the same order and returns 0, the BRIGHTNESS_FINAL code that BulbWizardHandler
     * links to the final page. For example, with three tubes where only the second is ticked and
     * holds "60", TubeList holds the second tube and ValueList holds "60". showing must set
     * sessionData before this runs.
     */
    public int commit(String eventId) {
        boolean isAnyTubeSelected = false;
        List tubeList = new ArrayList();
        List valueList = new ArrayList();

        for (int i = 0; i < m_objectList.size(); i++) {
            IData tube = (IData) m_objectList.get(i);
            if (tubeChk[i] != null && tubeChk[i].isSelected()) {
                String value = tubeTxt[i] == null ? null : tubeTxt[i].getText();
                if (value == null || value.equals(""))
                    return -1;

                tubeList.add(tube);
                valueList.add(value);
                isAnyTubeSelected = true;
            }

        }

        if (!isAnyTubeSelected)
            return -1;
        sessionData.put("TubeList", tubeList); //$NON-NLS-1$
        sessionData.put("ValueList", valueList); //$NON-NLS-1$
        return 0;
    }

    public boolean showWait() {
        return true;
    }

    public void init(List databasesForSession, List contextInfoList, HashMap configData, CommonEnvironment env) {
        m_rb = ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID()); //$NON-NLS-1$
        title = m_rb.getString("SET_BRIGHTNESS"); //$NON-NLS-1$

        // Each context string is resolved to a data object; the context field ends up holding the
        // last one.
        if (contextInfoList != null && !contextInfoList.isEmpty()) {
            m_objectList = new ArrayList();
            for (int i = 0; i < contextInfoList.size(); i++) {
                this.context = ContextUtility.getIData((String) contextInfoList.get(i), databasesForSession);
                m_objectList.add(context);
            }
        }

        // databases must be set before putComponents runs, because putComponents uses it when the
        // context list gave no tubes.
        this.databases = databasesForSession;
        this.configData = configData;

        putComponents();
    }


    public HashMap getSessionData() {
        return sessionData;
    }

    public String getPageId() {
        return BRIGHTNESS_PAGE;
    }

    public String getTitle() {
        return title;
    }

    public void showing(HashMap sessionData) {
        this.sessionData = sessionData;
    }

    public long getButtonStatus(String buttonId) {
        if (buttonId.equals("PreviousButton")) { //$NON-NLS-1$
            // The handler sets this flag when the wizard starts on this page, so there is no
            // earlier page to go back to.
            if (configData.containsKey("SPEC_ONES") && configData.get("SPEC_ONES").equals("TRUE")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                return 4L; //= false;
            else
                return 1L; //= true;
        } else if (buttonId.equals("FinishButton")) //$NON-NLS-1$
            return 4L; //= false;
        else if (buttonId.equals("NextButton")) //$NON-NLS-1$
            return 1L; //= true;
        else if (buttonId.equals("HelpButton")) //$NON-NLS-1$
            return 2L;
        else
            return 4L; //= false;

    }

}
