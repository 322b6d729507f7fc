package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

class EntryListCellRenderer
	extends ListCellRendererBase<LabeledValue>
{
	final ListItemSource owner;

	public EntryListCellRenderer( ListItemSource owner, RendererModel model ) {
		super( model );

		this.owner = owner;
	}

	@Override
    public Component getListCellRendererComponent( JList<?> list, Object value, int index,
		boolean isSelected, boolean cellHasFocus )
	{
		// replace current look and feel item with item for current look and feel (if current look and feel is on list)
		if( index >= 0 &&
			value instanceof LabeledValue &&
			StringUtils2.safeEquals( ((LabeledValue)value).value, DesignerLookAndFeels.getCurrentLafClassName() ) )
		{
			// The entry is rebuilt with the name the owner gives the installed look and feel, not
			// the stored entry name.
			LookAndFeel laf = UIManager.getLookAndFeel();
			String name = owner.getLookAndFeelName( laf );
			value = new FormNode().append( name, new Colors( 2, 0.0F, null, null, null ) );
		}

		// get cell for component
		JComponent component = (JComponent) super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		// The tooltip is always cleared; this renderer never sets one.
		component.setToolTipText( null );

		// Group names are indexed from the first non-default row: with 3 default items, row 5
		// looks up entry 2.
		int defaultCount = owner.defaultItems.size();

		// separators in group of other look and feel
		String groupName = owner.groupNames.get( index - defaultCount );
		if( groupName != null ) {
			// The header wraps outside the cell's existing border, so the cell keeps its own
			// padding below the header.
			component.setBorder( new CompoundBorder(
				new SectionHeaderBorder(groupName, list),
				component.getBorder() ) );
		}

		return component;
	}

	@Override
    public void setBorder(Border border) {
		// ignore the JBEmptyBorder that IntelliJ IDEA sets
		if( border != null && "com.intellij.util.ui.JBEmptyBorder".equals( border.getClass().getName() ) )
			return;

		super.setBorder( border );
	}
}
