package com.garvodor;

import java.util.EventListener;

/**
 * Listener of the tabs of a {@link FlatTabbedPane}.
 */
public interface WorkspaceListener
	extends EventListener
{
	/**
	 * The [x] button of the tab {@link WorkspaceEvent#getIndex()} was clicked.
	 */
	void tabClose( WorkspaceEvent e );

	void tabChanged( WorkspaceEvent e );
}
