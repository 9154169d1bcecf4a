/*
 * Maps a bulb or tube data object to one of four on/off icons loaded from images at the classpath
 * root. The icons are static fields created when the class loads, and each one resolves its
 * resource through a cached Class reference. getIcon chooses among them by the object's type and
 * numeric State.
 */
package vrts.ob.bulb.common;

import javax.swing.ImageIcon;

import vrts.ob.ci.dom.IData;

public class BulbCommonIcon {

	public static int BULB_OFF = 2;

	public static int BULB_ON = 1;

	/**
	 * Each icon initializer sets bulbCommonIconClass on first use and reuses it afterwards;
	 * classForName turns a missing class into NoClassDefFoundError.
	 */
	public static ImageIcon BULB_ON_ICON = new ImageIcon((BulbCommonIcon.bulbCommonIconClass == null ? (BulbCommonIcon.bulbCommonIconClass = classForName("vrts.ob.bulb.common.BulbCommonIcon"))
			: BulbCommonIcon.bulbCommonIconClass)
			.getResource("/bulb_on.gif"));

	public static ImageIcon BULB_OFF_ICON = new ImageIcon((BulbCommonIcon.bulbCommonIconClass == null ? (BulbCommonIcon.bulbCommonIconClass = classForName("vrts.ob.bulb.common.BulbCommonIcon"))
			: BulbCommonIcon.bulbCommonIconClass)
			.getResource("/bulb_off.gif"));

	public static ImageIcon TUBE_ON_ICON = new ImageIcon((BulbCommonIcon.bulbCommonIconClass == null ? (BulbCommonIcon.bulbCommonIconClass = classForName("vrts.ob.bulb.common.BulbCommonIcon"))
			: BulbCommonIcon.bulbCommonIconClass)
			.getResource("/tube_on.gif"));

	public static ImageIcon TUBE_OFF_ICON = new ImageIcon((BulbCommonIcon.bulbCommonIconClass == null ? (BulbCommonIcon.bulbCommonIconClass = classForName("vrts.ob.bulb.common.BulbCommonIcon"))
			: BulbCommonIcon.bulbCommonIconClass)
			.getResource("/tube_off.gif"));

	/** 
	 * Returns the bulb or tube icon matching the object's state
	 */
	public static ImageIcon getIcon(IData object) {
		String state = (String) (object.getProperty("State").getValue()
				.toString());
		// parseInt throws NumberFormatException when State is not a decimal integer.
		int numericState = Integer.parseInt(state);
        
		if ((object.getType()).equals("VRTS_Sample_Bulb")) {
			// Only the value 2 counts as off, so any other state, e.g. 0 or 3, shows the on icon.
			if (numericState == BULB_OFF) {
				return BULB_OFF_ICON;

			}else {
				return BULB_ON_ICON;
			}
		}
		 else if ((object.getType()).equals("VRTS_Sample_Tube")) {
			 if (numericState == BULB_OFF) {
			 return TUBE_OFF_ICON;
			 }
			 else {
			 return TUBE_ON_ICON;
			 }
		 } 
		 // Types other than the two sample types get no icon.
		 return null;
	}

    static Class bulbCommonIconClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
