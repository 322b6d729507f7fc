/*
 * Edits a GradientPaint through two color buttons, two x/y spinner pairs, angle and magnitude
 * spinners and a cyclic check box, and pushes each user edit to the owning PaintEditor through
 * setValue. The point spinners and the angle/magnitude pair are two views of the second point, so
 * editing one side recomputes the other before the owner is notified. The updating flag gates
 * this: programmatic updates clear it, so recomputed spinner values start no further recomputation
 * or notification. getPaint builds a fresh GradientPaint from the current control values each
 * time.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class GradientPaintEditor
	extends JPanel
	implements PaintSource
{
	/**
	 * True means user edits are forwarded; setPaint and both update helpers set it false for their
	 * duration and restore the previous value in finally, so nested calls keep the outer state.
	 */
	private boolean updating = true;

	GradientPaintEditor(PaintEditor owner) {
		this.owner = owner;
		initComponents();

		color1Button.setContext( owner.getFillOptions() );
		color2Button.setContext( owner.getFillOptions() );

		// Initial paint runs horizontally from white to black over 100 pixels; it is loaded before
		// the listeners below are attached, so loading it notifies nobody.
		setPaint( new GradientPaint( 0, 0, Color.WHITE, 100, 0, Color.BLACK ) );

		color1Button.addPropertyChangeListener( "color", this::onColorChange );
		color2Button.addPropertyChangeListener( "color", this::onColorChange );

		point1X.addChangeListener( this::onComponentChange );
		point1Y.addChangeListener( this::onComponentChange );
		point2X.addChangeListener( this::onComponentChange );
		point2Y.addChangeListener( this::onComponentChange );
		angleSpinner.addChangeListener( this::onComponentChange );
		magnitudeSpinner.addChangeListener( this::onComponentChange );
		cyclicCheckBox.addActionListener( this::onCyclicChanged );
	}

	@Override
	public String toString() {
		return "GradientPaint";
	}

	@Override
	public Class<?> getPaintType() {
		return GradientPaint.class;
	}

	@Override
	public Paint getPaint() {
		return new GradientPaint(
				point1X.getIntValue(), point1Y.getIntValue(), color1Button.getColor(),
				point2X.getIntValue(), point2Y.getIntValue(), color2Button.getColor(),
				cyclicCheckBox.isSelected() );
	}

	@Override
	public void setPaint( Paint paint ) {
		boolean oldUpdating = updating;
		updating = false;
		try {
			// The cast throws ClassCastException for any Paint other than GradientPaint, and the
			// finally block still restores updating.
			GradientPaint gradient = (GradientPaint) paint;

			colorsEditor.setStartColor( gradient.getColor1() );
			colorsEditor.setEndColor( gradient.getColor2() );

			// GradientPaint points are float; the int cast truncates toward zero, so 10.9 becomes
			// 10.
			point1X.setIntValue( (int) gradient.getPoint1().getX() );
			point1Y.setIntValue( (int) gradient.getPoint1().getY() );
			color1Button.setColor( gradient.getColor1() );

			point2X.setIntValue( (int) gradient.getPoint2().getX() );
			point2Y.setIntValue( (int) gradient.getPoint2().getY() );
			color2Button.setColor( gradient.getColor2() );

			cyclicCheckBox.setSelected( gradient.isCyclic() );

			// Derives angle and magnitude from the points just loaded so both views agree.
			updateAngleAndMagnitude();

		} finally {
			updating = oldUpdating;
		}
	}

	/**
	 * Recomputes the angle and magnitude spinners from the four point spinners; for example (0,0)
	 * to (100,0) gives dx 100, dy 0, distance 100 and acos(1) = 0, so angle 0 and magnitude 100.
	 */
	private void updateAngleAndMagnitude() {
		boolean oldUpdating = updating;
		updating = false;
		try {
			int x1 = point1X.getIntValue();
			int y1 = point1Y.getIntValue();
			int x2 = point2X.getIntValue();
			int y2 = point2Y.getIntValue();

			// distance between the two points relative to first point
			int dx = x2 - x1;
			int dy = y2 - y1;
			double distance = Math.sqrt( dx * dx + dy * dy );

			// angle of line
			double angle = Math.toDegrees( Math.acos( dx / distance ) );

			angleSpinner.setIntValue( (int)Math.round( angle ) );
			magnitudeSpinner.setIntValue( (int)Math.round( distance ) );

		} finally {
			updating = oldUpdating;
		}
	}

	/**
	 * Moves point 2 to the spinners' angle and magnitude from point 1, which stays fixed; for
	 * example point 1 (10,10), angle 90, magnitude 50 gives cos about 0 and sin 1, so point 2
	 * becomes (10,60).
	 */
	private void updatePointsFromAngle() {
		boolean oldUpdating = updating;
		updating = false;
		try {
			int angle = angleSpinner.getIntValue();
			int distance = magnitudeSpinner.getIntValue();

			int x1 = point1X.getIntValue();
			int y1 = point1Y.getIntValue();

			double angleRad = Math.toRadians( angle );
			int x2 =  x1 + (int) Math.round( Math.cos( angleRad ) * distance );
			int y2 =  y1 + (int) Math.round( Math.sin( angleRad ) * distance );

			point2X.setIntValue( x2 );
			point2Y.setIntValue( y2 );

		} finally {
			updating = oldUpdating;
		}
	}

	/**
	 * Forwards only while updating is true, so values set inside setPaint and the helpers never
	 * reach owner.setValue.
	 */
	private void notifyChanged() {
		if( !updating )
			return;

		owner.setValue( getPaint() );
	}

	private void onCyclicChanged( ActionEvent e ) {
		notifyChanged();
	}

	private void onComponentChange( ChangeEvent e ) {
		// Ignores the change events caused by the helpers' own setIntValue calls, which keeps the
		// two recomputations from triggering each other.
		if( !updating )
			return;

		Object source = e.getSource();
		// An angle or magnitude edit moves point 2; an edit to any point spinner recalculates
		// angle and magnitude instead.
		if( source == angleSpinner || source == magnitudeSpinner )
			updatePointsFromAngle();
		else
			updateAngleAndMagnitude();
		notifyChanged();
	}

	/**
	 * The gradient preview follows the buttons even while updating is false; only the owner
	 * notification is gated.
	 */
	private void onColorChange( PropertyChangeEvent e ) {
		colorsEditor.setStartColor( color1Button.getColor() );
		colorsEditor.setEndColor( color2Button.getColor() );
		notifyChanged();
	}

	private void initComponents() {
		JPanel panel = new JPanel();
		JLabel colorsLabel = new JLabel();
		colorsEditor = new GradientPanel();
		color1Button = new ColorButton();
		color2Button = new ColorButton();
		StyledLabel point1Label = new StyledLabel();
		point1X = new IntSpinner();
		point1Y = new IntSpinner();
		JLabel point1PixelLabel = new JLabel();
		StyledLabel point2Label = new StyledLabel();
		point2X = new IntSpinner();
		point2Y = new IntSpinner();
		JLabel point2PixelLabel = new JLabel();
		angleLabel = new StyledLabel();
		angleSpinner = new IntSpinner();
		JLabel degreeLabel = new JLabel();
		magnitudeLabel = new StyledLabel();
		magnitudeSpinner = new IntSpinner();
		JLabel magnitudePixelLabel = new JLabel();
		cyclicCheckBox = new MnemonicCheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[80:n]" +
			"[60:n,fill]" +
			"[60:n,fill]" +
			"[]0" +
			"[grow]",
			// rows
			"[fill]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"unrel" +
			"[center]"));

		//======== panel ========
		{
			// Inner panel puts the label above a 20-pixel preview row, with the two color buttons
			// at the left and right ends below it.
			panel.setLayout(new MigLayout(
				"insets fw",
				// columns
				"[fill]" +
				"[grow,fill]0" +
				"[fill]",
				// rows
				"[center]" +
				"[20,fill]3" +
				"[center]"));

			//---- colorsLabel ----
			colorsLabel.setText("Colors:");
			panel.add(colorsLabel, "cell 0 0");

			//---- colorsEditor ----
			colorsEditor.setBorder(new RoundedLineBorder());
			// The preview spans all three inner columns: column 0, row 1, three columns wide and
			// one row high.
			panel.add(colorsEditor, "cell 0 1 3 1");

			//---- color1Button ----
			color1Button.setEditable(false);
			panel.add(color1Button, "cell 0 2");

			//---- color2Button ----
			color2Button.setEditable(false);
			panel.add(color2Button, "cell 2 2");
		}
		add(panel, "cell 0 0 5 1,growx");

		//---- point1Label ----
		point1Label.setTextWithMnemonic("Point &1 (x/y):");
		point1Label.setLabelFor(point1X);
		add(point1Label, "cell 0 1");
		add(point1X, "cell 1 1");
		add(point1Y, "cell 2 1");

		//---- point1PixelLabel ----
		point1PixelLabel.setText("pixel");
		add(point1PixelLabel, "cell 3 1");

		//---- point2Label ----
		point2Label.setTextWithMnemonic("Point &2 (x/y):");
		point2Label.setLabelFor(point2X);
		add(point2Label, "cell 0 2");
		add(point2X, "cell 1 2");
		add(point2Y, "cell 2 2");

		//---- point2PixelLabel ----
		point2PixelLabel.setText("pixel");
		add(point2PixelLabel, "cell 3 2");

		//---- angleLabel ----
		angleLabel.setTextWithMnemonic("&Angle:");
		add(angleLabel, "cell 0 3");

		//---- angleSpinner ----
		angleSpinner.setMinimum(0);
		angleSpinner.setMaximum(360);
		angleSpinner.setDefaultValue(15);
		angleSpinner.setWrapOnIncrement(true);
		add(angleSpinner, "cell 1 3");

		//---- degreeLabel ----
		degreeLabel.setText("degree");
		add(degreeLabel, "cell 2 3");

		//---- magnitudeLabel ----
		magnitudeLabel.setTextWithMnemonic("&Magnitude:");
		add(magnitudeLabel, "cell 0 4");
		add(magnitudeSpinner, "cell 1 4");

		//---- magnitudePixelLabel ----
		magnitudePixelLabel.setText("pixel");
		add(magnitudePixelLabel, "cell 2 4");

		//---- cyclicCheckBox ----
		cyclicCheckBox.setTextWithMnemonic("&Cyclic");
		// Row 5 follows the unrel gap in the row constraints, which separates the cyclic option
		// from the fields above.
		add(cyclicCheckBox, "cell 0 5,alignx left,growx 0");
	}

	/**
	 * Receives every forwarded paint through setValue and supplies the fill options used as the
	 * color buttons' context.
	 */
	final PaintEditor owner;
	private GradientPanel colorsEditor;
	private ColorButton color1Button;
	private ColorButton color2Button;
	private IntSpinner point1X;
	private IntSpinner point1Y;
	private IntSpinner point2X;
	private IntSpinner point2Y;
	private StyledLabel angleLabel;
	private IntSpinner angleSpinner;
	private StyledLabel magnitudeLabel;
	private IntSpinner magnitudeSpinner;
	private MnemonicCheckBox cyclicCheckBox;
}
