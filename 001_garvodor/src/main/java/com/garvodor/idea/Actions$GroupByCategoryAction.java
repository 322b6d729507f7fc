package com.garvodor.idea;

import com.garvodor.ActionIds;
import com.garvodor.NamedToggleAction;

/**
 * Passes on to the action that the form editor holds under the same id (looked up in the
 * data context); all behavior is inherited from NamedToggleAction.
 */
public class Actions$GroupByCategoryAction extends NamedToggleAction
{
	public Actions$GroupByCategoryAction() {
		super( ActionIds.GROUP_BY_CATEGORY, null );
	}
}
