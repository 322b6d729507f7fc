package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JSplitPane;

/**
 * Design-time handler of {@link JSplitPane}: each of its two sides (left or top, right or
 * bottom) takes one component; the constraints are the side names "left" and "right".
 */
public class SplitPaneSupport
	extends ContainerAdapterBase
{
	private static final String[] SIDE_NAMES = { "left", "right" };

	/** The components of the two sides (null: empty), as the form model holds them. */
	FormComponent firstComponent;
	FormComponent secondComponent;

	@Override
	public Class<?> getLayoutClass() {
		return JSplitPane.class;
	}

	@Override
	public Class<?> getTargetClass() {
		return String.class;
	}

	@Override
	public LayoutNode createLayoutNode( ContainerNode container, FormLayoutManager layout ) {
		// a split pane lays out its sides itself
		return null;
	}

	boolean isHorizontal() {
		return ((JSplitPane) getSwingContainer()).getOrientation() == JSplitPane.HORIZONTAL_SPLIT;
	}

	/**
	 * The bounds of the two sides, split at the divider; inside the split pane's insets when padded.
	 */
	Rectangle[] computeSideBounds( boolean padded ) {
		JSplitPane split = (JSplitPane) getSwingContainer();
		Insets insets = padded ? split.getInsets() : new Insets( 0, 0, 0, 0 );
		int width = split.getWidth() - insets.left - insets.right;
		int height = split.getHeight() - insets.top - insets.bottom;
		boolean horizontal = isHorizontal();
		int divider = split.getDividerLocation();
		if( divider <= 0 )
			divider = (horizontal ? split.getWidth() : split.getHeight()) / 2;
		int dividerSize = split.getDividerSize();

		if( horizontal ) {
			int firstWidth = divider - insets.left;
			return new Rectangle[] {
				new Rectangle( insets.left, insets.top, firstWidth, height ),
				new Rectangle( divider + dividerSize, insets.top, width - firstWidth - dividerSize, height ) };
		} else {
			int firstHeight = divider - insets.top;
			return new Rectangle[] {
				new Rectangle( insets.left, insets.top, width, firstHeight ),
				new Rectangle( insets.left, divider + dividerSize, width, height - firstHeight - dividerSize ) };
		}
	}

	/**
	 * Reads the components of the two sides from the form model ("top" and "bottom" are the same
	 * sides as "left" and "right").
	 */
	private void updateSides() {
		firstComponent = null;
		secondComponent = null;
		FormContainer container = getContainer();
		for( int i = 0; i < container.getComponentCount(); i++ ) {
			FormComponent component = container.getComponent( i );
			FormLayoutConstraints constraints = component.getConstraints();
			String side = (constraints != null) ? constraints.getPropertyString( "value" ) : null;
			if( "left".equals( side ) || "top".equals( side ) )
				firstComponent = component;
			else if( "right".equals( side ) || "bottom".equals( side ) )
				secondComponent = component;
		}
	}

	/**
	 * The name of the first empty side, or null if both are taken.
	 */
	private String getFreeSide() {
		updateSides();
		return (firstComponent == null) ? SIDE_NAMES[0] : (secondComponent == null) ? SIDE_NAMES[1] : null;
	}

	@Override
	public DropResult resolveDropTarget( DragEvent e ) {
		updateSides();
		Rectangle[] hitBounds = computeSideBounds( false );
		Rectangle[] sideBounds = computeSideBounds( true );
		for( int i = 0; i < SIDE_NAMES.length; i++ ) {
			if( !hitBounds[i].contains( e.getPoint() ) )
				continue;

			// an occupied side takes no other component
			if( ((i == 0) ? firstComponent : secondComponent) != null )
				return null;
			return new DropResult( new FormLayoutConstraints( String.class, SIDE_NAMES[i] ), -1, sideBounds[i], null );
		}
		return null;
	}

	@Override
	public DropResult resolveInsertTarget( DropEvent e ) {
		String side = getFreeSide();
		if( side == null )
			return null;
		Rectangle bounds = computeSideBounds( true )[(side == SIDE_NAMES[0]) ? 0 : 1];
		return new DropResult( new FormLayoutConstraints( String.class, side ), -1, bounds, null );
	}

	@Override
	public Figure createSelection( Point parentPos, boolean adopt ) {
		updateSides();
		return new DividerFeedback( this, parentPos, getSwingContainer() );
	}

	/**
	 * Moves (or copies) the components onto the empty sides; a component moved within the split
	 * pane keeps its side. Components beyond the empty sides are not moved.
	 */
	@Override
	public boolean moveComponents( FormComponent component, int location, int index, FormComponent[] components, boolean copy ) {
		FormContainer container = getContainer();
		ArrayList<FormComponent> moved = new ArrayList<>();
		for( FormComponent c : components ) {
			if( c.getParent() == container && !copy ) {
				moved.add( c );
				continue;
			}
			String side = getFreeSide();
			if( side == null )
				break;
			moved.add( ComponentCreator.create( container, c, new FormLayoutConstraints( String.class, side ), -1, copy, getDesigner().getDesigner() ) );
		}
		getDesigner().selectComponents( moved.toArray( new FormComponent[moved.size()] ) );
		return true;
	}
}
