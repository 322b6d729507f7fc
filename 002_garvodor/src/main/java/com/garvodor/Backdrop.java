package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A layer of the design surface: a lightweight element with bounds (relative to its parent),
 * colors, a cursor, a tooltip and child elements. Layers are painted and hit-tested by the
 * design surface, not by Swing.
 */
public class Backdrop
{
	/** the parent element, or null */
	protected Backdrop parentElement;

	private final ArrayList<Backdrop> children = new ArrayList<>();

	protected int x;
	protected int y;
	protected int width;
	protected int height;

	private Color background;
	private Color foreground;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean valid;
	private Cursor cursor;
	private String toolTipText;
	private Object ownerLayout;

	//---- hierarchy ----

	public Backdrop getParent() {
		return parentElement;
	}

	public void addChild( Backdrop child ) {
		addChild( child, children.size() );
	}

	public void addChild( Backdrop child, int index ) {
		if( child.parentElement != null )
			child.parentElement.removeChild( child );
		children.add( index, child );
		child.parentElement = this;
		invalidate();
		child.repaint();
	}

	public void removeChild( Backdrop child ) {
		if( !children.remove( child ) )
			return;
		child.repaint();
		child.parentElement = null;
		invalidate();
	}

	public void removeChild( int index ) {
		removeChild( children.get( index ) );
	}

	public void removeAll() {
		for( int i = children.size() - 1; i >= 0; i-- )
			removeChild( children.get( i ) );
	}

	public int getChildCount() {
		return children.size();
	}

	public Backdrop getChild( int index ) {
		return children.get( index );
	}

	public boolean containsChild( Backdrop child ) {
		return children.contains( child );
	}

	//---- bounds ----

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Rectangle getBounds() {
		return new Rectangle( x, y, width, height );
	}

	public void setBounds( Rectangle r ) {
		setBounds( r.x, r.y, r.width, r.height );
	}

	public void setBounds( int x, int y, int width, int height ) {
		if( this.x == x && this.y == y && this.width == width && this.height == height )
			return;

		// repaint old and new area
		repaint();
		boolean resized = (this.width != width || this.height != height);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		if( resized )
			invalidate();
		repaint();
	}

	public void setLocation( int x, int y ) {
		setBounds( x, y, width, height );
	}

	/**
	 * Changes the size, keeping the location.
	 */
	public void setComponentSize( Dimension size ) {
		setPanelSize( size.width, size.height );
	}

	public void setPanelSize( int width, int height ) {
		setBounds( x, y, width, height );
	}

	/**
	 * Makes this element as large as the union of its children's bounds.
	 */
	public void packPanel() {
		Rectangle r = null;
		for( Backdrop child : children ) {
			Rectangle cr = child.getBounds();
			r = (r != null) ? r.union( cr ) : cr;
		}
		if( r != null )
			setPanelSize( r.x + r.width, r.y + r.height );
		else
			setPanelSize( 0, 0 );
	}

	/**
	 * Whether the point, relative to this element, lies in it.
	 */
	public boolean contains( int px, int py ) {
		return px >= 0 && py >= 0 && px < width && py < height;
	}

	/**
	 * Converts a point relative to this element to a point relative to the top-most element.
	 */
	public Point toRootPoint( Point p ) {
		Point pt = new Point( p );
		for( Backdrop e = this; e != null; e = e.parentElement ) {
			pt.x += e.x;
			pt.y += e.y;
		}
		return pt;
	}

	//---- appearance ----

	public Color getBackground() {
		return background;
	}

	public void setBackground( Color background ) {
		this.background = background;
		repaint();
	}

	public Color getForeground() {
		return foreground;
	}

	public void setForeground( Color foreground ) {
		this.foreground = foreground;
		repaint();
	}

	/** the color areas are filled with: the background */
	public Color getFillColor() {
		return background;
	}

	/** whether areas are filled: a background is set */
	public boolean isFilled() {
		return background != null;
	}

