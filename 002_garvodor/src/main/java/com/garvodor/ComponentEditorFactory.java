package com.garvodor;

import java.awt.Component;

/**
 * {@link EditorFactory} that creates a new {@link DialogWrapper} for each request.
 */
class ComponentEditorFactory
	implements EditorFactory
{
	ComponentEditorFactory() {
	}

	@Override
	public DialogHandle createEditor(
		Component displayComp,
		String propertyName,
		boolean resizable,
		Component floatingOwner ) {

		// A new editor is created for every request; the factory keeps no state.
		return new DialogWrapper(
			displayComp,
			propertyName,
			resizable,
			floatingOwner );
	}
}
