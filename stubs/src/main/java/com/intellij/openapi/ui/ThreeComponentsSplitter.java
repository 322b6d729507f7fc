package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a panel split in three: first, inner and last component (two split panes).
 */
public class ThreeComponentsSplitter
	extends JPanel
{
	private final boolean vertical;
	private final JSplitPane outer;
	private final JSplitPane inner;
	private JComponent firstComponent;
	private JComponent lastComponent;
	private int firstSize;
	private int lastSize;

	public ThreeComponentsSplitter() {
		this( false );
	}

	public ThreeComponentsSplitter( boolean vertical ) {
		super( new BorderLayout() );
		this.vertical = vertical;
		int orientation = vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT;
		inner = new JSplitPane( orientation );
		inner.setResizeWeight( 0 );
		outer = new JSplitPane( orientation, null, inner );
		outer.setResizeWeight( 0 );
		inner.setResizeWeight( 1 );
		add( outer, BorderLayout.CENTER );
	}

	public JComponent getFirstComponent() {
		return firstComponent;
	}

	public void setFirstComponent( JComponent component ) {
		firstComponent = component;
		outer.setLeftComponent( component );
		if( component == null )
			outer.setDividerSize( 0 );
	}

	public void setInnerComponent( JComponent component ) {
		inner.setLeftComponent( component );
	}

	public JComponent getLastComponent() {
		return lastComponent;
	}

	public void setLastComponent( JComponent component ) {
		lastComponent = component;
		inner.setRightComponent( component );
	}

	public int getFirstSize() {
		return (firstComponent != null && firstComponent.isShowing())
			? (vertical ? firstComponent.getHeight() : firstComponent.getWidth())
			: firstSize;
	}

	public void setFirstSize( int size ) {
		firstSize = size;
		outer.setDividerLocation( size );
		if( firstComponent != null )
			firstComponent.setPreferredSize( vertical ? new Dimension( 0, size ) : new Dimension( size, 0 ) );
	}

	public int getLastSize() {
		return (lastComponent != null && lastComponent.isShowing())
			? (vertical ? lastComponent.getHeight() : lastComponent.getWidth())
			: lastSize;
	}

	/**
	 * Only sets the preferred size and moves no divider; the platform sizes the last component to
	 * this value.
	 */
	public void setLastSize( int size ) {
		lastSize = size;
		if( lastComponent != null )
			lastComponent.setPreferredSize( vertical ? new Dimension( 0, size ) : new Dimension( size, 0 ) );
	}

	public void setDividerWidth( int width ) {
		outer.setDividerSize( width );
		inner.setDividerSize( width );
	}

	/**
	 * Ignored here; the platform widens the zone in which a divider can be dragged.
	 */
	public void setDividerMouseZoneSize( int size ) {
	}
}
