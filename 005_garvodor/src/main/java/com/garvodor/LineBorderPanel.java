/*
 * Edits a line border made of a color, a thickness in pixels and a choice between square and
 * rounded corners. setEditedBorder copies a border into the color button, the thickness spinner
 * and the radio buttons, and getBorder2 builds a new line border from them on each call. Each
 * change to these controls publishes the current border as a "borderChanged" property change while
 * the panel is showing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editor panel for LineBorder.
 */
class LineBorderPanel
	extends JPanel
	implements BorderEditor, ActionListener, PropertyChangeListener, ChangeListener
{
	LineBorderPanel( BorderPropertyEditor host ) {
		this.host = host;
		initComponents();

		colorButton.setContext( host.getFillOptions() );

		// set default values
		setEditedBorder( BorderPropertyEditor.blackLineBorder );

		// The controls start from the host's black line border, loaded before these listeners are
		// added, so the initial values fire no events.
		colorButton.addPropertyChangeListener( "color", this );
		thicknessSpinner.addChangeListener( this );
		squareButton.addActionListener( this );
		roundedButton.addActionListener( this );
	}

	final BorderPropertyEditor host;

	@Override
	public String toString() {
		return "LineBorder";
	}

	@Override
	public Class<? extends Border> getBorderClass() {
		return LineBorder.class;
	}

	@Override
	public Border getBorder2() {
		// The rounded button alone decides the corner flag; the button group keeps it off whenever
		// square is chosen.
		return new LineBorder(
			colorButton.getColor(),
			thicknessSpinner.getIntValue(),
			roundedButton.isSelected() );
	}

	@Override
	public void setEditedBorder( Border border ) {
		// Requires a line border; any other border type fails this cast.
		LineBorder lb = (LineBorder) border;
		colorButton.setColor( lb.getLineColor() );
		thicknessSpinner.setIntValue( lb.getThickness() );
		// Only one radio is set here; the button group deselects the other one.
		if( lb.getRoundedCorners() )
			roundedButton.setSelected( true );
		else
			squareButton.setSelected( true );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "color".equals( e.getPropertyName() ) )
			fireBorderChanged();
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		fireBorderChanged();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		fireBorderChanged();
	}

	private void fireBorderChanged() {
		// Publishes only while the panel is showing, with a null old value, so each call produces
		// an event.
		if( isShowing() )
			firePropertyChange( "borderChanged", null, getBorder2() );
	}

	/**
	 * Builds a three-row grid: color, thickness with its pixel unit, and the two corner choices.
	 */
	private void initComponents() {
		//---- labelColor ----
		MnemonicLabel labelColor = new MnemonicLabel();

		//---- colorButton ----
		colorButton = new ColorButton();

		//---- labelThickness ----
		MnemonicLabel labelThickness = new MnemonicLabel();

		//---- thicknessSpinner ----
		thicknessSpinner = new IntSpinner();

		//---- labelPixel ----
		JLabel labelPixel = new JLabel();

		//---- labelCorners ----
		MnemonicLabel labelCorners = new MnemonicLabel();

		//---- squareButton ----
		squareButton = new RadioButton();

		//---- roundedButton ----
		roundedButton = new RadioButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[100:n][60:n,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]"));

		//---- labelColor ----
		labelColor.setTextWithMnemonic("&Color:");
		labelColor.setLabelFor(colorButton);
		add(labelColor, "cell 0 0");

		//---- colorButton ----
		colorButton.setEditable(false);
		add(colorButton, "cell 1 0 2 1");

		//---- labelThickness ----
		labelThickness.setTextWithMnemonic("&Thickness:");
		labelThickness.setLabelFor(thicknessSpinner);
		add(labelThickness, "cell 0 1");

		//---- thicknessSpinner ----
		thicknessSpinner.setModel(new SpinnerNumberModel(1, 1, null, 1));
		// Thickness starts at 1, with a minimum of 1 and no upper bound.
		add(thicknessSpinner, "cell 1 1");

		//---- labelPixel ----
		labelPixel.setText("pixel");
		add(labelPixel, "cell 2 1");

		//---- labelCorners ----
		labelCorners.setTextWithMnemonic("C&orners:");
		labelCorners.setLabelFor(squareButton);
		add(labelCorners, "cell 0 2");

		//---- squareButton ----
		squareButton.setTextWithMnemonic("&square");
		// Square is selected by default, so one of the pair is on before any border is loaded.
		squareButton.setSelected(true);
		add(squareButton, "cell 1 2");

		//---- roundedButton ----
		roundedButton.setTextWithMnemonic("&rounded");
		add(roundedButton, "cell 2 2");

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// Grouping makes the two corner choices mutually exclusive.
		buttonGroup1.add(squareButton);
		buttonGroup1.add(roundedButton);
	}

	private ColorButton colorButton;
	private IntSpinner thicknessSpinner;
	private RadioButton squareButton;
	private RadioButton roundedButton;
}
