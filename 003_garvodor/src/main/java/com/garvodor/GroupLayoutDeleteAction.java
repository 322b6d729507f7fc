/*
 * An action, enabled for any non-empty selection, that removes each selected component from the
 * gap model. It then calls resizeComponents on them with -2 for both arguments and refreshes the
 * gap display.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class GroupLayoutDeleteAction
	extends ComponentAction
{
	GroupLayoutDeleteAction( GroupLayoutManager designer4, DesignContext context, FormComponent[] selected )
	{
		super( context, selected, null );
        this.designer4 = designer4;
		GroupLayoutText.addTexts( this, 7424 );
	}
	
	@Override
	protected boolean isEnabledFor( FormComponent[] selected )
	{
		return selected.length > 0;
	}
	
	@Override
	protected void performOn( ActionEvent ev, FormComponent[] selected )
	{
		for( FormComponent fc : selected )
		{
			designer4.gapHandler.gapModel.removeComponent( fc.getName() );
		}
		designer4.resizeComponents( selected, -2, -2 );
		designer4.refreshGaps();
	}

	final GroupLayoutManager designer4;
}
