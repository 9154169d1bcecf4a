/*
 * Builds a modal dialog for picking a font's family, style and size from three lists, starting
 * from a given font. Each selection change builds a font from the three current selections and
 * sets it on the preview label, so that label holds the candidate font. OK or Enter sets the
 * changed flag, Cancel or Escape clears it, and both dispose the dialog; callers then read
 * fontChanged and getNewFont.
 */
package vrts.ob.gui.core.preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import vrts.common.ui.util.DialogUtility;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.widgets.ActionPanel;

public class FontSelectorDialog extends JDialog implements ListSelectionListener {

	

    JPanel	topContentPanel;
	JPanel centerPreviewPanel;
	
	JLabel previewLabel;
	
	JList fontList;
	JList styleList;
	JList sizeList;
	
	
	JScrollPane fontScroll;
	JScrollPane styleScroll;
	JScrollPane sizeScroll;
	
	
    ActionPanel ap;
	
	OKAction okaction;
	CancelAction cancelaction;

	/**
	 * Defaults to false, so closing the window without OK or Cancel also reads as unchanged.
	 */
	boolean fontChanged;
	
	
	public FontSelectorDialog(Font f, Component parent)
	{
		// The true argument makes the dialog modal, owned by the application frame; parent is used
		// only for positioning.
		super(	Environment.getParentFrame(), true);

        setTitle(I18NUtility.getLocalString("TITLE.SELECT_FONT"));
		getContentPane().setLayout(new BorderLayout());

		topContentPanel = new JPanel();
		centerPreviewPanel = new JPanel();

		// Fonts.
		String	fontFamilyNames[] =
			GraphicsEnvironment.		
				getLocalGraphicsEnvironment().
					getAvailableFontFamilyNames();
		// Set the font names.
		DefaultListModel fontListModel = new DefaultListModel();
		for(int i=0;i<fontFamilyNames.length;i++)
			fontListModel.addElement(fontFamilyNames[i]);

		okaction = new OKAction();
		cancelaction = new CancelAction();

		fontList = new JList(fontListModel);
		// WHEN_IN_FOCUSED_WINDOW makes Enter and Escape work wherever focus sits in the dialog,
		// not only in this list, and the true flag fires them on key release.
		fontList.registerKeyboardAction(okaction,
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,true), 
						JComponent.WHEN_IN_FOCUSED_WINDOW);
		fontList.registerKeyboardAction(cancelaction,
                        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,true), 
						JComponent.WHEN_IN_FOCUSED_WINDOW);
			
		// Font Styles.
		DefaultListModel styleListModel = new DefaultListModel();
		// The row order matches the Font style constants (0 plain, 1 bold, 2 italic, 3 bold
		// italic), because both the initial selection and valueChanged use the row index directly
		// as the style.
		styleListModel.addElement(I18NUtility.getLocalString("FONT.PLAIN.STR"));
		styleListModel.addElement(I18NUtility.getLocalString("FONT.BOLD.STR"));
		styleListModel.addElement(I18NUtility.getLocalString("FONT.ITALICS.STR"));
		styleListModel.addElement(I18NUtility.getLocalString("FONT.BOLD_ITALICS.STR"));
		styleList = new JList(styleListModel);
		styleList.registerKeyboardAction(okaction,
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,true), 
						JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Font Sizes.
		DefaultListModel sizeListModel = new DefaultListModel();
		// Start from size 6.
		for(int i=6;i<72;i++) sizeListModel.addElement(new Integer(i));
		// The size list holds 6 through 71, so size s sits at index s minus 6; for example, 12 is
		// at index 6.
		sizeList = new JList(sizeListModel);
		sizeList.registerKeyboardAction(okaction,
                        KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,true), 
						JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Layout them up.
		topContentPanel.setLayout(new GridLayout(1,3,10,10)); 
		fontScroll = new JScrollPane(fontList);
		fontScroll.setBorder(new TitledBorder(
								I18NUtility.getLocalString("TITLE.FONTS")));
		topContentPanel.add(fontScroll);
		styleScroll = new JScrollPane(styleList);
		styleScroll.setBorder(new TitledBorder(
								I18NUtility.getLocalString("TITLE.STYLE")));
		topContentPanel.add(styleScroll);
		sizeScroll = new JScrollPane(sizeList);
		sizeScroll.setBorder(new TitledBorder(
								I18NUtility.getLocalString("TITLE.SIZE")));
		topContentPanel.add(sizeScroll);

		// Selections.
		fontList.setSelectedValue(f.getFamily(),true);
		// Fall back to the first family only when the current family is not listed.
		if (fontList.getSelectedIndex() < 0) fontList.setSelectedIndex(0);
		styleList.setSelectedIndex(f.getStyle());
		sizeList.setSelectedIndex((f.getSize())-4);
		// When the size is listed, selecting by value overrides the index set just above; size 12
		// selects entry 12 at index 6 and scrolls it into view.
		sizeList.setSelectedValue(new Integer(f.getSize()),true);
		// Listeners.
		fontList.addListSelectionListener(this);
		styleList.addListSelectionListener(this);
		sizeList.addListSelectionListener(this);


		// Center Preview Label.  
		previewLabel = new JLabel(I18NUtility.getLocalString("PREVIEW.STR"));
		previewLabel.setFont(f);
		// Only the 100-pixel height matters here, since the BorderLayout center stretches the
		// label to the dialog's width.
		previewLabel.setPreferredSize(new Dimension(10,100));
		previewLabel.setBorder(new TitledBorder(
								I18NUtility.getLocalString("TITLE.PREVIEW")));
		centerPreviewPanel.setLayout(new BorderLayout());
		centerPreviewPanel.add(previewLabel);

		// Action Panel. (Bottom)
        ap = new ActionPanel(true,false,false,true, false);
        ap.addOkActionListener(okaction);
        ap.addCancelActionListener(new CancelAction());

		// top, center, bottom.
        getContentPane().add(topContentPanel,BorderLayout.NORTH);
        getContentPane().add(centerPreviewPanel,BorderLayout.CENTER);
        getContentPane().add(ap,BorderLayout.SOUTH);

        // Sizing runs before setLocationRelativeTo so the placement uses the final size.
        pack();
		vrts.common.ui.util.DialogUtility.ensureFitToScreen(this);

        setLocationRelativeTo(parent);
	}

	private void setTabOrder() {
	}


	public boolean fontChanged()
	{
		return fontChanged;
	}


	/**
	 * Returns the given font until a selection changes, then the last font built by valueChanged;
	 * fontChanged tells whether OK was pressed.
	 */
	public Font getNewFont()
	{
		return previewLabel.getFont();
	}



    private class OKAction implements ActionListener {
        public void actionPerformed(ActionEvent ae) { 
			fontChanged = true;
			dispose();
        }
    }

    private class CancelAction implements ActionListener {
        public void actionPerformed(ActionEvent ae) { 
			fontChanged = false;
			dispose();
        }
    }

	/**
	 * Rebuilds the preview from all three lists whichever one fired; for example, family Serif,
	 * row 1 and size 14 give new Font("Serif", Font.BOLD, 14).
	 */
	public void valueChanged(ListSelectionEvent lse)
	{
		String fontName = (String)fontList.getSelectedValue();
		int style = (int)styleList.getSelectedIndex();
		int size = ((Integer)sizeList.getSelectedValue()).intValue();
		previewLabel.setFont(new Font(fontName,style,size));
		previewLabel.invalidate();
	}

}
