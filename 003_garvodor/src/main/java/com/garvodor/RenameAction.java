/*
 * An action, enabled only when exactly one component is selected, that opens a rename dialog for
 * it. OK and Apply run apply and refresh the gaps when it succeeds. The callback returns true only
 * for OK after a successful apply and for Cancel. Apply, or a failed apply, returns false.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class RenameAction
	extends ComponentAction
{
	RenameAction( GroupLayoutManager designer5, DesignContext context, FormComponent[] selected )
	{
		super( context, selected, null );
        this.designer5 = designer5;
		GroupLayoutText.addTexts( this, 7680 );
	}
	
	@Override
	protected boolean isEnabledFor( FormComponent[] selected )
	{
		return selected.length == 1;
	}
	
	@Override
	protected void performOn( ActionEvent ev, FormComponent[] selected )
	{
		RenamePanel renamePanel = new RenamePanel();
		renamePanel.init( designer5.gapHandler, selected[0].getName() );

		Dialogs.showDialog( designer, GroupLayoutText.getText( 512 ), 
						renamePanel, 0, new String[]{Dialogs.OK_TEXT, Dialogs.CANCEL_TEXT, Dialogs.APPLY_TEXT}, 
							0, 1, ( dialog, buttonId ) -> {
				if( buttonId == 0 || buttonId == 2 )
				{
					if( renamePanel.apply() )
					{
						designer5.refreshGaps();
						return buttonId == 0;
					}
					return false;
				}
				return true;
			});
	}
	
	final GroupLayoutManager designer5;
}
