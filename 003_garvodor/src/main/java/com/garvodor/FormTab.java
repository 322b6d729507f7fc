package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.MultiException;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Encapsulates all components for a single form.
 */
class FormTab extends JComponent
{
	/**
	 * Owning controller; supplies form loading, menus, the tab pane and the project key.
	 */
	final FileOpener controller;
	/**
	 * For untitled forms this is only the placeholder "untitled.jfd" until the first save picks a
	 * real file.
	 */
	File file; // on local file system
	/**
	 * Timestamp of the last load or save; reloadIfChanged compares it with the file on disk. Stays
	 * 0 for untitled forms.
	 */
	long lastModified;
	/**
	 * Counts as modified even while no designer is loaded; cleared only by a successful save.
	 */
	boolean dirty;
	boolean untitled;

	DesignContext designer;
	ComponentTreePanel dragHandler;
	FormPropertiesPanel keyHandler;
	BindingsPanel popupHandler;
	ErrorLog errorLog;

	boolean closing;


	/**
	 * A null model defers designer creation to loadIfNeeded. Only titled files get a timestamp and
	 * are registered as open forms.
	 */
	FormTab(final FileOpener controller, File file, boolean dirty, FormModel model)
	{
		this.controller = controller;
		this.untitled = (file == null);
		if(untitled)
			file = new File("untitled.jfd");
		this.file = file;
		this.dirty = dirty;

		setLayout(new BorderLayout());

		if(model != null)
			createDesigner(model);

		if(!untitled)
		{
			lastModified = file.lastModified();
			AppContext.getInstance().onFileOpened(new LocalFileEntry(file), this);
		}
	}

	/**
	 * If the form was not loaded yet, then load the form file.
	 * Otherwise activate the loaded form.
	 */
	boolean loadIfNeeded()
	{    
		// Already loaded: just activate, never reload from disk here.
		if(designer != null)
		{
			designer.activate();
			return true;
		}

		FormModel model = controller.loadForm(file);
		// Load failed: the tab stays without a designer and the caller gets false.
		if(model == null)
			return false;

		createDesigner(model);
		return true;
	}

	/**
	 * Panels are built on the new designer, so it must exist first. Only titled forms pass a file
	 * entry to the context.
	 */
	private void createDesigner(FormModel model)
	{
		FormProject project = AppContext.getInstance().getContext(controller.projectKey);

		// create designer
		designer = new DesignContext(project);
		designer.setLookAndFeel(DesignerLookAndFeels.getSelectedLaf());
		errorLog = new ErrorLog(designer);
		designer.setContext(new DesignerContext2(project, !untitled ? new LocalFileEntry(file) : null, model));

		dragHandler = new ComponentTreePanel(designer);

		keyHandler = new FormPropertiesPanel(designer);

		popupHandler = new BindingsPanel(designer);

		// update menus after change of toolkit
		designer.addPropertyChangeListener("uiToolkit", e -> controller.updateMenus());

		// update menus and tab titles after changing "modified" flag
		designer.addPropertyChangeListener("modified", e -> {
			updateTab();
			controller.updateMenus();
		});

		// strings changed only in the bundles (e.g. copied into a new locale) are unsaved bundles
		// of the I18n manager: the form is modified (saving writes them)
		designer.addPropertyChangeListener("i18nMessagesChanged", e -> {
			if(designer.getI18nManager().hasUnsavedBundles())
				designer.setModified(true);
		});

		// update window menu after opening error log
		errorLog.addPropertyChangeListener("showErrorLog", e -> controller.updateWindowMenu());

		add(designer, BorderLayout.CENTER);
	}

	/** Derive tab title from file name without extension. */
	String getTabTitle()
	{
		// Example: "Login.jfd" gives "Login" plus five spaces; "a.b.jfd" gives "a.b"; a name
		// without a dot is kept whole.
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		name = (dot < 0) ? name : name.substring(0, dot);
		return name + "     "; // pad a bit
	}

	/** Returns the tab icon. */
	Icon getTabIcon()
	{
		return IconLoader.loadIcon("com/garvodor/common/resources/objects/form.png");
	}

	/** Utility method to get absolute file path. */
	String getFilePath()
	{
		return file.getAbsolutePath();
	}

	/**
	 * Does nothing while the form is not loaded, because designer is null.
	 */
	void reloadIfChanged()
	{
		// reload form if it was changed outside of the designer
		if(lastModified != file.lastModified() && designer != null)
		{
			// ask whether to reload or not if also modified in memory
			if(isModified() && !Dialogs.confirm(this, "File Changed", MessageFormat.format(
				"Form \"{0}\" has been changed in memory and on the file system. Do you want "+
				"to load the changed file and loose in-memory changes?", file.getName())))
				return;

			// load model from external file
			FormModel model = controller.loadForm(file);
			// lastModified is not updated on a failed load, so the next check asks again.
			if(model == null)
				return;

			// set file last-modified timestamp to prevent reloading
			lastModified = file.lastModified();

			// update model and mark as unmodified
			designer.getModelHandler().setModel(model);
			// Cleared after setModel so the freshly loaded model is shown as unmodified.
			designer.getModelHandler().setModified(false);
		}
	}

