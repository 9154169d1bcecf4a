/*
 * Builds a wizard page that lists each sample bulb object found in the session's databases beside
 * an On/Off radio pair, preset from the bulb's State property. init loads the objects and builds
 * the grid through putComponents, and showing passes in the wizard's shared session map. commit
 * then compares each row's selection with the bulb's current State and stores the bulbs to switch
 * under ONBULBS and OFFBULBS. The calls must run in that order, because commit reads both the
 * object list and the session map.
 */
package vrts.ob.web.bulbschema.wizard;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.common.utils.CommonEnvironment;
import vrts.ob.web.operation.wizard.DefaultWizardPage;

public class OnOffWizardPage extends DefaultWizardPage {
  static final String ON_OFF_PAGE = "OnOffWizardPage";

  /**
   * Bulb objects in display order; index i is both the row of bulbsRadio and the name given to
   * that row's buttons.
   */
  List m_objectList;

  /**
   * One row per bulb: column 0 holds the On button and column 1 the Off button.
   */
  JRadioButton bulbsRadio[][];

  /**
   * Shared wizard map received in showing; it is null until then, so commit must not run before
   * showing.
   */
  HashMap sessionData;

  private String title;

  List m_databases;

  ResourceBundle m_rb;

  private String pageId;

  private void putComponents() {
    m_objectList = OperationUtility.getObjects(m_databases, "VRTS_Sample_Bulb");
    // One grid row per bulb, with the name label in the first column and the radio panel in the
    // second.
    setLayout(new GridLayout(m_objectList.size(), 2, 10, 10));
    bulbsRadio = new JRadioButton[m_objectList.size()][2];
    for (int i = 0; i < m_objectList.size(); i++) {
      IData object = (IData) m_objectList.get(i);
      String objectName = object.getProperty("Name").getValue().toString();
      JLabel label = new JLabel(objectName);
      label.setFont(new Font(label.getFont().getFamily(), Font.BOLD,
          label.getFont().getSize()));
      add(label);
      JPanel radioPanel = new JPanel(new GridLayout(1, 2, 5, 5));
      bulbsRadio[i][0] = new JRadioButton("On");
      // Both buttons of a row are named with the row index, for example "3" for the fourth bulb.
      bulbsRadio[i][0].setName(new Integer(i).toString());
      radioPanel.add(bulbsRadio[i][0]);
      bulbsRadio[i][1] = new JRadioButton("Off");
      bulbsRadio[i][1].setName(new Integer(i).toString());
      radioPanel.add(bulbsRadio[i][1]);
      // Each row gets its own group, so On and Off exclude each other only within that bulb.
      ButtonGroup radioGroup = new ButtonGroup();
      radioGroup.add(bulbsRadio[i][0]);
      radioGroup.add(bulbsRadio[i][1]);
      Property prop = object.getProperties().getProperty("State"); //$NON-NLS-1$
      // Only the exact text "1" counts as on; any other State value preselects Off.
      if (prop.getValue().toString().equals("1"))
        bulbsRadio[i][0].setSelected(true);
      else
        bulbsRadio[i][1].setSelected(true);
      add(radioPanel);
    }
    setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 1, 1,
        1)));
  }

  public int commit(String eventId) {
    Vector onBulbs = new Vector();
    Vector offBulbs = new Vector();
    // Only changes are collected: a bulb at State "1" with On selected goes into neither list,
    // while one at "1" with Off selected goes into OFFBULBS.
    for (int i = 0; i < m_objectList.size(); i++) {
      Integer position = new Integer(i);
      IData obj = (IData) m_objectList.get(i);
      if (bulbsRadio[i][0].isSelected()
          && !obj.getProperty("State").getValue().toString().equals("1"))
        onBulbs.add(obj);
      if (bulbsRadio[i][1].isSelected()
          && obj.getProperty("State").getValue().toString().equals("1"))
        offBulbs.add(obj);
    }
    // Overwrites any lists stored under these keys by an earlier commit.
    sessionData.put("ONBULBS", onBulbs);
    sessionData.put("OFFBULBS", offBulbs);
    return 0;
  }

  public void init(List databasesForSession, List contextInfoList,
      HashMap configData, CommonEnvironment env) {

    m_databases = databasesForSession;
    m_rb = ResourceBundle.getBundle("BulbSchema", env.getCurrentLocaleID()); //$NON-NLS-1$
    title = m_rb.getString("CHECK_BULBS");
    putComponents();

  }

  public HashMap getSessionData() {
    return sessionData;
  }

  public String getPageId() {
    return "OnOffWizardPage";
  }

  public String getTitle() {
    return title;
  }

  public void showing(HashMap sessData) {
    sessionData = sessData;

  }

  /**
   * Returns a fixed status value for each button id; Finish and any unrecognised id get the same
   * value.
   */
  public long getButtonStatus(String buttonId) {
    if (buttonId.equals("PreviousButton"))
      return (1);
    if (buttonId.equals("FinishButton"))
      return (4 | 0);

    if (buttonId.equals("NextButton"))
      return (1);
    if (buttonId.equals("HelpButton"))
      return (2);

    return (4 | 0);

  }

}
