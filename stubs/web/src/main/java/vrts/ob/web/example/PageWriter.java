/*
 * Stands in for the web console that hosts a schema plug-in, which can't be had: the writer an
 * HTML property page writes its form to, as the example host keeps it.
 */
package vrts.ob.web.example;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
 * An unbounded buffer; toString gives what was written and not cleared.
 */
public class PageWriter extends JspWriter {
	private StringBuffer m_text = new StringBuffer();

	public PageWriter() {
		super(UNBOUNDED_BUFFER, false);
	}

	public void write(char[] buf, int off, int len) {
		m_text.append(buf, off, len);
	}

	public void newLine() throws IOException { write(System.lineSeparator()); }
	public void print(boolean b) throws IOException { write(String.valueOf(b)); }
	public void print(char c) throws IOException { write(c); }
	public void print(int i) throws IOException { write(String.valueOf(i)); }
	public void print(long l) throws IOException { write(String.valueOf(l)); }
	public void print(float f) throws IOException { write(String.valueOf(f)); }
	public void print(double d) throws IOException { write(String.valueOf(d)); }
	public void print(char[] s) throws IOException { write(s); }
	public void print(String s) throws IOException { write(String.valueOf(s)); }
	public void print(Object obj) throws IOException { write(String.valueOf(obj)); }
	public void println() throws IOException { newLine(); }
	public void println(boolean b) throws IOException { print(b); newLine(); }
	public void println(char c) throws IOException { print(c); newLine(); }
	public void println(int i) throws IOException { print(i); newLine(); }
	public void println(long l) throws IOException { print(l); newLine(); }
	public void println(float f) throws IOException { print(f); newLine(); }
	public void println(double d) throws IOException { print(d); newLine(); }
	public void println(char[] s) throws IOException { print(s); newLine(); }
	public void println(String s) throws IOException { print(s); newLine(); }
	public void println(Object obj) throws IOException { print(obj); newLine(); }

	public void clear() { m_text.setLength(0); }
	public void clearBuffer() { m_text.setLength(0); }
	public void flush() { }
	/**
	 * Unlike the java.io.Writer contract, where writing after close throws IOException, close does
	 * nothing here, so later writes still append and toString still returns all the text.
	 */
	public void close() { }
	public int getRemaining() { return Integer.MAX_VALUE; }

	public String toString() {
		return m_text.toString();
	}
}
