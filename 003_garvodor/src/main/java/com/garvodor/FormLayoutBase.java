package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.util.Iterator;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Builds the groups of a container's GroupLayout from the container's GroupDef in the group
 * table (as the runtime does from the $horizontalGroup and $verticalGroup strings). A subclass
 * finds the live component of each name.
 */
abstract class FormLayoutBase
{
	private static final GroupLayout.Alignment[] ALIGNMENTS = {
		GroupLayout.Alignment.LEADING, GroupLayout.Alignment.TRAILING,
		GroupLayout.Alignment.CENTER, GroupLayout.Alignment.BASELINE
	};

	private final GroupTable groups;
	private final Container parent;
	private final String containerName;

	FormLayoutBase( GroupTable groups, Container parent, String containerName ) {
		this.groups = groups;
		this.parent = parent;
		this.containerName = containerName;
	}

	protected abstract Component findComponent( String alias );

	/**
	 * Sets the horizontal and vertical group of the layout; a container without a GroupDef keeps
	 * the layout's groups.
	 */
	public void applyLayout( GroupLayout groupLayout ) {
		GroupDef def = groups.findGroup( containerName );
		if( def == null )
			return;

		groupLayout.setHorizontalGroup( createGroup( groupLayout, def, 0 ) );
		groupLayout.setVerticalGroup( createGroup( groupLayout, def, 1 ) );
		parent.setLayout( groupLayout );
	}

	/**
	 * One row gives its own group; several rows (or none) lie in a parallel group.
	 */
	private GroupLayout.Group createGroup( GroupLayout layout, GroupDef def, int side ) {
		int rowCount = def.getRowCount();
		if( rowCount == 1 && def.getElement( 0, side ) != null && def.getElement( 0, side ).isGroup() )
			return createGroup( layout, def.getElement( 0, side ) );

		GroupLayout.ParallelGroup group = layout.createParallelGroup();
		for( int i = 0; i < rowCount; i++ ) {
			if( def.getElement( i, side ) != null )
				addTo( layout, group, def.getElement( i, side ) );
		}
		return group;
	}

	private GroupLayout.Group createGroup( GroupLayout layout, LayoutElement element ) {
		GroupLayout.Group group = element.isParallel()
			? layout.createParallelGroup( alignment( element.getGroupAlignment() ) )
			: layout.createSequentialGroup();
		for( Iterator<LayoutElement> it = element.getChildren(); it.hasNext(); )
			addTo( layout, group, it.next() );
		return group;
	}

	private void addTo( GroupLayout layout, GroupLayout.Group group, LayoutElement element ) {
		GroupLayout.ParallelGroup parallel = (group instanceof GroupLayout.ParallelGroup)
			? (GroupLayout.ParallelGroup) group : null;
		// an unset alignment in a parallel group is the group's own
		GroupLayout.Alignment alignment = (parallel != null && element.getAlignment() != -1)
			? alignment( element.getAlignment() ) : null;

		if( element.isGroup() ) {
			GroupLayout.Group child = createGroup( layout, element );
			if( alignment != null )
				parallel.addGroup( alignment, child );
			else
				group.addGroup( child );
		} else if( element.isComponent() ) {
			Component comp = findComponent( element.getComponentDef().getName() );
			if( alignment != null )
				parallel.addComponent( comp, alignment, element.getMinSize(), element.getPreferredSize(), element.getMaxSize() );
			else
				group.addComponent( comp, element.getMinSize(), element.getPreferredSize(), element.getMaxSize() );
		} else if( element.isSpace() ) {
			int pref = element.getPreferredSize();
			if( parallel == null && (element.hasGapSize() || pref < 0) ) {
				// preferred gap of the look and feel
				GapType gapSize = element.getGapSize();
				ComponentPlacement placement = (gapSize == GapType.UNRELATED) ? ComponentPlacement.UNRELATED
					: (gapSize == GapType.INDENT) ? ComponentPlacement.INDENT : ComponentPlacement.RELATED;
				((GroupLayout.SequentialGroup) group).addPreferredGap( placement,
					(pref >= 0) ? pref : GroupLayout.DEFAULT_SIZE, element.getMaxSize() );
			} else if( pref >= 0 ) {
				int min = element.getMinSize();
				int max = element.getMaxSize();
				group.addGap( (min >= 0) ? min : pref, pref, (max >= 0) ? max : pref );
			}
		}
	}

	private static GroupLayout.Alignment alignment( int alignment ) {
		return (alignment >= 0 && alignment < ALIGNMENTS.length) ? ALIGNMENTS[alignment] : GroupLayout.Alignment.LEADING;
	}
}
