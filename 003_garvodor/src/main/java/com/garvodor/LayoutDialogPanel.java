package com.garvodor;

/**
 * The content of the {@link LayoutDialog} for a new container: its layout manager, with the
 * options of that layout manager.
 */
class LayoutDialogPanel
	extends LayoutManagerChooser
{
	LayoutDialogPanel( FormProject context, FileEntry library, LayoutDialogOwner owner ) {
		super( ToolkitRegistry.getSwingToolkit(), context, true, false );
	}

	String getLayoutName() {
		LabeledValue item = getSelectedItem();
		return (item != null) ? (String) item.value : null;
	}

	String getLayoutTitle() {
		LabeledValue item = getSelectedItem();
		return (item != null) ? item.label : null;
	}

	void resetLayout() {
		selectDefaultLayout();
	}

	/**
	 * Checks that the chosen layout's library is in the project (or is copied there) and keeps
	 * the choice for the next time.
	 */
	boolean validateInput() {
		return validateSelection();
	}
}
