/*
 * Lets the arrow keys step the number in a NumberField: Up and Down change the whole value by one
 * step, and Ctrl+Up and Ctrl+Down change a single digit near the caret. install puts four shared
 * action instances in the component's action map and binds the keys in its input map. At key time
 * actionPerformed finds the text component and dispatches on digitMode.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * Action to step number or digit in a number field
 */
class NumberStepAction
	extends TextAction
{
	private static final String INCREMENT_NUMBER = "increment-number";
	private static final String DECREMENT_NUMBER = "decrement-number";
	private static final String INCREMENT_DIGIT  = "increment-digit";
	private static final String DECREMENT_DIGIT  = "decrement-digit";
	/**
	 * One instance per direction and mode is shared by every installed field, since each holds
	 * only its step sign and mode.
	 */
	private static final NumberStepAction INCREMENT_NUMBER_ACTION = new NumberStepAction(INCREMENT_NUMBER,  1, false);
	private static final NumberStepAction DECREMENT_NUMBER_ACTION = new NumberStepAction(DECREMENT_NUMBER, -1, false);
	private static final NumberStepAction INCREMENT_DIGIT_ACTION = new NumberStepAction(INCREMENT_DIGIT,   1, true);
	private static final NumberStepAction DECREMENT_DIGIT_ACTION = new NumberStepAction(DECREMENT_DIGIT,  -1, true);

	public static void install(JTextComponent text) {
		// install actions
		ActionMap actionMap = text.getActionMap();
		actionMap.put(INCREMENT_NUMBER, INCREMENT_NUMBER_ACTION);
		actionMap.put(DECREMENT_NUMBER, DECREMENT_NUMBER_ACTION);
		actionMap.put(INCREMENT_DIGIT, INCREMENT_DIGIT_ACTION);
		actionMap.put(DECREMENT_DIGIT, DECREMENT_DIGIT_ACTION);

		// install key bindings
		InputMap inputMap = text.getInputMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,     0),                        INCREMENT_NUMBER);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,   0),                        DECREMENT_NUMBER);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP,     KeyEvent.CTRL_DOWN_MASK), INCREMENT_DIGIT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,   KeyEvent.CTRL_DOWN_MASK), DECREMENT_DIGIT);
	}

	private final int step;
	private final boolean digitMode;

	private NumberStepAction(String name, int step, boolean digitMode) {
		super(name);
		this.step = step;
		this.digitMode = digitMode;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JTextComponent text = getTextComponent(e);
		// Components that are not a NumberField ignore the keys, so installing on a plain text
		// field has no effect.
		if (!(text instanceof NumberField))
			return;
		NumberField<Number> numberField = (NumberField<Number>) text;

		if (digitMode)
			stepDigit(numberField);
		else
			stepNumber(numberField);
	}

	private void stepNumber(NumberField<Number> numberField) {
		// A NumberFormatException thrown while parsing or formatting is swallowed, which leaves
		// the text as it was.
		try {
			Number value = numberField.parseNumber(numberField.getText());
			// If parsing yields null, stepping starts from the field's zero value.
			if (value == null)
				value = numberField.getZeroValue();
			Number newValue = numberField.wrapValue(value, step);
			// When wrapValue returns an equal value, the text is left untouched.
			if (value.equals(newValue))
				return;

			// set new value
			numberField.setText(numberField.formatNumber(newValue));
		} catch (NumberFormatException ex) {
			// ignore
		}
	}

	private void stepDigit(NumberField<Number> numberField) {
		String text = numberField.getText();
		// Empty text returns early; otherwise the bounds passed to clamp below would be 0 and -1.
		if (text.isEmpty())
			return;

		// Targets the character left of the caret. In "123" with the caret at 3, this is offset 2,
		// the '3'.
		int digitOffset = MathUtil.clamp(numberField.getCaretPosition() - 1, 0, text.length() - 1);

		// get digit at caret
		char c = text.charAt(digitOffset);
		// If that character is not a digit, the one to its right is tried. So in "-5" with the
		// caret at 1, the '-' is skipped and the '5' is stepped.
		if (c < '0' || c > '9') {
			digitOffset++;
			if (digitOffset >= text.length())
				return;
			c = text.charAt(digitOffset);
			if (c < '0' || c > '9')
				return;
		}

		// increment or decrement digit
		if (step > 0)
			c++;
		else
			c--;
		// Digits wrap without carry: stepping up on the 9 of "19" gives "10", not "20".
		if (c > '9')
			c = '0';
		else if (c < '0')
			c = '9';

		numberField.select(digitOffset, digitOffset + 1);
		numberField.replaceSelection(Character.toString(c));
		// select leaves the caret at offset + 1, so the next key press targets the same digit
		// again.
		numberField.select(digitOffset, digitOffset + 1); // select this digit again
	}
}
