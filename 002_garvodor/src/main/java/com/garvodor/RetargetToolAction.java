package com.garvodor;

import javax.swing.Action;

/**
 * A global handler of the workbench (undo, redo, rename, refresh): the workbench's own action shows
 * text and icon, so only the enabled state follows the Swing target.
 */
class RetargetToolAction
	extends ModelBoundToolAction
{
	@Override
	protected void syncWithTarget() {
		Action target = getTarget();
		setEnabled( target != null && target.isEnabled() );
	}
}
