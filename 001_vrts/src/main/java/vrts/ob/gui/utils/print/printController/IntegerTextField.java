package vrts.ob.gui.utils.print.printController;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts only digits as typed or pasted; used for the page number of the print
 * preview.
 */
public class IntegerTextField extends JTextField
{
  public IntegerTextField( int aColumns )
  {
    super( aColumns );
    // The document does the filtering, so typed, pasted and setText input all pass through it.
    setDocument( new IntegerDocument() );
  }

  static private class IntegerDocument extends PlainDocument
  {
    /**
     * Drops every character that is not a digit and beeps once per dropped character; "1a2"
     * inserts "12" with one beep.
     */
    public void insertString(int aOffset, String aString, AttributeSet aAttribs)
        throws BadLocationException
    {
      // A null string inserts nothing.
      if (aString == null)
        return;
      char[] lsource = aString.toCharArray();
      char[] lresult = new char[lsource.length];
      int j = 0;
      for (int i = 0; i < lsource.length; i++)
      {
        // Character.isDigit also accepts non-ASCII digits, such as Arabic-Indic ones.
        if (Character.isDigit( lsource[i] ))
          lresult[j++] = lsource[i];
        else
          Toolkit.getDefaultToolkit().beep();
      }
      // If every character was rejected, an empty string is inserted.
      super.insertString( aOffset, new String( lresult, 0, j ), aAttribs );
    }
  }
}
