package com.garvodor;

import javax.swing.Action;

/**
 * The JFace action of one of the editor's Swing actions, which the editor hands to the handler of
 * the command that the action is bound to.
 */
class ActionContribution
	extends ModelBoundToolAction
{
	ActionContribution( Action action ) {
		setTarget( action );
	}
}
