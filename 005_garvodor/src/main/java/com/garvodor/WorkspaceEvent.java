package com.garvodor;

import java.util.EventObject;

/**
 * An event of the tabs of a {@link FlatTabbedPane}: the index of the tab to close, or the type of
 * a change with the old and the new index.
 */
public class WorkspaceEvent
	extends EventObject
{
	private final int index;
	final int oldIndex;
	final int newIndex;

	public WorkspaceEvent( Object source, int index, int oldIndex, int newIndex ) {
		super( source );
		this.index = index;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	public int getIndex() {
		return index;
	}
}
