/*
 * Action wrapper whose displayed text follows the wrapped Swing action's short description, such
 * as an undo title. It falls back to a base text when the action has no short description.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.Action;

public class TitleUpdatingAction
	extends ActionWrapper
{
	private String text;

	TitleUpdatingAction( String[] actionSpec ) {
		super( actionSpec );
		// The spec constructor takes its base text from the second spec entry. The other
		// constructor leaves it null until the first update.
		text = actionSpec[1];
	}

	public TitleUpdatingAction( String text, Action delegate ) {
		super( text, delegate );
	}

	@Override
	public void update( AnActionEvent e ) {
		super.update( e );

		// use the short description of the action as text, if it has one
		Action action = getAction( e );
		String undoTitle = (action != null) ? (String) action.getValue( Action.SHORT_DESCRIPTION ) : null;
		Presentation presentation = e.getPresentation();
		if( text == null )
			text = presentation.getText();
		presentation.setText( (undoTitle != null) ? undoTitle : text );
	}
}
