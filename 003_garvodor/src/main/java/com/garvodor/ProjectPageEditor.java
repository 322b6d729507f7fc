package com.garvodor;

import java.util.prefs.Preferences;

/**
 * The pages of the project properties dialog; the dialog's help button follows the selected page.
 */
class ProjectPageEditor
	extends PropertyPageEditor
{
	private final ProjectPropertiesDialog dialog;

	ProjectPageEditor( ProjectPropertiesDialog dialog, FilterModel pageList, Preferences preferences,
		FormProject project, String pageName, boolean showPageList )
	{
		super( pageList, preferences, project, pageName, showPageList );
		this.dialog = dialog;
	}

	@Override
	protected void refreshOwner() {
		// null while the superclass constructor selects the first page
		if( dialog != null )
			dialog.updateHelpButtonState();
	}
}
