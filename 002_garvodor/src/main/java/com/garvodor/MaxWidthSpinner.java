/*
 * A JSpinner that installs its own Enter and Escape key bindings on every editor it creates or
 * receives, and ties the text field's editability to the enabled state. When
 * SwingHelper.isIntelliJ() holds, it swaps the default font and caps its preferred and minimum
 * widths at maxWidth. Insets get a scaling adjustment when UI scaling is active outside FlatLaf or
 * IntelliJ. The value helpers need a Number-valued model, and the text-field helpers need a
 * JSpinner.DefaultEditor.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

/**
 * Spinner with an optional maximum width.
 */
public class MaxWidthSpinner extends JSpinner {
	/** Create a spinner with SpinnerNumberModel. */
	public MaxWidthSpinner() {}

	/**
	 * Create a spinner with a custom model.
	 */
	public MaxWidthSpinner(SpinnerModel model) {
		super(model);
	}

	@Override
	public void updateUI() {
		super.updateUI();

		if(SwingHelper.isIntelliJ()) {
			// replace the default 12pt "Dialog" font
			Font font = getFont();
			// Only the default 12pt Dialog font is replaced, so a font set explicitly by the
			// caller survives updateUI.
			if("Dialog".equals(font.getFamily()) && font.getSize() == 12)
				setFont(SwingHelper.getTextFieldFont());
		}

		SwingHelper.setFocusPadding(this);
	}

	@Override
	public final Insets getInsets() {
		// The adjustment applies only when scaling is active and the border is a CompoundBorder
		// whose inner border is an EmptyBorder. All other cases return the plain insets.
		if (!UIScaler.isScaled() || SwingHelper.isFlatLaf() || SwingHelper.isRunningInIntelliJ())
			return super.getInsets();

		Border border = getBorder();
		if (border instanceof CompoundBorder && ((CompoundBorder) border).getInsideBorder() instanceof EmptyBorder) {
			EmptyBorder insideBorder = (EmptyBorder) ((CompoundBorder) border).getInsideBorder();
			Insets insets = UIScaler.adjustInsets(super.getInsets(), insideBorder.getBorderInsets());
			return insets;
		}

		return super.getInsets();
	}

	@Override
	public final Insets getInsets(Insets insets) {
		// The passed Insets object is ignored and a fresh result comes from getInsets(), so both
		// overrides always agree.
		return getInsets();
	}

	private static final String acceptActionName = "my-notify-field-accept";
	@Override
	protected JComponent createEditor(SpinnerModel model) {
		JComponent editor;

		// NullableSpinnerModel gets its own editor. Either way, key bindings are installed
		// before the editor is returned.
		if(model instanceof NullableSpinnerModel)
			editor = new NullableSpinnerEditor(this);
		else
			editor = super.createEditor(model);

		installKeyBindings(editor);
		return editor;
	}

	private void installKeyBindings(JComponent editor) {
		// Editors that aren't a JSpinner.DefaultEditor receive no key bindings.
		if(editor instanceof JSpinner.DefaultEditor) {
			JFormattedTextField textField = ((JSpinner.DefaultEditor)editor).getTextField();

			// replace ESCAPE action
			textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dummy"); //NON-NLS
			// replace ENTER action
			textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), acceptActionName);
			textField.getActionMap().put(acceptActionName, new AcceptFieldAction(textField));
		}
	}

	private void setFieldEditable(JComponent comp, boolean b) {
		if(comp instanceof JSpinner.DefaultEditor)
			((JSpinner.DefaultEditor)comp).getTextField().setEditable(b);
		else if(comp instanceof JTextComponent)
			((JTextComponent)comp).setEditable(b);
	}

	@Override
	public void setEnabled(boolean b) {
		// The text field's editability follows the enabled state, so a disabled spinner also
		// blocks typing.
		setFieldEditable(getEditor(), b);
		super.setEnabled(b);
	}

	@Override
	public void setEditor(JComponent editor) {
		installKeyBindings(editor);
		// A replacement editor takes the spinner's current enabled state before it is installed.
		setFieldEditable(editor, isEnabled());
		super.setEditor(editor);
	}

	public int getHorizontalAlignment2() {
		return getTextField2().getHorizontalAlignment();
	}

	public void setHorizontalAlignment2(int horizontalAlignment) {
		getTextField2().setHorizontalAlignment(horizontalAlignment);
	}

	@Override
	public void requestFocus() {
		getTextField2().requestFocus();
	}

	@Override
	public boolean requestFocusInWindow() {
		return getTextField2().requestFocusInWindow();
	}

	public JFormattedTextField getTextField2() {
		// The cast throws ClassCastException when the editor isn't a JSpinner.DefaultEditor. The
		// alignment and focus methods depend on this.
		return ((JSpinner.DefaultEditor)getEditor()).getTextField();
	}

	public int getIntValue() {
		// This truncates through Number.intValue(), so a value of 2.7 gives 2. A non-Number value
		// throws ClassCastException.
		return ((Number) getValue()).intValue();
	}

	public void setIntValue(int value) {
		setValue(value);
	}

	public float getFloatValue() {
		return ((Number) getValue()).floatValue();
	}

	public void setFloatValue(float value) {
		setValue(value);
	}

	public double getDoubleValue() {
		return ((Number) getValue()).doubleValue();
	}

	public void setDoubleValue(double value) {
		setValue(value);
	}

	//---- max width ----------------------------------------------------------

	private int maxWidth = -1;

	/** Get the max width of the spinner when using IJ Look and Feel. */
	public int getMaxWidth() {
		return maxWidth;
	}

	/** Set the max width of the spinner when using IJ Look and Feel. */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	@Override
	public Dimension getPreferredSize() {
		return clampToMaxWidth(super.getPreferredSize());
	}

	@Override
	public Dimension getMinimumSize() {
		return clampToMaxWidth(super.getMinimumSize());
	}

	/**
	 * The cap applies only to a positive maxWidth under IntelliJ, so the default -1 disables it.
	 * For example, a width of 150 with maxWidth 100 gives 100, and the height is unchanged.
	 */
	private Dimension clampToMaxWidth(Dimension size) {
		return (maxWidth > 0 && SwingHelper.isIntelliJ())
			? new Dimension(Math.min(size.width, maxWidth), size.height)
			: size;
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension size = super.getMaximumSize();
		// Under IntelliJ the maximum width is 32767 whatever maxWidth is, letting layouts stretch
		// the spinner.
		return (SwingHelper.isIntelliJ())
			? new Dimension(32767, size.height)
			: size;
	}
}
