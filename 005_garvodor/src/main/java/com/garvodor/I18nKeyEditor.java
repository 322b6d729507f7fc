package com.garvodor;

/**
 * Editor of a property that holds the key of a resource bundle string (the designer's
 * class for the editor that bean infos name "com.garvodor.editors.I18nKeyEditor";
 * see {@link BeanInfoHelper}). The key is edited as text.
 */
public class I18nKeyEditor
	extends NullableTextEditor
{
}
