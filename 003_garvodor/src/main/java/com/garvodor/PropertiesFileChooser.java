/*
 * File chooser over a project and its subprojects for picking a single bundle file, with a button
 * that creates a new one. The filter lists folders, virtual entries, and .properties or .xml files
 * whose names pass the bundle file name check. buildPanel enables the action button only when
 * exactly one real file is selected. It enables the new button only when exactly one entry is
 * selected that is neither a root nor virtual. buttonPressed then uses that selection as the place
 * for the new file.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;

import javax.swing.JButton;

class PropertiesFileChooser
		extends FileChooserDialog
{
	/**
	 * Option id of the New button; buttonPressed handles it itself and does not pass it to the
	 * base class.
	 */
	private final static int BUTTON_NEW = 100;

	private final static String PREF_CHOOSER_PROPERTIES_FORMAT = "chooser.properties.format";

	private FormProject designer;

	PropertiesFileChooser(Component owner, FormProject designer)
	{
		super(owner, new FileChooserView(designer));
		this.designer = designer;

		setWindowTitle(BundleMessages.getText(2048));
		setHeaderTitle(BundleMessages.getText(2049));
		setHeaderDescription(BundleMessages.getText(2050));

		// Virtual entries pass like folders, whatever their name.
		setFileFilterFunction(file -> {
			// always show folders
			if(file.isDirectory() || file instanceof VirtualFile)
				return true;

			// show *.properties and *.xml files
			String name = file.getName();
			return (name.endsWith(".properties") || name.endsWith(".xml")) &&
				   BundleUtils.isBundleFileName(name);
		});

		setFileSelectionType(1);
	}

	@Override
	protected void buildPanel()
	{
		File[] selectedFiles = getChosenFiles();

		// enable/disable action button
		JButton actionButton = getButton(0);
		// Accepting needs exactly one real file, so a folder or virtual entry can never be
		// returned as the result.
		actionButton.setEnabled(selectedFiles.length == 1 &&
								selectedFiles[0].isFile() &&
								!(selectedFiles[0] instanceof VirtualFile));

		// enable/disable new button
		JButton newButton = getButton(BUTTON_NEW);
		// Non-root and non-virtual are checked here, so the handler below can rely on
		// getChosenFiles()[0] being a usable place for the new file.
		newButton.setEnabled(selectedFiles.length == 1 &&
							 !getChooserFileSystemView().isRoot(selectedFiles[0]) &&
							 !(selectedFiles[0] instanceof VirtualFile));
	}

	@Override
	protected void addButtons(ButtonBar buttonBar)
	{
		// New/Add button
		buttonBar.addButton(createButton(BUTTON_NEW, BundleMessages.getText(2051)));
		buttonBar.addGap();

		super.addButtons(buttonBar);
	}

	@Override
	protected void buttonPressed(int option)
	{
		if(option == BUTTON_NEW)
		{
			NewFileFormPanel panel = new NewFileFormPanel(this);
			panel.loadFormatPreference();
			// The validator returns true for any option other than 0, so cancelling always closes
			// the prompt; for option 0 it keeps the prompt open on a bad name or an existing file.
			if(Dialogs.showDialog(this, BundleMessages.getText(2052), panel,
					(dialog, opt) -> {
						// allow "cancel"
						if(opt != 0)
							return true;

						// check file name
						String fileName = panel.getFileName();
						String name = StringUtils.removeExtension(fileName);
						// Only the part without extension is checked, so a name like messages_de
						// passes while messages-de is rejected.
						if(!JavaStringQuoter.isJavaIdentifier(name))
						{
							Dialogs.showError(dialog, dialog.getWindowTitle(),
									BundleMessages.getFormattedText(2054, new Object[]{name}));
							return false;
						}

						// check if file exists
						File selectedFile = getChosenFiles()[0];
						// A selected file stands for its folder, so the new file is placed next to
						// it.
						File parentDirectory = selectedFile.isDirectory()
								? selectedFile
								: selectedFile.getParentFile();
						File file = new File(parentDirectory, fileName);
						if(file.exists())
						{
							Dialogs.showError(dialog, dialog.getWindowTitle(),
									BundleMessages.getFormattedText(2055, new Object[]{fileName}));
							return false;
						}

						// The format is remembered only after both checks pass, so a rejected or
						// cancelled prompt leaves the preference unchanged.
						panel.saveFormatPreference();
						return true;
					})) {
				// create new file
				String fileName = panel.getFileName();
				File selectedFile = getChosenFiles()[0];
				File parentDirectory = selectedFile.isDirectory()
						? selectedFile
						: getChooserFileSystemView().getParentDirectory(selectedFile);
				File newFile = new File(parentDirectory, fileName);
				// The file is created at the source location resolved for this project, then its
				// folder is shown again so the new entry appears and can be selected.
				BundleUtils.createBundleFile(AppContext.getInstance().getSourceLocation(newFile, designer), designer);

				// add file to file chooser and select it
				showDirectory(parentDirectory, false);
				selectFile(newFile);
			}
		}
		else
			super.buttonPressed(option);
	}

	public String getDisplayName(File f)
	{
		// The cast holds because the constructor hands a FileChooserView to the base class.
		return ((FileChooserView) getChooserFileSystemView()).getFileDisplayName(f);
	}
}
