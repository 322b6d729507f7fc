/*
 * Editor panel for a GradientPaint that keeps two views of the second point in sync: Cartesian x/y
 * spinners and polar angle/magnitude spinners measured from point 1. A change to either view
 * recomputes the other, then the rebuilt paint is passed to the PaintEditor context. The updating
 * flag is cleared while the code writes spinners itself, so those writes neither re-trigger
 * conversion nor propagate.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing a {@link GradientPaint}.
 */
class GradientPaintPanel2
	extends JPanel
	implements PaintValueEditor, ActionListener, PropertyChangeListener, ChangeListener
{
	/**
	 * True means listener events are acted on; each method that writes spinners sets it false and
	 * restores the old value in a finally block.
	 */
	private boolean updating = true;

	GradientPaintPanel2(PaintEditor context)
	{
		this.context = context;

		initComponents();

		color1Button.setContext(context.getContext());
		color2Button.setContext(context.getContext());
		// The angle spinner gets its wrapping model here, since initComponents leaves it without
		// one; steps are 15 degrees with no bounds.
		angleSpinner.setModel(new AngleSpinnerModel(this, 0, null, null, 15, context));
		// Example start: points (0,0) and (100,0), giving angle 0 and magnitude 100.
		setValue(new GradientPaint(0, 0, Color.WHITE, 100, 0, Color.BLACK));

		color1Button.addPropertyChangeListener("color", this);
		color2Button.addPropertyChangeListener("color", this);
		point1XSpinner.addChangeListener(this);
		point1YSpinner.addChangeListener(this);
		point2XSpinner.addChangeListener(this);
		point2YSpinner.addChangeListener(this);
		angleSpinner.addChangeListener(this);
		magnitudeSpinner.addChangeListener(this);
		cyclicCheckBox.addActionListener(this);
	}

	@Override
	public String toString() {
		return "GradientPaint";
	}

	@Override
	public Class<?> getValueClass() {
		return GradientPaint.class;
	}

	@Override
	public Paint getValue() {
		// Built from the x/y spinners only; angle and magnitude have already been folded into
		// point 2 by updatePoint2.
		return new GradientPaint(
			point1XSpinner.getIntValue(), point1YSpinner.getIntValue(), color1Button.getColor(),
			point2XSpinner.getIntValue(), point2YSpinner.getIntValue(), color2Button.getColor(),
			cyclicCheckBox.isSelected());
	}

	@Override
	public void setValue(Paint paint) {
		// Saving and restoring the flag keeps it correct even if this runs while another update is
		// in progress.
		boolean oldUpdating = updating;
		updating = false;
		try {
			// Any Paint that is not a GradientPaint throws ClassCastException here.
			GradientPaint gp = (GradientPaint) paint;
			colorBar.setColor1(gp.getColor1());
			colorBar.setColor2(gp.getColor2());
			// The float coordinates are truncated toward zero by the int cast.
			point1XSpinner.setIntValue((int) gp.getPoint1().getX());
			point1YSpinner.setIntValue((int) gp.getPoint1().getY());
			color1Button.setColor(gp.getColor1());
			point2XSpinner.setIntValue((int) gp.getPoint2().getX());
			point2YSpinner.setIntValue((int) gp.getPoint2().getY());
			color2Button.setColor(gp.getColor2());
			cyclicCheckBox.setSelected(gp.isCyclic());

			// Derives angle and magnitude from the points just set, so both views agree.
			updatePolar();
		} finally {
			updating = oldUpdating;
		}
	}

	/**
	 * Converts point 2 relative to point 1 into degrees and length. Example: p1 (0,0), p2 (0,-100)
	 * gives a 0, b -100, magnitude 100, acos(0) 90, and since b is negative, angle 270. If the
	 * points coincide, 0/0.0 gives NaN, and Math.round(NaN) sets the angle to 0.
	 */
	private void updatePolar() {
		boolean oldUpdating = updating;
		updating = false;
		try {
			// get p1 and p2
			int p1x = point1XSpinner.getIntValue();
			int p1y = point1YSpinner.getIntValue();
			int p2x = point2XSpinner.getIntValue();
			int p2y = point2YSpinner.getIntValue();

			// compute angle and magnitude
			int a = p2x - p1x;
			int b = p2y - p1y;
			double magnitude = Math.sqrt(a*a + b*b);
			double angle = Math.toDegrees(Math.acos(a/magnitude));
			// acos only covers 0..180 degrees; points above p1 lie in 180..360
			if( b < 0 )
				angle = 360 - angle;

			// The angle spinner's model folds any value into 0..359.
			angleSpinner.setIntValue((int) Math.round(angle));
			magnitudeSpinner.setIntValue((int) Math.round(magnitude));
		} finally {
			updating = oldUpdating;
		}
	}

	/**
	 * Inverse of updatePolar: with angle 270 and magnitude 100 from (0,0), cos 0 and sin -1 give
	 * p2 (0,-100), the same point updatePolar started from.
	 */
	private void updatePoint2() {
		boolean oldUpdating = updating;
		updating = false;
		try {
			// get angle, magnitude and p1
			int angle = angleSpinner.getIntValue();
			int magnitude = magnitudeSpinner.getIntValue();
			int p1x = point1XSpinner.getIntValue();
			int p1y = point1YSpinner.getIntValue();

			// compute p2
			double angleRad = Math.toRadians(angle);
			int p2x = p1x + (int) Math.round(Math.cos(angleRad) * magnitude);
			int p2y = p1y + (int) Math.round(Math.sin(angleRad) * magnitude);

			point2XSpinner.setIntValue(p2x);
			point2YSpinner.setIntValue(p2y);
		} finally {
			updating = oldUpdating;
		}
	}

	/**
	 * Skipped while the code itself is writing spinners, so the context receives only user-driven
	 * changes.
	 */
	private void propagateValue() {
		if( !updating )
			return;

		context.setValue( getValue() );
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		propagateValue();
	}

	/**
	 * Recomputing only the other view avoids overwriting the value the user just edited.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if( !updating )
			return;

		// if a point changed, then compute polar coordinates
		// if angle or magnitude changed, then compute point2 coordinates

		Object src = e.getSource();
		// Any other source, such as a point spinner, leads to a polar recalculation, even when
		// point 1 changes.
		if( src == angleSpinner || src == magnitudeSpinner )
			updatePoint2();
		else
			updatePolar();

		propagateValue();
	}

	/**
	 * Registered only for "color" changes of the two color buttons; the bar shows both colors,
	 * then the new paint is propagated.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		colorBar.setColor1(color1Button.getColor());
		colorBar.setColor2(color2Button.getColor());
		propagateValue();
	}

	private void initComponents() {
		JPanel panel1 = new JPanel();
		JLabel label1 = new JLabel();
		colorBar = new ColorPairButton();
		color1Button = new ColorButton();
		color2Button = new ColorButton();
		MnemonicLabel point1Label = new MnemonicLabel();
		point1XSpinner = new IntSpinner();
		point1YSpinner = new IntSpinner();
		JLabel label4 = new JLabel();
		MnemonicLabel point2Label = new MnemonicLabel();
		point2XSpinner = new IntSpinner();
		point2YSpinner = new IntSpinner();
		JLabel label5 = new JLabel();
		angleLabel = new MnemonicLabel();
		angleSpinner = new IntSpinner();
		JLabel label6 = new JLabel();
		magnitudeLabel = new MnemonicLabel();
		magnitudeSpinner = new IntSpinner();
		JLabel label7 = new JLabel();
		cyclicCheckBox = new CheckBox();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[80:n][60:n,fill][60:n,fill][]0[grow]",
			// rows
			"[fill][center][center][center][center]unrel[center]"));

		//======== panel1 ========
		{
			panel1.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[fill][grow,fill]0[fill]",
				// rows
				"[center][20,fill]3[center]"));

			//---- label1 ----
			label1.setText("Colors:");
			panel1.add(label1, "cell 0 0");

			//---- colorBar ----
			colorBar.setBorder(LineBorder.createBlackLineBorder());
			panel1.add(colorBar, "cell 0 1 3 1");

			//---- color1Button ----
			color1Button.setEditable(false);
			panel1.add(color1Button, "cell 0 2");

			//---- color2Button ----
			color2Button.setEditable(false);
			panel1.add(color2Button, "cell 2 2");
		}
		// The color sub-panel spans all five columns of row 0.
		add(panel1, "cell 0 0 5 1,growx");

		//---- point1Label ----
		point1Label.setTextWithMnemonic("Point &1 (x/y):");
		point1Label.setLabelFor(point1XSpinner);
		add(point1Label, "cell 0 1");

		//---- point1XSpinner ----
		point1XSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
		add(point1XSpinner, "cell 1 1");

		//---- point1YSpinner ----
		point1YSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
		add(point1YSpinner, "cell 2 1");

		//---- label4 ----
		label4.setText("pixel");
		add(label4, "cell 3 1");

		//---- point2Label ----
		point2Label.setTextWithMnemonic("Point &2 (x/y):");
		point2Label.setLabelFor(point2XSpinner);
		add(point2Label, "cell 0 2");

		//---- point2XSpinner ----
		point2XSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
		add(point2XSpinner, "cell 1 2");

		//---- point2YSpinner ----
		point2YSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
		add(point2YSpinner, "cell 2 2");

		//---- label5 ----
		label5.setText("pixel");
		add(label5, "cell 3 2");

		//---- angleLabel ----
		angleLabel.setTextWithMnemonic("&Angle:");
		add(angleLabel, "cell 0 3");

		//---- angleSpinner ----
		add(angleSpinner, "cell 1 3");

		//---- label6 ----
		label6.setText("degree");
		add(label6, "cell 2 3");

		//---- magnitudeLabel ----
		magnitudeLabel.setTextWithMnemonic("&Magnitude:");
		add(magnitudeLabel, "cell 0 4");

		//---- magnitudeSpinner ----
		magnitudeSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(0), null, null, Integer.valueOf(1)));
		add(magnitudeSpinner, "cell 1 4");

		//---- label7 ----
		label7.setText("pixel");
		add(label7, "cell 2 4");

		//---- cyclicCheckBox ----
		cyclicCheckBox.setTextWithMnemonic("&Cyclic");
		add(cyclicCheckBox, "cell 0 5,alignx left,growx 0");
	}

	private ColorPairButton colorBar;
	private ColorButton color1Button;
	private ColorButton color2Button;
	private IntSpinner point1XSpinner;
	private IntSpinner point1YSpinner;
	private IntSpinner point2XSpinner;
	private IntSpinner point2YSpinner;
	private MnemonicLabel angleLabel;
	private IntSpinner angleSpinner;
	private MnemonicLabel magnitudeLabel;
	private IntSpinner magnitudeSpinner;
	private CheckBox cyclicCheckBox;

	final PaintEditor context;
}
