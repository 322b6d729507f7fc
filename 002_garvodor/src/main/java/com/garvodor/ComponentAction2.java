/*
 * Action bound to a FileResourceNode that, when performed, calls BindingUtils.configure with the
 * event's window, the node's resource key and the node file's name, or null when there is no file.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

class ComponentAction2
	extends SharedAction
{
	/** The enclosing node. */
	final FileResourceNode owner4;

	public ComponentAction2( FileResourceNode node ) {
		super();
		this.owner4 = node;
		BindingStrings.applyActions( this, 7685 );

		putValue( "DefaultAction", true );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		BindingUtils.configure( windowOf( e ), owner4.resourceKey, null, (owner4.file != null) ? owner4.file.getName() : null, null );
	}
}
