package com.garvodor;

import java.awt.Window;

/**
 * Does the host's part for a window of the designer (see {@link OwnerContainer}).
 */
interface WindowHandler
{
	void handleWindow( Window win );
}
