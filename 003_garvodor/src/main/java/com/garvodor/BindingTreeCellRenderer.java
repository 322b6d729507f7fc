/*
 * Renders BindingTreeNode cells as styled text: the property name, styled by its preferred, expert
 * and read-only state, followed by the type name in parentheses, with the short description as the
 * tooltip. Any other value passes unchanged to the base renderer.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;

/**
 * A renderer for tree cells in {@link BindingChooserPanel}.
 */
class BindingTreeCellRenderer
	extends FormTreeCellRenderer
{
	/**
	 * Style for preferred properties, drawn in the error color.
	 */
	private static final TextStyle ERROR_STYLE = new TextStyle(2, 0, LookAndFeelUtils.ERROR_COLOR, null, null);
	private static final TextStyle UNDERLINE_STYLE = new TextStyle(4, 0, null, null, null);
	private static final TextStyle GRAYED_STYLE = new TextStyle(0, 0, Color.GRAY, null, null);

	public BindingTreeCellRenderer() {
		setLeafIcon(null);
		setOpenIcon(null);
		setClosedIcon(null);
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object object, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// convert value and style text
		String tooltip = null;
		if (object instanceof BindingTreeNode) {
			BindingTreeNode node = (BindingTreeNode)object;
			PropertyInfo property = node.getProperty();
			String name = property.getName();
			// A class resolved through the form model takes precedence over the declared property
			// type.
			Class<?> type = (node.resolvedClass != null) ? node.resolvedClass : property.getPropertyType();
			tooltip = property.getShortDescription();

			TextStyle style = null;
			if (property.isPreferred())
				style = ERROR_STYLE;
			else if (property.isExpert())
				style = UNDERLINE_STYLE;
			// Read-only properties are greyed unless they are preferred. An expert read-only
			// property gets underline combined with grey.
			if (property.isReadOnly() && !property.isPreferred())
				style = (style != null) ? new TextStyle(style, GRAYED_STYLE) : GRAYED_STYLE;

			var value = new BindingExpression();

			if (style != null)
				value.append(name, style);
			else
				value.append(name);

			if (type != null) {
				// Arrays show their component type followed by [], and nested class names use
				// dots, e.g. an array of java.util.Map$Entry shows as java.util.Map.Entry[].
				String s = (type.isArray()) ? (type.getComponentType().getName() + "[]") : type.getName();
				s = s.replace('$', '.');
				value
					.append(TextStyle.PLAIN_STYLE)
					.append(" (")
					.append(s)
					.append(')')
					.finish();
			}

			object = value;
		}

		// set tool tip of the node
		setToolTipText(tooltip);

		// The tooltip is set even when null, so a reused renderer does not carry the previous
		// cell's tooltip.
		return super.getTreeCellRendererComponent(tree, object, sel, expanded, leaf, row, hasFocus);
	}
}
