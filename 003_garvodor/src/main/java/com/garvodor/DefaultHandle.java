/*
 * Rectangle figure built from the application's selection color and default background, used as
 * the drag handle.
 */
package com.garvodor;

public class DefaultHandle
	extends RectangleFigure
{

	public DefaultHandle() {
		super(AppContext.getSelectionColor(), AppContext.getDefaultBackground());
	}

}
