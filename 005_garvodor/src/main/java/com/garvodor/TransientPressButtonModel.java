package com.garvodor;

import javax.swing.DefaultButtonModel;

/**
 * Model used for flat buttons: every press is released at once.
 */
class TransientPressButtonModel
	extends DefaultButtonModel
{
	@Override
	public void setPressed( boolean b )
	{
		super.setPressed( b );

		if( b ) {
			// release immediately again so that the model never stays pressed
			super.setPressed( false );
		}
	}
}
