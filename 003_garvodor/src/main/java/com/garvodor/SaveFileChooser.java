package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

/**
 * File chooser for saving forms.
 */
@SuppressWarnings("serial")
class SaveFileChooser
	extends PreferredFileChooser
{
	/**
	 * True when code is generated; the base name must then be a Java identifier.
	 */
	private final boolean validateName;

	public SaveFileChooser(String title, Preferences prefs, boolean validateName) {
		super(prefs, "filechooser");

		this.validateName = validateName;
		setDialogTitle(title);
		setAcceptAllFileFilterUsed( false );
		setFileFilter(new ExtensionFileFilter(Strings.get(1024), Strings.get(1025)));
	}

	@Override
	public void approveSelection()
	{
		// keep dialog open if the file name is not valid
		if(!checkFileName(getSelectedFile().getName(), this, validateName))
			return;

		super.approveSelection();
	}

	/**
	 * Checks format of file name.
	 * Shows an error dialog if file name is not valid.
	 */
	static boolean checkFileName(String fileName, Component parent, boolean validateName)
	{
		// Example: "My Form.jfd" checks "My Form" and is rejected. With dot > 0, ".jfd" is checked
		// whole.
		if(validateName) {
			// remove from last "." to get a valid Java class name
			String className = fileName;
			int dot = className.lastIndexOf('.');
			if(dot > 0)
				className = className.substring(0, dot);

			if(!JavaStringQuoter.isJavaIdentifier(className)) {
				Dialogs.showError(parent, Strings.get(522),
					Strings.get(524, className));
				return false;
			}
		}
		return true;
	}
}
