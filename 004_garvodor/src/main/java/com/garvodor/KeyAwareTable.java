package com.garvodor;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable that does not consume ENTER, shift-ENTER and ESCAPE keys when not editing,
 * so that key bindings on parent components still work.
 */
//---- class KeyAwareTable ----------------------------------------------------

public class KeyAwareTable
	extends JTable
{
	private Dimension preferredViewportSize;

	public KeyAwareTable() {
		init();
	}

	public KeyAwareTable( int numRows, int numColumns ) {
		super( numRows, numColumns );
		init();
	}

	public KeyAwareTable( TableModel dm ) {
		super( dm );
		init();
	}

	public KeyAwareTable( Object[][] rowData, Object[] columnNames ) {
		super( rowData, columnNames );
		init();
	}

	public KeyAwareTable( Vector<? extends Vector> rowData, Vector<?> columnNames ) {
		super( rowData, columnNames );
		init();
	}

	public KeyAwareTable( TableModel dm, TableColumnModel cm ) {
		super( dm, cm );
		init();
	}

	public KeyAwareTable( TableModel dm, TableColumnModel cm, ListSelectionModel sm ) {
		super( dm, cm, sm );
		init();
	}

	/**
	 * Every constructor calls this, so all tables share the same grid colour, focus behaviour and
	 * focus listener.
	 */
	private void init() {
		applyGridColor( this );

		// terminate edit when focus is lost
		putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );

		// use the default focus traversal keys
		setFocusTraversalKeys( KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null );
		// Null makes the table inherit its focus cycle root's traversal keys, so Tab moves focus
		// out of the table instead of using JTable's own keys.
		setFocusTraversalKeys( KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null );

		addFocusListener( new FocusRepaintListener( this ) );
	}

	@Override
	public void updateUI() {
		// A look-and-feel change can change the font and grid colour, so both the row height and
		// the grid colour are reapplied after each UI update.
		super.updateUI();

		setRowHeight( computeRowHeight( this ) );
		applyGridColor( this );
	}

	/**
	 * Example at scale 1: font height 15 gives max(17, 16) = 17. Font height 12 gives max(14, 16)
	 * = 16.
	 */
	public static int computeRowHeight( JTable table ) {
		// font height plus a small gap, but at least 16 (both scaled)
		return Math.max( table.getFontMetrics( table.getFont() ).getHeight() + UIScaler.scale( 2 ), UIScaler.scale( 16 ) );
	}

	public static void applyGridColor( JTable table ) {
		// A ColorUIResource is replaced by the next look and feel's default, unlike a plain Color.
		if( !PlatformUtils.keepsDefaultGridColor() )
			table.setGridColor( new ColorUIResource( SystemColor.control ) );
	}

	@Override
	protected boolean processKeyBinding( KeyStroke ks, KeyEvent e, int condition, boolean pressed ) {
		if( isEditing() ) {
			// if editing, ENTER stops editing
			if( ks.equals( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ) ) ) {
				// The key is consumed even if stopCellEditing refuses, for example on an invalid
				// value. The editor then stays open.
				getCellEditor().stopCellEditing();
				return true;
			}

		} else {
			// Returning false marks the key as unhandled, so ESCAPE bindings on ancestor
			// components still fire.
			if( ks.equals( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ) ) ) {
				// let the ESCAPE key propagate up
				return false;
			}
		}

		// do not eat ENTER and shift-ENTER
		if( ks.equals( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ) ) ||
			ks.equals( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK ) ) )
			return false;

		// At this point ENTER and shift-ENTER have always returned false, so JTable's own bindings
		// for them never run.
		return super.processKeyBinding( ks, e, condition, pressed );
	}

	//---- editing ------------------------------------------------------------

	@Override
	public boolean editCellAt( int row, int col, EventObject e ) {
		// Also applies to programmatic calls with a null event, which are judged by the event
		// currently being dispatched.
		if( !shouldStartEdit( e ) )
			return false;

		return super.editCellAt( row, col, e );
	}

	/**
	 * Returns whether editing should be started for the given event.
	 * <p>
	 * If the event is null, the event currently processed by the event queue is used.
	 * Key events with modifiers, the Meta key and the Escape key do not start editing.
	 */
	public static boolean shouldStartEdit( EventObject e ) {
		// get event object for currently processed event
		if( e == null )
			e = EventQueue.getCurrentEvent();

		// Any modifier blocks editing, Shift included, so shift-typed letters do not start an
		// edit. A null current event or a mouse event starts editing.
		if( e instanceof KeyEvent ) {
			int modifiers = ((KeyEvent) e).getModifiers();
			if( modifiers != 0 )
				return false;

			// do not start editing when pressing Meta key
			if( ((KeyEvent) e).getKeyCode() == KeyEvent.VK_META )
				return false;

			// do not start editing when pressing Escape key
			if( ((KeyEvent) e).getKeyCode() == KeyEvent.VK_ESCAPE )
				return false;
		}

		return true;
	}

	/**
	 * Get preferred size of the viewport for this view.
	 * If <code>null</code>, the default preferred scrollable viewport size is used instead.
	 *
	 * @return preferred viewport size, or <code>null</code>
	 */
	public Dimension getPreferredViewportSize() {
		return preferredViewportSize;
	}

	/**
	 * Set preferred size of the viewport for this view.
	 * If <code>null</code>, the default preferred scrollable viewport size is used instead.
	 *
	 * @param size	preferred viewport size; may be <code>null</code>
	 */
	public void setPreferredViewportSize( Dimension size ) {
		this.preferredViewportSize = size;
	}

	/**
	 * Get preferred scrollable viewport size of this table.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		// The stored size is unscaled and is scaled on every call. For example, 700×400 grows with
		// the UI scale factor.
		return preferredViewportSize != null
			? UIScaler.scale( preferredViewportSize )
			: super.getPreferredScrollableViewportSize();
	}
}
