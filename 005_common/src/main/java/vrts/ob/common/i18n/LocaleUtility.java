package vrts.ob.common.i18n;

import java.util.Locale;
import java.util.StringTokenizer;

import vrts.ob.ci.utils.Debug;
import vrts.ob.common.preferences.ApplicationPreference;
import vrts.ob.common.profiles.Wallet;
import vrts.ob.common.profiles.WalletManager;

/**
 * This class holds the Locale ID for a given locale string
 * It has two primary functions
 * (1) For a given Locale object generate a Locale ID
 * (2) For a given Locale ID, find the locale name
 */
public class LocaleUtility
{
	/**
	 * Each row is {locale string, locale ID}. Lookups scan in array order and return the first
	 * match, so if a key or ID appears twice, only the earlier row is ever found. Keys are
	 * compared case-sensitively with Locale.toString(), so they must use the "lang_COUNTRY" form.
	 */
	static String[][] tokens = {
		{"en_US","1033"},
		{"ja","1041"},
		{"fr", "1036" },
		{"de", "1031" },
		{"es", "1034" },
		{"it", "1040" },
		{"ko", "1042" },
		{"nl", "1043" },
		{"sv", "1053" },
		{"zh", "4" },
		{"af", "1078" },
		{"he", "1037" },
		{"sq", "1052" },
		{"hi", "1081" },
		{"ar_AE", "14337" },
		{"hu", "1038" },
		{"ar_BH", "15361" },
		{"is", "1039" },
		{"ar_DZ", "5121" },
		{"in", "1057" }, /* Indonesian */
		{"ar_EG", "3073" },
		{"ar_IQ", "2049" },
		{"it_CH", "2064" },
		{"ar_JO", "11265" },
		{"ar_KW", "13313" },
		{"ar_LB", "12289" },
		{"lv", "1062" },
		{"ar_LY", "4097" },
		{"lt", "1063" },
		{"ar_MA", "6145" },
		{"mk", "1071" },
		{"ar_OM", "8193" },
		{"ms", "1086" },
		{"ar_QA", "16385" },
		{"mt", "1082" },
		{"ar_SA", "1025" },
		{"no", "1044" },
		{"ar_SY", "10241" },
		{"pl", "1045" },
		{"ar_TN", "7169" },
		{"pt", "2070" },
		{"ar_YE", "9217" },
		{"pt_BR", "1046" },
		{"eu", "1069" }, /*Basque*/
		{"rm", "1047" }, /*Rhaeto Romanic*/
		{"be", "1059" }, /*Byelorussian*/
		{"ro", "1048" },
		{"bg", "1026" },
		{"ro_MO", "2072" },
		{"ca", "1027" },
		{"ru", "1049" },
		{"ru_MO", "2073" },
		{"sr", "3098" }, /* Serb (Cyrillic)*/
		{"tn","1074"}, /* Tswana */
		{"sl","1060"}, /* Slovenian */
		{"sk","1051"}, /* Slovak */
		{"hr","1050"}, /*Croatian */
		{"sb","1070"}, /* Sorb */
		{"cs","1029"}, /* Czech */
		{"da", "1030"}, /* Danish */
		{"es_AR", "11274" },/*Spanish - Argentina  */
		{"es_BO", "16394" },/* Spanish - Bolivia  */
		{"nl_BE", "2067" },/*  Dutch - Belgium */
		{"es_CL", "13322" }, /* Spanish - Chile  */
		{"en", "9" }, /*english */
		{"es_CO", "9226" }, /* Spanish - Colombia*/
		{"en_AU", "3081" },/*English - Australia*/
		{"es_CR", "5130" },/* Spanish - Costa Rica*/
		{"en_BZ", "10249" },/*English - Belize*/
		{"es_DO", "7178" }, /* Spanish - Dominican Republic*/
		{"en_CA", "4105" }, /* English - Canada*/
		{"es_EC", "12298" }, /*Spanish - Ecuador*/
		{"en_IE", "6153" },/* English - Ireland*/
		{"es_GT", "4106" }, /*Spanish - Guatemala*/
		{"en_JM", "8201" },/*English - Jamaica*/
		{"es_HN", "18442" }, /*Spanish - Honduras*/
		{"en_NZ", "5129" }, /*English - New Zealand*/
		{"es_MX", "2058" },/* Spanish - Mexico*/
		{"en_ZA", "7177" }, /*English - South Africa*/
		{"es_NI", "19466" },/*Spanish - Nicaragua*/
		{"en_TT", "11273" }, /*English - Trinidad*/
		{"es_PA", "6154" }, /*Spanish - Panama*/
		{"en_GB", "2057" }, /*English - United Kingdom*/
		{"es_PE", "10250" }, /*Spanish - Peru*/
		{"es_PR", "20490" },/*Spanish - Puerto Rico*/
		{"et", "1061" }, /*Estonian*/
		{"es_PY", "15370" },/*Spanish - Paraguay*/
		{"fa", "1065" }, /*Farsi*/
		{"es_SV", "17418" }, /*Spanish - El Salvador*/
		{"fi", "1035" }, /*Finnish*/
		{"es_UY", "14346" },/*Spanish - Uruguay*/
		{"fo", "1080" },/* Faroese */
		{"es_VE", "8202" },/* Spanish - Venezuela*/
		{"sx", "1072" }, /*Sutu*/
		{"fr_BE", "2060" },/*French - Belgium*/
		{"fr_CA", "3084" }, /*French - Canada*/
		{"sv_FI", "2077" },/*Swedish - Finland*/
		{"fr_LU", "5132" },/*French - Luxembourg*/
		{"th", "1054" },/*Thai*/
		{"fr_CH", "4108" }, /*French - Switzerland*/
		{"tr", "1055" },/*Turkish*/
		{"gd", "1084" }, /*Scots Gaelic*/
		{"ts", "1073" }, /*Tsonga*/
		{"uk", "1058" }, /* Ukrainian*/
		{"de_AT", "3079" }, /*German - Austria*/
		{"ur", "1056" }, /*Urdu*/
		{"de_LI", "5127" },/*German - Liechtenstein*/
		{"vi", "1066" }, /*Vietnamese*/
		{"de_LU", "4103" }, /*German - Luxembourg*/
		{"xh", "1076" }, /* Xhosa*/
		{"de_CH", "2055" }, /*German - Switzerland */
		{"ji", "1085" }, /* Yiddish*/
		{"el", "1032" }, /*Greek*/
		{"zu", "1077" } /*Zulu*/
	};

