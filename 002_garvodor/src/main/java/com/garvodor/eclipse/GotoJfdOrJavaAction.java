package com.garvodor.eclipse;

import com.garvodor.OpenDesignerActionDelegate;

/**
 * Switch between JFD and Java source files.
 *
 * @see OpenDesignerActionDelegate
 */
public class GotoJfdOrJavaAction
	extends OpenDesignerActionDelegate
{
}
