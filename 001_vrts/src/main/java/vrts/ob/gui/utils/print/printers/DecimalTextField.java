/*
 * Restricts a Swing text field to digits, periods and commas, selects its whole text when it gains
 * focus, and builds a keymap that binds Tab to firing the field's action event. Every constructor
 * ends in init, which installs the filtering document, the focus listener and the keymap; each of
 * the three nested classes keeps a reference to the owning field.
 */
package vrts.ob.gui.utils.print.printers;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Keymap;
import javax.swing.text.PlainDocument;

public class DecimalTextField extends JTextField
{

  static final String TAB_APPLY_MAP = "ApplyMap";

  public DecimalTextField()
  {
    super();
    init();
  }

  public DecimalTextField( int aColumns )
  {
    super( aColumns );
    init();
  }

  public DecimalTextField( String aText )
  {
    super( aText );
    init();
  }

  public DecimalTextField( String aText, int aColumns )
  {
    super( aText, aColumns );
    init();
  }

  private void init()
  {
    setDocument( new DecimalDocument( this ) );
    addFocusListener( new TextFieldFocusListener( this ) );
    // addKeymap registers the new map under TAB_APPLY_MAP in JTextComponent's shared table of
    // named keymaps, with the field's current keymap as its parent, so bindings not defined here
    // still resolve through the parent.
    Keymap lKeymap = addKeymap( TAB_APPLY_MAP, getKeymap() );
    Action lTabApplyAction = new ApplyAction( this );
    // Modifier mask 0 matches plain Tab only, not Shift+Tab.
    KeyStroke lTabKey = KeyStroke.getKeyStroke( KeyEvent.VK_TAB, 0 );
    lKeymap.addActionForKeyStroke( lTabKey, lTabApplyAction );
  }

  static private class ApplyAction extends AbstractAction
  {
    private final DecimalTextField owner;

    private ApplyAction(DecimalTextField owner)
    {
      this.owner = owner;
    }

    public void actionPerformed( ActionEvent aEvent )
    {
      owner.fireActionPerformed();
    }
  }

  static private class DecimalDocument extends PlainDocument
  {
    private final DecimalTextField owner;

    private DecimalDocument(DecimalTextField owner)
    {
      this.owner = owner;
    }

    /**
     * Copies only digits, '.' and ',' into lresult, beeping once for each rejected character; for
     * example, inserting "1a2-5" keeps "125" and beeps twice. Typed, pasted and set text all pass
     * through here, so a minus sign can never be entered, while any number of periods and commas
     * is accepted.
     */
    public void insertString(int aOffset, String aString, AttributeSet aAttribs)
        throws BadLocationException
    {
      Character lPeriod = new Character('.');
      Character lComma = new Character(',');
      char[] lsource = aString.toCharArray();
      char[] lresult = new char[lsource.length];
      int j = 0;
      for (int i = 0; i < lresult.length; i++)
      {
        Character lchr = new Character( lsource[i] );
        if (Character.isDigit( lsource[i] ) ||
            lPeriod.compareTo( lchr ) == 0 ||
            lComma.compareTo( lchr ) == 0)
          lresult[j++] = lsource[i];
        else
          Toolkit.getDefaultToolkit().beep();
      }
      // j counts the kept characters, so only the filled front of lresult is inserted; if every
      // character is rejected, an empty string is inserted and the document does not change.
      super.insertString( aOffset, new String( lresult, 0, j ), aAttribs );
    }

  }

  static private class TextFieldFocusListener extends FocusAdapter
  {
    private final DecimalTextField owner;

    private TextFieldFocusListener(DecimalTextField owner)
    {
      this.owner = owner;
    }

    /**
     * Selecting all on focus lets typed input replace the old value instead of being added to it.
     */
    public void focusGained( FocusEvent aEvent )
    {
      JTextField tf = (JTextField)aEvent.getComponent();
      tf.selectAll();
    }
  }
}
