/*
 * Shows two integer spinners for the width and height of a Dimension and writes every spinner
 * change straight back to the owning DimensionPropertyEditor. The constructor loads the owner's
 * current value into the spinners, or stores an empty Dimension when the owner holds none. After
 * that, stateChanged rebuilds the whole Dimension from both spinners on each change.
 */
package com.garvodor;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class DimensionEditorPanel
	extends JPanel
	implements LocalizedEditor, ChangeListener
{
	private IntSpinner widthSpinner;
	private IntSpinner heightSpinner;

	DimensionEditorPanel( DimensionPropertyEditor editor ) {
		super();

		// Assigned before anything else because stateChanged and the loading code below both read
		// it.
		owner = editor;

		buildUi();

		// Listeners are attached before the initial values are loaded, so any change event the
		// spinners raise while loading also reaches the owner.
		widthSpinner.addChangeListener( this );
		heightSpinner.addChangeListener( this );

		Dimension dim = owner.getDimensionValue();
		// With no Dimension value the spinners keep their model default of 0, and the owner is
		// given a matching 0 x 0 Dimension.
		if( dim != null ) {
			widthSpinner.setIntValue( dim.width );
			heightSpinner.setIntValue( dim.height );
		} else
			owner.setValue( new Dimension() );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// A new Dimension is built on each call, so the owner gets a fresh instance rather than a
		// modified earlier one.
		owner.setValue( new Dimension(
			widthSpinner.getIntValue(),
			heightSpinner.getIntValue() ) );
	}

	@Override
	public String getHelpTopic() { return "ui.property_editors.dimension"; }

	private void buildUi() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel widthLabel = new MnemonicLabel();
		widthSpinner = new IntSpinner();
		JLabel widthUnit = new JLabel();
		MnemonicLabel heightLabel = new MnemonicLabel();
		heightSpinner = new IntSpinner();
		JLabel heightUnit = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			"[60:n][60:n,fill][]",
			"[center][center]"));

		//---- widthLabel ----
		widthLabel.setTextWithMnemonic("&Width:");
		widthLabel.setLabelFor(widthSpinner);
		add(widthLabel, "cell 0 0");

		//---- widthSpinner ----
		widthSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		// The spinner models allow values of 0 or more in steps of 1, with no upper limit.
		add(widthSpinner, "cell 1 0");

		//---- widthUnit ----
		widthUnit.setText("pixel");
		add(widthUnit, "cell 2 0");

		//---- heightLabel ----
		heightLabel.setTextWithMnemonic("&Height:");
		heightLabel.setLabelFor(heightSpinner);
		add(heightLabel, "cell 0 1");

		//---- heightSpinner ----
		heightSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
		add(heightSpinner, "cell 1 1");

		//---- heightUnit ----
		heightUnit.setText("pixel");
		add(heightUnit, "cell 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	final DimensionPropertyEditor owner;
}
