package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the selected user template of the templates page (built-in templates can only be
 * reset). The removal reaches the template store when the page is saved.
 */
class RemoveTemplateAction
	extends AbstractAction
{
	final TemplatesPanel owner;

	RemoveTemplateAction( TemplatesPanel owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		String name = owner.templateList.getSelectedValue();
		if( name == null || owner.templateStore.isBuiltIn( name ) )
			return;

		int index = owner.templateList.getSelectedIndex();
		owner.editedTexts.remove( name );
		owner.removedNames.add( name );

		// select the entry that moved into the removed one's place
		SortedListModel<String> listModel = (SortedListModel<String>) owner.templateList.getModel();
		listModel.removeElement( name );
		owner.templateList.setSelectedIndex( Math.min( index, listModel.getSize() - 1 ) );
	}
}
