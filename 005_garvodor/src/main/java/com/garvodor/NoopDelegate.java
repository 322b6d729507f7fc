/*
 * A selectable design-time figure with eight handle slots around its bounds, a drag-feedback
 * backdrop sized to the figure and an optional tip box below it. Positions whose bit is set in the
 * constructor mask get ResizeHandles. Remaining corner positions get IconHandles, and remaining
 * side positions stay empty. setEdit hands the edit listener to the resize handles and lets
 * createMouseTool start drag moves. layoutChildren places each handle so it straddles the figure's
 * edge.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * A component delegate with up to eight handles, a drag feedback
 * and an optional tip box.
 */
public class NoopDelegate extends InteractiveFigure
	implements SwingConstants
{
	/**
	 * Each constant is the bit for handle position n (1 = top, clockwise to 8 = top left), that is
	 * 1 << (n-1). Example: HANDLE_BOTTOM_RIGHT is position 4 and bit 8. getHandle and setHandle
	 * take the position number, not these bit values.
	 */
	public static final int HANDLE_TOP = 1;
	public static final int HANDLE_TOP_RIGHT = 2;
	public static final int HANDLE_RIGHT = 4;
	public static final int HANDLE_BOTTOM_RIGHT = 8;
	public static final int HANDLE_BOTTOM = 16;
	public static final int HANDLE_BOTTOM_LEFT = 32;
	public static final int HANDLE_LEFT = 64;
	public static final int HANDLE_TOP_LEFT = 128;

	/**
	 * HANDLES_DEFAULT is 128|8|2 = 138, meaning resize handles at top left, bottom right and top
	 * right; HANDLES_ALL is 255.
	 */
	public final static int HANDLES_DEFAULT	= HANDLE_TOP_LEFT | HANDLE_BOTTOM_RIGHT | HANDLE_TOP_RIGHT;
	public final static int HANDLES_ALL 	= HANDLE_TOP | HANDLE_TOP_RIGHT | HANDLE_RIGHT | HANDLE_BOTTOM_RIGHT | HANDLE_BOTTOM | HANDLE_BOTTOM_LEFT | HANDLE_LEFT | HANDLE_TOP_LEFT;

	private EditListener edit;
	private final Handle[] handles;
	private final Backdrop dragFeedback;
	private TipBox tip;

	public NoopDelegate() {
		this( 0 );
	}

	public NoopDelegate( int resizeHandles ) {
		handles = new Handle[8];

		setSelectable(true);

		// handle positions 1 (top) to 8 (top left), clockwise;
		// bit (position - 1) of resizeHandles selects a resize handle
		for( int i=1; i<=8; i++ ) {
			// Example: mask 2 (HANDLE_TOP_RIGHT) sets bit 1 at i=2, so position 2 gets a
			// ResizeHandle. Positions 4, 6 and 8 get IconHandles, and positions 1, 3, 5 and 7 stay
			// null.
			if( (resizeHandles & (1 << (i-1))) != 0 )
				handles[i-1] = new ResizeHandle( this, i );
			else if( (i % 2) == 0 )
				handles[i-1] = new IconHandle();
		}
		for( Handle handle : handles )
			if( handle != null )
				addChild( handle );

		dragFeedback = new Highlight();
		addChild( dragFeedback );
	}

	@Override
	public void setFillColor( Color fillColor ) {
		// The drag feedback is kept in the same fill color as the figure itself.
		dragFeedback.setFillColor( fillColor );
		super.setFillColor( fillColor );
	}

	public EditListener getEdit() {
		return edit;
	}

	public void setEdit( EditListener edit ) {
		this.edit = edit;

		for( Handle handle : handles )
			if( handle != null && handle instanceof ResizeHandle )
				((ResizeHandle)handle).setEdit( edit );
	}

	@Override
	public Tool createMouseTool( MouseEvent e ) {
		// Only a drag starts a move, and only once an edit listener is set. The MoveHandler gets
		// the designer's whole current selection, not just this figure.
		if( e.getID() == MouseEvent.MOUSE_DRAGGED && edit != null ) {
			LayerNames overlay = getDesigner().getOverlay();
			InteractiveFigure[] components = getDesigner().getSelectionModel().toArray();
			return new MoveHandler( edit, overlay, this, components, -1 );
		}

		return null;
	}

	public Handle getHandle( int handle ) {
		// handle is a position from 1 to 8. Zero or any value above 8 throws
		// ArrayIndexOutOfBoundsException.
		return handles[handle-1];
	}

	public void setHandle( int handlePos, Handle handle ) {
		// The old handle is detached before it is replaced; passing null simply empties the slot.
		if( handles[handlePos-1] != null )
			removeChild( handles[handlePos-1] );

		handles[handlePos-1] = handle;

		if( handle != null )
			addChild( handle );
	}

	public Backdrop getDragFeedback() {
		return dragFeedback;
	}

	public void resetHandleBorders() {
		for( Handle handle : handles ) {
			if( handle != null )
				handle.setBorderColor( ResizeHandle.BORDER_INACTIVE );
		}
	}

	public void activateHandleBorders() {
		for( Handle handle : handles ) {
			// ResizeHandles get the active border and IconHandles get FILL_DARK as their border;
			// any other handle type keeps its current border.
			if( handle instanceof ResizeHandle )
				handle.setBorderColor( ResizeHandle.BORDER_ACTIVE );
			else if( handle instanceof IconHandle )
				handle.setBorderColor( IconHandle.FILL_DARK );
		}
	}

	public String getTipText() {
		return (tip != null) ? tip.getText() : null;
	}

	public void setTipText( String tipText ) {
		// A null text removes and drops the tip box, so the next non-null text creates a new one.
		if( tipText != null ) {
			if( tip == null )
				tip = new TipBox();

			tip.setText( tipText );
			addChild( tip );
		} else if( tip != null ) {
			removeChild( tip );
			tip = null;
		}
	}

	public void setTipVisible( boolean visible ) {
		if( tip != null )
			tip.setVisible( visible );
	}

	@Override public void setBounds( int x, int y, int width, int height ) {
		// The tip is hidden while the figure has no area, for example at width 0, and shown again
		// once both sides are positive.
		if( tip != null )
			tip.setVisible( width > 0 && height > 0 );

		// The feedback lies in the figure's own coordinates, starting at its origin.
		dragFeedback.setBounds( 0, 0, width, height );

		super.setBounds( x, y, width, height );

	}

	@Override
	protected void layoutChildren() {
		// Example with scale 1: handleSize is 7 and its half is 3. The handle frame starts at -3
		// and is 6 wider than the figure, so a 100-wide figure gets xptRight = -3 + 106 - 7 = 96,
		// and each handle straddles the edge.
		int handleSize = UIScaler.scale2(IconHandle.HANDLE_SIZE);
		int handleSizeDiv2 = handleSize / 2;
		int x = -handleSizeDiv2;
		int y = -handleSizeDiv2;
		int width = getWidth() + 2 * handleSizeDiv2;
		int height = getHeight()+ 2 * handleSizeDiv2;


		int xptLeft = x;
		int xptCen  = x + (width - handleSize) / 2;
		int xptRight= x + width - handleSize;

		int yptTop  = y;
		int yptCen  = y + (height - handleSize) / 2;
		int yptBot  = y + height - handleSize;

		// corner handles
		handles[7].setLocation( xptLeft, yptTop );
		handles[1].setLocation( xptRight, yptTop );
		handles[3].setLocation( xptRight, yptBot );
		handles[5].setLocation( xptLeft, yptBot);

		// side handles
		if( handles[0] != null )
			handles[0].setLocation( xptCen, yptTop );
		if( handles[2] != null )
			handles[2].setLocation( xptRight, yptCen );
		if( handles[4] != null )
			handles[4].setLocation( xptCen, yptBot );
		if( handles[6] != null )
			handles[6].setLocation( xptLeft, yptCen );

		// y is the figure height plus twice the half handle size, for example 106 for a 100-high
		// figure. That is just below the bottom handles, which end at 103.
		if( tip != null )
			tip.setLocation( 0, height );
	}
}
