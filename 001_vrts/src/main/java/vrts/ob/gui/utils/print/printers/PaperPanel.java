/*
 * Builds a titled panel with two combo boxes, one for paper size and one for paper source, and
 * turns the chosen size into a java.awt.print.Paper. A caller passes a PrintService to
 * updateValues, which refills both lists from the service's supported Media values and reselects
 * the size and tray the panel already holds. onConfirm then copies the on-screen choices into
 * mPaperSize and mTray, which the getters return. Two renderers map sizes and trays to localized
 * labels through tables of resource keys. CustomTray wraps source entries that need their own
 * label, such as the automatic entry, so they can sit in the same list as plain MediaTray values.
 */
package vrts.ob.gui.utils.print.printers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.util.Hashtable;

import javax.print.PrintService;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.MediaTray;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.print.PrintResources;
import vrts.ob.gui.widgets.StandardPropertyPanel;

public class PaperPanel extends StandardPropertyPanel {

    /**
     * Tray name, compared against toString, that updateValues replaces with a CustomTray carrying
     * its own localized label.
     */
    public final static String FORM_SOURCE                  = "Form-Source";

    

    /**
     * Added as the first source entry on every refill; it wraps no MediaTray, so choosing it makes
     * getTrayAt and getPaperTray yield null.
     */
    public final CustomTray AUTO_SELECT_TRAY = new CustomTray("auto-select",    "autoSelectTray");

    

    JComboBox sizeCB;
    JComboBox sourceCB;

  

    /**
     * Held selection, kept across updateValues calls so a refill can restore it; written by
     * selectSize, selectTray and onConfirm.
     */
    MediaSizeName  mPaperSize = null;
    MediaTray      mTray      = null; 

    /**
     * One instance per panel, thrown again by both index lookups; the callers here catch it and
     * keep index 0.
     */
    NotInListException mNotInListException;

    MediaTray    mAutomatic;

    Paper mDefaultPaper;

    /**
     * Shared by every panel, filled on first construction, mapping each MediaSizeName to a
     * PrintResources key.
     */
    static Hashtable mDisplayNames = null;

    /**
     * Class object for Media, resolved by name on the first updateValues call and reused
     * afterwards.
     */
    static Class mMediaClass;

