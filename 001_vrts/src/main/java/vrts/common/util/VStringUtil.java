/*
 * Static helpers for the rest of the package: null-tolerant comparison, splitting and joining with
 * StringVector, word wrapping, trimming of whitespace, characters and prefixes, path and column
 * extraction, file reading, and conversion of booleans, numbers, colors, dimensions and fonts to
 * and from strings. The methods hold no state, and each call stands alone. Several pair up so that
 * one's output is the other's input, such as colorToString with stringToColor and fontToString
 * with stringToFont. Splitting uses StringTokenizer throughout, so runs of delimiters collapse and
 * empty fields are dropped.
 */
package vrts.common.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.Collator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

public class VStringUtil {
  

    /**
     * Orders the strings with the default locale's Collator, so the sign of the result follows
     * that locale's rules rather than raw char codes: negative, zero or positive as s1 sorts
     * before, equal to or after s2.
     */
    public static int collate(String s1, String s2)
    {
	int result;
	Locale locale = Locale.getDefault();
	Collator collator = Collator.getInstance(locale);
	result = collator.compare(s1, s2);
	return result;
    }

    
    /**
     * Null-safe equality: two nulls are equal, one null is not, and otherwise String.equals
     * decides.
     */
    public static boolean equals(String s1, String s2)
    {
        if (s1 == null && s2 == null) {
            return true;
        }
        else if (s1 == null || s2 == null) {
            return false;
        }
        else {
            return s1.equals(s2);
        }
    }
    



    /**
     * Lines are split on "\n" only; because StringTokenizer merges runs of delimiters, blank lines
     * vanish, so "a\n\nb" gives two elements.
     */
    public static StringVector splitStringLines(String s) {
	return splitStringOnChar(s, "\n");
    }

    /**
     * Each character of tokens is a separate delimiter, and empty fields between adjacent
     * delimiters are dropped.
     */
    public static StringVector splitStringOnChar(String s, String tokens) {
	StringVector v = new StringVector();
	
	StringTokenizer st = new StringTokenizer(s, tokens);
	while (st.hasMoreTokens()) {
	    v.addElement(st.nextToken());
	}		
	return v;
    }


    /**
     * Word-wraps s so that no line reaches max characters, using StreamTokenizer so that numbers,
     * words, line ends and single characters arrive as separate tokens.
     */
    public static String splitString(String s, int max) {
	String ns = "";
	int len = 0;

	Reader r = new StringReader(s);
	StreamTokenizer st = new StreamTokenizer(r);
	// Without this, newlines in the input would be skipped as whitespace and the original line
	// breaks lost.
	st.eolIsSignificant(true);
	

	try {
	    while (true) {
		String word = null;
		int token = st.nextToken();
		switch (token) {
		case StreamTokenizer.TT_NUMBER:
		    Double d = new Double(st.nval);
		    String ds = d.toString();
					// if its an Number, pull the text representation
					// into an Integer and use if there are no losses
		    {
			int i = d.intValue();
			// Whole numbers print without a fraction, so 3.0 becomes "3" while 2.5 keeps "2.5".
			if ((st.nval - i) == 0) {
			    Integer ii = new Integer(i);
			    ds = ii.toString();
			}
		    }
		    // A newline goes in before any token that would bring the running length to max or
		    // more, and len restarts at zero.
		    if (len + ds.length() >= max) {
			ns = ns + "\n";
			len = 0;
		    }
		    ns = ns + ds;
		    len = len + ds.length();
		    break;

		case StreamTokenizer.TT_WORD:
		    word = st.sval;
		    if (len + word.length() >= max) {
			ns = ns + "\n";
			len = 0;
		    }
		    // Words get a trailing space that len does not count; with max 10, "hello world" gives
		    // "hello " (len 5), then 5+5 reaches 10 so a break comes first, ending as "hello
		    // \nworld ".
		    ns = ns + word + " ";
		    len = len + word.length();
		    break;

		case StreamTokenizer.TT_EOL:
		    ns = ns + "\n";
		    len = 0;
		    break;

		case StreamTokenizer.TT_EOF:
		    return ns;
		// Any other token is a single character, counted as width 1.
		default:
		    char[] ca = new char[1];
		    ca[0] = (char)token; 
		    if (len + 1>= max) {
			ns = ns + "\n";
			len = 0;
		    }
		    ns = ns + (char)token;
		    len = len + 1;
		    break;
		} // switch
	    } // while
	} // try

	catch (IOException ex) {
	} 
	// Reached only if the tokenizer throws; the text built so far is returned.
	return ns;
    }


