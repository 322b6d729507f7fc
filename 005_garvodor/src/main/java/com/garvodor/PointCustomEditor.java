/*
 * Shows a Point as two integer spinners and writes each spinner change back to the owning
 * PointPropertyEditor as a new Point. The constructor loads the owner's current value into the
 * spinners. If the owner holds no Point, it stores a fresh Point at the origin instead, which
 * matches the spinners' initial 0. After that, stateChanged rebuilds the whole Point from both
 * spinners on each change.
 */
package com.garvodor;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Custom editor for <code>java.awt.Point</code> values.
 */

class PointCustomEditor
	extends JPanel
	implements LocalizedEditor, ChangeListener
{
	/**
	 * The editor this panel reads its start value from and writes every change to.
	 */
	final PointPropertyEditor owner;

	PointCustomEditor( PointPropertyEditor owner ) {
		this.owner = owner;

		initComponents();

		// The listeners are attached before the spinners are loaded, so any change event fired by
		// that loading is also passed on to the owner.
		xSpinner.addChangeListener( this );
		ySpinner.addChangeListener( this );

		// init spinners
		Point value = owner.getPointValue();
		if( value != null ) {
			xSpinner.setIntValue( value.x );
			ySpinner.setIntValue( value.y );
		} else
			owner.setValue( new Point() );
	}

	public void stateChanged( ChangeEvent e ) {
		// A new Point is built on every change rather than changing the stored one; for example x
		// 5 and y 7 give Point(5, 7).
		owner.setValue( new Point( xSpinner.getIntValue(), ySpinner.getIntValue() ) );
	}

	public String getHelpTopic() {
		return "ui.property_editors.point";
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel xLabel = new MnemonicLabel();
		xSpinner = new IntSpinner();
		JLabel pixelLabel1 = new JLabel();
		MnemonicLabel yLabel = new MnemonicLabel();
		ySpinner = new IntSpinner();
		JLabel pixelLabel2 = new JLabel();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[60:n][60:n,fill][]",
			// rows
			"[center][center]"));

		//---- xLabel ----
		xLabel.setTextWithMnemonic("&X:");
		xLabel.setLabelFor(xSpinner);
		add(xLabel, "cell 0 0");

		//---- xSpinner ----
		xSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
		// The model set above has start 0, minimum 0, no maximum and step 1, so the arrow buttons
		// stop at zero.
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
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private IntSpinner xSpinner;
	private IntSpinner ySpinner;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
