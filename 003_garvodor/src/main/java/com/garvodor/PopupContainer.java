package com.garvodor;

import java.awt.Component;

/**
 * The layer of the design view that shows the form's popup menus.
 */
public interface PopupContainer
{
	void addPopup( Component popup );
	void removePopup( Component popup );
}
