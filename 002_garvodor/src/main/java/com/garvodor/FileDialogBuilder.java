package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Builder for file dialogs (AWT and Swing).
 */
public class FileDialogBuilder {
	/**
	 * Factory for builder instances
	 */
	private static Supplier<FileDialogBuilder> factory;

	protected Preferences preferences;
	protected String preferencesKey;
	protected String dialogTitle;
	protected FileFilter fileFilter;
	protected Function<File, String> fileValidator;
	protected Component parent;
	protected boolean multiSelectionEnabled;
	/**
	 * Starts true, which is also the JFileChooser default, so the Swing path changes nothing
	 * unless this is switched off.
	 */
	protected boolean acceptAllFileFilterUsed = true;
	protected boolean useAwtDialog;

	/**
	 * Get factory for builder instances.
	 *
	 * @return factory for builder instances
	 */
	public static Supplier<FileDialogBuilder> getFactory() {
		return factory;
	}

	/**
	 * Sets a factory for builder instances.
	 *
	 * @param factory factory for builder instances
	 */
	public static void setFactory(Supplier<FileDialogBuilder> factory) {
		FileDialogBuilder.factory = factory;
	}

	/**
	 * Create a file dialog builder.
	 *
	 * @return file dialog builder
	 */
	public static FileDialogBuilder getInstance() {
		// Without a factory, each call returns a new plain builder. A factory lets a subclass be
		// supplied instead.
		return (factory != null) ? factory.get() : new FileDialogBuilder();
	}

	/**
	 * Protected, so instances come from getInstance() or from subclasses.
	 */
	protected FileDialogBuilder() {
	}

	/**
	 * Set preferences to store the current directory.
	 * <p>
	 * Not applicable to AWT file dialogs.
	 *
	 * @param preferences    preferences to store the current directory
	 * @param preferencesKey preferences key to store the current directory
	 * @return this
	 */
	public FileDialogBuilder setPreferences(Preferences preferences, String preferencesKey) {
		this.preferences = preferences;
		this.preferencesKey = preferencesKey;
		return this;
	}

	/**
	 * Set the title of the dialog.
	 *
	 * @param dialogTitle the title of the dialog
	 * @return this
	 */
	public FileDialogBuilder setDialogTitle(String dialogTitle) {
		this.dialogTitle = dialogTitle;
		return this;
	}

