package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A layout manager that wraps the layout manager of a container and, while enabled, animates
 * the changes of its components' bounds: after the wrapped manager has laid out the container,
 * each component whose bounds changed moves from its old to its new bounds in the steps of an
 * Animation (BoundsAnimationStep), as long as the container's animation kind (client property
 * "lafwidgets.animationKind") says. Listeners hear the TransitionEvents.
 */
public class FormDesigner
	implements LayoutManager
{
	protected final Container container;
	protected LayoutManager layoutManager;
	private boolean enabled;
	private final List<LayoutListener> listeners = new ArrayList<>();
	private int runningCount;

	public FormDesigner( Container container, LayoutManager layoutManager, boolean enabled ) {
		this.container = container;
		this.layoutManager = layoutManager;
		this.enabled = enabled;
	}

	public LayoutManager getDelegate() {
		return layoutManager;
	}

	public void setLayoutManager( LayoutManager layoutManager ) {
		this.layoutManager = layoutManager;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled;
	}

	public boolean isAnimating() {
		return runningCount > 0;
	}

	public void addAnimationListener( LayoutListener l ) {
		listeners.add( l );
	}

	//---- LayoutManager ----

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		if( layoutManager != null )
			layoutManager.addLayoutComponent( name, comp );
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		if( layoutManager != null )
			layoutManager.removeLayoutComponent( comp );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return (layoutManager != null) ? layoutManager.preferredLayoutSize( parent ) : parent.getSize();
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return (layoutManager != null) ? layoutManager.minimumLayoutSize( parent ) : parent.getSize();
	}

	/**
	 * Lays out with the wrapped manager; then, unless an animation is running or animation is
	 * off, the moved components go back to their old bounds and move to the new ones.
	 */
	@Override
	public void layoutContainer( Container parent ) {
		if( layoutManager == null )
			return;

		Map<Component, Rectangle> oldBounds = new HashMap<>();
		for( Component c : parent.getComponents() )
			oldBounds.put( c, c.getBounds() );

		layoutManager.layoutContainer( parent );

		if( !enabled || runningCount > 0 )
			return;

		AnimationKind kind = (parent instanceof JComponent &&
			((JComponent)parent).getClientProperty( "lafwidgets.animationKind" ) instanceof AnimationKind)
			? (AnimationKind) ((JComponent)parent).getClientProperty( "lafwidgets.animationKind" )
			: AnimationKind.DEFAULT;
		if( kind == AnimationKind.EXCLUDE )
			return;

		for( Component c : parent.getComponents() ) {
			Rectangle from = oldBounds.get( c );
			Rectangle to = c.getBounds();
			if( from == null || from.isEmpty() || from.equals( to ) )
				continue;

			c.setBounds( from );
			runningCount++;
			new Animation( kind.getSpeed().getDuration(), new BoundsAnimationStep( this, c, to, from ) ).start();
		}
	}

	//---- animation steps ----

	void repaintComponent( Component component, int id ) {
		fireEvent( id, component, null );
	}

	void componentChanged( Component component ) {
		fireEvent( 102, component, component.getBounds() );
	}

	void onAnimationFinished() {
		runningCount--;
		if( runningCount == 0 )
			fireEvent( 101, null, null );
	}

	private void fireEvent( int id, Component component, Object value ) {
		TransitionEvent e = new TransitionEvent( this, id, component, value );
		for( LayoutListener l : listeners.toArray( new LayoutListener[listeners.size()] ) )
			l.onTransitionLayoutEvent( e );
	}
}
