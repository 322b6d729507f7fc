/*
 * Settings panel editing two lists stored in NativeLibraryPrefs: a classpath for JavaBeans and a
 * native library path. Both lists are loaded from NativeLibraryPrefs on construction and on
 * release. isModified compares them with the stored arrays, and exists writes them back and
 * flushes. setPreferences passes the Preferences node on to both list fields.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public
class NativeLibraryPanel
	extends JPanel
	implements PreferencesAccess, ResourceStatus
{
	private Preferences preferences;
	final Icon smallIcon;
	final Icon largeIcon;

	public NativeLibraryPanel() {
		// buildUI must run first because it creates the fields the following lines configure.
		buildUI();

		smallIcon = StandardIcons.getIcon(12);
		largeIcon = StandardIcons.getIcon(53);

		//---- classpathList ----
		((MandatoryList)classpathList.getList()).setCellRenderer(new IconListCellRenderer(this));
		classpathList.setDialogTexts(
			SpecFactory.getText(768),
			SpecFactory.getText(769),
			SpecFactory.getText(770),
			SpecFactory.getText(771),
			SpecFactory.getText(772),
			SpecFactory.getText(773));
		classpathList.setFileFilter(new ArchiveFileFilter());

		//---- nativePathList ----
		((MandatoryList)nativePathList.getList()).setCellRenderer(
			new DesignListCellRenderer(IconLoader.loadIcon("com/formdev/toolkit/resources/objects/folder.svg;16x16")));
		nativePathList.setDialogTexts(
			SpecFactory.getText(778),
			SpecFactory.getText(779),
			SpecFactory.getText(780),
			SpecFactory.getText(781),
			SpecFactory.getText(782),
			SpecFactory.getText(783));

		// Loading the stored values here means a new panel starts with isModified false.
		restoreDefaultPaths();
	}

	/** See {@link PreferencesAccess} */
	@Override
	public Preferences getPreferences()
	{
		return preferences;
	}

	/** See {@link PreferencesAccess} */
	@Override
	public void setPreferences(Preferences preferences)
	{
		this.preferences = preferences;
		classpathList.setPreferences(preferences);
		nativePathList.setPreferences(preferences);
	}
	
	/** See {@link ResourceStatus} */
	@Override
	public boolean exists() {
		// Saving happens here: every call writes both lists and flushes, then returns true.
		saveValues();
		return( true );
	}

	/** See {@link ResourceStatus} */
	@Override
	public boolean canRead() {
		return( true );
	}

	/** See {@link ResourceStatus} */
	@Override
	public boolean isModified() {
		// Arrays.equals compares element by element in order, so reordering an entry counts as a
		// change.
		return !Arrays.equals(classpathList.getFiles(), NativeLibraryPrefs.getClasspath())
			|| !Arrays.equals(nativePathList.getFiles(), NativeLibraryPrefs.getNativePath());
	}

	/** See {@link ResourceStatus} */
	@Override
	public boolean isLoaded() {
		return( false );
	}

	/** See {@link ResourceStatus} */
	@Override
	public void reload() {
	}

	/** See {@link ResourceStatus} */
	@Override
	public void release() {
		// Discards unsaved edits by reloading the stored lists.
		restoreDefaultPaths();
	}

	protected void restoreDefaultPaths() {
		classpathList.setFiles(NativeLibraryPrefs.getClasspath());
		nativePathList.setFiles(NativeLibraryPrefs.getNativePath());
	}
	
	protected void saveValues() {
		NativeLibraryPrefs.setClasspath(classpathList.getFiles());
		NativeLibraryPrefs.setNativePath(nativePathList.getFiles());
		NativeLibraryPrefs.flush();
	}

	static boolean isArchiveFile(String path) {
		// Lower-casing with Locale.ROOT keeps "LIB.ZIP" matching under any default locale;
		// "lib.jar.bak" does not match.
		String ext = path.toLowerCase(Locale.ROOT);
		return ext.endsWith(".jar") || ext.endsWith(".zip");
	}

	private void buildUI()
	{
		WrappingLabel classpathContainerPanelDescription = new WrappingLabel();
		classpathLabel = new StyledLabel();
		classpathList = new DirectoryChooserField();
		nativePathLabel = new StyledLabel();
		nativePathList = new DirectoryChooserField();

		//======== this ========
		this.setLayout(new MigLayout("insets 0", "[300,grow,fill]", "[]"+"unrel[]"+"[grow,sizegroup 1,fill]"+"unrel[]"+"[grow,sizegroup 1,fill]"));

		//---- classpathContainerPanelDescription ----
		classpathContainerPanelDescription.setText("Specify the locations of your custom JavaBeans, which use native libraries. And specify the locations of your native libraries.");
		add(classpathContainerPanelDescription, "cell 0 0,width 200");

		//---- classpathLabel ----
		classpathLabel.setTextWithMnemonic("&Classpath for JavaBeans, which uses native libraries:");
		classpathLabel.setLabelFor(classpathList);
		add(classpathLabel, "cell 0 1");

		//---- classpathList ----
		classpathList.setSortable(false);
		classpathList.setVisibleRowCount(3);
		add(classpathList, "cell 0 2");

		//---- nativePathLabel ----
		nativePathLabel.setTextWithMnemonic("&Native Library Path:");
		nativePathLabel.setLabelFor(nativePathList);
		add(nativePathLabel, "cell 0 3");

		//---- nativePathList ----
		nativePathList.setAddMnemonic('D');
		nativePathList.setEditMnemonic('I');
		nativePathList.setRemoveMnemonic('M');
		nativePathList.setSortable(false);
		nativePathList.setVisibleRowCount(3);
		add(nativePathList, "cell 0 4");
	}

	private StyledLabel classpathLabel;
	private DirectoryChooserField classpathList;
	private StyledLabel nativePathLabel;
	private DirectoryChooserField nativePathList;
}
