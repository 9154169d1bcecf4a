/*
 * A modal dialog for picking a brightness from 0 to 100 with a slider. The result starts as the
 * caller's old value and is replaced only when OK is pressed. Cancel and the window close button
 * just hide the dialog. The caller reads getBrightness after setVisible(true) returns.
 */
package vrts.ob.gui.bulb.extension;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

class BrightnessDialog extends JDialog {

	private JSlider slider;
	private JButton okButton;
	private JButton cancelButton;
	private int value;

	public BrightnessDialog(int oldValue, JFrame parentFrame) {
		// Modal, so that the caller's setVisible(true) blocks until the dialog is hidden.
		super(parentFrame, true);

		value = oldValue;
		setTitle( BulbUtility.getLocalString("BRIGHTNESS.SET"));
		getContentPane().setLayout(new BorderLayout());

		slider = new JSlider();
		slider.setPaintTicks(true);
		slider.setMajorTickSpacing(20);
		slider.setMinorTickSpacing(2);
		slider.setMaximum(100);
		slider.setMinimum(0);
		// Values snap to the minor ticks, so OK always yields an even number.
		slider.setSnapToTicks(true);
		slider.setPaintLabels(true);
		// The range is set first, so the slider clamps an out-of-range old value, for example 150
		// shows as 100. The value field still keeps 150 until OK is pressed.
		slider.setValue(oldValue);

		JPanel sliderPanel = new JPanel();
		sliderPanel.add(new JLabel(BulbUtility.getLocalString("BRIGHTNESS")));
		sliderPanel.add(slider);
		getContentPane().add(sliderPanel, BorderLayout.NORTH);

		JPanel okCancel = new JPanel();
		okButton = new JButton(BulbUtility.getLocalString("BULB.OK"));
		cancelButton = new JButton(BulbUtility.getLocalString("BULB.CANCEL"));

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only OK copies the slider position into the result.
				value = slider.getValue();
				setVisible(false);
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});

		okCancel.add(okButton);
		okCancel.add(cancelButton);
		getContentPane().add(okCancel, BorderLayout.SOUTH);

		pack();
	}

	/**
	 * Returns the OK'd slider value, or the constructor's oldValue if OK was never pressed.
	 */
	public int getBrightness() {
		return value;
	}
}
