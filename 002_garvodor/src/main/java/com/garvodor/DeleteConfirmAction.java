package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * Confirm remove of component and adjust gaps.
 * 
 * Used by {@link ComponentFilter}.
 */
class DeleteConfirmAction
	extends ComponentAction
{
	DeleteConfirmAction( final ComponentFilter parent, DesignContext designer, FormComponent[] targets ) {
		super( designer, targets, null );
		this.owner = parent;

		LayoutResources.addActionLabels( this, 7680 );
	}

	@Override
	protected boolean isEnabledFor( FormComponent[] targets ) {
		// Enabled only for exactly one target.
		return targets.length == 1;
	}

	@Override
	protected void performOn( ActionEvent e, FormComponent[] targets ) {
		// create gaps panel
		GapsPanel gapsPanel = new GapsPanel();
		gapsPanel.setComponent( owner.layoutContext, targets[0].getName() );

		// confirm remove or cancel
		Dialogs.showDialog( parentComponent,
			LayoutResources.getString( 512 ), gapsPanel,
			0, new String[] {
				Dialogs.OK_TEXT, Dialogs.CANCEL_TEXT, Dialogs.APPLY_TEXT },
			0, 1, ( source, decision ) -> {
				// only the first and third button apply the changes
				if( decision != 0 && decision != 2 )
					return true;

				// adjust gaps
				if( !gapsPanel.applyGaps() )
					return false;

				// remove
				owner.deleteComponent();

				// OK returns true. Apply returns false, the same value as a failed gap update.
				return decision == 0;
			} );
	}

	final ComponentFilter owner;
}
