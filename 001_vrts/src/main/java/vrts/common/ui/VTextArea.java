/*
 * A text area whose document gets the i18n property set to true when Controller.isLanguageCJK()
 * reports a CJK language. The constructors without a Document create a fresh PlainDocument and
 * mark it before installing it. The constructors that take text chain to those, so setText writes
 * into the marked document. The Document constructors mark the document passed in.
 */
package vrts.common.ui;

import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import vrts.ob.gui.core.Controller;

public class VTextArea extends JTextArea {
    public VTextArea() {
        
        PlainDocument doc = new PlainDocument(); 
        if(Controller.isLanguageCJK())
            doc.putProperty("i18n", Boolean.TRUE); 
        setDocument(doc);
    }
    
    public VTextArea(String text)
    {
        this();
        setText(text);
    }
    
    public VTextArea(int rows, int columns) {
        
        super(rows, columns);
        PlainDocument doc = new PlainDocument(); 
        
        if(Controller.isLanguageCJK())
            doc.putProperty("i18n", Boolean.TRUE); 
        setDocument(doc);
    }
    
    public VTextArea(String text, int rows, int columns)
    {
        this(rows, columns);
        
        setText(text);
    }
    public VTextArea(Document doc) {
        
        super(doc);
        if(Controller.isLanguageCJK())
            doc.putProperty("i18n", Boolean.TRUE); 
    }
    
    public VTextArea(Document doc, String text, int rows, int columns)
    {
        this(doc);
        
        setText(text);
        setRows(rows);
        setColumns(columns);
    }
}
