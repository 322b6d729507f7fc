package com.garvodor.idea;

import com.garvodor.ActionIds;
import com.garvodor.ActionWrapper;

/**
 * Passes on to the action that the form editor holds under the same id (looked up in the
 * data context); all behavior is inherited from ActionWrapper.
 */
public class Actions$RunAutoCloseAction extends ActionWrapper
{
	public Actions$RunAutoCloseAction() {
		super( ActionIds.RUN_AUTO_CLOSE, null );
	}
}