	/**
	 * Must stay equal to the ID of the "en_US" row so the fallback and the table agree.
	 */
	static String DEFAULT_LOCALE_ID = "1033";

	public final static String USER_DEFAULT_LOCALE = "USER_DEFAULT_LOCALE";

	/** for given locale this method finds the local ID.
	*/
	public static String getLocaleId(Locale currentLocale)
	{
		// Matching runs in two passes: the full locale string (for example "es_MX") is tried
		// first, then only its language code ("es"). A locale with no exact entry still gets its
		// language's ID, and anything unmatched gets DEFAULT_LOCALE_ID.
		String localeString = currentLocale.toString();
		String languageCode = currentLocale.getLanguage();
		for (int count = 0 ; count < tokens.length ; count++)
		{
			if (tokens[count][0].equals(localeString))
			{
				return tokens[count][1];
			}
		}

		if (languageCode != null)
		{
			for (int count = 0 ; count < tokens.length ; count++)
			{
				if (tokens[count][0].equals(languageCode))
				{
					return tokens[count][1];
				}
			}
		}
		return DEFAULT_LOCALE_ID;
	}

	/** For a given Locale Code this method finds the
	  * appropriate locale name.
	  * This method is reverse of getLocaleId.
	  */
	public static String getLocaleNameForCode(String languageCode)
	{
		if (languageCode == null)
		{
			return null;
		}

		// The reverse lookup compares exact strings, so "1033" matches but "01033" or " 1033"
		// returns null.
		for (int count = 0 ; count < tokens.length ; count++)
		{
			if (tokens[count][1].equals(languageCode))
			{
				return tokens[count][0];
			}
		}
		return null;

	}

	/** This method returns the Locale object for the locale that is used by the
	  * current user. If the application preferences are not set, then this
	  * returns null.
	  */
	public static Locale getUserLocalePreference()
	{
		Locale userLocalePreference = null;
		WalletManager walletManager = WalletManager.getWalletManager();
		Wallet wallet = walletManager.getCurrentWallet();
		ApplicationPreference appPreferences;
		String locale;
		String defaultAppName = "veaApplication";
		String defaultWalletName = "veaWallet";
		String WalletPassword = "veaWallet123";

		// When no wallet is current, one load of the default wallet is tried. A failed load is
		// only logged, and the method then returns null rather than throwing.
		if (wallet==null)
		{
			if (!((walletManager.loadWallet(defaultWalletName, WalletPassword, true))))
			{
				Debug.write("Erorr", "Couldn't load the default Wallet");
			}
		}
		// Read again because a successful loadWallet call may have made a wallet current.
		wallet = walletManager.getCurrentWallet();
		if (wallet != null)
		{
			appPreferences = wallet.getApplicationPreference(defaultAppName);
			if (appPreferences != null)
			{
				locale = (String)(appPreferences.getPreference(USER_DEFAULT_LOCALE));
				if (locale != null)
				{
					userLocalePreference = createLocaleObject(locale);
				}
				else //fall back to the webgui preferences
				{
					appPreferences = wallet.getApplicationPreference("webgui");
					if (appPreferences != null)
					{
						locale = (String)(appPreferences.getPreference(USER_DEFAULT_LOCALE));
						if (locale != null)
						{
							userLocalePreference = createLocaleObject(locale);
						}
					}

				}
			}
		}
		return userLocalePreference;
	}

	public static Locale createLocaleObject(String localeStr)
	{
		Locale tmpLocale = null;
		// A comma-separated list is accepted, but only its first entry is used. For example,
		// "fr_CA,en_US" gives fr_CA.
		StringTokenizer localeSeperator = new StringTokenizer(localeStr, ",");
		String localeString = ""; //just the first locale
		// An empty string, or one made only of commas, has no tokens and yields null.
		if(!localeSeperator.hasMoreElements())
		{
			return null;
		}
		localeString = (String)(localeSeperator.nextElement());
		StringTokenizer stLocale = new StringTokenizer(localeString, "_");

		// The first entry is split on "_". Three parts become language, country and variant, two
		// become language and country. Any other count, including four or more, keeps only the
		// first part as the language.
		if(stLocale.countTokens() == 3)
		{
			String language = (String)(stLocale.nextElement());
			String country = (String)(stLocale.nextElement());
			String variant = (String)(stLocale.nextElement());
			tmpLocale = new Locale(language,  country, variant);
		}
		else if(stLocale.countTokens() == 2)
		{
			String language = (String)(stLocale.nextElement());
			String country = (String)(stLocale.nextElement());
			tmpLocale = new Locale(language,  country);
		}
		else
		{
			String language = (String)(stLocale.nextElement());
			tmpLocale = new Locale(language, "");
		}
		return tmpLocale;
	}
}
