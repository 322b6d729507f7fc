/*
 * Chooses the text, icon and tooltip for each palette tree node by its type, then hands the text
 * to the inherited renderer. The palette root and categories use fixed resource icons. Items take
 * their icon, display name and fallback description from the design context's bean accessor for
 * the item's class.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

class PaletteTreeCellRenderer
	extends FormTreeCellRenderer
{
	final PaletteEditor editor;

	PaletteTreeCellRenderer( PaletteEditor editor ) {
		this.editor = editor;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
		Icon icon = null;
		String tooltip = null;
		Object val;

		if( value instanceof PaletteCategory ) {
			val = ((PaletteCategory)value).getName();

			icon = IconLoader.loadIcon( "com/garvodor/designer/resources/palette.png" );
		} else if( value instanceof PaletteBean ) {
			PaletteBean category = (PaletteBean)value;
			val = category.getDisplayName();

			icon = IconLoader.loadIcon( "com/garvodor/designer/resources/palette_category.png" );
			tooltip = category.getDescription();
		} else if( value instanceof ChoiceResult ) {
			ChoiceResult item = (ChoiceResult)value;
			val = StringUtils.formatLabel( item.getName(), item.getClassName() );

			// get icon from palette component
			BeanAccessor beanAccessor = editor.designContext.getBeanAccessor();
			icon = beanAccessor.getIcon( item.getClassName() );

			// get tool tip from palette item, palette component or class
			String nameAndClass = beanAccessor.getDisplayName( item.getClassName() );
			String description = item.getDescription();
			if( description == null )
				description = beanAccessor.getDescription( item.getClassName() );

			// For example, an item named Button with no description anywhere gives Button followed
			// by the accessor's display name in parentheses.
			tooltip = item.getName() + " (" + nameAndClass + ")" + (description != null ? " - "+description : "");
		} else
			val = value.toString();

		// One icon is set for the open, closed and leaf states alike. The icons and tooltip are
		// set on every call, clearing the previous row's values, since one renderer paints every
		// row.
		setOpenIcon( icon );
		setClosedIcon( icon );
		setLeafIcon( icon );
		setToolTipText( tooltip );

		return super.getTreeCellRendererComponent( tree, val, selected, expanded, leaf, row, hasFocus );
	}
}
