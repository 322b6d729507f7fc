package com.garvodor;

import java.beans.PropertyEditorSupport;

/**
 * Property editor with the default behavior of {@link PropertyEditorSupport}.
 */
class PropertyValueEditor
	extends PropertyEditorSupport
{
}
