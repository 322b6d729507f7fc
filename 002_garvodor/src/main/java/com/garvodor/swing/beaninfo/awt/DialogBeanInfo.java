/*
 * Gives designer metadata for java.awt.Dialog as a class-level attribute list plus property rows,
 * both written as key/value sequences.
 */
package com.garvodor.swing.beaninfo.awt;

import com.garvodor.BeanInfoBase;

public class DialogBeanInfo
	extends BeanInfoBase
{
	/**
	 * Unlike a property row, the class array has no leading name and is one flat list of key/value
	 * pairs.
	 */
	private final static Object[] dialogClassInfo = {
		"shortDescription", "A toplevel window for creating AWT dialog boxes.", "preferred", Boolean.TRUE, "isContainer", Boolean.TRUE,
	};
	/**
	 * The modal and title properties are flagged preferred, and undecorated is flagged expert.
	 */
	private final static Object[][] dialogPropertyInfo = {
		{ "modal", "shortDescription", "Whether this dialog should be modal.", "preferred", Boolean.TRUE },
		{ "modalityType", "since", "6", "shortDescription", "The modality type of this dialog." },
		{ "resizable", "shortDescription", "Whether this dialog is resizable by the user." },
		{ "title", "shortDescription", "The title of the dialog.", "preferred", Boolean.TRUE },
		{ "undecorated", "shortDescription", "Whether this dialog is undecorated.", "expert", Boolean.TRUE },
	};

	@Override
	public Object[] getClassInfo() {
		return dialogClassInfo;
	}

	@Override
	public Object[][] getPropertyInfo() {
		return dialogPropertyInfo;
	}
}
