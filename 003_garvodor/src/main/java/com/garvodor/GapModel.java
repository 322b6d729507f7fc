package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The visual side of the GroupLayout engine on the design canvas: finds the live components of
 * the names, keeps the gaps of the group trees as rectangles on the canvas (painted for the
 * selection when gaps are shown), and follows a move or resize of components from its start to
 * its end, where the engine places them.
 */
class GapModel
{
	private static final int SNAP_DISTANCE = 8;

	private final DesignContext designContext;
	private final HashMap<String,Component> components = new HashMap<>();
	private LayoutEngine engine;
	private boolean showGaps;
	private String[] selection = {};
	private final ArrayList<Gap> gaps = new ArrayList<>();
	private final String[] snapKeys = new String[2];

	// the current move or resize
	private String[] moveNames;
	private GroupDef[] moveSpecs;
	private Rectangle[] startBounds;
	private Point startPoint;
	private int[] resizeEdges;
	private Rectangle[] targetBounds;
	private String targetContainer;

	GapModel( DesignContext designContext ) {
		this.designContext = designContext;
	}

	void setEngine( LayoutEngine engine ) {
		this.engine = engine;
	}

	//---- components ---------------------------------------------------------

	/**
	 * The Swing component of the name until it is removed (before the design view has one).
	 */
	void putComponent( String name, Component component ) {
		components.put( name, component );
	}

	void removeComponent( String name ) {
		components.remove( name );
	}

	void renameComponent( String oldName, String newName ) {
		Component component = components.remove( oldName );
		if( component != null )
			components.put( newName, component );
	}

	Component getComponent( String name ) {
		Component component = components.get( name );
		if( component != null )
			return component;
		FormComponent fc = designContext.getFormModel().getFormComponent( name );
		return (fc != null) ? NodeFactory.unwrapComponent( designContext.getComponentNode( fc ) ) : null;
	}

	/**
	 * The bounds of the component in its container, or null.
	 */
	Rectangle getBounds( String name ) {
		Component component = getComponent( name );
		return (component != null) ? component.getBounds() : null;
	}

	private Rectangle getCanvasBounds( String name ) {
		FormComponent fc = designContext.getFormModel().getFormComponent( name );
		return (fc != null && designContext.getDesignPane() != null)
			? designContext.getDesignPane().getComponentBounds( fc )
			: null;
	}

	//---- aligning -----------------------------------------------------------

	boolean canAlign( List<String> names ) {
		return engine.canAlign( names );
	}

	void align( List<String> names, boolean inGroup, int side, int edge ) {
		engine.align( names, inGroup, side, edge );
	}

	/**
	 * The edge (0 leading, 1 trailing) that the component keeps its distance to on the side, or
	 * -1, with the mask of the edges it may take (none when it lies in a group with others).
	 */
	int[] getMargins( GroupDef group, int side ) {
		int anchor = (group != null && group.getOwner() != null) ? engine.getAnchor( group, side ) : -1;
		return new int[] { (anchor == 0 || anchor == 1) ? anchor : -1, (anchor == -1) ? 0 : 3 };
	}

	void setMargin( GroupDef group, int side, int edge ) {
		Rectangle b = getBounds( group.getName() );
		if( b != null )
			engine.placeSide( group, side, (side == 0) ? b.x : b.y, -2, edge );
	}

	//---- gaps ---------------------------------------------------------------

	void setShowGaps( boolean showGaps ) {
		this.showGaps = showGaps;
	}

	void setSelection( String[] names ) {
		selection = names;
	}

	/**
	 * Computes the rectangles of the gaps of all containers from the current component bounds.
	 */
	void updateCurrentState() {
		gaps.clear();
		for( GroupDef group : engine.getTable().getGroups() ) {
			if( group.getRows() == null )
				continue;
			Rectangle container = getCanvasBounds( group.getName() );
			if( container == null )
				continue;
			for( LayoutElement[] row : group.getRows() ) {
				for( int side = 0; side < 2; side++ ) {
					if( row[side] != null )
						collectGaps( row[side], side, container );
				}
			}
		}
	}