    public static String joinStringVector(Vector v) {
	return joinStringVector(v, "\n");
    }

	
    public static String joinStringVector(StringVector v) {
	return joinStringVector(v, "\n");
    }


    /**
     * Non-String elements are skipped; each kept element is followed by the separator and the
     * final one is cut off, so ["a","b"] with "," builds "a,b," and returns "a,b". An empty vector
     * returns "".
     */
    public static String joinStringVector(Vector v, String separator) {
	String s = "";
        // check for NULL
        if (v == null) {
            return separator;
        }

	for (int i = 0; i < v.size(); i++) {
	    if (!(v.elementAt(i) instanceof String)) continue;
	    s = s + (String)v.elementAt(i) + separator;  
	} 

					// remove the last separator if there is one
	int last = s.lastIndexOf(separator);
	if (last == -1) {
	    return s;
	}
	String rtn = s.substring(0, last);
	return rtn;
    }



    /**
     * Same joining rule as the Vector overload, applied to a StringVector.
     */
    public static String joinStringVector(StringVector v, String separator) {
	String s = "";
        // check for NULL
        if (v == null) {
            return separator;
        }

	for (int i = 0; i < v.size(); i++) {
	    if (!(v.elementAt(i) instanceof String)) continue;
	    s = s + v.elementAt(i) + separator;  
	} 

					// remove the last separator if there is one
	int last = s.lastIndexOf(separator);
	if (last == -1) {
	    return s;
	}
	String rtn = s.substring(0, last);
	return rtn;

    }

    /**
     * Any parse failure, including null or a value outside the long range, gives false.
     */
    public static boolean isLong(String s) {
        try {
            Long.parseLong(s);
            return true;
        }
        catch(Exception e) {
            return false;
        }
    }   


    /**
     * Returns the string from its first non-whitespace character; input that is all whitespace
     * gives "".
     */
    public static String stripLeadingWhite(String s) {
	if ( s == null) {
	    return null;
	}
	
	for (int i = 0; i < s.length(); i++) {
	    if (!Character.isWhitespace(s.charAt(i))) {
		return s.substring(i, s.length());
	    }
	}
	return ""; 
    }


    /**
     * Scans back from the end; i is one past the character being checked, so substring(0, i) keeps
     * that character.
     */
    public static String stripTrailingWhite(String s) {
	if ( s == null) {
	    return null;
	}
	
	for (int i = s.length(); i > 0; i--) {
	    if (!Character.isWhitespace(s.charAt(i-1))) {
		return s.substring(0, i);
	    }
	}
	return ""; 
    }
    
	
    public static String stripWhite(String s) {
	if ( s == null) {
	    return null;
	}

	return s.trim();
    }

    /**
     * Removes every trailing copy of strip; "ab--" with '-' gives "ab", and a string made only of
     * strip characters gives "".
     */
    public static String stripTrailingCharacter(String s, char strip) {
	if ( s == null) {
	    return null;
	}
	
	for (int i = s.length(); i > 0; i--) {
	    if (s.charAt(i-1) != strip) {
		return s.substring(0, i);
	    }
	}
	return ""; 
    }


    public static String stripLeadingCharacter(String s, char strip) {
	if ( s == null) {
	    return null;
	}
	
	for (int i = 0; i < s.length(); i++) {
	    if (s.charAt(i) != strip) {
		return s.substring(i, s.length());
	    }
	}
	return ""; 
    }

    /**
     * Returns null, not s, when s does not begin with strip, so callers can tell a match from no
     * match; ("abc", "ab") gives "c".
     */
    public static String stripLeadingString(String s, String strip) {
	if ( s == null || strip == null) {
	    return null;
	}
	
	if (s.indexOf(strip) != 0) {
	    return null;
	} else if (s.length() == strip.length()) {
	    return ""; 
	} else {
	    return s.substring(strip.length());
	}
    }

