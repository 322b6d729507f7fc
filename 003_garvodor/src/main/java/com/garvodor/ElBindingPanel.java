/*
 * Label plus toggle button placed beside a BindingComboBox to show and switch its EL mode.
 * setEditor links the two both ways: the editor calls setElSelected when its mode changes, and the
 * button pushes the new state into the editor. The label text comes from labelFormat combined with
 * a mode-specific string, so setLabelFormat has to run before setEditor, setElSelected or any size
 * query formats the label.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.JPanel;

/**
 * A panel that contains label and button to switch between standard and EL binding modes
 * in a {@link BindingComboBox}.
 */
class ElBindingPanel
	extends JPanel
{
	private final MnemonicLabel label = new MnemonicLabel();
	private final EditButton toggleButton = new EditButton();
	private BindingComboBox editor;
	private String labelFormat;

	ElBindingPanel() {
		super(new BorderLayout());

		toggleButton.setIcon(IconLoader.loadIcon("com/garvodor/designer/resources/binding_el_off.png"));
		toggleButton.setSelectedIcon(IconLoader.loadIcon("com/garvodor/designer/resources/binding_el_on.png"));
		toggleButton.setRolloverIcon(toggleButton.getSelectedIcon());
		toggleButton.setToolTipText(BindingStrings.getString(2816));
		toggleButton.setSquare(true);
		toggleButton.setFlat(true);
		toggleButton.setFocusable(false);
		toggleButton.addActionListener(e -> {
			// toggle because isElSelected() uses toggleButton state
			toggleButton.setSelected(!toggleButton.isSelected());

			editor.setElSelected(isElSelected());
		});

		add(label, BorderLayout.CENTER);
		add(toggleButton, BorderLayout.EAST);
	}

	public BindingComboBox getEditor() {
		return editor;
	}

	public void setEditor(BindingComboBox editor) {
		this.editor = editor;

		label.setLabelFor(editor);

		// Registering with the editor lets setElMode keep the button in sync, and the button then
		// takes the editor's current mode.
		editor.setElPanel(this);
		setElSelected(editor.isElSelected());
	}

	public String getLabelFormat() {
		return labelFormat;
	}

	public void setLabelFormat(String labelFormat) {
		this.labelFormat = labelFormat;
		label.setMnemonicText(formatLabel(isElSelected()));
	}

	/**
	 * labelFormat receives the mode string as argument {0}; for example, with the format "{0}:"
	 * the label shows that string followed by a colon.
	 */
	private String formatLabel(boolean elSelected) {
		return MessageFormat.format(labelFormat,
			BindingStrings.getString(elSelected ? 2817 : 2818));
	}

	boolean isElSelected() {
		return toggleButton.isSelected();
	}

	void setElSelected(boolean elSelected) {
		toggleButton.setSelected(elSelected);
		label.setMnemonicText(formatLabel(elSelected));
	}

	@Override
	public boolean isEnabled() {
		return SwingHelper.isSynthComponentState(super.isEnabled());
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Enabled state is forwarded so the label and button grey out together with the panel.
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		toggleButton.setEnabled(enabled);
	}

	@Override
	public Dimension getPreferredSize() {
		// get width of label text w/o mnemonics
		FieldSpec label = SwingHelper.parseMnemonic(formatLabel(true));
		
		int width = this.label.getFontMetrics(this.label.getFont()).stringWidth(label.name);
		width += 5 + toggleButton.getPreferredSize().width;
		int height = super.getPreferredSize().height;
		return new Dimension(width, height);
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
