package vrts.ob.gui.utils;

import java.util.StringTokenizer;

public class StringUtility
{
	/**
	* Returns the given String formatted as a header.
	*
	* <p>
	* Used to replace all the "_" with " " and capitalize the first letter of each word inputed.
	* Designed for Strings that contain only alpha characters, nummeric characters and white space.
	*<br>
	*  Example:<br>
	* input: WAITING<br>
	* output: Waiting<br>
	* <br>
	* input: Waiting_Group<br>
	* output: Waiting Group<br>
	*<br>
	*input: waiting un twainandsyf<br>
	*output: Waiting Un Twainandsyf<br>
	*<br>
	*@param inputString The attribute line to be separated and capitalized
	*@return Returns the attribute line having the "_" replaced with a space and the first letter capitalized.
	*/
	public static String getHeaderString( String inputString )
	{
		// Underscores become spaces, each token is written as an upper case letter followed by
		// lower case, and the tokens are joined by single spaces. For example, "Trim_Extra_Space_"
		// becomes "Trim Extra Space". A null input throws NullPointerException.
		String outputString = "";
		
		inputString = inputString.replace( '_', ' ');
		// StringTokenizer splits on any whitespace, so repeated spaces or underscores collapse
		// into one.
		StringTokenizer strTokenizer = new StringTokenizer(inputString);
		
		while( strTokenizer.hasMoreTokens() )
		{
			String token = (String) strTokenizer.nextElement();
			
			if(token.length() > 1)
			{
				String remaining = token.substring(1); 
				String start = token.substring(0, 1); 
				start = start.toUpperCase();
				remaining = remaining.toLowerCase();
				token = start + remaining;
			}
			else
			token = token.toUpperCase();
		
			outputString = outputString + token + " ";
		}
		
		// Removes the single trailing space added after the last token. An empty input gives "".
		outputString = outputString.trim();
		
		return ( outputString );
	}



//test driver
	public static void main (String[] args)
	{

			final String[] testCases = 
		{		"No Change",
				"change to captial",
				"Replace_Underscore",
				"Trim_Extra_Space_",
				"captilize and_underscore",
				"a",
				"a_",
				"B",
				"B_",
				"single_letter_a"
		

		};

		int testLength = testCases.length;

		for ( int i = 0;  i < testLength; i++ )
		{
			System.out.println( "INPUT:" + testCases[i] + ":" );
			String output = StringUtility.getHeaderString( testCases[i] );
			System.out.println( "OUTPUT:" + output + ":" );
		}
	}


} //end-class
