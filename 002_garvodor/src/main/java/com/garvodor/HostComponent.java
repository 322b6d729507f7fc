/*
 * Bare lightweight component that keeps the instantiator it was given.
 */
package com.garvodor;

import javax.swing.JComponent;

class HostComponent
	extends JComponent
{
	final ComponentInstantiator owner;

	HostComponent(ComponentInstantiator instantiator) {
		this.owner = instantiator;
	}
}
