package com.garvodor.eclipse;

import com.garvodor.FormEditorActionContributor;

//---- class JFormDesignerEditorContributor ----------------------------------

public class JFormDesignerEditorContributor	extends FormEditorActionContributor
{
}
