package com.garvodor;

import javax.swing.DefaultButtonModel;

/**
 * Button model that sets pressed state immediately back to false.
 *
 */
class OneShotButtonModel
	extends DefaultButtonModel
{
	@Override
	public void setPressed( boolean p ) {
		// The model never stays pressed: setting true is followed at once by false.
		super.setPressed( p );

		// immediately set state back to false after pressed state was set to true
		if( p )
			super.setPressed( false );
	}
}
