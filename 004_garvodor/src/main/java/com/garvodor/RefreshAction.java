/*
 * Command action named "refresh", bound through ActionKeys with code 9984; performing it calls
 * FormRefresher.refresh().
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class RefreshAction
	extends CommandAction
{
	RefreshAction( DesignContext owner ) {
		super( owner, "refresh" );
		ActionKeys.install( this, 9984 );
	}

	@Override
	public void actionPerformed( ActionEvent ev )
	{
		FormRefresher.refresh();
	}
}
