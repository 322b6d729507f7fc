package com.garvodor.idea;

import com.garvodor.ActionIds;
import com.garvodor.NamedToggleAction;

/**
 * Passes on to the action that the form editor holds under the same id (looked up in the
 * data context); all behavior is inherited from NamedToggleAction.
 */
public class Actions$GroupByAlphabetAction extends NamedToggleAction
{
	public Actions$GroupByAlphabetAction() {
		super( ActionIds.GROUP_BY_ALPHABET, null );
	}
}
