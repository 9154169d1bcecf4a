package vrts.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads and writes maps as ini text. A line "key=value" puts the String value under key; a line
 * "[name]" starts a section, which is a Map put under name, and the lines after it go into that
 * map. Blank lines and lines starting with ';' or '#' are comments.
 */
public class IniFile {

    /**
     * Adds the entries read from the stream to the map; the stream is read to its end but not
     * closed. Keys and values are trimmed, and a line without '=' is skipped.
     */
    public static void load(InputStream in, Map map) throws IOException {
	// Read as UTF-8 whatever the platform encoding, matching what save writes.
	BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
	Map current = map;
	String line;
	while ((line = reader.readLine()) != null) {
	    line = line.trim();
	    if (line.length() == 0 || line.charAt(0) == ';' || line.charAt(0) == '#') {
		continue;
	    }
	    // A header switches the target map, so the keys that follow go into that section. Sections
	    // do not nest, and a repeated or clashing name replaces the earlier value.
	    if (line.charAt(0) == '[' && line.endsWith("]")) {
		current = new HashMap();
		map.put(line.substring(1, line.length() - 1).trim(), current);
		continue;
	    }
	    int index = line.indexOf('=');
	    // An index of 0 means an empty key, so a line like "=value" is skipped along with lines
	    // that have no '='.
	    if (index <= 0) {
		continue;
	    }
	    // Only the first '=' splits the line, so "a=b=c" stores "b=c" under "a". A repeated key
	    // keeps its last value.
	    current.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
	}
    }

    /**
     * Writes the plain entries first, then one section for each Map value. The stream is flushed,
     * not closed.
     */
    public static void save(OutputStream out, Map map) throws IOException {
	PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
	writeEntries(writer, map);
	Iterator iter = map.entrySet().iterator();
	while (iter.hasNext()) {
	    Map.Entry entry = (Map.Entry) iter.next();
	    // Only top-level Map values become sections. writeEntries skips any Map held inside a
	    // section, so it is not written.
	    if (entry.getValue() instanceof Map) {
		writer.println();
		writer.println("[" + entry.getKey() + "]");
		writeEntries(writer, (Map) entry.getValue());
	    }
	}
	writer.flush();
	// PrintWriter does not throw on write errors, so any failure only shows up through checkError
	// after the flush.
	if (writer.checkError()) {
	    throw new IOException("Unable to write the ini file");
	}
    }

    private static void writeEntries(PrintWriter writer, Map map) {
	Iterator iter = map.entrySet().iterator();
	while (iter.hasNext()) {
	    Map.Entry entry = (Map.Entry) iter.next();
	    if (!(entry.getValue() instanceof Map)) {
		writer.println(entry.getKey() + "=" + entry.getValue());
	    }
	}
    }
}
