/*
 * Copies the icon chosen in an icon editor back into a matte border panel. Any value that is not a
 * SwingIcon, null included, clears the tile icon; then icon mode is selected, the icon's text is
 * shown and the border republished.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

/**
 * Helper class to update tile icon of MatteBorder editor panel.
 */
class TileIconUpdater
	implements Runnable
{
	TileIconUpdater( MatteBorderPanel panel, IconPropertyEditor editor ) {
		this.panel = panel;
		this.editor = editor;
	}

	final MatteBorderPanel panel;
	final IconPropertyEditor editor;

	@Override
	public void run() {
		Object icon = editor.getValue();
		panel.tileIcon = (icon instanceof SwingIcon) ? (SwingIcon) icon : null;
		panel.iconRadio.setSelected( true );
		panel.iconField.setText( editor.getAsText() );
		panel.fireBorderChanged();
	}
}
