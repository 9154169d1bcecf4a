/*
 * Helpers for wrapping a label into lines that fit a pixel width and for centering text inside a
 * component's insets. splitString walks the word breaks of a BreakIterator and grows each line one
 * break at a time until it overflows, then ellipsizes or splits an oversized word; the centering
 * methods give the x and baseline used when drawing those lines.
 */
package vrts.ob.gui.views.icon;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.text.BreakIterator;
import java.util.Vector;

public class LabelMetrics {

	protected static final int NO_LINE_LIMIT	= -1;
	
	public static Vector splitString(String s, int width, FontMetrics fm, int maximumLines) {
		
		BreakIterator word = BreakIterator.getWordInstance();
		word.setText(s);
		
		Vector splitString = new Vector();
		
		// NO_LINE_LIMIT caps the count at 1000 and turns ellipses off; any other limit ends the
		// label with an ellipsized line when text remains after the last allowed line.
		int maxLines = (maximumLines == NO_LINE_LIMIT) ? 1000 : maximumLines;
		boolean useEllipses = (maximumLines == NO_LINE_LIMIT) ? false : true;
		
		int start = word.first();
		int end = word.next();
		int lineCount = 0;
		
		boolean done =  false;
		
		while (!done) {
			// the first line that may fit the width
			String ss = 
				end == -1
					? s.substring(start)
					: s.substring(start, end);
					
			// if the line consisted of only empty spaces
			if (ss.equals(" ")){
				// A segment that is a lone space is skipped without emitting a line.
				start = end;
				if (end == -1) {
					done = true;
				} 
				else {
					end = word.next();
					continue;
				}
			}
			
			boolean doneLoop = false;
			int wordCount = 0;
			while (!doneLoop){
				String s1 = 
					end == -1
						? s.substring(start)
						: s.substring(start, end);
				
				// On overflow the end steps back one break, except on the first segment, where a
				// single word is already too wide and is handled below.
				if (fm.stringWidth(s1) > width){
					if(wordCount == 0) {
						//progress has stalled, must use the previous break
					}
					else {
						end = word.previous();
					}
					doneLoop = true;
				}else{
					if (end == -1) {
						doneLoop =true;
					}else{
						end = word.next();
					}
				}
				
				wordCount++;
			}
			
			// double check to see if the line fits
			ss =
				end == -1
					? s.substring(start)
					: s.substring(start, end);
					
			String line;
					
			if (fm.stringWidth(ss) > width){
				
				if (useEllipses){
					end = word.next();
					line = ss;
					line = ellipseTheString(line, fm, width);
					if (end == -1){
						done = true;
					}
					else {
						start = end;
						end = word.next();
					}
					
				//we must split up the word
				}else{
					// Without ellipses an over-wide word is cut by characters: wordBreak advances
					// while the prefix fits, backs off one, and is forced to at least one
					// character so the loop always makes progress.
					int wordBreak = start;
					wordBreak++;
					
					while(fm.stringWidth(s.substring(start, wordBreak)) <= width){
						wordBreak++;
					}
					wordBreak--;
					if (wordBreak == start) {
						wordBreak++;
					}
					line = s.substring(start,wordBreak);
					start = wordBreak;
				}
			}
			else{
				line = ss;
				line = line.trim();
				// On the last allowed line with text still left, the line is ellipsized and
				// splitting stops, so no more than maxLines lines are returned.
				if((lineCount == maxLines - 1) && (end != -1)){
					line = ellipseTheString(line, fm, width);
					done = true;
				}
				if (end == -1) {
					done = true;
				}
				else {
					start = end;
					end = word.next();
				}
			}
			splitString.addElement(line);
			lineCount++;
		}
		
		return splitString;
	}
	
	public static Point getCenteredTextLocation(String s, FontMetrics fm, int startY, Insets cInsets, Dimension cDim) {
		Point p = new Point();
		int stringWidth = fm.stringWidth(s);

		p.x = centerAndGetX(cInsets, cDim.width, stringWidth);
		p.y = startY + fm.getHeight();
		
		return p;
	}

	public static int centerAndGetX(Insets cInsets, int cWidth, int itemWidth) {
		int workingWidth = (cWidth - cInsets.left - cInsets.right);

		// Example: insets left 2 and right 2, width 80 and item 40 give workingWidth 76 and x 18 +
		// 2 = 20; an item wider than the working width is clamped to the left inset.
		int x = 	(workingWidth/2) - (itemWidth/2);
		x = Math.max(x,0);
		x += cInsets.left;
		
		return x;
	}
	
	private static String ellipseTheString(String s, FontMetrics fm, int maxWidth){
		String ellipsedLine = "";
		boolean fitsWidth = false;
		int charsToCut = 0;

		while(!fitsWidth){
			// Characters are dropped from the end one at a time with "..." appended, until the
			// result is narrower than maxWidth or every character is cut, which leaves just "...".
			ellipsedLine = s.substring(0, s.length() - charsToCut);
			ellipsedLine =  ellipsedLine.concat("...");
			if (fm.stringWidth(ellipsedLine) < maxWidth || charsToCut >= s.length()){
				fitsWidth = true;
			}
			charsToCut++;
		}
		return ellipsedLine;
	}
}
