/*
 * Edits a Rectangle through four integer spinners for x, y, width and height, and writes each
 * change back to the owning RectanglePropertyEditor as a new Rectangle. The constructor loads the
 * owner's current Rectangle into the spinners. If the owner has none, it stores an empty Rectangle
 * with all four values 0, matching the spinners' initial 0. From then on stateChanged rebuilds the
 * full Rectangle from all four spinners on every change, so no field of the stored value is
 * changed in place.
 */
package com.garvodor;

import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Custom editor for <code>java.awt.Rectangle</code> values.
 */

class RectangleCustomEditor
	extends JPanel
	implements LocalizedEditor, ChangeListener
{
	/**
	 * Source of the start value and target of every change made in this panel.
	 */
	final RectanglePropertyEditor owner;

	RectangleCustomEditor( RectanglePropertyEditor owner ) {
		this.owner = owner;

		initComponents();

		// All four listeners are attached before the spinners are loaded, so any change event
		// fired during loading is passed on to the owner as well.
		xSpinner.addChangeListener( this );
		ySpinner.addChangeListener( this );
		widthSpinner.addChangeListener( this );
		heightSpinner.addChangeListener( this );

		// init components
		Rectangle value = owner.getRectangleValue();
		if( value != null ) {
			xSpinner.setIntValue( value.x );
			ySpinner.setIntValue( value.y );
			widthSpinner.setIntValue( value.width );
			heightSpinner.setIntValue( value.height );
		} else
			owner.setValue( new Rectangle() );
	}

	public void stateChanged( ChangeEvent e ) {
		// The spinner order matches the Rectangle(x, y, width, height) constructor; for example
		// 10, 20, 100 and 50 give a 100 by 50 rectangle whose top-left corner is at (10, 20).
		owner.setValue( new Rectangle( xSpinner.getIntValue(), ySpinner.getIntValue(), widthSpinner.getIntValue(), heightSpinner.getIntValue() ) );
	}

	public String getHelpTopic() {
		return "ui.property_editors.rectangle";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel xLabel = new MnemonicLabel();
		xSpinner = new IntSpinner();
		JLabel pixelLabel1 = new JLabel();
		MnemonicLabel yLabel = new MnemonicLabel();
		ySpinner = new IntSpinner();
		JLabel pixelLabel2 = new JLabel();
		MnemonicLabel widthLabel = new MnemonicLabel();
		widthSpinner = new IntSpinner();
		JLabel pixelLabel3 = new JLabel();
		MnemonicLabel heightLabel = new MnemonicLabel();
		heightSpinner = new IntSpinner();
		JLabel pixelLabel4 = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[60:n][60:n,fill][]",
			// rows
			"[center][center][center][center]"));

		//---- xLabel ----
		xLabel.setTextWithMnemonic("&X:");
		// Ties the label to its spinner so the label's mnemonic moves focus to the spinner; the
		// other three labels do the same for their rows.
		xLabel.setLabelFor(xSpinner);
		add(xLabel, "cell 0 0");

		//---- xSpinner ----
		xSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(xSpinner, "cell 1 0");

		//---- pixelLabel1 ----
		pixelLabel1.setText("pixel");
		add(pixelLabel1, "cell 2 0");

		//---- yLabel ----
		yLabel.setTextWithMnemonic("&Y:");
		yLabel.setLabelFor(ySpinner);
		add(yLabel, "cell 0 1");

		//---- ySpinner ----
		ySpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(ySpinner, "cell 1 1");

		//---- pixelLabel2 ----
		pixelLabel2.setText("pixel");
		add(pixelLabel2, "cell 2 1");

		//---- widthLabel ----
		widthLabel.setTextWithMnemonic("&Width:");
		widthLabel.setLabelFor(widthSpinner);
		add(widthLabel, "cell 0 2");

		//---- widthSpinner ----
		widthSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		// Width and height use the same model settings as x and y: start 0, minimum 0, no maximum
		// and step 1, so the arrows cannot step any value below zero.
		add(widthSpinner, "cell 1 2");

		//---- pixelLabel3 ----
		pixelLabel3.setText("pixel");
		add(pixelLabel3, "cell 2 2");

		//---- heightLabel ----
		heightLabel.setTextWithMnemonic("&Height:");
		heightLabel.setLabelFor(heightSpinner);
		add(heightLabel, "cell 0 3");

		//---- heightSpinner ----
		heightSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		add(heightSpinner, "cell 1 3");

		//---- pixelLabel4 ----
		pixelLabel4.setText("pixel");
		add(pixelLabel4, "cell 2 3");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner xSpinner;
	private IntSpinner ySpinner;
	private IntSpinner widthSpinner;
	private IntSpinner heightSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
