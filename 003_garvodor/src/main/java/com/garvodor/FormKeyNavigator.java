package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * A grid-aware form navigator that allows navigating UI components using the arrow keys within a
 * {@link FormContainer}, respecting grid bounds and layout order.
 * <p>
 * Navigation is based on component positions within the form's layout grid. It finds adjacent components either
 * vertically or horizontally, depending on the direction of movement and the configured layout order (left-to-right,
 * top-to-bottom).
 * <p>
 * This navigator assumes that components are placed in a grid structure and uses {@link GridBounds} to determine
 * relative locations.
 */
public class FormKeyNavigator extends ComponentTraversalBase {

	/**
	 * The container model used to determine layout order and settings.
	 * This model provides access to the grid bounds, layout orientation, and other properties.
	 */
	private ContainerModel editor;

	/**
	 * Constructs a new navigator for the given container model.
	 *
	 * @param editor the container model
	 */
	FormKeyNavigator( ContainerModel editor ) {
		this.editor = editor;
	}

	/**
	 * This constructor leaves editor null. getContainer, getBounds, isLeftToRight and
	 * isTopToBottom dereference editor, so a subclass using it must override all four.
	 */
	protected FormKeyNavigator() {
	}

	@Override
	public FormComponent getRightTarget( FormComponent component ) {
		// Right and left step through rows via findVertical. Down and up step through columns via
		// findHorizontal. The grid orientation flips the direction of each.
		return findVertical( component, isTopToBottom() );
	}

	@Override
	public FormComponent getLeftTarget( FormComponent component ) {
		return findVertical( component, !isTopToBottom() );
	}

	@Override
	public FormComponent getDownTarget( FormComponent component ) {
		return findHorizontal( component, isLeftToRight() );
	}

	@Override
	public FormComponent getUpTarget( FormComponent component ) {
		return findHorizontal( component, !isLeftToRight() );
	}

	@Override
	public FormComponent getHomeTarget( FormComponent component ) {
		return findExtreme( true );
	}

	@Override
	public FormComponent getEndTarget( FormComponent component ) {
		return findExtreme( false );
	}

	/**
	 * Finds the nearest component above or below the given base component.
	 *
	 * @param base   the component to start from
	 * @param toNext whether to search upward ({@code true}) or downward ({@code false})
	 * @return the component that is directly above or below, or {@code null} if not found
	 */
	private FormComponent findVertical( FormComponent base, boolean toNext ) {
		GridBounds b1 = getBounds( base );
		if ( b1 == null ) {
			return null;
		}

		int row1 = b1.y;
		int row2 = b1.y + b1.height - 1;

		FormComponent best = null;
		// The sentinel's row is the worst possible bound, so any qualifying row replaces it. Its x
		// of Integer.MAX_VALUE makes it lose every closeness comparison.
		GridBounds bb = new GridBounds( Integer.MAX_VALUE, toNext ? Integer.MIN_VALUE : Integer.MAX_VALUE, 1, 1 );

		FormContainer container = getContainer();
		int count = container.getComponentCount();
		for ( int i = 0; i < count; i++ ) {
			FormComponent comp = container.getComponent( i );
			GridBounds b = getBounds( comp );
			if ( b == null ) {
				continue;
			}

			int row = b.y;
			// With toNext, only rows above the base's top row qualify, and the largest one wins.
			// Otherwise only rows below its bottom row qualify, and the smallest one wins.
			// Components that share a row with the base are never chosen.
			if ( !( toNext ? row < row1 && row >= bb.y : row > row2 && row <= bb.y ) ) {
				continue;
			}

			// Within the same row, the start column nearest the base's start column wins. On equal
			// distance, the earlier component in container order is kept.
			if ( row == bb.y && !isCloserX( b1, b, bb ) ) {
				continue;
			}

			best = comp;
			bb = b;
		}
		return best;
	}

	/**
	 * Finds the nearest component to the left or right of the given base component.
	 * <p>
	 * Prefers the nearest component whose rows overlap those of the base component;
	 * otherwise it falls back to the nearest column in the indicated direction.
	 *
	 * @param base       the component to start from
	 * @param leftToRight whether to search to the left ({@code true}) or right ({@code false})
	 * @return the component horizontally adjacent to the base, or {@code null} if none found
	 */
	private FormComponent findHorizontal( FormComponent base, boolean leftToRight ) {
		GridBounds b1 = getBounds( base );
		if ( b1 == null ) {
			return null;
		}

		int col1 = b1.x;
		int col2 = b1.x + b1.width - 1;

		FormComponent best = null, bestY = null;
		// bb and bbY start as the same sentinel object. This is harmless because candidates
		// replace them and are never mutated.
		GridBounds bb = new GridBounds( leftToRight ? Integer.MIN_VALUE : Integer.MAX_VALUE, Integer.MAX_VALUE, 1, 1 );
		GridBounds bbY = bb;

		FormContainer container = getContainer();
		int count = container.getComponentCount();
		for ( int i = 0; i < count; i++ ) {
			FormComponent comp = container.getComponent( i );
			GridBounds b = getBounds( comp );
			if ( b == null ) {
				continue;
			}

			int col = b.x;
			// best tracks the nearest column in the search direction regardless of rows. Ties are
			// broken by the nearer start row.
			if ( ( leftToRight ? col < col1 && col >= bb.x : col > col2 && col <= bb.x ) &&
				( col != bb.x || isCloserY( b1, b, bb ) ) ) {
				best = comp;
				bb = b;
			}

			// bestY tracks the same search, restricted to components whose rows overlap the base's
			// rows.
			if ( ( leftToRight ? col < col1 && col >= bbY.x : col > col2 && col <= bbY.x ) &&
				overlapsRows( b1, b ) && ( col != bbY.x || isCloserY( b1, b, bbY ) ) ) {
				bestY = comp;
				bbY = b;
			}
		}
		// A row-overlapping neighbour is preferred. best is used only when none exists. The result
		// is null if nothing lies in that direction.
		return bestY != null ? bestY : best;
	}

