/*
 * A text field whose constructors pass their arguments straight to JTextField, giving the
 * component its own type without changing any behavior.
 */
package vrts.common.ui;

import javax.swing.JTextField;
import javax.swing.text.Document;

public class VTextField extends JTextField {

    public VTextField() {
        super();
    }
    
    public VTextField(String text)
    {
        super(text);
    }
    
    public VTextField(int columns)
    {
        super(columns);
    }
    
    public VTextField(String text, int columns)
    {
        super(text, columns);
    }
    
    public VTextField(Document doc, String text, int columns)
    {
        super(doc, text, columns);
    }
}