	/**
	 * Set the file filter.
	 *
	 * @param fileFilter the file filter
	 * @return this
	 */
	public FileDialogBuilder setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
		return this;
	}

	/**
	 * Set a file validator that checks if the selected file can be used.
	 * The validator returns either {@code null} if okay, or an error message if failed.
	 *
	 * @param fileValidator the file validator
	 * @return this
	 */
	public FileDialogBuilder setFileValidator(Function<File, String> fileValidator) {
		this.fileValidator = fileValidator;
		return this;
	}

	/**
	 * Set whether to allow selection of multiple files.
	 *
	 * @param multiSelectionEnabled whether to allow selection of multiple files
	 * @return this
	 */
	public FileDialogBuilder setMultiSelectionEnabled(boolean multiSelectionEnabled) {
		this.multiSelectionEnabled = multiSelectionEnabled;
		return this;
	}

	/**
	 * Set whether AcceptAll File Filter should be used as a choice for file filter.
	 *
	 * @param acceptAllFileFilterUsed whether AcceptAll File Filter should be used
	 * @return this
	 */
	public FileDialogBuilder setAcceptAllFileFilterUsed(boolean acceptAllFileFilterUsed) {
		this.acceptAllFileFilterUsed = acceptAllFileFilterUsed;
		return this;
	}

	/**
	 * Set whether to use AWT file dialog.
	 *
	 * @param useAwtDialog whether to use AWT file dialog
	 * @return this
	 */
	public FileDialogBuilder setUseAwtDialog(boolean useAwtDialog) {
		this.useAwtDialog = useAwtDialog;
		return this;
	}

	/**
	 * Open a Swing file chooser or AWT {@link FileDialog} on the current thread.
	 *
	 * @param parent parent component
	 * @return selected file(s) or an empty array
	 */
	public File[] showOpenDialog(Component parent) {
		// Kept in a field because the AWT owner lookup and the overwrite and error dialogs need it
		// later.
		this.parent = parent;
		return showDialog(true);
	}

	/**
	 * Open a Swing file chooser or AWT {@link FileDialog} on the current thread.
	 *
	 * @param parent parent component
	 * @return selected file(s) or an empty array
	 */
	public File[] showSaveDialog(Component parent) {
		this.parent = parent;
		return showDialog(false);
	}

	/**
	 * Open a Swing file chooser or AWT {@link FileDialog} on the current thread.
	 *
	 * @param open {@code true} for open dialog, {@code false} for save dialog
	 * @return selected file(s) or an empty array
	 */
	protected File[] showDialog(boolean open) {
		// When isMac is set, the AWT dialog is always used. The preferences directory is then
		// neither read nor stored.
		if(PlatformInfo.IS_MAC_OS_X || useAwtDialog)
			return showAwtDialog(open);

		return showSwingDialog(open);
	}

	/**
	 * Open a Swing file chooser on the current thread.
	 *
	 * @param open {@code true} for open dialog, {@code false} for save dialog
	 * @return selected file(s) or an empty array
	 */
	private File[] showSwingDialog(boolean open) {
		FileChooserBase fileChooser = new DesignerFileChooser(this, preferences, preferencesKey);
		fileChooser.setDialogTitle(dialogTitle);
		if(fileFilter != null)
			fileChooser.setFileFilter(fileFilter);
		// Setters are called only when the value differs from the chooser's own default.
		if(multiSelectionEnabled != fileChooser.isMultiSelectionEnabled())
			fileChooser.setMultiSelectionEnabled(multiSelectionEnabled);
		if(acceptAllFileFilterUsed != fileChooser.isAcceptAllFileFilterUsed())
			fileChooser.setAcceptAllFileFilterUsed(acceptAllFileFilterUsed);
		fileChooser.setDialogType(open ? JFileChooser.OPEN_DIALOG : JFileChooser.SAVE_DIALOG);

		// show file dialog
		if(fileChooser.showDialog(parent, null) != JFileChooser.APPROVE_OPTION)
			return new File[0];

		// get selected file
		return multiSelectionEnabled
			? fileChooser.getSelectedFiles()
			: (fileChooser.getSelectedFile() != null ? new File[] { fileChooser.getSelectedFile() } : new File[0]);
	}

	/**
	 * Open an AWT {@link FileDialog} on the current thread.
	 *
	 * @param open {@code true} for open dialog, {@code false} for save dialog
	 * @return selected file(s) or an empty array
	 */
	private File[] showAwtDialog(boolean open) {
		// FileDialog needs a Frame or Dialog owner. If the nearest Window is neither, the
		// enclosing Frame is used. Without one, a new Frame serves as owner.
		Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, parent);
		if(!(window instanceof Frame) && !(window instanceof Dialog))
			window = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, parent);
		if(window == null)
			window = new Frame();

		int mode = open ? FileDialog.LOAD : FileDialog.SAVE;
		String directory = null;
		String file = null;
		// Reopens the dialog until a valid file is chosen or the user cancels. Each pass builds a
		// fresh FileDialog.
		while(true) {
			FileDialog fileDialog = (window instanceof Frame)
				? new FileDialog((Frame) window, dialogTitle, mode)
				: new FileDialog((Dialog) window, dialogTitle, mode);

			// set directory and file name if the AWT file dialog was opened before
			if(directory != null) {
				// The previous pass's directory and file name are restored, so the user can
				// correct the choice in place.
				fileDialog.setDirectory(directory);
				fileDialog.setFile(file);
			}

			// set file filter
			if(fileFilter != null) {
				// Adapts the Swing FileFilter to an AWT FilenameFilter by testing each directory
				// and name pair.
				fileDialog.setFilenameFilter((dir, name) -> fileFilter.accept(new File(dir, name)));
			}

			if(multiSelectionEnabled != fileDialog.isMultipleMode())
				fileDialog.setMultipleMode(multiSelectionEnabled);

			// show file dialog
			fileDialog.setVisible(true);

			// An empty array means cancel and is returned as is.
			File[] selectedFiles = fileDialog.getFiles();
			if(selectedFiles.length == 0)
				return selectedFiles;

			directory = fileDialog.getDirectory();
			file = fileDialog.getFile();

			// add default extension, if possible
			if(!open) {
				// Save mode uses only the first file. Null means the overwrite was declined, so
				// the dialog opens again.
				File selectedFile = resolveFile(selectedFiles[0]);
				if(selectedFile == null)
					continue;

				selectedFiles = new File[] { selectedFile };
			}

			// validate file
			if(validateSelection(selectedFiles[0], parent))
				return selectedFiles;
			// on invalid file selection, show file dialog again
		}
	}

	/**
	 * Adds default extension if necessary and ask for overwrite if selected file exists.
	 *
	 * @param selectedFile selected file
	 * @return {@code selectedFile} - or file with added extension - or {@code null} if file needs overwrite but overwrite was rejected
	 */
	protected File resolveFile(File selectedFile) {
		// Only a FormFileFilter can add an extension; with any other filter the file is returned
		// unchanged.
		if(!(fileFilter instanceof FormFileFilter))
			return selectedFile;

		File selectedFile2 = ((FormFileFilter)fileFilter).ensureExtension(selectedFile);
		// A different instance means an extension was added. Only that new name gets an overwrite
		// prompt here.
		if(selectedFile2 != selectedFile) {
			// replace file without extension with new file with added extension

			if(selectedFile2.exists()) {
				// ask for overwriting target file
				if(!Dialogs.confirm(parent,
					dialogTitle,
					CommonMessages.format(1, selectedFile2.getPath())))
				{
					return null;
				}
			}

			selectedFile = selectedFile2;
		}
		return selectedFile;
	}

	/**
	 * Validates a selected file.
	 *
	 * @param selectedFile selected file
	 * @param parent parent component
	 * @return {@code true} if file is valid, {@code false} if file needs correction
	 */
	boolean validateSelection(File selectedFile, Component parent) {
		// Without a validator every file is accepted. Only the first selected file is ever
		// checked.
		if(fileValidator != null) {
			// validate file
			String error = fileValidator.apply(selectedFile);
			if(error != null) {
				Dialogs.showErrorDialog(parent, dialogTitle, error);
				// False makes the AWT loop show the dialog again.
				return false;
			}
		}
		return true;
	}
}
