package com.garvodor.eclipse;

import com.garvodor.AbstractFormDesignerEditor;

/**
 * Eclipse Editor.
 */
public class JFormDesignerEditor
	extends AbstractFormDesignerEditor
{
}
