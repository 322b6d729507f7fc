package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Resets the selected built-in template of the templates page to its default text, after a
 * confirmation.
 */
class ResetTemplateAction
	extends AbstractAction
{
	final TemplatesPanel owner;

	ResetTemplateAction( TemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		String name = owner.templateList.getSelectedValue();
		if( name == null )
			return;

		if( !Dialogs.confirm( owner, UiStrings.getString( UiStrings.TEMPLATES ),
				DialogStrings.getString( DialogStrings.RESET_TEMPLATE_CONFIRM ) ) )
			return;

		owner.resetTemplate( name );
	}
}
