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
 * A composite layout manager : acts as a decorator on an existing layout manager to
 * support smooth transition of components upon invocations of
 * <code>Container.validate()</code>.
 */
public class TransitionLayout implements LayoutManager {
	/**
	 * Layout manager to use.
	 */
	protected LayoutManager layout;

	/**
	 * Registered transition listeners.
	 */
	protected List transitionListeners;

	/**
	 * Container to which this TransitionLayout is linked.
	 */
	protected Container container;

	/**
	 * Indicates that repaint (on animation updates) should be
	 * asynchronous.
	 */
	protected boolean asyncRepaint;

	/**
	 * Key for component bounds animation.
	 */
	public static final LayoutKey componentBoundsKey = new LayoutKey("lafwidgets.layout.componentBounds");

	/**
	 * Key for component fade animation.
	 */
	public static final LayoutKey componentFadeKey = new LayoutKey("lafwidgets.layout.componentFade");

	/**
	 * Indicates that fade in / fade out of components is supported.
	 */
	protected boolean fadeEnabled;

	/**
	 * Indicates that this container has a pending layout (to be applied when
	 * current animation ends.
	 */
	protected boolean pendingLayout;

	/**
	 * Number of active transitions.
	 */
	protected int transitionCount;

	/**
	 * Indicates whether the layout manager has set the bounds of components
	 * for the first time. This is used to avoid having a moving transition
	 * at first layout.
	 */
	private boolean firstLayout = true;

	/**
     * Indicates whether animations are enabled.
     */
    private boolean enabled = true;

    /**
     * Indicates that only location change will trigger animation.
     */
    private boolean locationOnly = false;

    /**
     * Storage for components states.
     */
    private Map componentStates;

	/**
	 * Initialize a new TransitionLayout instance.
	 * 
	 * @param container
	 *            Container to which this TransitionLayout is linked.
	 * @param layout
	 *            Underlying layout manager.
	 * @param fadeEnabled
	 *            Indicates that fade in / fade out of components is supported.
	 */
	public TransitionLayout(Container container, LayoutManager layout, boolean fadeEnabled) {
		this.container = container;
		this.layout = layout;
		this.fadeEnabled = fadeEnabled;
		this.asyncRepaint = false;
		this.pendingLayout = false;
		this.transitionCount = 0;
		this.transitionListeners = new ArrayList();
	}

	/**
	 * Delegates to the underlying layout manager.
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
		this.layout.addLayoutComponent(name, comp);
	}

	/**
	 * Overriding implementation that triggers component transition handlers.
	 */
	@Override
	public void layoutContainer(Container parent) {
		// Purging comes first, so states of removed components are dropped even when this layout
		// is deferred.
		this.purgeStaleStates(parent);
		// While animations run, the layout is only flagged as pending. endTransition runs it once
		// the count drops to zero.
		if (this.getTransitionCount() > 0) {
			// please wait
			this.setPendingLayout();
			return;
		}
		// layout starts
		this.startTransition(null, 100);

		// get all the bounds before main layout
		Map<Component, Rectangle> originalBounds = new IdentityHashMap<Component, Rectangle>();
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			originalBounds.put(comp, new Rectangle(comp.getBounds()));
		}

		this.layout.layoutContainer(parent);

		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			ComponentState state = this.getComponentState(comp);
			// get the new bounds
			Rectangle newBounds = new Rectangle(comp.getBounds());
			// take the last stored bounds - if exists, otherwise it's the
			// current bounds before the main layout
			Rectangle oldBounds = (state.bounds != null) ? state.bounds
					: originalBounds.get(comp);
			// A component still fading counts as hidden, so it is faded in again rather than
			// moved.
			boolean lastVisible = state.visible &&
					!AnimationManager.getInstance().isPlaying(comp, componentFadeKey);
			boolean nowVisible = comp.isVisible();

			// State is updated before the first-layout and enabled checks, so the next layout
			// compares against these bounds even when nothing animates.
			state.bounds = new Rectangle(newBounds);
			state.visible = comp.isVisible();

