/*
 * Edits a GradientPaint through two color buttons, two points in pixels, an equivalent angle and
 * magnitude, and a cyclic check box, pushing each user change to the owning PaintPropertyEditor.
 * Points and polar values are kept in step: editing a point recomputes angle and magnitude, and
 * editing angle or magnitude moves the second point relative to the first. The updating flag is
 * true while user changes may be forwarded and is cleared around every programmatic update, so
 * spinner listeners fired by setters neither recompute nor notify the editor.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

class GradientPaintEditorPanel
    extends JPanel
    implements PaintTypeEditor
{
	final PaintPropertyEditor editor;
	/**
	 * Starts true; every method that writes to widgets saves it, clears it and restores it in a
	 * finally block, so nested calls keep the outer state.
	 */
	private boolean updating = true;

	GradientPaintEditorPanel(PaintPropertyEditor editor) {
		this.editor = editor;

		// Widgets must exist before contexts, models and the initial paint are set; the angle
		// spinner gets its model here because buildUi leaves it without one.
		buildUi();
		startColorButton.setContext(editor.getContext());
		endColorButton.setContext(editor.getContext());
		angleSpinner.setModel(new AngleSpinnerModel(this, 0, null, null, 15, editor));
		// Initial white-to-black horizontal gradient 100 pixels long, set before any listener is
		// attached.
		setPaint(new GradientPaint(0, 0, Color.WHITE, 100, 0, Color.BLACK));
		startColorButton.addPropertyChangeListener("color", this::onColorChanged);
		endColorButton.addPropertyChangeListener("color", this::onColorChanged);
		point1X.addChangeListener(this::onSpinnerChanged);
		point1Y.addChangeListener(this::onSpinnerChanged);
		point2X.addChangeListener(this::onSpinnerChanged);
		point2Y.addChangeListener(this::onSpinnerChanged);
		angleSpinner.addChangeListener(this::onSpinnerChanged);
		magnitudeSpinner.addChangeListener(this::onSpinnerChanged);
		cyclicCheckBox.addActionListener(this::onCyclicChanged);
	}

	@Override public String toString() {
		return "GradientPaint";
	}

	@Override public Class<?> getValueClass() {
		return GradientPaint.class;
	}

	@Override public Paint getPaint() {
		// Builds a new paint from the current widget values on each call.
		return new GradientPaint(
			point1X.getIntValue(),
			point1Y.getIntValue(),
			startColorButton.getColor(),
			point2X.getIntValue(),
			point2Y.getIntValue(),
			endColorButton.getColor(),
			cyclicCheckBox.isSelected());
	}

	@Override public void setPaint(Paint paint) {
		boolean oldUpdating = updating;
		updating = false;
		try {
			// Any other Paint type fails here with ClassCastException.
			GradientPaint p = (GradientPaint) paint;
			colorPreview.setColor1(p.getColor1());
			colorPreview.setColor2(p.getColor2());
			point1X.setIntValue((int) p.getPoint1().getX());
			point1Y.setIntValue((int) p.getPoint1().getY());
			startColorButton.setColor(p.getColor1());
			point2X.setIntValue((int) p.getPoint2().getX());
			point2Y.setIntValue((int) p.getPoint2().getY());
			endColorButton.setColor(p.getColor2());
			cyclicCheckBox.setSelected(p.isCyclic());
			// Angle and magnitude are derived from the points just set, since the paint itself
			// does not hold them.
			updateAngleMagnitude();
		} finally {
			updating = oldUpdating;
		}
	}

	private void updateAngleMagnitude() {
		boolean oldUpdating = updating;
		updating = false;
		try {
			int p1x = point1X.getIntValue();
			int p1y = point1Y.getIntValue();
			int p2x = point2X.getIntValue();
			int p2y = point2Y.getIntValue();
			int dx = p2x - p1x;
			int dy = p2y - p1y;
			// For p1 (0, 0) and p2 (0, 100): dx is 0, magnitude 100 and angle acos(0) = 90
			// degrees; coincident points give magnitude 0 and a NaN angle, which Math.round turns
			// into 0.
			double magnitude = Math.sqrt(dx * dx + dy * dy);
			double angle = Math.toDegrees(Math.acos(dx / magnitude));
			angleSpinner.setIntValue((int) Math.round(angle));
			magnitudeSpinner.setIntValue((int) Math.round(magnitude));
		} finally {
			updating = oldUpdating;
		}
	}

	private void updatePointsFromPolar() {
		boolean oldUpdating = updating;
		updating = false;
		try {
			int angle = angleSpinner.getIntValue();
			int magnitude = magnitudeSpinner.getIntValue();
			int p1x = point1X.getIntValue();
			int p1y = point1Y.getIntValue();
			int p2x, p2y;
			double radians = Math.toRadians(angle);
			// The first point stays fixed: angle 90, magnitude 100 and p1 (10, 10) give p2 (10,
			// 110), because the cosine term rounds to 0.
			p2x = p1x + (int) Math.round(Math.cos(radians) * magnitude);
			p2y = p1y + (int) Math.round(Math.sin(radians) * magnitude);
			point2X.setIntValue(p2x);
			point2Y.setIntValue(p2y);
		} finally {
			updating = oldUpdating;
		}
	}

	private void notifyEditor() {
		if (!updating)
			return;

		editor.setValue(getPaint());
	}

	private void onCyclicChanged(ActionEvent e) {
		notifyEditor();
	}

	private void onSpinnerChanged(ChangeEvent e) {
		if (!updating)
			return;

		Object source = e.getSource();
		// A polar edit moves point 2, and a point edit recomputes angle and magnitude, so both
		// views agree before the editor is notified.
		if (source == angleSpinner || source == magnitudeSpinner)
			updatePointsFromPolar();
		else
			updateAngleMagnitude();
		notifyEditor();
	}

	private void onColorChanged(PropertyChangeEvent e) {
		// The preview follows the buttons even during programmatic updates; only the editor
		// notification is suppressed.
		colorPreview.setColor1(startColorButton.getColor());
		colorPreview.setColor2(endColorButton.getColor());
		notifyEditor();
	}

	private void buildUi() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JPanel panel1 = new JPanel();
		JLabel label3 = new JLabel();
		colorPreview = new GradientPreview();
		startColorButton = new ColorButton();
		endColorButton = new ColorButton();
		MnemonicLabel label2 = new MnemonicLabel();
		point1X = new IntSpinner();
		point1Y = new IntSpinner();
		JLabel label5 = new JLabel();
		MnemonicLabel label4 = new MnemonicLabel();
		point2X = new IntSpinner();
		point2Y = new IntSpinner();
		JLabel label6 = new JLabel();
		angleLabel = new MnemonicLabel();
		angleSpinner = new IntSpinner();
		JLabel label8 = new JLabel();
		magnitudeLabel = new MnemonicLabel();
		magnitudeSpinner = new IntSpinner();
		JLabel label7 = new JLabel();
		cyclicCheckBox = new CheckBox();

		//---- this ----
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
			"[center]unrel" +
			"[center]"));

		//======== panel1 ========
		{
			panel1.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[fill]" +
				"[grow,fill]0" +
				"[fill]",
				// rows
				"[center]" +
				"[20,fill]3" +
				"[center]"));

			//---- label3 ----
			label3.setText("Colors:");
			panel1.add(label3, "cell 0 0");

			//---- colorPreview ----
			colorPreview.setBorder(LineBorder.createBlackLineBorder());
			// The preview spans all three columns, above the two color buttons.
			panel1.add(colorPreview, "cell 0 1 3 1");

			//---- startColorButton ----
			startColorButton.setEditable(false);
			panel1.add(startColorButton, "cell 0 2");

			//---- endColorButton ----
			endColorButton.setEditable(false);
			panel1.add(endColorButton, "cell 2 2");
		}
		add(panel1, "cell 0 0 5 1,growx");

		//---- label2 ----
		label2.setTextWithMnemonic("Point &1 (x/y):");
		label2.setLabelFor(point1X);
		add(label2, "cell 0 1");

		//---- point1X ----
		point1X.setModel(new SpinnerNumberModel(0, null, null, 1));
		add(point1X, "cell 1 1");

		//---- point1Y ----
		point1Y.setModel(new SpinnerNumberModel(0, null, null, 1));
		add(point1Y, "cell 2 1");

		//---- label5 ----
		label5.setText("pixel");
		add(label5, "cell 3 1");

		//---- label4 ----
		label4.setTextWithMnemonic("Point &2 (x/y):");
		label4.setLabelFor(point2X);
		add(label4, "cell 0 2");

		//---- point2X ----
		point2X.setModel(new SpinnerNumberModel(0, null, null, 1));
		add(point2X, "cell 1 2");

		//---- point2Y ----
		point2Y.setModel(new SpinnerNumberModel(0, null, null, 1));
		add(point2Y, "cell 2 2");

		//---- label6 ----
		label6.setText("pixel");
		add(label6, "cell 3 2");

		//---- angleLabel ----
		angleLabel.setTextWithMnemonic("&Angle:");
		add(angleLabel, "cell 0 3");

		//---- angleSpinner ----
		add(angleSpinner, "cell 1 3");

		//---- label8 ----
		label8.setText("degree");
		add(label8, "cell 2 3");

		//---- magnitudeLabel ----
		magnitudeLabel.setTextWithMnemonic("&Magnitude:");
		add(magnitudeLabel, "cell 0 4");

		//---- magnitudeSpinner ----
		magnitudeSpinner.setModel(new SpinnerNumberModel(0, null, null, 1));
		add(magnitudeSpinner, "cell 1 4");

		//---- label7 ----
		label7.setText("pixel");
		add(label7, "cell 2 4");

		//---- cyclicCheckBox ----
		cyclicCheckBox.setTextWithMnemonic("&Cyclic");
		add(cyclicCheckBox, "cell 0 5,alignx left,growx 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private GradientPreview colorPreview;
	private ColorButton startColorButton;
	private ColorButton endColorButton;
	private IntSpinner point1X;
	private IntSpinner point1Y;
	private IntSpinner point2X;
	private IntSpinner point2Y;
	private MnemonicLabel angleLabel;
	private IntSpinner angleSpinner;
	private MnemonicLabel magnitudeLabel;
	private IntSpinner magnitudeSpinner;
	private CheckBox cyclicCheckBox;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
