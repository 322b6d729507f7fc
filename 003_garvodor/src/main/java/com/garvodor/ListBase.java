package com.garvodor;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JViewport;
import javax.swing.ListModel;
import javax.swing.UIManager;

/**
 * Base of the designer's lists.
 */
@SuppressWarnings("serial")
public class ListBase<E>
	extends JList<E>
{
	private boolean tooltipEnabled = true;
	private boolean filled;

	public ListBase() {
	}

	public ListBase( E[] items ) {
		super( items );
	}

	public ListBase( Vector<E> items ) {
		super( items );
	}

	public ListBase( ListModel<E> model ) {
		super( model );
	}

	/**
	 * Whether the cell renderers may show tooltips.
	 */
	public boolean isTooltipEnabled() {
		return tooltipEnabled;
	}

	/**
	 * A filled list covers its whole scroll pane viewport with its background.
	 */
	public void setFilled( boolean filled ) {
		this.filled = filled;
		revalidate();
	}

	/**
	 * A bordered list has the look and feel's list border.
	 */
	public void setBordered( boolean bordered ) {
		setBorder( bordered ? UIManager.getBorder( "List.border" ) : null );
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		if( filled ) {
			Container parent = getParent();
			if( parent instanceof JViewport )
				return getPreferredSize().height < parent.getHeight();
		}
		return super.getScrollableTracksViewportHeight();
	}

	/**
	 * Whether the list has selected rows.
	 */
	boolean hasSelection() {
		return !isSelectionEmpty();
	}

	/**
	 * Called when the checked rows (of a list with check boxes) changed: shows the new state.
	 */
	protected void checkedSelectionChanged() {
		repaint();
	}
}