    public static String stripTrailingString(String s, String strip) {
	if ( s == null || strip == null) {
	    return null;
	}
	
	int index = s.indexOf(strip);
	if (index == -1) {
	    return null;
	} else if (s.length() == strip.length()) {
	    return ""; 
	} else {
	    return s.substring(index);
	}
    }

    /**
     * Trims strip from both ends but not from the middle: "--a-b--" with '-' gives "a-b".
     */
    public static String stripCharacter(String s, char strip) {
	if ( s == null) {
	    return null;
	}
	 
 	String tmpS = stripLeadingCharacter(s,strip);
	s = stripTrailingCharacter(tmpS,strip);
	return s;
    }


    /**
     * Index of the first whitespace character, or -1 for null or when there is none.
     */
    public static int indexOfWhite(String s) {
	if (s==null) {
	    return -1;
	}

	for(int nw=0;nw<s.length();nw++) {
		if (Character.isWhitespace(s.charAt(nw)))
			return nw;
	}
	return -1;
    }


    /**
     * Counts only non-empty lines, since runs of "\n" collapse; null counts as zero.
     */
    public static int numLines(String s) {
	if (s == null) {
	    return 0;
	}
	
	StringTokenizer st = new StringTokenizer(s, "\n");
	return st.countTokens();
    }


    /**
     * Keeps everything after the last "/": with no "/" lastIndexOf gives -1 and the whole string
     * comes back, "/a/b" gives "b", and "a/" or "/" gives "".
     */
    public static String basename(String s) {
	if (s == null) {
	    return null;
	}

	int ind = s.lastIndexOf("/");
	if (ind == 0 && s.length() == 1) {
	    return ""; 
	}
	
	return s.substring(ind + 1);
    }

    
    /**
     * Counts non-overlapping occurrences; index moves one past each hit so the next search starts
     * after it. text must not be null.
     */
    public static int countCharactersInString(String text, int ch) {
	int index=0;
	int count=0;
	while(true) {
	   index=text.indexOf(ch,index);
	   if(index == -1)
		return count;
	   else {
	     index++;
	     count++;
	   }
	}
    }

    /**
     * Returns at most numLines non-empty lines, each ending in "\n"; if s has fewer lines, all of
     * them are returned.
     */
    public static String getLines(String s, int numLines) {

	if (s == null || numLines <= 0) {
	    return null;
	} 

	String ret = "";

	StringTokenizer st = new StringTokenizer(s, "\n");

	int count = 0;
	while (count < numLines && st.hasMoreTokens()) {
	    String line =  st.nextToken();
	    ret += line + "\n";
	    count++;
	}

	return ret;
    }


    /**
     * Reads a regular file into a String using the platform default charset; a directory instead
     * yields its entry names run together with no separator.
     */
    public static String readFile (String fileName) throws IOException {
	File file = new File(fileName);
	String out = null;
	FileInputStream fis = null;

	if (!(file.exists() && file.canRead())) { 
	    throw new IOException ("Cannot read file " + fileName + "");
	} 

					// a directory yields its entry names, concatenated
	if (file.isDirectory()) {
	    String[] files = file.list();
	    out = "";
	    for (int i=0; i<files.length; i++) {	
		out += files[i];
	    }
	} else {
	    // The stream is closed on both the success and the failure path; a read error is reported
	    // as a new IOException naming the file.
	    try {
		fis = new FileInputStream(file); 
		byte [] data  = new byte[fis.available()];
		fis.read(data);
		out = new String(data);
	    } catch (IOException e) {
		if(fis != null)
		    fis.close();
		throw new IOException(fileName + " Disappeared");
	    } 
	} 
	 
	if(fis != null)
	    fis.close();

	return out;
    }


    /**
     * If the last 's' is neither first nor last and only digits follow it, the name is cut just
     * before that 's': "abcs12" gives "abc", while "abcs" and "abcs1x" come back unchanged.
     */
    public static String stripSlice(String da_name) {
	if (da_name == null) return null;
	int loc = da_name.lastIndexOf('s');
	if (loc == -1 || loc == 0 || loc == da_name.length()-1) return da_name;

	// make sure everything after the 's' is numeric, else bypass
	for (int i=loc+1; i<da_name.length(); i++) {	
		try {
		    if (!Character.isDigit(da_name.charAt(i))) {
			return da_name;
		    }
		} catch (IndexOutOfBoundsException e) {
		    return da_name;
		}
	}

	return da_name.substring(0,loc);
    }
   
