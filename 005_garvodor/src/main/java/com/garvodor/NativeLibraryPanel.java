/*
 * Options page that edits two path lists stored in DesignerPreferences: a classpath for beans and
 * a native library path. The constructor builds the UI, installs renderers, texts and the archive
 * filter, then loads both lists. Reload re-reads the lists, apply writes both and flushes, and
 * isModified compares each editor's paths with the stored array. Defaults cannot be restored, and
 * every state is reported as valid.
 */
package com.garvodor;

import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class NativeLibraryPanel extends JPanel implements OptionsPage, PreferencesPage
{
	/**
	 * Only returned by getPreferences; setPreferences also hands it to both editors.
	 */
	private Preferences preferences;
	private PathListEditor classpathList;
	private PathListEditor nativeList;

    // used by NativeLibraryCellRenderer
    final Icon folderIcon;
    final Icon jarIcon;

	public NativeLibraryPanel() {
		// Must run first, because it creates the two editors that the following lines configure.
		initComponents();

        folderIcon = IconFactory.getIcon( 12 );
        jarIcon = IconFactory.getIcon( 53 );

		((ListBase)classpathList.getList()).setCellRenderer(
            new NativeLibraryCellRenderer( this ) );
		classpathList.setTexts(
            StringTable.get( 768 ), StringTable.get( 769 ), StringTable.get( 770 ), StringTable.get( 771 ), StringTable.get( 772 ),
            StringTable.get( 773 ) );
		// Limits the classpath chooser to directories and .jar or .zip files.
		classpathList.setFileFilter( new ArchiveFileFilter() );

		((ListBase)nativeList.getList()).setCellRenderer(
            new FormListCellRenderer( IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/open_file.png" ) ) );
		nativeList.setTexts( StringTable.get( 778 ), StringTable.get( 779 ), StringTable.get( 780 ), StringTable.get( 781 ),
            StringTable.get( 782 ), StringTable.get( 783 ) );

		loadLists();
	}

	@Override
    public Preferences getPreferences() {
		return preferences;
	}

	@Override
    public void setPreferences( Preferences preferences ) {
		this.preferences = preferences;
		classpathList.setPreferences( preferences );
		nativeList.setPreferences( preferences );
	}

	@Override
    public boolean apply() {
		// Success is reported without any check, since saving returns no failure result.
		saveLists();
		return true;
	}

	@Override
    public boolean checkValid() {
		return true;
	}

	@Override
    public boolean isModified() {
		// Arrays.equals compares element by element in order, so reordering entries also counts as
		// a change.
		return !Arrays.equals( classpathList.getPaths(),
            DesignerPreferences.getStaticClasspath() ) ||
			!Arrays.equals( nativeList.getPaths(),
				DesignerPreferences.getNativeLibraryPath() );
	}

	@Override
    public boolean canRestoreDefaults() {
		return false;
	}

	@Override
    public void restoreDefaults() {
	}

	@Override
    public void reload() {
		loadLists();
	}

	// loads lists from preferences
	protected void loadLists() {
		classpathList.setPaths( DesignerPreferences.getStaticClasspath() );
		nativeList.setPaths( DesignerPreferences.getNativeLibraryPath() );
	}

	// saves lists to preferences
	protected void saveLists() {
		DesignerPreferences.setStaticClasspath( classpathList.getPaths() );
		DesignerPreferences.setNativeLibraryPath( nativeList
            .getPaths() );
		// Flushes once, after both lists are set, so the single flush covers both writes.
		DesignerPreferences.flushPreferences();
	}

	static boolean isArchive( String filePath ) {
		// Lower-casing makes the suffix test case-insensitive: "Lib.JAR" counts as an archive,
		// "lib.jar.txt" does not. A null path throws here.
		String fp = filePath.toLowerCase();
		return fp.endsWith( ".jar" ) || fp.endsWith( ".zip" );
	}

    private void initComponents() {
        ReadOnlyTextArea hintLabel1 = new ReadOnlyTextArea();
        classpathLabel = new MnemonicLabel();
        classpathList = new PathListEditor();
        nativeLabel = new MnemonicLabel();
        nativeList = new PathListEditor();

        // One fill column at least 300 wide. Both list rows share sizegroup 1, so they grow to
        // equal heights, and an unrelated gap precedes each label.
        setLayout( new MigLayout( "insets 0", "[300,grow,fill]",
            "[]unrel[][grow,sizegroup 1,fill]unrel[][grow,sizegroup 1,fill]" ) );

        //---- hintLabel1 ----
        hintLabel1.setText( "Specify the locations of your custom JavaBeans, which use native libraries. And specify the locations of your native libraries." );
        add( hintLabel1, "cell 0 0,width 200" );

        //---- classpathLabel ----
        classpathLabel.setTextWithMnemonic( "&Classpath for JavaBeans, which uses native libraries:" );
        // Ties the label to the editor so that its mnemonic moves focus to the list.
        classpathLabel.setLabelFor( classpathList );
        add( classpathLabel, "cell 0 1" );

        //---- classpathList ----
        classpathList.setExtraButtonsVisible( false );
        // Three visible rows set the preferred height, and the growing row can enlarge it.
        classpathList.setVisibleRowCount( 3 );
        add( classpathList, "cell 0 2" );

        //---- nativeLabel ----
        nativeLabel.setTextWithMnemonic( "&Native Library Path:" );
        nativeLabel.setLabelFor( nativeList );
        add( nativeLabel, "cell 0 3" );

        //---- nativeList ----
        nativeList.setFirstButtonMnemonic( 'D' );
        nativeList.setSecondButtonMnemonic( 'I' );
        nativeList.setThirdButtonMnemonic( 'M' );
        nativeList.setExtraButtonsVisible( false );
        nativeList.setVisibleRowCount( 3 );
        add( nativeList, "cell 0 4" );
    }

	private MnemonicLabel classpathLabel;
	private MnemonicLabel nativeLabel;
}
