package com.garvodor;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * Flat tabbed pane with [x] buttons on tabs to close them.
 *
 */
public class FlatTabbedPane
	extends JTabbedPane
{
    static {
        // Maps the UI class ID to the themed UI before any instance asks UIManager for its UI.
        UIManager.put("WorkspaceTabbedPaneUI", ThemedTabbedPaneUI.class.getName()); //$NON-NLS-1$
    }

    private static final String UI_CLASS_ID = "WorkspaceTabbedPaneUI"; //$NON-NLS-1$

    private boolean focusWithin;
    private boolean closable;

    private TabMouseHandler mouseHandler;

    // [x] button
    int hoverTab = -1;
    Icon closeIcon;
    Icon closeHoverIcon;
    private TabCloseButton closeButton; // JComponent that renders one of the two [x] icons and handles clicks
    /**
     * Valid only while hoverTab >= 0. A hoverTab of -1 means no tab is hovered and the close
     * button is not a child.
     */
    Rectangle closeBounds;

    // focus-within tracking
    private TabFocusWatcher focusTracker;


    //---- Initialization -------------------------------------------

    public FlatTabbedPane()
    {
    }

	public FlatTabbedPane( int tabPlacement )
	{
		super( tabPlacement );
	}

	public FlatTabbedPane( int tabPlacement, int tabLayoutPolicy )
	{
		super( tabPlacement, tabLayoutPolicy );
	}

    @Override
    public String getUIClassID() {
        // Registered again before every lookup, so the mapping is present whenever updateUI runs.
        UIManager.put("WorkspaceTabbedPaneUI", ThemedTabbedPaneUI.class.getName()); //$NON-NLS-1$
        return UI_CLASS_ID;
    }


	//---- Tab Events ---------------------------------------------------

	/**
	 * Adds a {@code WorkspaceListener} to this tabbed pane.
	 * If {@code listener} is {@code null},
	 * no exception is thrown and no action is performed.
	 *
	 * @param listener the {@code WorkspaceListener} to be added
	 * @see #removeWorkspaceListener
	 * @see #getWorkspaceListeners
	 */
	public void addWorkspaceListener(WorkspaceListener listener) {
		listenerList.add(WorkspaceListener.class, listener);
	}

	/**
	 * Removes a {@code WorkspaceListener} from this tabbed pane.
	 * If {@code listener} is {@code null},
	 * no exception is thrown and no action is performed.
	 *
	 * @param listener the {@code WorkspaceListener} to be removed
	 * @see #addWorkspaceListener
	 * @see #getWorkspaceListeners
	 */
	public void removeWorkspaceListener(WorkspaceListener listener) {
		listenerList.remove(WorkspaceListener.class, listener);
	}

	/**
	 * Returns an array of all the {@code WorkspaceListener}s added
	 * to this tabbed pane.
	 *
	 * @return all {@code WorkspaceListener}s added or an empty
	 *		   array if no listeners have been added
	 * @see #addWorkspaceListener
	 * @see #removeWorkspaceListener
	 */
	public WorkspaceListener[] getWorkspaceListeners() {
		return listenerList.getListeners(WorkspaceListener.class);
	}

	/**
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.  The event instance
	 * is lazily created using the {@code parameters}
	 * passed into the fire method.
	 *
	 * @param index index of the tab to close
	 * @see EventListenerList
	 */
	protected void fireTabClose(int index) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		WorkspaceEvent event = null;
		// The listener list stores class/listener pairs, hence the step of 2. Walking from the end
		// notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == WorkspaceListener.class) {
				// Lazily create the event:
				if (event == null)
					event = new WorkspaceEvent(this, index, 0, 0);
				((WorkspaceListener)listeners[i + 1]).tabClose(event);
			}
		}
	}

	/**
	 * Notifies all listeners that have registered interest for
	 * notification on this event type.  The event instance
	 * is lazily created using the {@code parameters}
	 * passed into the fire method.
	 *
	 * @param type
	 * @param oldIndex
	 * @param newIndex
	 * @see EventListenerList
	 */
	protected void fireTabEvent(int type, int oldIndex, int newIndex)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		WorkspaceEvent event = null;
		// Same pair layout and order as fireTabClose.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == WorkspaceListener.class) {
				// Lazily create the event:
				if (event == null)
					event = new WorkspaceEvent(this, type, oldIndex, newIndex);
				((WorkspaceListener)listeners[i + 1]).tabChanged(event);
			}
		}
	}

    //---- Focus-within tracking ------------------------------------

    public boolean isFocusTracking() {
        return focusTracker != null;
    }

    /**
     * When the pane is not yet displayable, addNotify registers the watcher later. removeNotify
     * unregisters it, so the global focus manager drops its reference while the pane is not
     * displayed.
     */
    public void setFocusTracking(boolean enabled) {
        if (isFocusTracking() == enabled)
            return;

        if (enabled) {
            focusTracker = new TabFocusWatcher(this);
            if (isDisplayable()) {
                updateFocusListener(true, focusTracker);
            }
        } else {
            updateFocusListener(false, focusTracker);
            focusTracker = null;
        }

        repaintSelectedTab();
    }

    private void updateFocusListener(boolean add, TabFocusWatcher l) {
        // Null while focus tracking is off, which addNotify and removeNotify rely on.
        if (l == null)
            return;

        KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        if (add) {
            focusManager.addPropertyChangeListener("permanentFocusOwner", l); //$NON-NLS-1$
        } else {
            focusManager.removePropertyChangeListener("permanentFocusOwner", l); //$NON-NLS-1$
        }
    }

    boolean isFocusWithin() {
        return focusWithin;
    }

    /**
     * The selected tab is marked with an underline in the accent color, except on Windows.
     */
    boolean hasSelectionUnderline() {
        return !PlatformInfo.IS_WINDOWS;
    }

    final void setFocusWithin(boolean b) {
        focusWithin = b;
        repaintSelectedTab();
    }

    private void repaintSelectedTab() {
        int selectedIndex = getSelectedIndex();
        // With no tab selected, there is nothing to repaint.
        if (selectedIndex >= 0)
            repaint(getBoundsAt(selectedIndex));
    }


    //---- Closable support -----------------------------------------

	/**
	 * Return whether tabs are closable.
	 * @return true, if tabs are closable; false otherwise.
	 */
	public boolean isClosable() {
		return closable;
	}

	/**
	 * Define whether tabs are closable (intially, false).
	 * @param b - true, to make tabs closable; false, otherwise.
	 */
    public void setClosable(boolean b) {
    	// Return immediately if no state change.
    	if (closable == b) return;
    	// Remember if closable.
    	closable = b;
		// The handler is added as mouse, motion and change listener, and the else branch removes
		// all three.
		if (closable) {
			// We are becoming closable. Create tab mouse handler & listener.
			// Then, load the close & hover icons.  Finally, create <X> button.
			mouseHandler = new TabMouseHandler(this);
			addMouseListener(mouseHandler);
	        addMouseMotionListener(mouseHandler);
	        addChangeListener(mouseHandler);
			closeIcon = IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close.png" ); //$NON-NLS-1$
			closeHoverIcon = IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close_hover.png" ); //$NON-NLS-1$
			closeButton = new TabCloseButton(this);
			closeButton.setSize(16, 16);
		}
		else {
			//  we are becoming non-closable. Remove classes references.
			removeMouseListener(mouseHandler);
			removeMouseMotionListener(mouseHandler);
			removeChangeListener(mouseHandler);
			// Container.remove does nothing if the button is not currently a child.
			remove(closeButton);
			mouseHandler = null;
			closeIcon = closeHoverIcon = null;
			closeButton = null;
		}
    }

  	/**
  	 * Moving within the same tab returns early, so the button is re-placed only when the hovered
  	 * tab changes.
  	 */
  	void updateHoverTab(int x, int y) {
  		// Ask pane for tab index of mouse location.
  		// Clear hover, if returned index less than zero.
  		int tabIndex = indexAtLocation(x, y);
		if (tabIndex < 0) {
			clearHover();
			return;
		}
		// Return immediately if already hovering over tab.
  		if (tabIndex == hoverTab) return;
  		// Update 'capture' (tab on which to show the icon).
  		hoverTab = tabIndex;

		// Compute bounds
     	closeBounds = computeCloseBounds(hoverTab);
		// Add close button to container, as needed
      	if (closeButton.getParent() == null)
          	add(closeButton);
      	// Set close button bounds.
		closeButton.setBounds(closeBounds);
   }

	/**
	 * Right-aligned with a 4 px gap and centred vertically. A tab at (100,0) sized 80x24 with a
	 * 16x16 icon gives (160,4,16,16).
	 */
	private Rectangle computeCloseBounds(int tabIndex) {
		// Get tab bounds for hover tab.
    	Rectangle tabBounds = getBoundsAt(tabIndex);
    	// Determine icon/button dimensions.
    	int iconWidth = closeIcon.getIconWidth();
    	int iconHeight = closeIcon.getIconHeight();
    	// Return computed close button bounds.
        return new Rectangle(tabBounds.x + tabBounds.width - iconWidth - 4,
    		tabBounds.y + ((tabBounds.height - iconHeight) / 2),
      		iconWidth, iconHeight);
    }


    /**
     * Safe to call repeatedly; it does nothing while no tab is hovered.
     */
    final void clearHover() {
    	// Return immediately when not hovering over tab.
    	if (hoverTab < 0) return;
    	// Remove close button and repaint close button rect.
    	remove(closeButton);
        // Repaints the area the button covered so the tab is drawn without it.
        repaint(closeBounds);
		// Reset hover tab.
        hoverTab = -1;
    }

	//---- JTabbedPane -----------------------------------------------------------

    @Override
	public void removeTabAt(int index) {
		// Captured before removal so the branches below can tell whether listeners need a change
		// event.
		final int indexSelected = getSelectedIndex();
		Component componentSelected = getSelectedComponent();
		super.removeTabAt(index);
		if (index == indexSelected && indexSelected == getSelectedIndex()) {
			// the selected tab was removed, but the selected index is unchanged
			fireStateChanged();
		} else if (indexSelected >= getTabCount()) {
			// the previously selected index is no longer valid
			fireStateChanged();
		} else if (index < indexSelected && componentSelected != null) {
			// a tab before the selected one was removed: reselect the previously selected component
			setSelectedComponent(componentSelected);
		}
	}

	/**
	 * After the children are laid out, the stored bounds are reapplied to the button while a tab
	 * is hovered.
	 */
	@Override
	public void layout() {
        super.layout();
        if (hoverTab >= 0)
			closeButton.setBounds(closeBounds);
	}

    @Override
    public void addNotify() {
        super.addNotify();
        // Registers only when focus tracking is on. removeNotify undoes this.
        updateFocusListener(true, focusTracker);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        updateFocusListener(false, focusTracker);
    }
}
