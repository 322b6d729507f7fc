/*
 * Renders FormSpecItem entries as their label followed by the spec encoded by FormSpecCoder,
 * painting both strings itself. getListCellRendererComponent stores the label, spec text and
 * separator flag in fields, and paintComponent then reads them. Each call resets those fields
 * first, and the combined string is still handed to the superclass.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Renders form spec items with their label followed by the encoded form spec.
 * May be used for ColumnSpec/RowSpec combo boxes.
 */
class FormSpecCellRenderer
	extends BaseCellRenderer2
{
	/**
	 * Per-cell state, filled by getListCellRendererComponent and read by the next paintComponent.
	 */
	private String label;
	private String specText;
	private boolean separatorLine;

	public FormSpecCellRenderer(ExtendedComboBox comboBox) {
		super(comboBox);
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Reset so values from a previous cell do not carry over to a non-FormSpecItem cell.
		label = null;
		specText = null;
		separatorLine = false;

		// Index -1 is the combo's closed display area, so separators are drawn only in the popup
		// list.
		if (index >= 0 && value instanceof FormSpecItem && ((FormSpecItem) value).separator)
			separatorLine = true;

		String text = null;
		if (value instanceof FormSpecItem) {
			FormSpecItem item = (FormSpecItem) value;
			label = item.label;
			if (item.value != null) {
				// Column specs are encoded against ColumnSpec.DEFAULT and all others against
				// RowSpec.DEFAULT.
				if (item.value instanceof ColumnSpec)
					specText = FormSpecCoder.encodeFormSpec(item.getFormSpec(), ColumnSpec.DEFAULT, true);
				else
					specText = FormSpecCoder.encodeFormSpec(item.getFormSpec(), RowSpec.DEFAULT, true);
				// The label and spec text are joined with a single space; an item without a spec
				// passes just its label.
				text = label + ' ' + specText;
			} else
				text = label;
		}

		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// On platforms flagged by PlatformUtils, inside a combo, the superclass paints first. The
		// area within a 3-pixel inset is then filled when the renderer is not opaque, or clipped
		// when it is, so the painting below stays inside that inset.
		if (PlatformUtils.useInsetComboRenderer() && getOwnerComponent() instanceof JComboBox) {
			super.paintComponent(g);

			// fill or clip the area inside a 3 pixel inset
			if (!isOpaque()) {
				g.setColor(getBackground());
				g.fillRect(3, 3, getWidth() - 6, getHeight() - 6);
			} else
				g.setClip(3, 3, getWidth() - 6, getHeight() - 6);
		}

		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		// The separator is a one-pixel line along the top edge, gray in dark mode and light gray
		// otherwise.
		if (separatorLine) {
			g.setColor(SwingHelper.isDarkMode()
				? Color.gray
				: Color.lightGray);
			g.drawLine(0, 0, getWidth(), 0);
		}

		// The label is painted first; the spec text follows, styled over its full length with the
		// inactive text colour.
		RichTextRenderer.paintText(this, g, label, 0, 10, null, false);
		if (specText != null) {
			RichTextRenderer.paintText(this, g, specText, 0, 11,
				new StyleRun[] {
					new StyleRun(0, specText.length(), 1, -1, SystemColor.textInactiveText, null, null)
				},
				isHighlighted());
		}

		// The checkmark is painted last so it sits on top of the text.
		paintCheckmark(g);
	}
}
