/*
 * Tree cell renderer for the palette manager that turns each node into a label text, an icon and a
 * tooltip before handing them to the base renderer. Categories and beans get fixed icons. Choice
 * results take their icon, type tooltip and fallback description from the dialog's BeanAccessor,
 * and any other value shows its toString with no icon or tooltip.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Renders the tree nodes on the palette tree.
 */
class PaletteTreeCellRenderer
	extends FormTreeCellRenderer3
{
	/** The enclosing dialog. */
	final PaletteManagerDialog owner;

	PaletteTreeCellRenderer( PaletteManagerDialog dialog ) {
		super();
		this.owner = dialog;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus ) {
		Object text;
		Icon icon = null;
		String tooltipText = null;
		if( value instanceof PaletteCategory ) {
			text = ((PaletteCategory) value).getName();
			icon = IconLoader.loadIcon( "com/garvodor/designer/resources/palette.svg;16x16" );

		} else if( value instanceof PaletteBean ) {
			PaletteBean componentNode = (PaletteBean) value;
			text = componentNode.getDisplayName();
			icon = IconLoader.loadIcon( "com/formdev/toolkit/resources/objects/folder.svg;16x16" );
			tooltipText = componentNode.getDescription();

		} else if( value instanceof ChoiceResult ) {
			ChoiceResult formComponentNode = (ChoiceResult) value;
			text = StringUtils2.withType( formComponentNode.getName(), formComponentNode.getClassName() );
			BeanAccessor context = owner.paletteSource.getBeanAccessor();
			// icon
			icon = context.getIcon( formComponentNode.getClassName() );
			// tooltip and description
			String typeLabel = context.getClassTooltip( formComponentNode.getClassName() );
			String descr = formComponentNode.getDescription();
			if( descr == null )
				descr = context.getDescription( formComponentNode.getClassName() );
			// Example: a node named button1 whose class tooltip is JButton and which has no
			// description gives "button1 (JButton)"; when a description exists, " - " and the
			// description are appended.
			tooltipText = formComponentNode.getName() + " (" + typeLabel + ")" + ((descr != null) ? " - " + descr : "");

		} else
			text = value.toString();

		// All three icon slots get the same icon, so expanded, collapsed and leaf nodes look
		// alike; for values of any other type, this resets the icons to null.
		setOpenIcon( icon );
		setClosedIcon( icon );
		setLeafIcon( icon );
		setToolTipText( tooltipText );

		return super.getTreeCellRendererComponent( tree, text, sel, expanded, leaf, row, hasFocus );
	}
}
