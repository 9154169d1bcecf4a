/*
 * Lets text into a ConfigPanel field only when the inserted or replacing text parses as a Java
 * int, and silently drops any other edit. Each edit is checked alone, so typed digits pass one by
 * one while a lone "-" is rejected.
 */
package vrts.ob.gui.isis.alert;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class IntegerDocumentFilter extends DocumentFilter
{
	private final ConfigPanel owner;

	/**
	 *
	 * @param owner the owning ConfigPanel
	 */
	IntegerDocumentFilter(final ConfigPanel owner)
	{
		this.owner = owner;
	}
	// accepts only text that parses as an integer
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
	{
		try
		{
			// Parsing only validates; empty or non-numeric text throws here and the edit is
			// discarded.
			Integer.parseInt(string);
			super.insertString(fb, offset, string, attr);
		}
		catch (NumberFormatException e)
		{
		}
		catch (BadLocationException e)
		{
		}
	}
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
	{
		try
		{
		
			// A replacement with empty or null text also fails to parse and is dropped.
			Integer.parseInt(text);
			super.replace(fb, offset, length, text, attrs);

 		
		}
		catch (NumberFormatException e)
		{
		}
		catch (BadLocationException e)
		{
		}
	}

}
