/*
 * Turns the stored icon into a Java expression that yields an Image instead of an Icon, based on
 * the icon's type code.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

/**
 * Icon property editor that generates initialization code for an image.
 */
public class IconInitCodeEditor
	extends IconPropertyEditor
{
	public boolean allowsCodeGeneration() {
		return false;
	}

	@Override
	public String getJavaInitializationString() {
		SwingIcon ico = getSwingIcon();
		if( ico == null )
			return "null";

		int type = ico.getType();
		if( type == 0 )
			return "new ImageIcon(getClass().getResource(" + CodeGenContext2.quote( ico.getName() ) + ")).getImage()";
		else if( type == 1 )
			return "new ImageIcon(" + CodeGenContext2.quote( ico.getName() ) + ").getImage()";
		else if( type == 2 )
			return "((ImageIcon)UIManager.getIcon(" + CodeGenContext2.quote( ico.getName() ) + ")).getImage()";

		// Any other type code, including 100, produces "???". A null icon produces "null".
		return "???";
	}
}
