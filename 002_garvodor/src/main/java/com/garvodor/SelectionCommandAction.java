/*
 * Action, enabled only when a target parent is given, that shows an AddBeansDialog, adds the
 * chosen items to the parent the dialog returns, expands that parent's category panel and scrolls
 * to the new items.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Action for Selection command.
 */
class SelectionCommandAction
	extends SharedAction
{
	private final PaletteBean targetParent;
	final ItemListOwner editor;

	public SelectionCommandAction( ItemListOwner editor, PaletteBean targetParent ) {
		super();

		this.editor = editor;

		MessageTable.applyActionText( this, 15872 );

		this.targetParent = targetParent;
		setEnabled( targetParent != null );
	}

	@Override
	public void actionPerformed( ActionEvent e_ ) {
		// show dialog
		AddBeansDialog dialog = new AddBeansDialog(
			editor,
			editor.formEditor.getFormToolkit(),
			editor.getDesignPane(),
			targetParent );

		// cancel?
		if( dialog.showDialog() != 0 )
			return;

		// get components and parent
		ChoiceResult[] sels = dialog.getBeans();
		// The parent comes from the dialog, so it may differ from targetParent.
		PaletteBean parent = dialog.getClasspath();

		// add components to parent
		for( ChoiceResult sel : sels )
			parent.addItem( sel, -1 );

		// scroll to the added components
		MenuItemModel model = editor.itemList.getCategoryPanel( parent );
		model.setExpanded( true );
		// Scrolls to the last item first and then to the first one, so the first stays in view
		// when several items were added.
		if( sels.length > 1 )
			editor.scrollToItem( model.getLabel( sels[sels.length - 1] ) );
		editor.scrollToItem( model.getLabel( sels[0] ) );

		editor.savePaletteExpanded();
	}
}
