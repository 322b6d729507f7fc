/*
 * Shows the font-valued entries of the current look and feel's defaults, each drawn by
 * FontCellRenderer. A selected key becomes a SwingFont carrying that key. setSelectedFont selects
 * the key of a SwingFont and passes null for any other font. User selections call
 * owner.updateValue(), except during setSelectedFont, when the updating flag suppresses them.
 */
package com.garvodor;

import com.garvodor.model.SwingFont;

import java.awt.Font;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the fonts of the look and feel defaults.
 */
class FontListPanel
	extends UIDefaultsPanel
	implements FontValueHolder, ListSelectionListener
{
	private final FontEditorPanel2 owner;
	private boolean updating;
	private final LabeledValue[] fontEntries;
	final FontPropertyEditor fontProperty;

	FontListPanel(FontPropertyEditor property, FontEditorPanel2 owner) {
		super();

		fontProperty = property;

		this.owner = owner;

		initBorder();

		// setup entries of the font list
		fontEntries
			= collectEntries(
				LookAndFeelManager.getDefaultsFor(property.getContext().getSelectionModel().getLookAndFeel()),
				Font.class);
		setEntries(fontEntries);

		ListBase list = getList();
		list.setFilled(true);
		list.setBordered(false);
		list.setCellRenderer(new FontCellRenderer(this, property));

		list.addListSelectionListener(this);
	}

	@Override
	public Font getSelectedFont() {
		String key = getSelectedKey();
		// Builds a new SwingFont on each call; no selection gives null.
		return key != null ? new SwingFont(key) : null;
	}

	@Override
	public void setSelectedFont(Font font) {
		updating = true;
		selectKey(font instanceof SwingFont ? ((SwingFont) font).getKey() : null);
		updating = false;
	}

	//---- ListSelectionListener --------------------------------------------

	public void valueChanged(ListSelectionEvent e) {
		if (updating || e.getValueIsAdjusting())
			return;

		owner.updateValue();
	}

	private void initBorder() {
		setBorder(InsetsBorder.PANEL_INSETS);
	}
}
