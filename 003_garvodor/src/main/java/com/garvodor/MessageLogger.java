/*
 * Forwards every text change from the inherited editor to ComponentSelectionUtil.handleText.
 */
package com.garvodor;

public class MessageLogger
	extends NullableTextEditor
{
	@Override
	protected void onTextChanged( String newText ) {
		ComponentSelectionUtil.handleText( newText );
	}
}
