package com.garvodor;

import java.awt.Component;

/**
 * Creates the dialogs of the designer for the host (see {@link PlatformSupport}).
 */
interface EditorFactory
{
	DialogHandle createEditor( Component owner, String title, boolean modal, Component content );
}
