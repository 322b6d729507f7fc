package com.garvodor.idea;

import com.garvodor.ActionIds;
import com.garvodor.NamedToggleAction;

/**
 * Passes on to the action that the form editor holds under the same id (looked up in the
 * data context); all behavior is inherited from NamedToggleAction.
 */
public class Actions$ShowFilterAction extends NamedToggleAction
{
	public Actions$ShowFilterAction() {
		super( ActionIds.SHOW_FILTER, null );
	}
}