    /**
     * This method collapses runs of the platform file separator in a
     * string representing a file path into a single separator and
     * strips a trailing separator.
     */
    public static String stripExtraSeparators (String s) {
	if (s == null) return null;
	// Strings without any separator come back untouched, which also keeps the empty string away
	// from the trailing-separator check below.
	int loc = s.indexOf (File.separator);
	if (loc == -1)
	    return s;

	char separator = File.separator.charAt(0);
	int len = s.length();
	int i = 0;
	StringBuffer buf = new StringBuffer();

	while (i < len) {
	    char c = s.charAt(i);
	    if (c == separator) {
		// eat duplicate separators
		int j = i+1;
		while (j < len && s.charAt(j) == separator) {
		    j++;
		}
		// j is the first index past the run, so one separator stands for the whole run: on a "/"
		// platform "/a//b/" becomes "/a/b/" here and "/a/b" after the trailing strip.
		i = j;
		buf.append (c);
	    } 
	    else {
		buf.append (c);
		i++;
	    }
	}

	// strip trailing slash
	len = buf.length();
	// A lone root separator is removed as well, so "/" becomes "".
	if (buf.charAt(len-1) == separator)
	    buf.setLength(len-1);

	return buf.toString();
    }



    /**
     * Returns the zero-based column-th token, or null if there are fewer tokens; a null delimiter
     * splits on whitespace. Empty fields do not count, so "a,,b" at column 1 with "," is "b".
     */
    public static String getColumn (String s, int column, String delimiter) {
	StringTokenizer st;

	if (delimiter != null) {
	    st = new StringTokenizer(s, delimiter);
	}
	else {
	    st = new StringTokenizer(s);
	}

	while (st.hasMoreTokens()) {
	    String token = st.nextToken();

	    if (column == 0) {
		return token;
	    }

	    column--;
	}

	return null;
    }



    /**
     * null counts as ASCII; any char above 127 makes the string fail.
     */
    public static boolean isASCIIString(String s) {
	if (s == null) return true;
	for (int i=0; i<s.length(); i++) {
	    char c = s.charAt(i);
	    if (c < 0 || c > 127) return false;
	}
	return true;
    }
    

