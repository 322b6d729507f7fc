package com.garvodor;

import java.awt.Paint;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

//---- class UnknownPaintEditor ---------------------------------------------

class UnknownPaintEditor
	extends JPanel
	implements PaintSource
{
	/**
	 * Holds the paint exactly as it was set, so getValue hands back the same object even though
	 * this editor cannot change it.
	 */
	private Paint currentPaint;
	final PaintEditor owner;

	UnknownPaintEditor( PaintEditor owner ) {
		this.owner = owner;
		initComponents();
	}

	/**
	 * Returns null because this editor is not tied to any one paint class.
	 */
	public Class<?> getPaintType() {
		return null;
	}

	public Paint getPaint() {
		return currentPaint;
	}

	/**
	 * Only the class name is shown, in a read-only field, so the paint itself is never edited
	 * here.
	 */
	public void setPaint( Paint value ) {
		currentPaint = value;

		valueField.setText( currentPaint.getClass().getName() );
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		JLabel label1 = new JLabel();
		valueField = new TextField();

		//======== this ========
		setLayout(new MigLayout(
			"insets 0",
			// columns
			"[80:n][grow,fill]",
			// rows
			"[center]"));

		//---- label1 ----
		label1.setText("Unknown paint:");
		add(label1, "cell 0 0");

		//---- valueField ----
		valueField.setEditable(false);
		valueField.setColumns(10);
		add(valueField, "cell 1 0");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TextField valueField;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
