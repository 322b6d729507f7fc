package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The layout engine of the GroupLayout containers on the design canvas: places, aligns, sizes
 * and wraps components in the group trees of the group table (one tree per side of a
 * container's GroupDef), from their bounds in the container. A placed component lies in the
 * root parallel group of its container as a sequence of its leading gap (the distance from the
 * container's edge) and the component; anchored at the trailing edge, the sequence starts with a
 * resizable gap and ends with a fixed one; resizable, it has fixed gaps on both sides.
 */
class LayoutEngine
{
	static final int DEFAULT_GAP = 6;

	private final GroupTable table;
	private final GapModel gapModel;
	private final HashSet<String> unplaced = new HashSet<>();

	LayoutEngine( GroupTable table, GapModel gapModel ) {
		this.table = table;
		this.gapModel = gapModel;
		gapModel.setEngine( this );
		// the table is filled; from now on its changes count
		table.setTracking( true );
	}

	void setShowGaps( boolean showGaps ) {
		gapModel.setShowGaps( showGaps );
	}

	/**
	 * The engine changes the table at once; this brings the gap model up to the changes made
	 * since the last flush.
	 */
	void flush() {
		if( table.takeChanges() )
			gapModel.updateCurrentState();
	}

	GroupTable getTable() {
		return table;
	}

	//---- placing ------------------------------------------------------------

	/**
	 * Places the components at their bounds in the container (container coordinates); a bounds
	 * without a size (or explicitSizes off) keeps the component's own size.
	 */
	void addComponents( Map<String,Rectangle> bounds, String containerName, boolean explicitSizes ) {
		for( Map.Entry<String,Rectangle> e : bounds.entrySet() ) {
			Rectangle r = e.getValue();
			Dimension size = (explicitSizes && r.width > 0 && r.height > 0) ? r.getSize() : null;
			place( e.getKey(), containerName, r.getLocation(), size );
		}
	}

	/**
	 * Adds the component to the container without a place of its own (at the container's origin
	 * or the location): it stays unplaced until it is moved.
	 */
	void addComponent( String name, Point location, Dimension size, String containerName ) {
		place( name, containerName, (location != null) ? location : new Point(), size );
		if( location == null )
			unplaced.add( name );
	}

	boolean isUnplaced( String name ) {
		return unplaced.contains( name );
	}

	/**
	 * Places copies (newNames) of the components beside them: axis 0 horizontal, 1 vertical,
	 * direction 0 before, 1 after; axis -1 puts each copy over its original, unplaced.
	 */
	void duplicateComponents( String[] oldNames, String[] newNames, int axis, int direction ) {
		for( int i = 0; i < oldNames.length; i++ ) {
			GroupDef old = table.findGroup( oldNames[i] );
			Rectangle b = gapModel.getBounds( oldNames[i] );
			if( old == null || old.getOwner() == null || b == null )
				continue;

			if( axis == 0 )
				b.x += (direction == 1) ? b.width + DEFAULT_GAP : -(b.width + DEFAULT_GAP);
			else if( axis == 1 )
				b.y += (direction == 1) ? b.height + DEFAULT_GAP : -(b.height + DEFAULT_GAP);
			place( newNames[i], old.getOwner().getName(), b.getLocation(), null );
			GroupDef copy = table.findGroup( newNames[i] );
			for( int side = 0; side < 2; side++ )
				copySizes( old.getElement( side ), copy.getElement( side ) );
			if( axis < 0 )
				unplaced.add( newNames[i] );
		}
	}

	/**
	 * Places the component on both sides at the location in the container; a size of -1 is the
	 * default size, a null size keeps the component's own.
	 */
	void place( String name, String containerName, Point location, Dimension size ) {
		GroupDef def = table.findGroup( name );
		if( def == null ) {
			def = new GroupDef( name, false );
			table.addGroup( def );
		}
		GroupDef container = ensureContainer( containerName );
		int[] anchors = { 0, 0 };
		if( def.getOwner() != container ) {
			remove( def );
			table.addChild( def, container, -1 );
		} else {
			// a component moved in its container keeps its anchors
			for( int side = 0; side < 2; side++ )
				anchors[side] = Math.max( getAnchor( def, side ), 0 );
		}
		placeSide( def, 0, location.x, (size != null) ? size.width : -2, anchors[0] );
		placeSide( def, 1, location.y, (size != null) ? size.height : -2, anchors[1] );
		unplaced.remove( name );
	}

	/**
	 * Places the component on one side at the position; size -1 keeps the default size, -2 the
	 * element's own. Anchor 0 leading, 1 trailing, 2 both (resizable).
	 */
	void placeSide( GroupDef def, int side, int position, int size, int anchor ) {
		LayoutElement element = def.getElement( side );
		GroupDef container = def.getOwner();
		LayoutElement root = getRoot( container, side );
		removeFromRows( container, side, element );

		if( size >= 0 ) {
			element.setMinSize( -2 );
			element.setPreferredSize( size );
			element.setMaxSize( (anchor == 2) ? 32767 : -2 );
		} else if( size == -1 ) {
			element.setMinSize( -1 );
			element.setPreferredSize( -1 );
			element.setMaxSize( (anchor == 2) ? 32767 : fixedMaxSize( def, side ) );
		} else if( anchor == 2 )
			element.setMaxSize( 32767 );
		else if( element.getMaxSize() == -1 )
			element.setMaxSize( fixedMaxSize( def, side ) );
		element.setAlignment( -1 );

		LayoutElement sequence = new LayoutElement( 102 );
		int trailing = containerSize( container, side ) - position - sizeOf( def, side );
		if( anchor == 1 ) {
			sequence.addChild( space( 0, Math.max( position, 0 ), 32767 ), -1 );
			sequence.addChild( element, -1 );
			sequence.addChild( space( -1, Math.max( trailing, 0 ), -1 ), -1 );
		} else {
			sequence.addChild( space( -1, Math.max( position, 0 ), -1 ), -1 );
			sequence.addChild( element, -1 );
			if( anchor == 2 )
				sequence.addChild( space( -1, Math.max( trailing, 0 ), -1 ), -1 );
		}
		root.addChild( sequence, -1 );
		table.changed();
	}

	/**
	 * Takes the component out of its container's group trees (empty groups go with it).
	 */
	void remove( GroupDef def ) {
		table.ensureGroup( def.getName(), false );
	}

	//---- aligning and sizing ------------------------------------------------

	/**
	 * Whether the components can be aligned: two or more placed components of one container.
	 */
	boolean canAlign( List<String> names ) {
		if( names.size() < 2 )
			return false;
		GroupDef owner = null;
		for( String name : names ) {
			GroupDef def = table.findGroup( name );
			if( def == null || def.getOwner() == null || isUnplaced( name ) ||
				(owner != null && def.getOwner() != owner) )
				return false;
			owner = def.getOwner();
		}
		return true;
	}

	/**
	 * Aligns the components at the edge (0 leading, 1 trailing, 2 center) of the first one on one
	 * side; inGroup puts them into one parallel group with that alignment (a column or row).
	 */
	void align( List<String> names, boolean inGroup, int side, int edge ) {
		if( !canAlign( names ) )
			return;
		Rectangle first = gapModel.getBounds( names.get( 0 ) );
		if( first == null )
			return;
		int firstPos = (side == 0) ? first.x : first.y;
		int firstSize = (side == 0) ? first.width : first.height;

		if( inGroup ) {
			GroupDef container = table.findGroup( names.get( 0 ) ).getOwner();
			LayoutElement root = getRoot( container, side );
			LayoutElement group = new LayoutElement( 103 );
			group.setGroupAlignment( edge );
			for( String name : names ) {
				LayoutElement element = table.findGroup( name ).getElement( side );
				removeFromRows( container, side, element );
				element.setAlignment( -1 );
				group.addChild( element, -1 );
			}
			LayoutElement sequence = new LayoutElement( 102 );
			sequence.addChild( space( -1, firstPos, -1 ), -1 );
			sequence.addChild( group, -1 );
			root.addChild( sequence, -1 );
			table.changed();
			return;
		}

		for( String name : names ) {
			Rectangle b = gapModel.getBounds( name );
			if( b == null )
				continue;
			int size = (side == 0) ? b.width : b.height;
			int position = (edge == 0) ? firstPos
				: (edge == 1) ? firstPos + firstSize - size
				: firstPos + (firstSize - size) / 2;
			GroupDef def = table.findGroup( name );
			placeSide( def, side, position, -2, isResizable( def, side ) ? 2 : getAnchor( def, side ) );
		}
	}

	/**
	 * Whether the components have one size on the side (1), not (0), or cannot be sized alike (-1).
	 */
	int getAlignment( List<String> names, int side ) {
		GroupDef first = names.isEmpty() ? null : table.findGroup( names.get( 0 ) );
		if( first == null || first.getOwner() == null || (names.size() > 1 && !canAlign( names )) )
			return -1;
		int size = first.getElement( side ).getPreferredSize();
		if( size < 0 || names.size() < 2 )
			return 0;
		for( String name : names ) {
			if( table.findGroup( name ).getElement( side ).getPreferredSize() != size )
				return 0;
		}
		return 1;
	}

	/**
	 * Gives the components the size of the largest one on the side.
	 */
	void alignComponents( List<String> names, int side ) {
		int size = 0;
		for( String name : names ) {
			Rectangle b = gapModel.getBounds( name );
			if( b != null )
				size = Math.max( size, (side == 0) ? b.width : b.height );
		}
		for( String name : names ) {
			LayoutElement element = table.findGroup( name ).getElement( side );
			element.setMinSize( -2 );
			element.setPreferredSize( size );
			element.setMaxSize( -2 );
		}
		table.changed();
	}

	/**
	 * Gives the components back their default size on the side.
	 */
	void unalignComponents( List<String> names, int side ) {
		for( String name : names ) {
			LayoutElement element = table.findGroup( name ).getElement( side );
			element.setMinSize( -1 );
			element.setPreferredSize( -1 );
			element.setMaxSize( fixedMaxSize( table.findGroup( name ), side ) );
		}
		table.changed();
	}

	boolean isResizable( GroupDef def, int side ) {
		return def != null && def.getElement( side ).getMaxSize() == 32767;
	}

	/**
	 * Makes the component grow with its container on the side (fixed gaps on both sides), or
	 * gives it its size again (anchored at the leading edge).
	 */
	void setResizable( GroupDef def, int side, boolean resizable ) {
		Rectangle b = (def != null && def.getOwner() != null) ? gapModel.getBounds( def.getName() ) : null;
		if( b == null )
			return;
		int size = (side == 0) ? b.width : b.height;
		if( !resizable )
			def.getElement( side ).setMaxSize( -1 );
		placeSide( def, side, (side == 0) ? b.x : b.y, resizable ? -2 : size, resizable ? 2 : 0 );
	}

	/**
	 * The edge that the component keeps its distance to: 0 leading, 1 trailing, 2 both
	 * (resizable), -1 none (it lies in a group with others).
	 */
	int getAnchor( GroupDef def, int side ) {
		LayoutElement sequence = findParent( getRoot( def.getOwner(), side ), def.getElement( side ) );
		if( sequence == null || sequence.isParallel() )
			return -1;
		LayoutElement first = sequence.getChild( 0 );
		if( first.isSpace() && first.getMaxSize() == 32767 )
			return 1;
		return (sequence.getChildCount() > 2 && isResizable( def, side )) ? 2 : 0;
	}

	/**
	 * The space before (edge 0) or after (edge 1) the component in its sequence, or null.
	 */
	LayoutElement getGap( GroupDef def, int side, int edge ) {
		if( def == null || def.getOwner() == null )
			return null;
		LayoutElement element = def.getElement( side );
		LayoutElement sequence = findParent( getRoot( def.getOwner(), side ), element );
		if( sequence == null || sequence.isParallel() )
			return null;
		int index = sequence.indexOf( element ) + ((edge == 0) ? -1 : 1);
		if( index < 0 || index >= sequence.getChildCount() || !sequence.getChild( index ).isSpace() )
			return null;
		return sequence.getChild( index );
	}

	/**
	 * Reads the sizes of the components (that a caller set on the Swing components): a size
	 * equal to the preferred one becomes the default size, others an explicit one.
	 */
	void updateSizes() {
		for( GroupDef def : table.getGroups() ) {
			Component c = gapModel.getComponent( def.getName() );
			if( c == null || def.getOwner() == null )
				continue;
			Dimension pref = c.getPreferredSize();
			for( int side = 0; side < 2; side++ ) {
				LayoutElement element = def.getElement( side );
				if( element.getMaxSize() == 32767 )
					continue;
				int size = (side == 0) ? c.getWidth() : c.getHeight();
				boolean preferred = size == ((side == 0) ? pref.width : pref.height);
				element.setMinSize( preferred ? -1 : -2 );
				element.setPreferredSize( preferred ? -1 : size );
				element.setMaxSize( preferred ? fixedMaxSize( def, side ) : -2 );
			}
		}
		table.changed();
	}

	void update() {
		gapModel.updateCurrentState();
	}

	//---- wrapping -----------------------------------------------------------

	/**
	 * Moves the components into the wrapper (whose group is in the table), which takes their
	 * place in their container.
	 */
	void wrapComponents( String[] names, String wrapperName ) {
		Rectangle union = null;
		for( String name : names ) {
			Rectangle b = gapModel.getBounds( name );
			if( b != null )
				union = (union != null) ? union.union( b ) : b;
		}
		GroupDef first = table.findGroup( names[0] );
		if( union == null || first == null || first.getOwner() == null )
			return;
		String containerName = first.getOwner().getName();
		for( String name : names ) {
			Rectangle b = gapModel.getBounds( name );
			place( name, wrapperName, new Point( b.x - union.x, b.y - union.y ), null );
		}
		place( wrapperName, containerName, union.getLocation(), null );
	}

	/**
	 * Places the components of the map (names with their bounds in the container) into the
	 * container as a new layout of it. A component keeps the size of its bounds where it differs
	 * from its preferred size (as a null layout's component has its own size); with preferredSizes
	 * each gets its default size.
	 */
	void layoutContainer( Map<String,Rectangle> bounds, String containerName, boolean preferredSizes ) {
		GroupDef container = ensureContainer( containerName );
		container.getRows().clear();
		for( Map.Entry<String,Rectangle> e : bounds.entrySet() ) {
			Rectangle r = e.getValue();
			Component c = gapModel.getComponent( e.getKey() );
			Dimension pref = (c != null && !preferredSizes) ? c.getPreferredSize() : r.getSize();
			place( e.getKey(), containerName, r.getLocation(), new Dimension(
				(r.width != pref.width) ? r.width : -1, (r.height != pref.height) ? r.height : -1 ) );
		}
	}

	//---- tooltips -----------------------------------------------------------

	/**
	 * The snap keys (horizontal, vertical) of the current move, or nulls.
	 */
	String[] getComponentTooltips() {
		return gapModel.getSnapKeys();
	}

	String getGapTooltip( Point p ) {
		LayoutElement gap = gapModel.getGapAt( p );
		if( gap == null )
			return null;
		int size = gap.getPreferredSize();
		return (size < 0) ? GroupLayoutText.getText( GroupLayoutText.GAP_NAME_FIRST ) : String.valueOf( size );
	}

	//---- group trees --------------------------------------------------------

	private GroupDef ensureContainer( String name ) {
		GroupDef container = table.findGroup( name );
		if( container == null || container.getRows() == null ) {
			GroupDef old = container;
			container = new GroupDef( name, true );
			if( old != null )
				container.setOwner( old.getOwner() );
			table.addGroup( container );
		}
		return container;
	}

	/**
	 * The root parallel group of the container's first row on the side (made when missing).
	 */
	LayoutElement getRoot( GroupDef container, int side ) {
		List<LayoutElement[]> rows = container.getRows();
		if( rows.isEmpty() )
			rows.add( new LayoutElement[2] );
		LayoutElement[] row = rows.get( 0 );
		if( row[side] == null || !row[side].isParallel() ) {
			LayoutElement root = new LayoutElement( 103 );
			if( row[side] != null )
				root.addChild( row[side], -1 );
			row[side] = root;
		}
		return row[side];
	}

	private int containerSize( GroupDef container, int side ) {
		Component c = gapModel.getComponent( container.getName() );
		return (c == null) ? 0 : (side == 0) ? c.getWidth() : c.getHeight();
	}

	private int sizeOf( GroupDef def, int side ) {
		int size = def.getElement( side ).getPreferredSize();
		if( size >= 0 )
			return size;
		Component c = gapModel.getComponent( def.getName() );
		return (c == null) ? 0 : (side == 0) ? c.getPreferredSize().width : c.getPreferredSize().height;
	}

	/**
	 * The maximum size of a component that is not resizable: GroupLayout's default (-1) is the
	 * component's own maximum, with which a text field or panel grows with its group; such a
	 * component gets its preferred size (-2).
	 */
	private int fixedMaxSize( GroupDef def, int side ) {
		Component c = gapModel.getComponent( def.getName() );
		if( c == null )
			return -1;
		Dimension max = c.getMaximumSize();
		Dimension pref = c.getPreferredSize();
		return ((side == 0) ? max.width > pref.width : max.height > pref.height) ? -2 : -1;
	}

	private static LayoutElement space( int min, int pref, int max ) {
		LayoutElement space = new LayoutElement( 101 );
		space.setMinSize( min );
		space.setPreferredSize( pref );
		space.setMaxSize( max );
		return space;
	}

	private static void copySizes( LayoutElement from, LayoutElement to ) {
		to.setMinSize( from.getMinSize() );
		to.setPreferredSize( from.getPreferredSize() );
		to.setMaxSize( from.getMaxSize() );
	}

	/**
	 * The group below the parent that holds the element, or null.
	 */
	static LayoutElement findParent( LayoutElement parent, LayoutElement element ) {
		if( !parent.isGroup() )
			return null;
		for( Iterator<LayoutElement> it = parent.getChildren(); it.hasNext(); ) {
			LayoutElement child = it.next();
			if( child == element )
				return parent;
			LayoutElement found = findParent( child, element );
			if( found != null )
				return found;
		}
		return null;
	}

	static void removeFromRows( GroupDef container, int side, LayoutElement element ) {
		for( LayoutElement[] row : container.getRows() ) {
			if( row[side] != null )
				removeElement( row[side], element );
		}
	}

	/**
	 * Removes the element from the tree below the root, and the groups that are left without a
	 * component on the way up (the root stays).
	 */
	private static void removeElement( LayoutElement root, LayoutElement element ) {
		LayoutElement parent = findParent( root, element );
		while( parent != null ) {
			parent.removeChild( element );
			if( parent == root || hasComponent( parent ) )
				break;
			element = parent;
			parent = findParent( root, element );
		}
	}

	private static boolean hasComponent( LayoutElement element ) {
		if( element.isComponent() )
			return true;
		if( element.isGroup() ) {
			for( Iterator<LayoutElement> it = element.getChildren(); it.hasNext(); ) {
				if( hasComponent( it.next() ) )
					return true;
			}
		}
		return false;
	}
}
