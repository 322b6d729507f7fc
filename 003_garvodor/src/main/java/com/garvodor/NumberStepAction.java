package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

/**
 * An action that increments or decrements the number nearest to the caret inside a text component.
 *
 * <p>Pressing {@code Ctrl + Up} increments the nearest number; {@code Ctrl + Down} decrements it.</p>
 *
 * <p>For {@link JTextField}, plain {@code Up} and {@code Down} key bindings are also registered.</p>
 */
public class NumberStepAction extends TextAction {
    private final static String INCREMENT_KEY = "increment";
    private final static String DECREMENT_KEY = "decrement";

    /**
     * One shared instance per direction serves every bound component; getTextComponent finds the
     * target from the event.
     */
    private static final NumberStepAction INCREMENT = new NumberStepAction(INCREMENT_KEY, 1);
    private static final NumberStepAction DECREMENT = new NumberStepAction(DECREMENT_KEY, -1);

    /**
     * Registers {@code Ctrl+Up} and {@code Ctrl+Down} (and {@code Up/Down} for {@link JTextField}) key
     * bindings that increment or decrement numbers in the text component.
     */
    public static void bindKeys(JTextComponent component) {
        ActionMap actionMap = component.getActionMap();
        actionMap.put(INCREMENT_KEY, INCREMENT);
        actionMap.put(DECREMENT_KEY, DECREMENT);

        InputMap inputMap = component.getInputMap();
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.CTRL_DOWN_MASK), INCREMENT_KEY);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.CTRL_DOWN_MASK), DECREMENT_KEY);
        if (component instanceof JTextField) {
            // Plain Up and Down are bound only for single-line fields; other text components keep
            // them for caret movement.
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), INCREMENT_KEY);
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), DECREMENT_KEY);
        }
    }

    private final int step;

    private NumberStepAction(String name, int step) {
        super(name);
        this.step = step;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JTextComponent component = getTextComponent(event);
        if (component == null) {
            return;
        }

        String text = component.getText();
        int selectionStart = component.getSelectionStart();
        int selectionEnd = component.getSelectionEnd();
        // With no selection, the caret is the starting point. A caret just after a number still
        // finds it through the backward scan: "ab12|" gives "12".
        int start = selectionStart;

        // With a selection, the last digit inside it is used; if the selection has no digit, the
        // selection start is kept.
        if (selectionEnd > selectionStart) {
            // Find the last digit within the selection
            for (int i = selectionEnd - 1; i >= selectionStart; i--) {
                if (isDigit(text.charAt(i))) {
                    start = i;
                    break;
                }
            }
        }
        int end = start;

        // scan backward to find start of number
        while (start - 1 >= 0 && isDigit(text.charAt(start - 1))) {
            start--;
        }
        // scan forward to find end of number
        while (end < text.length() && isDigit(text.charAt(end))) {
            end++;
        }
        if (start == end) {
            return; // no number found
        }

        try {
            // Only ASCII digits are scanned, so a sign is never part of the number: "-5" steps as
            // 5. Leading zeros are lost ("007" + 1 gives "8"). More than int range throws and is
            // ignored.
            int value = Integer.parseInt(text.substring(start, end));
            value += step;
            // Stops at zero, since 0 - 1 is refused. Integer.MAX_VALUE + 1 wraps negative and is
            // refused too.
            if (value < 0) {
                return;
            }
            String newValue = Integer.toString(value);
            Document doc = component.getDocument();
            // Replacing the text is two document edits, a removal then an insertion.
            doc.remove(start, end - start);
            doc.insertString(start, newValue, null);
            // select the new number
            component.select(start, start + newValue.length());
        } catch (NumberFormatException | BadLocationException ex) {
            // ignore
        }
    }

    private boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }
}
