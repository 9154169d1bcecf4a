package vrts.onegui.vm.widgets;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComboBoxUI;

/** 
 * Adds support for setting the number of columns for the textfield and
 * status renderers in the combo.
 */

public class VoComboBox extends JComboBox
    implements ItemSelectable, ListDataListener,
	       ActionListener, Accessible
{
  private final static String uiClassID = "VoComboBoxUI";

  protected ListCellRenderer lrenderer; /* The list renderer */
  protected ListCellRenderer trenderer; /* The field renderer */
  protected int numcolumns = 0; /* The number of columns for the fields */

public VoComboBox (ComboBoxModel aModel, int cols) {
    super ();
    // Columns are applied here only if a text renderer or editor already exists that is a
    // JTextField; a count of zero or less leaves their width untouched.
    this.numcolumns = cols;

    // force setting number of columns...
    if (trenderer != null && trenderer instanceof JTextField && cols > 0) {
      ((JTextField) trenderer).setColumns (cols);
    }
    if (editor != null && editor instanceof JTextField && cols > 0) {
      ((JTextField) editor).setColumns (cols);
    }

    // The model is set after the column count so that init's updateUI below sees both.
    setModel (aModel);
    init ();
  }

public VoComboBox (Object[] itemsarray, int cols) {
    super ();
    this.numcolumns = cols;

    // force setting number of columns...
    if (trenderer != null && trenderer instanceof JTextField && cols > 0) {
      ((JTextField) trenderer).setColumns (cols);
    }
    if (editor != null && editor instanceof JTextField && cols > 0) {
      ((JTextField) editor).setColumns (cols);
    }

    setModel (new DefaultComboBoxModel (itemsarray));
    init ();
  }

public VoComboBox (Vector itemsvector, int cols) {
    super ();
    this.numcolumns = cols;

    // force setting number of columns...
    if (trenderer != null && trenderer instanceof JTextField && cols > 0) {
      ((JTextField) trenderer).setColumns (cols);
    }
    if (editor != null && editor instanceof JTextField && cols > 0) {
      ((JTextField) editor).setColumns (cols);
    }

    setModel (new DefaultComboBoxModel (itemsvector));
    init ();
  }

public VoComboBox () {
    // Ten columns is the default width when no count is given.
    this (10);
  }

public VoComboBox (int cols) {
    super ();
    this.numcolumns = cols;

    // force setting number of columns...
    if (trenderer != null && trenderer instanceof JTextField && cols > 0) {
      ((JTextField) trenderer).setColumns (cols);
    }
    if (editor != null && editor instanceof JTextField && cols > 0) {
      ((JTextField) editor).setColumns (cols);
    }

    setModel (new DefaultComboBoxModel ());
    init ();
  }

  /**
   * Runs last in every constructor, once the model and column count are set.
   */
  private void init () {
    setOpaque (true);

    setAlignmentX (Component.LEFT_ALIGNMENT);
    setAlignmentY (Component.CENTER_ALIGNMENT);

    // assume our ui so renderers will reflect the ui
    updateUI ();
  }

 /**
   *  Sets the delegate that custom renderers this component.
   *
   * @see ComponentUI
   * @see Component#setUI
   */
  public void setUI(ComboBoxUI ui) {
    super.setUI(ui);
  }


  /**
   * Resets the UI property with a value from the current look and feel.
   *
   * @see JComponent#updateUI
   */
  public void updateUI() {
    // The cast requires the look and feel to supply a ComboBoxUI for this component; any other
    // delegate type fails here with a ClassCastException.
    setUI((ComboBoxUI)UIManager.getUI(this));
  }

  /**
   * Returns the UI delegate that's actually a ComboBoxUI.
   *
   * @see JComponent#getUI
   */
  public ComboBoxUI getUI() {
    return (ComboBoxUI)ui;
  }

  /**
   * Unlike the constructors, any value, including zero or negative, is passed on to a JTextField
   * text renderer. The editor is not touched here.
   */
  public void setColumns (int cols)
    {
      this.numcolumns = cols;

      // force setting number of columns...
      if (trenderer != null && trenderer instanceof JTextField) {
	((JTextField) trenderer).setColumns (cols);
      }
    }

  public int getColumns ()
    {
      return this.numcolumns;
    }

  /**
   * The renderer is kept in lrenderer and returned by getRenderer; listeners get the "renderer"
   * property change with the old and new value.
   */
  public void setRenderer(ListCellRenderer aRenderer) {
    ListCellRenderer oldRenderer = lrenderer;
    lrenderer = aRenderer;
    firePropertyChange("renderer", oldRenderer, lrenderer);
    invalidate();
  }

public ListCellRenderer getRenderer() {
    return lrenderer;
  }

 /**
  * A JTextField renderer takes the stored column count, if positive, before listeners hear of it
  * through the "textrenderer" property.
  */
 public void setTextRenderer(ListCellRenderer aRenderer) {
    ListCellRenderer oldRenderer = trenderer;
    trenderer = aRenderer;
    if (trenderer instanceof JTextField) {
      if (numcolumns > 0) {
	((JTextField) trenderer).setColumns (numcolumns);
      }
    }
    firePropertyChange("textrenderer", oldRenderer, trenderer);
    invalidate();
  }

  public ListCellRenderer getTextRenderer() {
    return trenderer;
  }

  protected String paramString() {
    // A null selection shows as an empty string rather than "null".
    String selectedItemReminderString = (selectedItemReminder != null ?
					 selectedItemReminder.toString() : "");
    String isEditableString = (isEditable ?
			       "true" : "false");
    String lightWeightPopupEnabledString = (lightWeightPopupEnabled ?
					    "true" : "false");

    return super.paramString() +
      ",isEditable=" + isEditableString +
      ",lightWeightPopupEnabled=" + lightWeightPopupEnabledString +
      ",maximumRowCount=" + maximumRowCount +
      ",selectedItemReminder=" + selectedItemReminderString +
      ",numcolumns=" + numcolumns
      ;
  }
}
