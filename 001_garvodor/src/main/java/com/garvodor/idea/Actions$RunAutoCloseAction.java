package com.garvodor.idea;

import com.garvodor.ActionIds;
import com.garvodor.ToggleActionProxy;

/**
 * Passes on to the action that the form editor holds under the same id (looked up in the
 * data context); all behavior is inherited from ToggleActionProxy.
 */
public class Actions$RunAutoCloseAction extends ToggleActionProxy
{
	public Actions$RunAutoCloseAction() {
		super( ActionIds.RUN_AUTO_CLOSE, null );
	}
}