	private void collectGaps( LayoutElement group, int side, Rectangle container ) {
		if( !group.isGroup() )
			return;
		int edge = (side == 0) ? container.x : container.y;
		Rectangle previous = null;
		for( int i = 0; i < group.getChildCount(); i++ ) {
			LayoutElement child = group.getChild( i );
			if( !child.isSpace() ) {
				collectGaps( child, side, container );
				Rectangle extent = extent( child );
				if( extent != null && !group.isParallel() ) {
					edge = (side == 0) ? extent.x + extent.width : extent.y + extent.height;
					previous = extent;
				}
				continue;
			}
			if( group.isParallel() )
				continue;

			// the space reaches to the next element (or the container's end)
			Rectangle next = null;
			for( int j = i + 1; j < group.getChildCount() && next == null; j++ )
				next = extent( group.getChild( j ) );
			Rectangle across = (next != null) ? next : previous;
			if( across == null )
				continue;
			int end = (next != null)
				? ((side == 0) ? next.x : next.y)
				: ((side == 0) ? container.x + container.width : container.y + container.height);
			Rectangle r = (side == 0)
				? new Rectangle( edge, across.y, end - edge, across.height )
				: new Rectangle( across.x, edge, across.width, end - edge );
			gaps.add( new Gap( child, r ) );
		}
	}

	/**
	 * The canvas bounds of the components below the element, or null.
	 */
	private Rectangle extent( LayoutElement element ) {
		if( element.isComponent() )
			return getCanvasBounds( element.getComponentDef().getName() );
		Rectangle result = null;
		if( element.isGroup() ) {
			for( Iterator<LayoutElement> it = element.getChildren(); it.hasNext(); ) {
				Rectangle r = extent( it.next() );
				if( r != null )
					result = (result != null) ? result.union( r ) : r;
			}
		}
		return result;
	}

	LayoutElement getGapAt( Point p ) {
		for( Gap gap : gaps ) {
			if( gap.bounds.contains( p ) )
				return gap.space;
		}
		return null;
	}

	/**
	 * Paints the gaps beside the selected components (in canvas coordinates), when gaps are shown.
	 */
	void paintSelection( Graphics2D g ) {
		if( !showGaps )
			return;
		ArrayList<Rectangle> selected = new ArrayList<>();
		for( String name : selection ) {
			Rectangle r = getCanvasBounds( name );
			if( r != null ) {
				r.grow( 1, 1 );
				selected.add( r );
			}
		}
		for( Gap gap : gaps ) {
			for( Rectangle r : selected ) {
				if( r.intersects( gap.bounds ) ) {
					paintGap( g, gap.bounds );
					break;
				}
			}
		}
	}

	/**
	 * Paints the target bounds of the current move or resize.
	 */
	void paintMove( Graphics2D g ) {
		if( targetBounds == null )
			return;
		for( Rectangle r : targetBounds )
			g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
	}

