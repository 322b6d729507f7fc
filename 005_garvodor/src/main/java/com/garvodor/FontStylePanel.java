/*
 * Edits the font property in place with bold and italic buttons and a size spinner. refresh reads
 * the property's font, sets the button icons and the spinner value, and switches the spinner
 * between plain and signed display. Button clicks and spinner changes build a new value, store it
 * with fontProperty.setValue and call refresh. A SwingDerivedFont keeps changes relative to the
 * default, while a concrete font that differs from the default is changed directly with
 * deriveFont. Only button clicks run onChange.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Contains the bold/italic buttons and the size spinner.
 * Operates on a {@link FontPropertyEditor} object.
 */
class FontStylePanel
	extends JPanel
	implements ActionListener, ChangeListener, DocumentListener
{
	private static final String BOLD_OFF_ICON = "com/garvodor/designer/resources/editors/font_editor.png#1_9x9"; //NON-NLS
	private static final String BOLD_ON_ICON = "com/garvodor/designer/resources/editors/font_editor.png#0_9x9"; //NON-NLS
	private static final String BOLD_TOGGLED_ICON = "com/garvodor/designer/resources/editors/font_editor.png#2_9x9"; //NON-NLS
	private static final String ITALIC_OFF_ICON = "com/garvodor/designer/resources/editors/font_editor.png#4_9x9"; //NON-NLS
	private static final String ITALIC_ON_ICON = "com/garvodor/designer/resources/editors/font_editor.png#3_9x9"; //NON-NLS
	private static final String ITALIC_TOGGLED_ICON = "com/garvodor/designer/resources/editors/font_editor.png#5_9x9"; //NON-NLS

	/**
	 * Run after each bold or italic click, not after size changes.
	 */
	private final Runnable onChange;
	private final JButton boldButton;
	private final JButton italicButton;
	private final IntSpinner sizeSpinner;
	/**
	 * Whether the spinner's current editor shows plain numbers (true) or signed ones (false);
	 * refresh replaces the editor only when this differs from what the font needs.
	 */
	private boolean absoluteSize;
	/**
	 * Set during refresh so that its spinner update doesn't re-enter stateChanged.
	 */
	private boolean updating;

	final FontPropertyEditor fontProperty;

	FontStylePanel(FontPropertyEditor property, int buttonStyle, Runnable onChange) {
		super(null);

		fontProperty = property;

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		this.onChange = onChange;

		boldButton = new EllipsisButton(buttonStyle);
		boldButton.addActionListener(this);
		add(boldButton);

		italicButton = new EllipsisButton(buttonStyle);
		italicButton.addActionListener(this);
		add(italicButton);

		sizeSpinner = new IntSpinner();
		// Adds right padding only when the platform needs it; otherwise there is no border.
		sizeSpinner.setBorder(PlatformUtils.needsPadding() ? new EmptyBorderFactory(0, 0, 0, 7) : null);
		sizeSpinner.addChangeListener(this);
		if (PlatformInfo.IS_MAC_JAVA_FIX_OK)
			sizeSpinner.putClientProperty("JComponent.sizeVariant", "mini"); //NON-NLS
		applyFieldFont();

		// Keeps the spinner's size in step with its text; see insertUpdate.
		sizeSpinner.getTextField().getDocument().addDocumentListener(this);

		add(sizeSpinner);

		// Treats the spinner's initial editor as the plain one, so the first refresh replaces it
		// only when the font calls for a relative size.
		absoluteSize = true;
		refresh();
	}

	final void refresh() {
		updating = true;

		String boldIconKey = BOLD_OFF_ICON;
		String italicIconKey = ITALIC_OFF_ICON;
		int sizeChange = 0;
		boolean absoluteSize = false;
		Font font = fontProperty.getFontValue();
		if (font instanceof SwingDerivedFont) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) font;
			// With Font.BOLD 1 and Font.ITALIC 2, removed bold is 0x10000 and removed italic is
			// 0x20000; the added bit wins when both are set.
			int styleChange = derivedFont.getStyleChange();
			// style bits shifted left by 16 mark a removed style
			if ((styleChange & Font.BOLD) != 0)
				boldIconKey = BOLD_ON_ICON;
			else if ((styleChange & 0x10000) != 0)
				boldIconKey = BOLD_TOGGLED_ICON;
			if ((styleChange & Font.ITALIC) != 0)
				italicIconKey = ITALIC_ON_ICON;
			else if ((styleChange & 0x20000) != 0)
				italicIconKey = ITALIC_TOGGLED_ICON;
			sizeChange = derivedFont.getSizeChange();
			absoluteSize = derivedFont.isAbsoluteSize();
		} else if (font != null && !font.equals(fontProperty.getContext().getDefaultValue())) {
			int style = font.getStyle();
			if ((style & Font.BOLD) != 0)
				boldIconKey = BOLD_ON_ICON;
			else
				boldIconKey = BOLD_TOGGLED_ICON;
			if ((style & Font.ITALIC) != 0)
				italicIconKey = ITALIC_ON_ICON;
			else
				italicIconKey = ITALIC_TOGGLED_ICON;
			sizeChange = font.getSize();
			absoluteSize = true;
		}
		boldButton.setIcon(IconLoader.loadIcon(boldIconKey));
		italicButton.setIcon(IconLoader.loadIcon(italicIconKey));
		if (absoluteSize != this.absoluteSize) {
			// The signed pattern shows relative changes such as +2 or -2.
			JSpinner.NumberEditor editor = absoluteSize
				? new JSpinner.NumberEditor(sizeSpinner)
				: new JSpinner.NumberEditor(sizeSpinner, "+#;-#"); //NON-NLS
			// A new editor has a new text field, so the document listener and the macOS field font
			// must be applied again.
			editor.getTextField().getDocument().addDocumentListener(this);
			sizeSpinner.setEditor(editor);
			applyFieldFont();
			this.absoluteSize = absoluteSize;
		}
		sizeSpinner.setIntValue(sizeChange);
		sizeSpinner.revalidate();

		updating = false;
	}

	private void applyFieldFont() {
		if (PlatformInfo.IS_MAC_OS_X) {
			JTextField field = sizeSpinner.getTextField();
			field.setFont(MacSupport.getIconButtonFont(field));
		}
	}

	public void actionPerformed(ActionEvent e) {
		int styleMask = 0;
		Object source = e.getSource();
		if (source == boldButton)
			styleMask = Font.BOLD;
		else if (source == italicButton)
			styleMask = Font.ITALIC;
		else
			return;

		Font font = fontProperty.getFontValue();
		if (font instanceof SwingDerivedFont) {
			SwingDerivedFont swingFont = (SwingDerivedFont) font;

			int styleChange = swingFont.getStyleChange();
			// Each click cycles the style through added, removed and unchanged: for bold, 0
			// becomes 1, then 0x10000, then 0.
			if ((styleChange & styleMask) != 0)
				styleChange = (styleChange & ~styleMask) | (styleMask << 16);
			else if ((styleChange & (styleMask << 16)) != 0)
				styleChange = (styleChange & ~(styleMask << 16));
			else
				styleChange |= styleMask;

			String nameChange = swingFont.getNameChange();
			int sizeChange = swingFont.getSizeChange();
			boolean absoluteSize = swingFont.isAbsoluteSize();
			// When nothing is changed any more, the property returns to its default instead of
			// holding an empty derived font.
			if (nameChange != null || styleChange != 0 || sizeChange != 0)
				fontProperty.setValue(new SwingDerivedFont(nameChange, styleChange, sizeChange, absoluteSize));
			else
				fontProperty.setValue(FormPropertyEditor.DEFAULT_VALUE);
		} else if (font != null) {
			if (!font.equals(fontProperty.getContext().getDefaultValue())) {
				int style = font.getStyle();
				if ((style & styleMask) != 0)
					style = (style & ~styleMask);
				else
					style |= styleMask;
				fontProperty.setValue(font.deriveFont(style));
			} else {
				// On the default font a click starts a derived font. It adds the style, or records
				// its removal (shifted 16 bits) if the default already has it; a bold default
				// gives 0x10000.
				int styleChange = styleMask;
				if ((font.getStyle() & styleMask) != 0)
					styleChange <<= 16;
				fontProperty.setValue(new SwingDerivedFont(null, styleChange, 0, false));
			}
		} else
			return;

		// refresh updates the icons and spinner before onChange reports the change.
		refresh();
		onChange.run();
	}

	public void stateChanged(ChangeEvent e) {
		// Skipped while refresh updates the spinner and while the panel isn't on screen.
		if (updating || !isShowing())
			return;

		int value = sizeSpinner.getIntValue();

		Font font = fontProperty.getFontValue();
		if (font instanceof SwingDerivedFont) {
			SwingDerivedFont swingFont = (SwingDerivedFont) font;
			String nameChange = swingFont.getNameChange();
			int styleChange = swingFont.getStyleChange();
			boolean absoluteSize = swingFont.isAbsoluteSize();
			// A size change of 0 with no name or style change resets the property to its default.
			if (nameChange != null || styleChange != 0 || value != 0)
				fontProperty.setValue(new SwingDerivedFont(nameChange, styleChange, value, absoluteSize));
			else
				fontProperty.setValue(FormPropertyEditor.DEFAULT_VALUE);
		} else if (font != null) {
			// A concrete font gets the spinner value as its absolute size; on the default font the
			// value becomes a relative size change.
			if (!font.equals(fontProperty.getContext().getDefaultValue()))
				fontProperty.setValue(font.deriveFont((float) value));
			else
				fontProperty.setValue(new SwingDerivedFont(null, 0, value, false));
		} else
			return;

		refresh();
	}

	// DocumentListener implementation

	public void insertUpdate(DocumentEvent e) {
		// Only inserts revalidate, so the spinner can widen as digits are typed; removals leave
		// its size as it is.
		sizeSpinner.revalidate();
	}

	public void removeUpdate(DocumentEvent e) {
	}

	public void changedUpdate(DocumentEvent e) {
	}
}
