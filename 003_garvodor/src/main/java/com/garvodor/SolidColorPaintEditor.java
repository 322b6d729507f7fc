/*
 * Edits a solid Color paint with a single color button and forwards each user change to the owning
 * PaintEditor. The updating flag is cleared while setPaint writes to the button, so the button's
 * resulting color event is not sent back as a new value.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Paint;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class SolidColorPaintEditor
    extends JPanel
    implements PaintSource
{
	final PaintEditor editor;
	private boolean updating = true;

	SolidColorPaintEditor(PaintEditor editor) {
		this.editor = editor;

		buildUi();
		colorChooser.setContext(editor.getFillOptions());
		// White is set after the button's context and before the listener is attached, so the
		// initial color is never reported to the editor.
		setPaint(Color.WHITE);
		colorChooser.addPropertyChangeListener("color", this::onColorChanged);
	}

	@Override public String toString() {
		return "Color";
	}

	@Override public Class<?> getPaintType() {
		return Color.class;
	}

	@Override public Paint getPaint() {
		// The button's current color serves directly as the paint.
		return colorChooser.getColor();
	}

	@Override public void setPaint(Paint paint) {
		boolean oldUpdating = updating;
		updating = false;
		// Non-Color paints fail here with ClassCastException.
		colorChooser.setColor((Color) paint);
		updating = oldUpdating;
	}

	private void notifyEditor() {
		// Skips notification while setPaint is writing the color.
		if (!updating)
			return;

		editor.setValue(getPaint());
	}

	private void onColorChanged(PropertyChangeEvent e) {
		notifyEditor();
	}

	private void buildUi() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		MnemonicLabel colorLabel = new MnemonicLabel();
		colorChooser = new ColorButton();

		//---- this ----
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[80:n,fill]" +
			"[100:n,fill]",
			// rows
			"[center]"));

		//---- colorLabel ----
		colorLabel.setTextWithMnemonic("Color:");
		add(colorLabel, "cell 0 0");

		//---- colorChooser ----
		colorChooser.setEditable(false);
		add(colorChooser, "cell 1 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private ColorButton colorChooser;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
