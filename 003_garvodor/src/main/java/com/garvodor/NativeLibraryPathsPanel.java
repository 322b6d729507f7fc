/*
 * Settings page that edits two ordered path lists held by Platform: classpath entries for beans
 * that use native libraries, and a native library path. The constructor sets up both list editors
 * with their renderers, dialog texts and file filter, then fills them from Platform. release()
 * reloads them, discarding edits, and exists() writes both back and calls Platform.save().
 * isModified() compares the lists with Platform element by element, and setPreferences hands the
 * same Preferences node to both editors.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Settings: Native Library Paths
 */
public class NativeLibraryPathsPanel
	extends JPanel
	implements ResourceStatus, PreferencesHolder
{
	public NativeLibraryPathsPanel() {
		initComponents();


		// icons
		jarIcon = StandardIcons.getIcon( 12 );
		folderIcon = StandardIcons.getIcon( 53 );
		((ListBase) classpathList.getList()).setCellRenderer(
			new ArchiveCellRenderer( this ) );

		// use localized strings for edit list component
		classpathList.setDialogTexts(
			UiStrings.getString( UiStrings.JAR_TITLE ),
			UiStrings.getString( UiStrings.JAR_CHOOSER_TITLE ),
			UiStrings.getString( UiStrings.JAR_DESCRIPTION ),
			UiStrings.getString( UiStrings.JAR_EDIT_TITLE ),
			UiStrings.getString( UiStrings.JAR_EDIT_CHOOSER_TITLE ),
			UiStrings.getString( UiStrings.JAR_EDIT_DESCRIPTION ) );
		// The classpath chooser shows only directories and .jar or .zip files.
		classpathList.setFileFilter( new ArchiveFileFilter() );

		((ListBase) nativePathList.getList()).setCellRenderer(
			new FormListCellRenderer( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/open_file.png" ) ) );

		// use localized strings for edit list component
		nativePathList.setDialogTexts(
			UiStrings.getString( UiStrings.NATIVE_TITLE ),
			UiStrings.getString( UiStrings.NATIVE_CHOOSER_TITLE ),
			UiStrings.getString( UiStrings.NATIVE_DESCRIPTION ),
			UiStrings.getString( UiStrings.NATIVE_EDIT_TITLE ),
			UiStrings.getString( UiStrings.NATIVE_EDIT_CHOOSER_TITLE ),
			UiStrings.getString( UiStrings.NATIVE_EDIT_DESCRIPTION ) );

		loadLists();
	}

	@Override
	public Preferences getPreferences() {
		return preferences;
	}

	@Override
	public void setPreferences( Preferences preferences ) {
		this.preferences = preferences;
		// Both editors share the page's Preferences node.
		classpathList.setPreferences( preferences );
		nativePathList.setPreferences( preferences );
	}

	@Override
	public boolean exists() {
		// Writes and persists both lists, and always reports success.
		saveLists();
		return true;
	}

	@Override
	public boolean canRead() {
		return true;
	}

	@Override
	public boolean isModified() {
		// Arrays.equals compares element by element in order, so moving an entry counts as a
		// change just like adding or removing one.
		return !Arrays.equals( classpathList.getFiles(), Platform.getClasspath() ) ||
			!Arrays.equals( nativePathList.getFiles(), Platform.getNativeLibraryPath() );
	}

	@Override
	public boolean isLoaded() {
		// The page reports itself as not loaded, and reload() leaves the lists as they are.
		return false;
	}

	@Override
	public void reload() {
	}

	@Override
	public void release() {
		loadLists();
	}

	protected void loadLists() {
		classpathList.setFiles( Platform.getClasspath() );
		nativePathList.setFiles( Platform.getNativeLibraryPath() );
	}

	protected void saveLists() {
		// Both lists are set before Platform.save(), so the single save call persists them
		// together.
		Platform.setClasspath( classpathList.getFiles() );
		Platform.setNativeLibraryPath( nativePathList.getFiles() );
		Platform.save();
	}

	static boolean isArchiveName( String name ) {
		// Lowercasing makes the test case-insensitive, so "Lib.JAR" matches; name must not be
		// null, or toLowerCase throws NullPointerException.
		name = name.toLowerCase();
		return name.endsWith( ".jar" ) || name.endsWith( ".zip" );
	}


	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		WrappingLabel descriptionArea = new WrappingLabel();
		classpathLabel = new MnemonicLabel();
		classpathList = new DirectoryChooserField();
		nativePathLabel = new MnemonicLabel();
		nativePathList = new DirectoryChooserField();

		//======== this ========
		setLayout( new MigLayout(
			"insets 0",
			"[300,grow,fill]",
			"[]unrel[][grow,sizegroup 1,fill]unrel[][grow,sizegroup 1,fill]" ) );

		//---- descriptionArea ----
		descriptionArea.setText( "Specify the locations of your custom JavaBeans, which use native libraries. And specify the locations of your native libraries." );
		// The sizegroup row constraint gives both list rows the same height while they share extra
		// vertical space.
		add( descriptionArea, "cell 0 0,width 200" );

		//---- classpathLabel ----
		classpathLabel.setMnemonicText( "&Classpath for JavaBeans, which uses native libraries:" );
		classpathLabel.setLabelFor( classpathList );
		add( classpathLabel, "cell 0 1" );

		//---- classpathList ----
		classpathList.setSortable( false );
		classpathList.setVisibleRowCount( 3 );
		add( classpathList, "cell 0 2" );

		//---- nativePathLabel ----
		nativePathLabel.setMnemonicText( "&Native Library Path:" );
		nativePathLabel.setLabelFor( nativePathList );
		add( nativePathLabel, "cell 0 3" );

		//---- nativePathList ----
		nativePathList.setAddMnemonic( 'D' );
		nativePathList.setEditMnemonic( 'I' );
		nativePathList.setRemoveMnemonic( 'M' );
		nativePathList.setSortable( false );
		nativePathList.setVisibleRowCount( 3 );
		add( nativePathList, "cell 0 4" );
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel classpathLabel;
	private DirectoryChooserField classpathList;
	private MnemonicLabel nativePathLabel;
	private DirectoryChooserField nativePathList;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

	private Preferences preferences;

	/**
	 * Package-private so ArchiveCellRenderer can read them; assigned once in the constructor.
	 */
	final Icon jarIcon;
	final Icon folderIcon;
}