	/**
	 * An unmodified form counts as saved, so closing can go on.
	 */
	boolean saveChanges()
	{
		if(!isModified())
			return true;

		// The checker is suspended for the whole save and resumed in finally, also when save
		// throws.
		AppContext.getInstance().getFileChangeChecker().setSuspended(true);
		try {
			return save(false);
		} finally {
			AppContext.getInstance().getFileChangeChecker().setSuspended(false);
		}
	}

	/**
	 * Always prompts for a file, even when nothing was modified.
	 */
	boolean saveAs()
	{
		AppContext.getInstance().getFileChangeChecker().setSuspended(true);
		try {
			return save(true);
		} finally {
			AppContext.getInstance().getFileChangeChecker().setSuspended(false);
		}
	}

	/**
	 * Returns false on cancel or on any error. Returns true only after the form, the bundles and
	 * the generated source were handled.
	 */
	private boolean save(boolean saveAs)
	{
		FormModel model = designer.getFormModel();
		I18nManager i18n = designer.getI18nManager();

		// remember dirty state before saving
		boolean formModified = dirty;

		// for new forms or "Save as" to different location
		if(untitled || saveAs)
		{
			// yet not implemented
			if(saveAs && !untitled && i18n.isI18nActive()) {
				Dialogs.showMessage(this, null, "Sorry, \"Save As\" is not yet supported for forms that use resource bundles. This will be fixed until the final release.");
				return false;
			}

			// Kept so the previous open-form entry can be unregistered once a new name is chosen.
			File oldFile = file;

			// ask for file name
			String title = Strings.get(saveAs ? 523 : 522);
			
			boolean codeGenerated = CodeGenOptions.isGenerateCodeFor(designer);
			if(!JavaVersions.useAwtFileDialog)
			{
				PreferredFileChooser chooser = new SaveFileChooser(title, controller.getLastFormPreferences(), codeGenerated);
				if(saveAs)
					chooser.setDialogTitle(Strings.get(523));
				if(chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
					return false;
	
				file = chooser.getSelectedFile();
			}
			else
			{
				// save file name of previous loop, to show it in the file
				// dialog again if the file name was not valid
				String prevDir = null;
				String prevFile = null;
	
				// Repeats until a valid name is given or the dialog is cancelled. getFile()
				// returns null on cancel.
				for(;;)
				{
					FileDialog dialog = new FileDialog(Launcher.getMainWindow(), title, FileDialog.SAVE);
					if(prevDir != null)
					{
						dialog.setDirectory(prevDir);
						dialog.setFile(prevFile);
					}
					dialog.setFilenameFilter((dir, name) -> name.endsWith(Strings.get(1024)));
					dialog.setVisible(true);
					String fileName = dialog.getFile();
					if(fileName == null)
						return false;
					else
					{
						String dirName = dialog.getDirectory();
						// The extension is appended when the typed name lacks it.
						if(!fileName.endsWith(Strings.get(1024)))
							fileName += Strings.get(1024);
	
						// check format of file name
						if(!SaveFileChooser.checkFileName(fileName, Launcher.getMainWindow(), codeGenerated))
						{
							// file name is not valid
							// --> show dialog again
							prevDir = dirName;
							prevFile = fileName;
							continue;
						}
	
						file = new File(dirName, fileName);
					}
	
					break;
				}
			}

			// set file and remember it
			untitled = false;
			// For an untitled form this removes the placeholder entry.
			AppContext.getInstance().onFileClosed(new LocalFileEntry(oldFile), this); // in case of Save As
			designer.setFormFile(new LocalFileEntry(file));// set new form file

			// remember the form in the recent files
			controller.recentForms.add(file.getAbsolutePath());

			// update tab title and tool tip so user has something to look at immediately
			updateTab();
		}

		// check whether form file is writable
		if(file.exists() && !file.canWrite()) {
			// Checked before serializing, so a read-only target fails early and the file is left
			// unchanged.
			Dialogs.showError(this, Strings.get(522),
					Strings.get(525, file.getName()));
			return false;
		}

		// save form to byte array output stream first,
		// so we do not overwrite a file when there are save errors
		ByteArrayOutputStream bout = new ByteArrayOutputStream(20480);
		try {
			FormSaver.save(model, bout);
		} catch(MultiException ex) {
			designer.showErrors(ex);
			Dialogs.showError(this, Strings.get(522),
				Strings.get(526, file.getAbsoluteFile()));
			return false;
		}

		// save to file
		try(FileOutputStream out = new FileOutputStream(file)) {
			bout.writeTo(out);
		} catch(IOException ex) {
			Dialogs.showError(this, Strings.get(522),
					Strings.get(527, file.getAbsoluteFile(), ex.getLocalizedMessage()));
			return false;
		}

		// update last-modified timestamp to prevent reloading
		lastModified = file.lastModified();

		// register the saved file
		AppContext.getInstance().onFileOpened(new LocalFileEntry(file), this);
	
		// clear dirty flag and update tab
		dirty = false;
		// If the bundle save below fails, the form file stays written and dirty stays false.
		// setModified(false) is then never reached, so the tab still shows as modified.
		updateTab();

		// save i18n bundles
		try {
			i18n.saveAll();
		} catch(MultiException ex) {
			designer.showErrors(ex);
			Dialogs.showError(this, Strings.get(522),
					Strings.get(528));
			return false;
		}

		// if form was modified then update menus
		if(formModified || saveAs)
			controller.updateMenus();

		// Resets the designer flag, so isModified() now depends only on dirty.
		designer.setModified(false);

		// generate Java source
		generateJavaSource(true);

		return true;
	}

	/**
	 * Generate Java source for current form.
	 */
	void generateJavaSource(boolean showErrorOnExistingReadOnlyFiles)
	{
		// check whether java code should be generated at all
		if(!CodeGenOptions.isGenerateCodeFor(designer))
			return;

		// show error if form is not saved yet
		if(dirty)
		{
			Dialogs.showError(this, Strings.get(515),
					Strings.get(517));
			return;
		}

		// A true flag means the call comes from save. A false flag picks the other message texts
		// and also adds the Java file to the source path.
		FormCodeWriter codeGen = FormCodeGenerator.createWriter(designer.getCodeGenSettings(),
		                                                        designer.getProject());

		// check whether java class is writable
		String baseName = StringUtils.removeExtension(file.getName());
		// Example: "/x/Login.jfd" gives "/x/Login.java" in the same directory.
		File javaFile = new File(file.getParentFile(), baseName + ".java");
		if(javaFile.exists() && !javaFile.canWrite())
		{
			String msg = showErrorOnExistingReadOnlyFiles ? Strings.get(519) : Strings.get(518);
			Dialogs.showError(this, Strings.get(515),
					MessageFormat.format(msg, file.getName(), javaFile.getName()));
			return;
		}

		try {
			codeGen.generate(designer.getFormModel(), designer.getCodeGenContext(), new LocalFileEntry(javaFile));

			// if not generating because of a save: add java file to the source path
			if(!showErrorOnExistingReadOnlyFiles)
				SourceFolderUtils.addSourceFile(controller.sourcePath, new LocalFileEntry(javaFile));

		} catch(StatusException ex) {
			Dialogs.showErrorDialog(this, null,
					MessageFormat.format(showErrorOnExistingReadOnlyFiles ? Strings.get(514) : Strings.get(513),
							file.getName(), ex.getMessage()),
				ex);
		}
	}

	boolean closeIfConfirmed()
	{
		if(!confirmClose())
			return false;

		close();

		return true;
	}

	/**
	 * Dispose the form, unregister its file and remove the tab.
	 */
	void close()
	{
		// Set before tearing down the panels.
		closing = true;

		AppContext.getInstance().onFileClosed(new LocalFileEntry(file), this);

		// designer is null when the form was never loaded; then only the registration and the tab
		// are removed.
		if(designer != null)
		{
			controller.designerRegistry.remove(designer);
			designer.dispose();
			dragHandler.dispose();
			keyHandler.removeListeners();
			popupHandler.dispose();
			designer.getModelHandler().dispose();

			// Fields are cleared, so isModified() afterwards depends only on dirty.
			designer = null;
			dragHandler = null;
			keyHandler = null;
			popupHandler = null;
			errorLog = null;
		}

		controller.tabbedPane.remove(this);
	}

	/** Ask whether to discard changes. */
	boolean confirmClose()
	{
		if(isModified())
		{
			int res = Dialogs.showYesNoCancel(this, "Save Form", MessageFormat.format(
					"Form \"{0}\" has been modified. Save changes?",
					file.getName()));
			// Yes saves first and aborts the close if saving fails. Cancel keeps the tab open.
			// No closes without saving.
			if(res == Dialogs.YES) {
				if(!saveChanges())
					return false;

			} else if(res == Dialogs.CANCEL) {
				return false;
			}
		}

		return true;
	}

	/** Has the form been modified and not yet saved? */
	boolean isModified()
	{
		// Works before loading too: a missing designer falls back to dirty.
		return ((designer != null && designer.isModified()) || dirty);
	}

	/**
	 * Update form tab:
	 * - add "*" in front of title if form is modified
	 * - set icon and tool tip
	 */
	private void updateTab()
	{
		// Example title: "* Login     " while modified. The tooltip shows the absolute path.
		int idx = controller.tabbedPane.indexOfComponent(this);
		controller.tabbedPane.setTitleAt(idx, (isModified() ? "* " : "") + getTabTitle());
		controller.tabbedPane.setIconAt(idx, getTabIcon());
		controller.tabbedPane.setToolTipTextAt(idx, getFilePath());
	}
}
