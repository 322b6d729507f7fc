/*
 * Edits a Dimension property with two integer spinners, one for width and one for height. Every
 * spinner change writes a new Dimension built from both current spinner values to the property.
 * The constructor shows the existing value, or stores an empty Dimension when the property has
 * none.
 */
package com.garvodor;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class DimensionEditor
	extends JPanel implements EditorKeyProvider
{
	final PropertyModel property;

	DimensionEditor( PropertyModel property ) {
		this.property = property;

		initComponents();

		// Listeners are attached before the spinners are loaded. Each setIntValue that changes a
		// value therefore writes the property again, and after the width step the stored height is
		// still the spinner's old value.
		widthSpinner.addChangeListener(this::onSpinnerChange);
		heightSpinner.addChangeListener(this::onSpinnerChange);

		Dimension d = property.getDimension();
		// A null dimension is replaced by 0 x 0, which matches the spinners' initial values of 0.
		if( d != null ) {
			widthSpinner.setIntValue( d.width );
			heightSpinner.setIntValue( d.height );
		} else
			property.setValue( new Dimension() );
	}

	/**
	 * Builds a new Dimension each time rather than changing the stored one.
	 */
	private void onSpinnerChange( ChangeEvent e ) {
		property.setValue( new Dimension( widthSpinner.getIntValue(), heightSpinner.getIntValue() ) );
	}

	@Override
	public String getEditorKey() {
		return "ui.property_editors.dimension";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel widthLabel = new MnemonicLabel();
		widthSpinner = new IntSpinner();
		JLabel label1 = new JLabel();
		MnemonicLabel heightLabel = new MnemonicLabel();
		heightSpinner = new IntSpinner();
		JLabel label2 = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[60:n]" +
			"[60:n,fill]" +
			"[]",
			// rows
			"[center]" +
			"[center]"));

		//---- widthLabel ----
		widthLabel.setTextWithMnemonic("&Width:");
		widthLabel.setLabelFor(widthSpinner);
		add( widthLabel, "cell 0 0" );

		//---- widthSpinner ----
		widthSpinner.setModel(new SpinnerNumberModel(
			Integer.valueOf(0),
			Integer.valueOf(0),
			null,
			Integer.valueOf(1)));
		// The minimum of 0 with no maximum rejects negative widths and heights in the spinner.
		add( widthSpinner, "cell 1 0" );

		//---- label1 ----
		label1.setText("pixel");
		add( label1, "cell 2 0" );

		//---- heightLabel ----
		heightLabel.setTextWithMnemonic("&Height:");
		heightLabel.setLabelFor(heightSpinner);
		add( heightLabel, "cell 0 1" );

		//---- heightSpinner ----
		heightSpinner.setModel(new SpinnerNumberModel(
			Integer.valueOf(0),
			Integer.valueOf(0),
			null,
			Integer.valueOf(1)));
		add( heightSpinner, "cell 1 1" );

		//---- label2 ----
		label2.setText("pixel");
		add( label2, "cell 2 1" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner widthSpinner;
	private IntSpinner heightSpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
