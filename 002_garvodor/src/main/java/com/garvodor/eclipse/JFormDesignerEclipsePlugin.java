package com.garvodor.eclipse;

import com.garvodor.JFormDesignerPlugin;

//---- class JFormDesignerEclipsePlugin ---------------------------------

public class JFormDesignerEclipsePlugin
	extends JFormDesignerPlugin
{
}
