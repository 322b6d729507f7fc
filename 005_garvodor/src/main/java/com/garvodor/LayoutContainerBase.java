package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A layout manager wrapper that animates bounds changes and fades of child
 * components.
 */
public class LayoutContainerBase
	implements LayoutManager
{
	protected LayoutManager delegate;

	/**
	 * Holds ComponentEventListener instances; fireAnimationEvent casts each one.
	 */
	protected List listeners;

	protected Container container;

	protected boolean deferRepaints;

	public static final Animation BOUNDS_KEY = new Animation( "lafwidgets.layout.componentBounds" );

	public static final Animation FADE_KEY = new Animation( "lafwidgets.layout.componentFade" );

	protected boolean animate;

	/**
	 * Set when a layout arrives during an animation cycle; cleared by flushLayout.
	 */
	protected boolean pendingLayout;

	/**
	 * Number of running animations. While it is above zero, layoutContainer only marks a layout as
	 * pending.
	 */
	protected int animationCount;

	/**
	 * The first layout never animates, so the initial placement appears at once.
	 */
	private boolean firstLayout = true;

	private boolean animationEnabled = true;

	private boolean locationOnly = false;

	/**
	 * Per-component last bounds and visibility, keyed by identity. Created lazily and dropped when
	 * the container is empty.
	 */
	private Map componentStates;

	public LayoutContainerBase( Container container, LayoutManager delegate, boolean animate ) {
		this.container = container;
		this.delegate = delegate;
		this.animate = animate;

		deferRepaints = false;
		pendingLayout = false;
		animationCount = 0;
		listeners = new ArrayList();
	}

	@Override
	public void addLayoutComponent( String name, Component component ) {
		delegate.addLayoutComponent( name, component );
	}

	/**
	 * Event ids: 100 starts a cycle, 101 ends it, 110 announces a fade with progress 0 for fade-in
	 * and 1 for fade-out.
	 */
	@Override
	public void layoutContainer( Container target ) {
		// Purge stale component states
		purgeStaleStates( target );

		// Indicate a pending layout if we have an animation cycle in process
		if( getAnimationCount() > 0 ) {
			// The skipped layout is scheduled once the count falls back to zero in
			// decrementAnimationCount.
			markLayoutPending();
			return;
		}

		// Indicate that the animation cycle is starting (event id 100)
		fireAnimationEvent( null, 100 );

		// Copy the current component bounds
		Map currentBounds = new IdentityHashMap();
		// Bounds are captured before the delegate moves anything; a component whose state has no
		// bounds uses these as its old bounds.
		for( int i = 0; i < target.getComponentCount(); i++ ) {
			// Get the component and its bounds
			Component component = target.getComponent( i );
			Rectangle bounds = new Rectangle( component.getBounds() );

			// Map the component to its bounds
			currentBounds.put( component, bounds );
		}

		// Invoke the layout manager delegate to layout the container
		delegate.layoutContainer( target );

		// For each component in the container
		for( int i = 0; i < target.getComponentCount(); i++ ) {
			// Get the component, its state and its new bounds
			Component component = target.getComponent( i );
			ComponentState state = getComponentState(component);
			Rectangle newBounds = new Rectangle( component.getBounds() );

			// Determine the old bounds from the state or the copied bounds
			Rectangle oldBounds = state.bounds != null ? state.bounds : (Rectangle) currentBounds.get(component);

			// Determine if this component was visible
			boolean wasVisible = state.visible && !AnimationScheduler.getInstance().isPlaying(component, FADE_KEY);
			// wasVisible is false while a fade is playing, so a component that is mid-fade gets no
			// bounds animation.
			boolean visible = component.isVisible();

			// Store the new bounds for next layout
			state.bounds = new Rectangle(newBounds);
			// The state holds the target bounds, so the next layout compares against where the
			// component ends, not where it is mid-animation.
			state.visible = component.isVisible();

			// Don't animate the container the first time we layout the
			// contents or when animation is disabled
			if (!firstLayout && animationEnabled) {
				// Animate the bounds change if the location only or some part
				// of the component's bounds have changed
				if (visible && wasVisible && (locationOnly
						? !oldBounds.getLocation().equals(newBounds.getLocation())
						: !oldBounds.equals(newBounds))) {
					// Restore the old bounds until the animation starts
					component.setBounds(oldBounds);
					// Every increment must be matched by one decrementAnimationCount call, or all
					// later layouts stay deferred.
					incrementAnimationCount();

					// Schedule the bounds change
					AnimationScheduler.getInstance().play(BOUNDS_KEY, component, false,
						new BoundsAnimation( this, component, newBounds, oldBounds ) );
				}

				// Fade the component in if it was not previously
				// visible and the animate flag is true
				if (!wasVisible && visible && animate) {
					// Indicate that we're in the middle of animating
					incrementAnimationCount();

					// Indicate that we're going to fade-in a component (event id 110)
					fireAnimationEvent( component, 110, 0.0F );

					// Schedule the fade in
					AnimationScheduler.getInstance().play( FADE_KEY, component, false,
						new FadeInAnimation( this, component ) );
				}

				// Fade the component out if it was previously
				// visible and the animate flag is true
				if (!visible && wasVisible && animate) {
					// Make sure the component is properly sized
					// before we fade it out
					component.setBounds(oldBounds);

					// Indicate that we're in the middle of animating
					incrementAnimationCount();

					// Indicate that we're going to fade-out a component (event id 110)
					fireAnimationEvent( component, 110, 1.0F );

					// Schedule the fade out
					AnimationScheduler.getInstance().playReverse( FADE_KEY, component, false,
						new FadeOutAnimation( this, component, newBounds ) );
				}
			}
		}

		// Update the first layout flag
		firstLayout = false;

		// Indicate that the animation cycle is ending if we have no
		// scheduled animations (event id 101)
		if( getAnimationCount() == 0 )
			fireAnimationEvent( null, 101 );
	}

	@Override
	public Dimension minimumLayoutSize( Container target ) {
		return delegate.minimumLayoutSize( target );
	}

	@Override
	public Dimension preferredLayoutSize( Container target ) {
		return delegate.preferredLayoutSize( target );
	}

	@Override
	public void removeLayoutComponent( Component component ) {
		delegate.removeLayoutComponent( component );
	}

	/**
	 * Creates the map and the entry on first use; a fresh state may have no bounds yet.
	 */
	private synchronized ComponentState getComponentState( Component component ) {
		if(componentStates == null)
			componentStates = new IdentityHashMap();

		ComponentState state = (ComponentState) componentStates.get(component);

		if(state == null){
			state = new ComponentState();
			componentStates.put(component, state);
		}

		return state;
	}

	/**
	 * Drops states of components whose parent is no longer target; an empty target discards the
	 * whole map.
	 */
	private synchronized void purgeStaleStates( Container target ) {
		if(componentStates == null)
			return;

		if(target.getComponentCount() == 0)
			componentStates = null;
		else {
			Iterator it = componentStates.keySet().iterator();
			while (it.hasNext())
				if( ((Component)it.next()).getParent() != target)
					it.remove();
		}
	}

	private synchronized void markLayoutPending() {
		pendingLayout = true;
	}

	/**
	 * Clears the pending flag and ends the cycle (101) if no animation is still running.
	 */
	final synchronized void flushLayout() {
		pendingLayout = false;

		// Indicate that the animation cycle is ending if we have no scheduled animations
		if(getAnimationCount() == 0)
			fireAnimationEvent( null, 101 );
	}

	private synchronized boolean isLayoutPending() {
		return pendingLayout;
	}

	private synchronized int getAnimationCount() {
		return animationCount;
	}

	private synchronized void incrementAnimationCount() {
		animationCount++;
	}

	/**
	 * When the count reaches zero, a pending layout is run later on the EDT instead of firing the
	 * end event here.
	 */
	final synchronized void decrementAnimationCount() {
		animationCount--;

		if(animationCount == 0){
			// Run the pending layout later on the EDT
			if(isLayoutPending())
				SwingUtilities.invokeLater(new LayoutFinishTask( this ) );
			else
				fireAnimationEvent( null, 101 );
		}
	}

	public LayoutManager getDelegate() {
		return delegate;
	}

	/**
	 * Takes effect only at the next layoutContainer call; no re-layout is triggered.
	 */
	public void setDelegate( LayoutManager delegate ) {
		this.delegate = delegate;
	}

	public boolean isAnimationEnabled() {
		return animationEnabled;
	}

	/**
	 * Affects later layouts only; animations already running continue.
	 */
	public void setAnimationEnabled( boolean animationEnabled ) {
		this.animationEnabled = animationEnabled;
	}

	public boolean isLocationOnly() {
		return locationOnly;
	}

	/**
	 * When true, size-only changes are applied directly without animation.
	 */
	public void setLocationOnly( boolean locationOnly ) {
		this.locationOnly = locationOnly;
	}

	/**
	 * Set whether repaints of components should be deferred.
	 *
	 * @param deferRepaints Whether repaints should be deferred.
	 */
	void setDeferRepaints( boolean deferRepaints ) {
		this.deferRepaints = deferRepaints;
	}

	/**
	 * Repaint the specified component. If the deferRepaints flag is set and the
	 * component is a JComponent, then the repaint is deferred until later.
	 * Otherwise, the repaint is immediate.
	 *
	 * @param component The component to repaint.
	 */
	protected void repaintComponent(Component component){
		// Defer the repaint if necessary
		if(deferRepaints && component instanceof JComponent){
			// The deferred repaint runs later on the EDT; non-JComponents always repaint at once.
			final JComponent jComponent = (JComponent)component;
			SwingUtilities.invokeLater(new RepaintTask2( this, jComponent ) );
		} else
			component.repaint();
	}

	public synchronized boolean isAnimating() {
		return getAnimationCount() > 0;
	}

	/**
	 * Add an animation event listener.
	 */
	public synchronized void addListener( ComponentEventListener listener ) {
		listeners.add( listener );
	}

	/**
	 * Remove an animation event listener.
	 */
	public synchronized void removeListener( ComponentEventListener listener ) {
		listeners.remove( listener );
	}

	/**
	 * Fire a component event with progress 0 to all listeners.
	 *
	 * @param id the event identifier
	 */
	protected void fireAnimationEvent( Component component, int id ) {
		// Progress is always 0 for this overload.
		fireAnimationEvent( component, id, 0.0F );
	}

	/**
	 * Fire a component event to all listeners.
	 *
	 * @param id 		the event identifier
	 * @param progress	the animation progress
	 */
	protected void fireAnimationEvent( Component component, int id, float progress ) {
		// Create a new component event
		DesignEvent event = new DesignEvent( container, component, id, progress );

		// Send the event to each listener
		for( Object listener1 : listeners )
			((ComponentEventListener) listener1).handleEvent( event );
	}
}