	/**
	 * Determines whether two grid bounds overlap in the vertical (row) direction.
	 *
	 * @param b1 the first bounds
	 * @param b2 the second bounds
	 * @return {@code true} if the bounds overlap in terms of row indices; {@code false} otherwise
	 */
	private boolean overlapsRows( GridBounds b1, GridBounds b2 ) {
		int r1 = b1.y;
		int r2 = b1.y + b1.height - 1;
		int r3 = b2.y;
		int r4 = b2.y + b2.height - 1;

		// The row ranges are inclusive. For example, rows 2..4 and 4..6 overlap at row 4.
		return r1 <= r4 && r2 >= r3;
	}

	/**
	 * Checks whether {@code b2} is horizontally closer to {@code b1} than {@code b3} is.
	 *
	 * @param b1 the base bounds
	 * @param b2 the candidate bounds
	 * @param b3 the current best candidate
	 * @return {@code true} if {@code b2} is horizontally closer to {@code b1} than {@code b3} is
	 */
	private boolean isCloserX( GridBounds b1, GridBounds b2, GridBounds b3 ) {
		int x1 = b1.x;
		int x2 = b2.x;
		int x3 = b3.x;

		return Math.abs( x1 - x2 ) < Math.abs( x1 - x3 );
	}

	/**
	 * Checks whether {@code b2} is vertically closer to {@code b1} than {@code b3} is.
	 *
	 * @param b1 the base bounds
	 * @param b2 the candidate bounds
	 * @param b3 the current best candidate
	 * @return {@code true} if {@code b2} is vertically closer to {@code b1} than {@code b3} is
	 */
	private boolean isCloserY( GridBounds b1, GridBounds b2, GridBounds b3 ) {
		int y1 = b1.y;
		int y2 = b2.y;
		int y3 = b3.y;

		return Math.abs( y1 - y2 ) < Math.abs( y1 - y3 );
	}

	/**
	 * Finds the first (top-left) or last (bottom-right) component in the container grid layout.
	 *
	 * @param top {@code true} to find the top-left component, {@code false} for bottom-right
	 * @return the component that is top-leftmost or bottom-rightmost
	 */
	private FormComponent findExtreme( boolean top ) {
		FormComponent extreme = null;
		// The sentinels lose to any real component. Components without bounds are skipped, and the
		// result is null if none has bounds.
		int minX = top ? Integer.MAX_VALUE : Integer.MIN_VALUE;
		int minY = minX;

		FormContainer container = getContainer();
		int count = container.getComponentCount();
		for ( int i = 0; i < count; i++ ) {
			FormComponent comp = container.getComponent( i );
			GridBounds b = getBounds( comp );
			if ( b == null ) {
				continue;
			}

			int x = b.x;
			int y = b.y;
			// First means the smallest row, then the smallest column. Last means the largest row,
			// then the largest column. Strict comparisons keep the earlier component on exact
			// ties.
			if ( !( top && ( y < minY || y == minY && x < minX ) ||
				!top && ( y > minY || y == minY && x > minX ) ) ) {
				continue;
			}
			extreme = comp;
			minX = x;
			minY = y;
		}
		return extreme;
	}

	/**
	 * Returns the container being navigated.
	 *
	 * @return the FormContainer
	 */
	protected FormContainer getContainer() {
		return editor.getContainer();
	}

	/**
	 * Returns the grid bounds for the given component.
	 *
	 * @param component the component to evaluate
	 * @return the component's GridBounds or {@code null} if not defined
	 */
	protected GridBounds getBounds( FormComponent component ) {
		return editor.getComponentBounds( component );
	}

	/**
	 * Returns whether layout order is left-to-right.
	 *
	 * @return true if left-to-right, otherwise false
	 */
	protected boolean isLeftToRight() {
		return editor.getGrid().leftToRight;
	}

	/**
	 * Returns whether layout order is top-to-bottom.
	 *
	 * @return true if top-to-bottom, otherwise false
	 */
	protected boolean isTopToBottom() {
		return editor.getGrid().topToBottom;
	}
}