			// The very first layout never animates, so components do not fly in from (0,0).
			if (this.firstLayout || !this.enabled) {
				continue;
			}

			// check which kind of transition is applicable
			if (nowVisible && lastVisible) {
				// probably moved. Check this
				boolean moved = this.locationOnly
				        ? !oldBounds.getLocation().equals(newBounds.getLocation())
				        : !oldBounds.equals(newBounds);
				if (moved) {
					// start transition animation for moved component
					comp.setBounds(oldBounds);
					this.beginTransition();
					AnimationManager.getInstance().play(
							componentBoundsKey, comp, false,
							new BoundsMoveAnimation(this, comp, newBounds,
    								oldBounds));
				}
			}

			if ((!lastVisible) && nowVisible && this.fadeEnabled) {
				// fade in
				this.beginTransition();
				// Fade in starts at position 0.0; fade out below starts at 1.0 and plays in
				// reverse.
				this.animateTransition(comp, 110, 0.0f);
				AnimationManager.getInstance().play(componentFadeKey,
						comp, false,
						new ComponentEventAdapter(this, comp));
			}

			if (lastVisible && (!nowVisible) && this.fadeEnabled) {
				// fade out. This component is still present, so will be
				// painted.
				comp.setBounds(oldBounds);
				this.beginTransition();
				this.animateTransition(comp, 110, 1.0f);
				AnimationManager.getInstance().playReverse(componentFadeKey,
						comp, false,
						new FadeOutAnimation(this, comp, newBounds));
			}
		}

		this.firstLayout = false;
		// No animation was started, so completion is reported at once.
		if (this.getTransitionCount() == 0) {
			// no changes yet, layout completed
			this.startTransition(null, 101);
		}
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return this.layout.minimumLayoutSize(parent);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return this.layout.preferredLayoutSize(parent);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		this.layout.removeLayoutComponent(comp);
	}

	private synchronized ComponentState getComponentState(Component comp) {
		if (this.componentStates == null) {
			this.componentStates = new IdentityHashMap();
		}
		ComponentState result = (ComponentState) this.componentStates.get(comp);
		if (result == null) {
			result = new ComponentState();
			this.componentStates.put(comp, result);
		}
		return result;
	}

	private synchronized void purgeStaleStates(Container parent) {
		if (this.componentStates == null) {
			return;
		}
		// An empty container drops all stored states at once.
		if (parent.getComponentCount() == 0) {
			// no components left
			this.componentStates = null;
		} else {
			for (Iterator it = this.componentStates.keySet().iterator();
				it.hasNext();) {
				Component comp = (Component) it.next();
				// States of components now owned by another parent are dropped.
				if (comp.getParent() != parent) {
					// no longer associated with this container
					it.remove();
				}
			}
		}
	}

	/**
	 * Indicates that a new layout was requested.
	 */
	private synchronized void setPendingLayout() {
		this.pendingLayout = true;
	}

	/**
	 * Clears the pending layout request.
	 */
	final synchronized void clearPendingLayout() {
		this.pendingLayout = false;
		if (this.getTransitionCount() == 0) {
			// layout completed
			this.startTransition(null, 101);
		}
	}

	/**
	 * Returns <code>true</code> if a new layout was requested, but not yet
	 * completed.
	 * 
	 * @return <code>true</code> if a new layout was requested, but not yet
	 *         completed.
	 */
	private synchronized boolean isPendingLayout() {
		return this.pendingLayout;
	}

	/**
	 * Returns the number of active transitions.
	 * 
	 * @return Number of active transitions.
	 */
	private synchronized int getTransitionCount() {
		return this.transitionCount;
	}

	/**
	 * Indicates that the transition has started.
	 */
	private synchronized void beginTransition() {
	    this.transitionCount++;
	}

	/**
	 * Indicates that the transition has ended.
	 */
	final synchronized void endTransition() {
		// At zero, a pending layout is handed to the event thread instead of running inside this
		// synchronized call.
		this.transitionCount--;
		if (this.transitionCount == 0) {
			if (this.isPendingLayout()) {
				// run the pending layout
				SwingUtilities.invokeLater(new EndTransitionTask(this));
			} else {
				// send the layout completed event
				this.startTransition(null, 101);
			}
		}
	}

	/**
	 * Returns the underlying layout manager.
	 *
	 * @return The underlying layout manager.
	 */
	public LayoutManager getLayout() {
		return this.layout;
	}

	/**
	 * Sets the underlying layout manager.
	 *
	 * @param layout Layout manager to use.
	 */
	public void setLayout(LayoutManager layout) {
		this.layout = layout;
	}

    /**
     * Indicates whether animations are enabled.
     * 
     * @return Whether animations are enabled.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Sets whether animations are enabled.
     * 
     * @param enabled Animations enabled state.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Indicates whether animation will occur only on component location
     * changes.
     * 
     * @return Whether animation will occur only on component location
     *         changes.
     */
    public boolean isLocationOnly() {
        return this.locationOnly;
    }

    /**
     * Sets whether animation will occur only on component location
     * changes.
     * 
     * @param locationOnly <code>true</code> if animation will occur only on
     *            component location changes, <code>false</code> otherwise.
     */
    public void setLocationOnly(boolean locationOnly) {
        this.locationOnly = locationOnly;
    }

    /**
	 * Sets whether UI of components that implement {@link JComponent} will be
	 * updated on EDT. Default value is false.
	 * 
     * @param asyncRepaint
	 *            Indicates whether UI of components that implement
	 *            {@link JComponent} will be updated on EDT. Default value is
	 *            false.
	 */
    void setAsyncRepaint(boolean asyncRepaint) {
        this.asyncRepaint = asyncRepaint;
    }

    /**
     * Repainting the components that are being laid out/out.
     * 
     * @param comp
     *            Component to repaint.
     */
	protected void repaintComponent(Component comp) {
        // Only JComponents are repainted later on the event thread; other components repaint
        // immediately.
        if (this.asyncRepaint && (comp instanceof JComponent)) {
            JComponent jcomp = (JComponent) comp;
            SwingUtilities.invokeLater(new RepaintTask(this, jcomp));
        } else {
            comp.repaint();
        }
    }
    
    /**
     * Indicates if this layout manager has active animations.
     * 
     * @return <code>true</code> if there are active animations,
     * <code>false</code> otherwise.
     */
    public synchronized boolean isTransitioning() {
        return (this.getTransitionCount() > 0);
    }

	/**
	 * Adds the specified transition listener.
	 *
	 * @param l Transition listener to add.
	 */
	public synchronized void addTransitionListener(LayoutTransitionListener l){
		this.transitionListeners.add(l);
	}

	/**
	 * Removes the specified transition listener.
	 *
	 * @param l Transition listener to remove.
	 */
	public synchronized void removeTransitionListener(LayoutTransitionListener l){
		this.transitionListeners.remove(l);
	}

	/**
	 * Starts the transition of the specified type.
	 *
	 * @param comp Component that is being laid in/out.
	 * @param transitionType Transition type.
	 */
	protected void startTransition(Component comp, int transitionType){
		this.animateTransition(comp, transitionType, 0f);
	}

	/**
	 * Notifies the attached {@link LayoutTransitionListener}s of an update in
	 * the transition animation.
	 * 
	 * @param comp Component that is being laid in/out.
	 * @param transitionType Transition type.
	 * @param position Between 0 (incl) and 1 (incl). 
	 */
	protected void animateTransition(Component comp, int transitionType, float position){
		// Listeners are called in registration order on the calling thread. They must not add or
		// remove listeners from inside the callback, since the ArrayList iterator would throw
		// ConcurrentModificationException.
		LayoutEvent evt = new LayoutEvent(this.container, comp, transitionType,
				position);
		for (Iterator it = this.transitionListeners.iterator(); it.hasNext();) {
			LayoutTransitionListener l = (LayoutTransitionListener) it.next();
			l.onTransitionLayoutEvent(evt);
		}
	}
}
