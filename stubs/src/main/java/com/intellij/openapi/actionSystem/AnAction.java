package com.intellij.openapi.actionSystem;

import javax.swing.Icon;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an action with its template presentation.
 */
public abstract class AnAction
{
	private final Presentation templatePresentation = new Presentation();

	public AnAction() {
	}

	public AnAction( String text ) {
		templatePresentation.setText( text );
	}

	public AnAction( String text, String description, Icon icon ) {
		templatePresentation.setText( text );
		templatePresentation.setDescription( description );
		templatePresentation.setIcon( icon );
	}

	public final Presentation getTemplatePresentation() {
		return templatePresentation;
	}

	/**
	 * Copies the presentation of the given action into this action's template presentation.
	 */
	public final void copyFrom( AnAction sourceAction ) {
		if( sourceAction != null )
			templatePresentation.copyFrom( sourceAction.getTemplatePresentation() );
	}

	public void update( AnActionEvent e ) {
	}

	public abstract void actionPerformed( AnActionEvent e );

	@Override
	public String toString() {
		return String.valueOf( templatePresentation.getText() );
	}
}
