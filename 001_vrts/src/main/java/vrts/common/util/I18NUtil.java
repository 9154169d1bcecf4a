package vrts.common.util;

import java.io.File;
import java.util.Locale;

public class I18NUtil 
{
    // content of the help jar directories.. 

    private static String help_ja= "help_ja";
    private static String help_fr= "help_fr";
    private static String help_zh= "help_zh";
    private static String help_de= "help_de";
    private static String help_it= "help_it";
    private static String help_ko= "help_ko";

    /**
     *  Given a locale and a path to the help jar files
     *  return a locale for which help exists
     */
    public static Locale getSupportedLocale(Locale  loc,
					    String path){

	// append the file separator to the help path
	String pathSep = File.separator;
	// A null path becomes the string "null" plus the separator rather than throwing.
	path = path + pathSep;

	// Only the language code is compared, so for example a French locale with a country code
	// still matches the French branch.
	if(loc.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
	    return loc;
  	} 
	//if the locale is french, check if help exists, if not 
	// return english
	else if(loc.getLanguage().equals(Locale.FRENCH.getLanguage())){

	    File jar = new File(path+help_fr+".jar");
	    File dir = new File(path+help_fr);
	    // Help counts as present if either a .jar file or an unpacked directory with the same base
	    // name exists.
	    if(!jar.exists() && !dir.exists() ){
		return Locale.ENGLISH;
	    }else{

		return loc;
	    }
	}
	// if the locale is chinese, check if help exists, if
	// not return english
	else if(loc.getLanguage().equals(Locale.CHINESE.getLanguage())){
	    File jar = new File(path+help_zh+".jar");
	    File dir = new File(path+help_zh);
	    if (!jar.exists() && !dir.exists()){
		return Locale.ENGLISH;
	    }else{
		return loc;
	    }
	}
	// if the locale is german, check if help exists, if
	// not return english
	else if(loc.getLanguage().equals(Locale.GERMAN.getLanguage())){
	    File jar = new File(path+help_de+".jar");
	    File dir = new File(path+help_de);
	    if (!jar.exists() && !dir.exists()){
		return Locale.ENGLISH;
	    }else{
		return loc;
	    }
	}else if(loc.getLanguage().equals(Locale.ITALIAN.getLanguage())){
	    File jar = new File(path+help_it+".jar");
	    File dir = new File(path+help_it);
	    if (!jar.exists() && !dir.exists()){
		return Locale.ENGLISH;
	    }else{
		return loc;
	    }
	}else if(loc.getLanguage().equals(Locale.JAPANESE.getLanguage())){
	    File jar = new File(path+help_ja+".jar");
	    File dir = new File(path+help_ja);
	    if (!jar.exists() && !dir.exists()){
		return Locale.ENGLISH;
	    }else{
		return loc;
	    }
	}else if(loc.getLanguage().equals(Locale.KOREAN.getLanguage())){
	    File jar = new File(path+help_ko+".jar");
	    File dir = new File(path+help_ko);
	    if (!jar.exists() && !dir.exists()){
		return Locale.ENGLISH;
	    }else{
		return loc;
	    }
	} else{
	    // Any other locale, including other languages, always falls back to English without
	    // checking the disk.
	    return Locale.ENGLISH;
	}
    }

    public static boolean isEnglishLocale(Locale loc){
	// Like getSupportedLocale, these checks compare only the language code, so a country or
	// variant does not affect the result.
	String locale_str = loc.getLanguage();
	if(locale_str.equals("en")){
	    return true;
	}else{
	    return false;
	}
    }

    public static boolean isJapaneseLocale(Locale loc){
	String locale_str = loc.getLanguage();
	if(locale_str.equals("ja")){
	    return true;
	}else{
	    return false;
	}
    }

    public static boolean isChineseLocale(Locale loc){
	String locale_str = loc.getLanguage();
	if(locale_str.equals("zh")){
	    return true;
	}else{
	    return false;
	}
    }


    public static boolean isKoreanLocale(Locale loc){
	String locale_str = loc.getLanguage();
	if(locale_str.equals("ko")){
	    return true;
	}else{
	    return false;
	}
    }

    public static boolean isFrenchLocale(Locale loc){
	String locale_str = loc.getLanguage();
	if(locale_str.equals("fr")){
	    return true;
	}else{
	    return false;
	}
    }

    /**
     *  Get the default character encoding set on this JVM
     */ 
    public static String getDefaultEncoding() {
	String encoding = null;

	try {
	    // This can return null if the property is unset. A SecurityException is swallowed and also
	    // gives null.
	    encoding = System.getProperty("file.encoding");
	} catch(Exception ex) {
	}
	return encoding;
    }

}
