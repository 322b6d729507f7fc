/*
 * Renders a resource list entry as its name followed by its dimmed folder in parentheses, with a
 * square thumbnail painted into the icon area. When iconResolver is set, the parts of the name
 * that match are highlighted. The tooltip and the thumbnail both read currentItem, which is set by
 * the most recent render call.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JList;

class ComponentListCellRenderer
	extends DesignListCellRenderer
{
	Resolver iconResolver;
	private ListEntry currentItem;

	ComponentListCellRenderer() {
		// The 32x32 blank icon reserves the space where paintComponent later draws the thumbnail.
		this.setCustomIcon(new SpacerIcon(32, 32));
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		this.currentItem = (ListEntry) value;
		ResourceEntryImpl resource = this.currentItem.resource;
		// A parent path such as a/b is shown as (a.b).
		String folder = TreeBuilder.getParentPath(this.currentItem.getPath()).replace('/', '.');
		FormNode text = (new FormNode()).append(resource.name, new Colors(0, UIScaler.scale2(2), null, null, null))
			.append("  ").style(Colors.DIMMED).append('(').append(folder).append(')').resetStyle();
		if (this.iconResolver != null) {
			MatchHighlighter.highlight(text, this.iconResolver.match(resource.name), isSelected);
		}

		FormNode rendered = text;
		this.setIconTextGap(UIScaler.scale2(6));
		return super.getListCellRendererComponent(list, rendered, index, isSelected, cellHasFocus);
	}

	@Override
	public String getTooltip(JList<?> list, Object value, int index) {
		// Relies on currentItem from the last getListCellRendererComponent call, not on the value
		// passed in.
		return this.currentItem.getInfoRenderer().getTypeName(this.currentItem.resource.getTypeString());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Insets insets = this.getInsets();
		int x = insets.left;
		int y = insets.top;
		// The thumbnail is a square whose side is the inner height, drawn at the top-left inset
		// corner over the spacer icon.
		int size = this.getHeight() - insets.top - insets.bottom;
		this.currentItem.getInfoRenderer().paintThumbnail(g, x, y, size, size);
	}
}
