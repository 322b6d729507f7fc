package com.garvodor.eclipse;

import com.garvodor.NewElementActionDelegate;
import com.garvodor.OpenDesignerActionDelegate;
import com.garvodor.PreferenceUtil;

/**
 * Only holds nested action classes; each is an empty subclass, so all behaviour comes from the
 * com.garvodor superclass it extends.
 */
public class Actions
{
	//---- class ConvertFormsAction -------------------------------------------

	public static class ConvertFormsAction
		extends PreferenceUtil
	{
	}

	//---- class GotoJfdOrJavaAction -------------------------------------

	public static class GotoJfdOrJavaAction
		extends OpenDesignerActionDelegate
	{
	}

	//---- class NewFormAction ------------------------------------------------

	public static class NewFormAction
		extends NewElementActionDelegate
	{
	}
}