	private static void paintGap( Graphics2D g, Rectangle r ) {
		Composite oldComposite = g.getComposite();
		g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.3f ) );
		g.fillRect( r.x, r.y, r.width, r.height );
		g.setComposite( oldComposite );
		g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
	}

	//---- moving -------------------------------------------------------------

	/**
	 * Starts a move of the components of a GroupLayout container (bounds on the canvas).
	 */
	void startMove( String[] names, Rectangle[] bounds, Point start ) {
		start( names, null, bounds, start, null );
	}

	/**
	 * Starts a move of groups that no container of the table holds yet (copies, or components
	 * from another layout); sizes (or null) are their explicit sizes.
	 */
	void startSpecMove( GroupDef[] specs, Rectangle[] bounds, Point start, Dimension[] sizes ) {
		start( null, specs, bounds, start, null );
	}

	/**
	 * Starts a resize: edges hold the dragged edge per side (0 leading, 1 trailing, -1 none).
	 */
	void startResize( String[] names, Rectangle[] bounds, Point start, int[] edges, boolean explicitSizes ) {
		start( names, null, bounds, start, edges );
	}

	private void start( String[] names, GroupDef[] specs, Rectangle[] bounds, Point start, int[] edges ) {
		moveNames = names;
		moveSpecs = specs;
		startBounds = bounds;
		startPoint = start;
		resizeEdges = edges;
		targetBounds = null;
		targetContainer = null;
	}

	/**
	 * Computes the target bounds (canvas coordinates) for the pointer: snapped to the leading
	 * edges of the container's other components or the container's border unless snap is off;
	 * shift keeps a move on one axis. containerName is the target container (null: resize).
	 */
	void move( Point p, String containerName, boolean snap, boolean shift, Rectangle[] target ) {
		if( startBounds == null )
			return;
		int dx = p.x - startPoint.x;
		int dy = p.y - startPoint.y;
		if( shift && resizeEdges == null ) {
			if( Math.abs( dx ) > Math.abs( dy ) )
				dy = 0;
			else
				dx = 0;
		}

		snapKeys[0] = snapKeys[1] = null;
		for( int i = 0; i < startBounds.length; i++ ) {
			Rectangle r = new Rectangle( startBounds[i] );
			if( resizeEdges == null )
				r.translate( dx, dy );
			else {
				resize( r, 0, resizeEdges[0], dx );
				resize( r, 1, resizeEdges[1], dy );
			}
			target[i].setBounds( r );
		}
		if( snap && resizeEdges == null && target.length > 0 && containerName != null )
			snap( containerName, target );

		targetBounds = target;
		targetContainer = containerName;
	}

	private static void resize( Rectangle r, int side, int edge, int delta ) {
		if( edge == 0 ) {
			if( side == 0 ) {
				r.x += delta;
				r.width -= delta;
			} else {
				r.y += delta;
				r.height -= delta;
			}
		} else if( edge == 1 ) {
			if( side == 0 )
				r.width += delta;
			else
				r.height += delta;
		}
		r.width = Math.max( r.width, 1 );
		r.height = Math.max( r.height, 1 );
	}

	private void snap( String containerName, Rectangle[] target ) {
		Rectangle container = getCanvasBounds( containerName );
		if( container == null )
			return;
		Rectangle first = target[0];
		int[] shift = new int[2];
		ResourceHandler handler = ResourceHandler.getInstance();
		int distance = (handler != null) ? handler.scaleValue( SNAP_DISTANCE ) : SNAP_DISTANCE;
		for( int side = 0; side < 2; side++ ) {
			int position = (side == 0) ? first.x : first.y;
			int best = distance + 1;

			// the container's border at the preferred distance
			int border = ((side == 0) ? container.x : container.y) + 2 * LayoutEngine.DEFAULT_GAP;
			if( Math.abs( border - position ) < best ) {
				best = Math.abs( border - position );
				shift[side] = border - position;
				snapKeys[side] = (side == 0) ? "nextToContainerHorizontalLeading" : "nextToContainerVerticalLeading";
			}

			// the leading edges of the other components
			GroupDef owner = engine.getTable().findGroup( containerName );
			for( GroupDef group : engine.getTable().getGroups() ) {
				if( group.getOwner() != owner || owner == null || isMovedComponent( group.getName() ) )
					continue;
				Rectangle r = getCanvasBounds( group.getName() );
				if( r == null )
					continue;
				int edge = (side == 0) ? r.x : r.y;
				if( Math.abs( edge - position ) < best ) {
					best = Math.abs( edge - position );
					shift[side] = edge - position;
					snapKeys[side] = (side == 0) ? "alignHorizontalLeading" : "alignVerticalLeading";
				}
			}
		}
		for( Rectangle r : target )
			r.translate( shift[0], shift[1] );
	}

	/**
	 * Whether a move or resize is in progress.
	 */
	boolean isMoving() {
		return startBounds != null;
	}

	private boolean isMovedComponent( String name ) {
		if( moveNames != null ) {
			for( String n : moveNames ) {
				if( n.equals( name ) )
					return true;
			}
		}
		return false;
	}

	String[] getSnapKeys() {
		return snapKeys.clone();
	}

	/**
	 * Ends the move or resize; commit has the engine place the components at the target bounds
	 * (a resize: at the bounds that the caller gave the Swing components).
	 */
	void endMove( boolean commit ) {
		try {
			if( !commit || startBounds == null )
				return;

			if( resizeEdges != null ) {
				for( String name : moveNames ) {
					GroupDef group = engine.getTable().findGroup( name );
					Component c = getComponent( name );
					if( group == null || group.getOwner() == null || c == null )
						continue;
					Dimension pref = c.getPreferredSize();
					Dimension size = new Dimension(
						(c.getWidth() == pref.width) ? -1 : c.getWidth(),
						(c.getHeight() == pref.height) ? -1 : c.getHeight() );
					engine.place( name, group.getOwner().getName(), c.getLocation(), size );
				}
				return;
			}

			Rectangle container = (targetContainer != null) ? getCanvasBounds( targetContainer ) : null;
			if( container == null || targetBounds == null )
				return;
			for( int i = 0; i < targetBounds.length; i++ ) {
				Point location = new Point( targetBounds[i].x - container.x, targetBounds[i].y - container.y );
				String name;
				if( moveSpecs != null ) {
					name = moveSpecs[i].getName();
					if( engine.getTable().findGroup( name ) == null )
						engine.getTable().addGroup( moveSpecs[i] );
				} else
					name = moveNames[i];
				engine.place( name, targetContainer, location, null );
			}
		} finally {
			moveNames = null;
			moveSpecs = null;
			startBounds = null;
			resizeEdges = null;
			targetBounds = null;
			targetContainer = null;
		}
	}

	//---- class Gap ----------------------------------------------------------

	private static class Gap
	{
		final LayoutElement space;
		final Rectangle bounds;

		Gap( LayoutElement space, Rectangle bounds ) {
			this.space = space;
			this.bounds = bounds;
		}
	}
}
