/*
 * Toggle whose state persists in the "binding.synced" preference (default true). Switching it on
 * immediately pushes the designer's current selection into the host bindings panel.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class BindingSyncToggle
	extends AbstractToggle
{
	final BindingsPanel host;

	BindingSyncToggle( BindingsPanel host ) {
		this.host = host;

		BindingStrings.applyActions( this, 256|0x700 );

		setSelected( AppContext.getPreferences().getBoolean( "binding.synced", true ) );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		super.actionPerformed( e );

		PreferencesUtils.putBooleanOrRemove( AppContext.getPreferences(), "binding.synced", isSelected(), true );
		if ( isSelected() )
			this.host.selectObjects( this.host.designer.getSelection() );
	}
}
