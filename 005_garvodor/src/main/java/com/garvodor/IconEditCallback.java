/*
 * Runnable that writes the icon editor's value back into the owning action editor, as its small or
 * large icon depending on smallIcon.
 */
package com.garvodor;

import com.garvodor.model.SwingIcon;

/**
 * Callback for the icon editor dialog.
 */
class IconEditCallback
	implements Runnable
{
	final ActionEditor owner;
	final IconPropertyEditor iconEditor;
	final boolean smallIcon;

	IconEditCallback( ActionEditor owner, IconPropertyEditor iconEditor, boolean smallIcon ) {
		this.owner = owner;
		this.iconEditor = iconEditor;
		this.smallIcon = smallIcon;
	}

	@Override
	public void run() {
		Object value = iconEditor.getValue();
		// Values that are not SwingIcon instances are stored as null, but the field still shows
		// the editor's text.
		Object icon = (value instanceof SwingIcon) ? value : null;
		if( smallIcon ) {
			owner.smallIcon = icon;
			owner.smallIconField.setText( iconEditor.getAsText() );
		} else {
			owner.largeIcon = icon;
			owner.largeIconField.setText( iconEditor.getAsText() );
		}
	}
}