	/** the color borders are drawn with: the foreground */
	public Color getBorderColor() {
		return foreground;
	}

	/** the color lines are drawn with: the foreground */
	public Color getLineColor() {
		return foreground;
	}

	/** the color behind the element: its own background, else its parent's */
	public Color getBackdropColor() {
		if( background != null || parentElement == null )
			return background;
		return parentElement.getBackdropColor();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible( boolean visible ) {
		if( this.visible == visible )
			return;
		this.visible = visible;
		repaintAlways();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public void setCursor( Cursor cursor ) {
		this.cursor = cursor;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText( String toolTipText ) {
		this.toolTipText = toolTipText;
	}

	/**
	 * The container layout that created this element (container layers), or null.
	 */
	public Object getOwnerLayout() {
		return ownerLayout;
	}

	public void setOwnerLayout( Object ownerLayout ) {
		this.ownerLayout = ownerLayout;
	}

	//---- layout ----

	/**
	 * Marks this element and its parents as needing a layout.
	 */
	public void invalidate() {
		valid = false;
		if( parentElement != null && parentElement.valid )
			parentElement.invalidate();
	}

	/**
	 * Lays out this element and its children if invalid.
	 */
	public void validate() {
		if( !valid ) {
			layout();
			valid = true;
		}
		for( Backdrop child : children )
			child.validate();
	}

	/**
	 * Lays out the children. Subclasses override it; by default nothing is changed.
	 */
	protected void layout() {
	}

	//---- painting ----

	/**
	 * Paints this element; the graphics origin is the element's top-left corner.
	 * By default it fills the background (if any) and paints the children.
	 */
	public void paint( Graphics g ) {
		if( background != null ) {
			g.setColor( background );
			g.fillRect( 0, 0, width, height );
		}
		paintChildren( g );
	}

	protected void paintChildren( Graphics g ) {
		for( Backdrop child : children ) {
			if( !child.isVisible() )
				continue;
			Graphics cg = g.create( child.x, child.y, child.width, child.height );
			try {
				child.paint( cg );
			} finally {
				cg.dispose();
			}
		}
	}

	public void repaint() {
		if( visible )
			repaintAlways();
	}

	private void repaintAlways() {
		if( parentElement != null )
			parentElement.repaint( x, y, width, height );
	}

	/**
	 * Repaints an area relative to this element. The top-most element passes it on to
	 * the Swing component that shows the layers (see {@link OverlayPane}).
	 */
	public void repaint( int rx, int ry, int rwidth, int rheight ) {
		if( parentElement != null )
			parentElement.repaint( x + rx, y + ry, rwidth, rheight );
	}

	//---- hit testing ----

	/**
	 * The deepest visible element at the point (relative to this element), this element if no
	 * child is there, or null if the point is outside.
	 */
	public Backdrop layerAt( int px, int py ) {
		if( !visible || !contains( px, py ) )
			return null;
		for( int i = children.size() - 1; i >= 0; i-- ) {
			Backdrop child = children.get( i );
			Backdrop found = child.layerAt( px - child.x, py - child.y );
			if( found != null )
				return found;
		}
		return (parentElement != null) ? this : null;
	}

	/**
	 * Finds the top-most child element of the given type at the point (relative to this
	 * element).
	 *
	 * @param recursive also searches the children of children
	 * @param includeHidden also finds invisible elements
	 */
	public Backdrop findAt( int px, int py, Class<?> type, boolean recursive, boolean includeHidden ) {
		for( int i = children.size() - 1; i >= 0; i-- ) {
			Backdrop child = children.get( i );
			if( !child.visible && !includeHidden )
				continue;
			int cx = px - child.x;
			int cy = py - child.y;
			if( recursive ) {
				Backdrop found = child.findAt( cx, cy, type, true, includeHidden );
				if( found != null )
					return found;
			}
			if( type.isInstance( child ) && child.contains( cx, cy ) )
				return child;
		}
		return null;
	}
}