	public PaperPanel() {

        // The table is built through an instance method but stored statically, so only the first
        // panel's createStringConversionTable result is kept.
        if (mDisplayNames == null) {
            mDisplayNames = createStringConversionTable();
        }


        // Fallback that getPaper returns when no size is selected or the orientation is not
        // recognised.
        mDefaultPaper = createDefaultPaper();
	    
        sizeCB = new JComboBox();
        sizeCB.setRenderer(new MediaSizeRenderer(this));
        sourceCB = new JComboBox();
        sourceCB.setRenderer(new MediaTrayRenderer(this));
         
		addProperty(PrintResources.getString("pageSetup.label.size"), PrintResources.getMnemonicKeyCode("pageSetup.mnemonic.size").intValue(), sizeCB);
		addProperty(PrintResources.getString("pageSetup.label.source"), PrintResources.getMnemonicKeyCode("pageSetup.mnemonic.source").intValue(), sourceCB);

        String paperStr = PrintResources.getString("pageSetup.title.paper");

        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(paperStr),
          		BorderFactory.createEmptyBorder(6, 6, 6, 6)));

        mNotInListException = new NotInListException(this);

	}

	/**
	 *  Update the paper size and source ComboBoxes with the appropriate
	 *  values from the PrintService object.
	 *
	 * @param  ps  the print service to read the supported media from
	 */
	public void updateValues(PrintService ps) {
        // Clearing both lists first fixes the order: the automatic entry, then the service's trays
        // in the order it reports them.
        sourceCB.removeAllItems();
        sizeCB.removeAllItems();
        sourceCB.addItem(AUTO_SELECT_TRAY);
        
        // Resolve and cache the Media class on first use.
        Media[] mv = (Media[])ps.getSupportedAttributeValues(
            (mMediaClass != null ?
                mMediaClass :
                (mMediaClass = PaperPanel.classForName(
                    "javax.print.attribute.standard.Media"))), null, null);
        // Sizes with no MediaSize are left out, since getPaper needs real dimensions to build a
        // Paper from the selection.
        for (int i = 0; i < mv.length; i++) {
            if (mv[i] instanceof MediaSizeName) {
                MediaSize mediaSize = MediaSize.getMediaSizeForName((MediaSizeName) mv[i]);
                if (mediaSize != null) {
                    sizeCB.addItem(mv[i]);
                }
            } else if (mv[i] instanceof MediaTray) {
                // Matched by string, so the entry shows the custom label while getTrayAt still
                // hands back the underlying tray.
                if (mv[i].toString().equals(FORM_SOURCE)) {
                    sourceCB.addItem(new CustomTray(FORM_SOURCE, "formSourceTray", (MediaTray)mv[i]));
                } else {
                    sourceCB.addItem(mv[i]);
                }
            }
        }
        // Must run after the lists are filled: each searches the new items for the held selection
        // and falls back to index 0 when it is absent.
        selectSize();
        selectTray();
	}

    public void onConfirm() {
        // Records the user's choice; if the automatic entry at index 0 is chosen, getTrayAt
        // resolves it to null.
        mPaperSize = (MediaSizeName)sizeCB.getSelectedItem();
        mTray      = getTrayAt(sourceCB.getSelectedIndex());
    }

	/**
	 *  Build and return a java.awt.print.Paper object based on the user's
	 *  selections.
	 *
	 * @return  The paper object.
	 */
	public Paper getPaper(double topMarg, double leftMarg,
                double bottomMarg, double rightMarg, int orientation) {

		// Sizes are in points, 72 per inch; for example Letter, 8.5 by 11 inches, gives 612 by 792
		// points.
		Paper paper = mDefaultPaper;
		Object selection = sizeCB.getSelectedItem();
		if (selection != null) {
		    MediaSize mediaSize = MediaSize.getMediaSizeForName((MediaSizeName)selection);
		    paper = new Paper();

		    paper.setSize(
                    (float) mediaSize.getX(MediaSize.INCH) * 72f,
                    (float) mediaSize.getY(MediaSize.INCH) * 72f);
		    // Margins are in points and are placed per orientation; with Letter in PORTRAIT and
		    // 72-point margins all round, the imageable area starts at 72,72 and is 612-144=468
		    // wide and 792-144=648 high.
		    switch (orientation) {
		    case PageFormat.LANDSCAPE:
		        // For LANDSCAPE the origin is taken from topMarg and rightMarg, and the unrotated
		        // paper width loses the top and bottom margins.
		        paper.setImageableArea(topMarg, rightMarg,
                        ((float) mediaSize.getX(MediaSize.INCH) * 72f - topMarg - bottomMarg),
                        ((float) mediaSize.getY(MediaSize.INCH) * 72f - leftMarg - rightMarg));
		        break;
		    case PageFormat.PORTRAIT:
		        paper.setImageableArea(leftMarg, topMarg, 
                        ((float) mediaSize.getX(MediaSize.INCH) * 72f - leftMarg - rightMarg),
                        ((float) mediaSize.getY(MediaSize.INCH) * 72f - topMarg - bottomMarg));
		        break;
		    case PageFormat.REVERSE_LANDSCAPE:
		        // REVERSE_LANDSCAPE takes its origin from bottomMarg and leftMarg but subtracts
		        // the same margins as LANDSCAPE.
		        paper.setImageableArea(bottomMarg, leftMarg, 
                        ((float) mediaSize.getX(MediaSize.INCH) * 72f - topMarg - bottomMarg),
                        ((float) mediaSize.getY(MediaSize.INCH) * 72f - leftMarg - rightMarg));
		        break;
		    default:
		        // Any other orientation value drops the new Paper and falls back to the default
		        // Letter paper.
		        paper = mDefaultPaper;
		    }
		}
		return paper;
	}

    /**
     * Tray from the last onConfirm or selectTray; null stands for the automatic entry.
     */
    public MediaTray getPaperTray() {
        return mTray;
    }

    public MediaSizeName getMediaSizeName() {
        return mPaperSize;
    }

    /**
     * Unwraps CustomTray entries so callers get a MediaTray or null, never the wrapper itself.
     */
    protected MediaTray getTrayAt(int index) {
        Object tray = sourceCB.getItemAt(index);
        MediaTray mediaTray;
        if (tray instanceof CustomTray) {
            mediaTray = ((CustomTray)tray).getObject();
        } else {
            mediaTray = (MediaTray)tray;
        }
        return mediaTray;
    }

    /**
     * Letter with one-inch margins: 612 by 792 points, imageable from 72,72 over 468 by 648.
     */
    protected Paper createDefaultPaper() {
		Paper paper = new Paper();
		MediaSize mediaSize = MediaSize.getMediaSizeForName(MediaSizeName.NA_LETTER);
		paper.setSize(72f * (float) mediaSize.getX(MediaSize.INCH),
		              72f * (float) mediaSize.getY(MediaSize.INCH));
		paper.setImageableArea(72f, 72f,
		                       72f * (float) mediaSize.getX(MediaSize.INCH) - 2f * 72f,
		                       72f * (float) mediaSize.getY(MediaSize.INCH) - 2f * 72f);
        return paper;
    }

    /**
     * Index starts at 0, so when the wanted size is missing the lookup's exception is swallowed
     * and the first listed size is chosen and written back into mPaperSize.
     */
    private void selectSize() {
        int index = 0;
        if (mPaperSize == null) {
            // Default to US Letter Size
            try {
                index = getPaperSizeIndex(MediaSizeName.NA_LETTER);
            } catch (Exception e) {
            }
        } else {
            try {
                index = getPaperSizeIndex(mPaperSize);
            } catch (Exception e) {
            }
        }
        mPaperSize = (MediaSizeName)sizeCB.getItemAt(index);
        sizeCB.setSelectedIndex(index);
    }

    /**
     * Only the two combo boxes take the preferred view font and background colour; the panel's own
     * look is left unchanged.
     */
    public void applyUserPreferences() {
        java.awt.Font viewFont = PreferenceManager.getPreferenceManager().getViewFont();
        sizeCB.setFont(viewFont);
        sourceCB.setFont(viewFont);

        java.awt.Color bc = PreferenceManager.getPreferenceManager().getViewColor();
        sizeCB.setBackground(bc);
        sourceCB.setBackground(bc);
    }

    //---------------------------------------------------------------------
    // For MediaSizeName based combobox.
    //---------------------------------------------------------------------

    /**
     * Search for a MediaSizeName object in the paperSize ComboBox list.
     *
     * @param  mediaSize  The object to locate.
     * @return            The index in the paperSize box which has
     *      the value mediaSize.
     * @throws NotInListException if mediaSize does not match any value
     *      in the box.
     */
    private int getPaperSizeIndex(MediaSizeName mediaSize)
            throws NotInListException {
        // Matches by reference (==), unlike getTrayIndex, which uses equals.
        int numItems = sizeCB.getItemCount();
        for (int i = 0; i < numItems; i++) {
            MediaSizeName msn = (MediaSizeName)sizeCB.getItemAt(i);
            if (mediaSize == msn) {
                return i;
            }
        }
        throw mNotInListException;
    }

    public static class NotInListException extends java.lang.Exception {
        private final PaperPanel paperPanel;
        public NotInListException(PaperPanel paperPanel) {
            super("Not in List");
            this.paperPanel = paperPanel;
        }
    }

    //---------------------------------------------------------------------
    // For MediaTray
    //---------------------------------------------------------------------
    private void selectTray() {
        // With no held tray the automatic entry at index 0 is picked; a held tray that is missing
        // from the new list also ends at index 0.
        int index = 0;
        if (mTray == null) {
            index = 0;
        } else {
            try {
                index = getTrayIndex(mTray);
            } catch (Exception e) {
            }
        }
        // Selecting index 0 sets mTray to null, the automatic entry's wrapped value.
        mTray = getTrayAt(index);
        sourceCB.setSelectedIndex(index);
    }

    private int getTrayIndex(MediaTray tray)
            throws NotInListException {
        int numItems = sourceCB.getItemCount();
        for (int i = 0; i < numItems; i++) {
            Object obj             = sourceCB.getItemAt(i); 
            MediaTray      cbTray;
            if (obj instanceof CustomTray) {
                cbTray = ((CustomTray)obj).getObject();
            } else {
                cbTray = (MediaTray)obj;
            }
            // tray is non-null in this branch, so the automatic entry's null value never matches.
            if (tray.equals(cbTray)) {
                return i;
            }
        }
        throw mNotInListException;
    }

    //---------------------------------------------------------------------

    public String getMediaDisplayName(MediaSizeName msn) {
        // Sizes without a table entry fall back to toString, so every size still gets a label.
        String key = (String)mDisplayNames.get(msn);
        String name;
        if (key == null) {
            name = msn.toString();
        } else {
            name = PrintResources.getString(key);
        }
        return name;
    }

    /**
     * Keys are PrintResources names; putting the same size twice keeps the last key.
     */
    protected Hashtable createStringConversionTable() { 
        Hashtable hash = new Hashtable();
        hash.put(MediaSizeName.A,                   "msnA");
        hash.put(MediaSizeName.B,                   "msnB");
        hash.put(MediaSizeName.C,                   "msnC");
        hash.put(MediaSizeName.D,                   "msnD");
        hash.put(MediaSizeName.E,                   "msnE");
        hash.put(MediaSizeName.EXECUTIVE,           "msnExecutive");
        hash.put(MediaSizeName.FOLIO,               "msnFolio");
        hash.put(MediaSizeName.INVOICE,             "msnInvoice");
        hash.put(MediaSizeName.ISO_A0,              "msnIsoA0");
        hash.put(MediaSizeName.ISO_A1,              "msnIsoA1");
        hash.put(MediaSizeName.ISO_A10,             "msnIsoA10");
        hash.put(MediaSizeName.ISO_A2,              "msnIsoA2");
        hash.put(MediaSizeName.ISO_A3,              "msnIsoA3");
        hash.put(MediaSizeName.ISO_A4,              "msnIsoA4");
        hash.put(MediaSizeName.ISO_A5,              "msnIsoA5");
        hash.put(MediaSizeName.ISO_A6,              "msnIsoA6");
        hash.put(MediaSizeName.ISO_A7,              "msnIsoA7");
        hash.put(MediaSizeName.ISO_A8,              "msnIsoA8");
        hash.put(MediaSizeName.ISO_A9,              "msnIsoA9");
        hash.put(MediaSizeName.ISO_B0,              "msnIsoB0");
        hash.put(MediaSizeName.ISO_B1,              "msnIsoB1");
        hash.put(MediaSizeName.ISO_B10,             "msnIsoB10");
        hash.put(MediaSizeName.ISO_B2,              "msnIsoB2");
        hash.put(MediaSizeName.ISO_B3,              "msnIsoB3");
        hash.put(MediaSizeName.ISO_B4,              "msnIsoB4");
        hash.put(MediaSizeName.ISO_B5,              "msnIsoB5");
        hash.put(MediaSizeName.ISO_B6,              "msnIsoB6");
        hash.put(MediaSizeName.ISO_B7,              "msnIsoB7");
        hash.put(MediaSizeName.ISO_B8,              "msnIsoB8");
        hash.put(MediaSizeName.ISO_B9,              "msnIsoB9");
        hash.put(MediaSizeName.ISO_A0,              "msnIsoA0");
        hash.put(MediaSizeName.ISO_C1,              "msnIsoC1");
        hash.put(MediaSizeName.ISO_C2,              "msnIsoC2");
        hash.put(MediaSizeName.ISO_C3,              "msnIsoC3");
        hash.put(MediaSizeName.ISO_C4,              "msnIsoC4");
        hash.put(MediaSizeName.ISO_C5,              "msnIsoC5");
        hash.put(MediaSizeName.ISO_C6,              "msnIsoC6");
        hash.put(MediaSizeName.ISO_DESIGNATED_LONG, "msnIsoLong");
        hash.put(MediaSizeName.ITALY_ENVELOPE,      "msnEnvelope");
        hash.put(MediaSizeName.JAPANESE_DOUBLE_POSTCARD, "msnDoublePostcard");
        hash.put(MediaSizeName.JAPANESE_POSTCARD,   "msnPostcard");
        hash.put(MediaSizeName.JIS_B0,              "msnJisB0");
        hash.put(MediaSizeName.JIS_B1,              "msnJisB1");
        hash.put(MediaSizeName.JIS_B10,             "msnJisB10");
        hash.put(MediaSizeName.JIS_B2,              "msnJisB2");
        hash.put(MediaSizeName.JIS_B3,              "msnJisB3");
        hash.put(MediaSizeName.JIS_B4,              "msnJisB4");
        hash.put(MediaSizeName.JIS_B5,              "msnJisB5");
        hash.put(MediaSizeName.JIS_B6,              "msnJisB6");
        hash.put(MediaSizeName.JIS_B7,              "msnJisB7");
        hash.put(MediaSizeName.JIS_B8,              "msnJisB8");
        hash.put(MediaSizeName.JIS_B9,              "msnJisB9");
        hash.put(MediaSizeName.LEDGER,              "msnLedger");
        hash.put(MediaSizeName.MONARCH_ENVELOPE,    "msnMonarchEnv");
        hash.put(MediaSizeName.NA_10X13_ENVELOPE,   "msn10x13");
        hash.put(MediaSizeName.NA_10X14_ENVELOPE,   "msn10x14");
        hash.put(MediaSizeName.NA_10X15_ENVELOPE,   "msn10x15");
        hash.put(MediaSizeName.NA_5X7,              "ms5x7");
        hash.put(MediaSizeName.NA_6X9_ENVELOPE,     "msn6x9Env");
        hash.put(MediaSizeName.NA_7X9_ENVELOPE,     "msn7x9Env");
        hash.put(MediaSizeName.NA_8X10,             "msn8x10");
        hash.put(MediaSizeName.NA_9X11_ENVELOPE,    "msn9x11Env");
        hash.put(MediaSizeName.NA_9X12_ENVELOPE,    "msn9x12Env");
        hash.put(MediaSizeName.NA_LEGAL,            "msnLegal");
        hash.put(MediaSizeName.NA_LETTER,           "msnLetter");
        hash.put(MediaSizeName.NA_NUMBER_10_ENVELOPE,"msn10Env");
        hash.put(MediaSizeName.NA_NUMBER_11_ENVELOPE,"msn11Env");
        hash.put(MediaSizeName.NA_NUMBER_12_ENVELOPE,"msn12Env");
        hash.put(MediaSizeName.NA_NUMBER_14_ENVELOPE,"msn14Env");
        hash.put(MediaSizeName.NA_NUMBER_9_ENVELOPE, "msn9Env");
        hash.put(MediaSizeName.PERSONAL_ENVELOPE,   "msnPersonalEnv");
        hash.put(MediaSizeName.QUARTO,              "msnQuarto");
        hash.put(MediaSizeName.TABLOID,             "msnTabloid");
        return hash;
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so updateValues needs no throws
     * clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Only MediaSizeName items get their text replaced; anything else keeps the default toString
     * rendering.
     */
    public static class MediaSizeRenderer extends DefaultListCellRenderer {
        private final PaperPanel paperPanel;
        public MediaSizeRenderer(PaperPanel paperPanel) {
            this.paperPanel = paperPanel;
        }
        public Component getListCellRendererComponent(JList list, Object obj, int index,
                    boolean isSelected, boolean cellHasFocus) {
            Component c = super.getListCellRendererComponent(list, obj, index, isSelected, cellHasFocus);
            if (obj instanceof MediaSizeName) {
                String displayName = paperPanel.getMediaDisplayName((MediaSizeName)obj);
                ((JLabel)c).setText(displayName);
            }
            return c;
        }
    }

    public static class MediaTrayRenderer extends DefaultListCellRenderer {
        /**
         * Per-renderer table from MediaTray to resource key, separate from the panel's static size
         * table.
         */
        Hashtable      mDisplayNames;
        private final PaperPanel paperPanel;
        public MediaTrayRenderer(PaperPanel paperPanel) {
            this.paperPanel = paperPanel;
            mDisplayNames = createStringConversionTable();
        }
        public Component getListCellRendererComponent(JList list, Object obj, int index,
                    boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel)super.getListCellRendererComponent(list, obj, index, isSelected, cellHasFocus);
            if (obj instanceof MediaTray) {
                MediaTray tray = (MediaTray)obj;
                String displayName = getTrayName(tray);
                label.setText(displayName);
            } else if (obj instanceof CustomTray) {
                CustomTray ct = (CustomTray)obj;
                label.setText(ct.getDisplayName());
            }
            // Returns the renderer itself, which is the same label that DefaultListCellRenderer
            // configured above.
            return this;
        }

        public String getTrayName(MediaTray tray) {
            // Trays with no table entry fall back to toString.
            String key = (String)mDisplayNames.get(tray);
            String name;
            if (key == null) {
                name = tray.toString();
            } else {
                name = PrintResources.getString(key);
            }
            return name;
        }

        protected Hashtable createStringConversionTable() { 
            Hashtable hash = new Hashtable();
            hash.put(MediaTray.TOP,            "topTray");
            hash.put(MediaTray.MIDDLE,         "middleTray");
            hash.put(MediaTray.BOTTOM,         "bottomTray");
            hash.put(MediaTray.ENVELOPE,       "envelopeTray");
            hash.put(MediaTray.MANUAL,         "manualTray");
            hash.put(MediaTray.LARGE_CAPACITY, "largeCapTray");
            hash.put(MediaTray.MAIN,           "mainTray");
            hash.put(MediaTray.SIDE,           "sideTray");
            return hash;
        }
    }

    /**
     * Non-static inner class, so each instance belongs to one panel; mObject may be null, as it is
     * for the automatic entry.
     */
    public class CustomTray {
        String      mResourceKey;
        MediaTray   mObject;

        public CustomTray(String trayType, String resourceKey) {
            this(trayType, resourceKey, null);
        }

        public CustomTray(String trayType, String resourceKey, MediaTray obj) {
            mResourceKey = resourceKey;
            mObject      = obj;
        }

        public String getDisplayName() {
            // Looked up on every call, so the label always comes from PrintResources rather than a
            // stored copy.
            return PrintResources.getString(mResourceKey);
        }

        public MediaTray getObject() {
            return mObject;
        }
    }

}