    /**
     * Decodes b as UTF-8 one char at a time; if decoding throws, the trace is printed and the text
     * decoded so far is returned.
     */
    public static String UTF2Unicode(byte [] b)
    {
	StringBuffer buf = new StringBuffer();

	ByteArrayInputStream is = new ByteArrayInputStream(b);
	InputStreamReader reader;
	int ch;
	try
	{
	    reader =  new InputStreamReader(is, "UTF8");
	    while ((ch = reader.read()) > -1)
	    {
		buf.append((char) ch);
	    }
	    reader.close();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	return buf.toString();
    }


    /** convert a vector of Strings to a StringVector.  The input vector can
	be a mixed vector, but all elements that are not of type String will
	throw an illegalArgumentException */
    public static StringVector vectorToStringVector(Vector v)
    {
	// A null vector gives null and an empty one gives an empty StringVector; the first non-String
	// element stops the copy with the exception.
	if (v == null) return null;
	int sz = v.size();
	StringVector sv = new StringVector();

	if (sz <= 0) {
	    return sv;
	}
	for (int i=0; i<sz; i++) {
	    if (!(v.elementAt(i) instanceof String)) {
		throw new IllegalArgumentException("Vector element is not of type String");
	    }
	    sv.addElement((String)v.elementAt(i));
	}
	return sv;
	
    }


    public static String booleanToString (boolean b) {
	if (b) return "true";
	else return "false";
    }


    /**
     * True only for "true" in any letter case; anything else, null included, is false.
     */
    public static boolean stringToBoolean (String s) {
	Boolean b = new Boolean(s);
	return b.booleanValue();
    }


    public static String byteToString (byte b) {
	Byte bt = new Byte(b);
	return bt.toString();
    }
    

    public static byte stringToByte (String s) {
	Byte b = new Byte(Byte.parseByte(s));
	return  b.byteValue();	
    }


    /**
     * getRGB packs alpha into the top byte, so an opaque color gives eight hex digits starting
     * with "ff"; red gives "ffff0000".
     */
    public static String colorToString (Color c) {
	int rgb = c.getRGB();
	String hex = Integer.toHexString(rgb);
	
	return hex;
    }


    /**
     * Pairs with colorToString: dropping the two alpha digits of "ffff0000" leaves "ff0000", which
     * becomes an opaque red.
     */
    public static Color stringToColor (String s) {
	//Parse as hex, skipping the first two characters
	Color c = new Color(Integer.parseInt(s.substring(2), 16));
	
	return c;
    }


    /**
     * Writes "width,height", the form that stringToDimension reads back.
     */
    public static String dimensionToString (Dimension d) {
	StringBuffer sb = new StringBuffer();
	
	sb.append((new Integer(d.width)).toString());
	sb.append(",");
	sb.append((new Integer(d.height)).toString());
	
	return sb.toString();
    }


    /**
     * Needs exactly two comma-separated tokens, otherwise returns null; a non-integer token throws
     * NumberFormatException.
     */
    public static Dimension stringToDimension (String s) {
	StringTokenizer strtok = new StringTokenizer(s, ",");

	if (strtok.countTokens() == 2) {
	    int w = -1;
	    int h = -1;
	    
	    w = Integer.parseInt(strtok.nextToken());
	    h = Integer.parseInt(strtok.nextToken());

	    
	    return new Dimension(w,h);
	}
	
	return null;
    }

    
    public static String intToString (int i) {
	Integer integer = new Integer(i);
	return integer.toString();
    }
    
    
    /**
     * Throws NumberFormatException for text that is not a decimal int.
     */
    public static int stringToInt (String s) {
	Integer i = Integer.valueOf(s);
	return i.intValue();
    }
    
    
    public static String floatToString (float f) {
	Float fl = new Float(f);
	return fl.toString();
    }

    
    public static float stringToFloat (String s) {
	Float f = Float.valueOf(s);
	return f.floatValue();
    }
    

    /**
     * Writes "name-style-size" for stringToFont to read back; a plain 12-point Dialog font becomes
     * "Dialog-0-12".
     */
    public static String fontToString (Font f) {
	StringBuffer sb = new StringBuffer();

	String name = f.getName();
	int style = f.getStyle();
	int size = f.getSize();
	
	sb.append(name).append("-");
	sb.append((new Integer(style)).toString()).append("-");
	sb.append((new Integer(size)).toString());

	return sb.toString();
    }
    
    
    /**
     * Requires exactly three "-" tokens, so a font name that itself contains "-" gives null.
     */
    public static Font stringToFont (String s) {
	StringTokenizer strtok = new StringTokenizer(s, "-");
	
	if (strtok.countTokens() == 3) {
	    String name = strtok.nextToken();
	    int style = Integer.parseInt(strtok.nextToken());
	    int size = Integer.parseInt(strtok.nextToken());

	    return new Font(name, style, size);
	}
	
	return null;
    }


    /**
     * Join the strings of the vector into a single string
     * delimited by the separator
     */
    public static String joinStringVector1(StringVector v, String separator) {
	// Unlike joinStringVector, this has no null check, so v must not be null.
	String s = "";

	for (int i = 0; i < v.size(); i++) {
	    if (!(v.elementAt(i) instanceof String)) continue;
	    s = s + v.elementAt(i) + separator;  
	} 

	// remove the last separator if there is one
	int last = s.lastIndexOf(separator);
	if (last == -1) {
	    return s;
	}
	String rtn = s.substring(0, last);
	return rtn;

    }


    /**
     * Split a string in to tokens around the given delimiter characters.
     */
    public static StringVector splitStringOnChar1(String s, String tokens) {
	// Splits exactly as splitStringOnChar does.
	StringVector v = new StringVector();
	
	StringTokenizer st = new StringTokenizer(s, tokens);
	while (st.hasMoreTokens()) {
	    v.addElement(st.nextToken());
	}		
	return v;
    }


}
