/*
 * Dialog that lets the user pick a file, checks it against a FormItem, and on success keeps both
 * the raw bytes and the parsed FileModel. Callers create it through showDialog, may call
 * setPreferences so the chooser remembers a directory, and read getFileData and getLoadedModel
 * after acceptance. accept runs its checks in order: existence, header presence, size validation,
 * name match, compatibility or conversion, and finally a confirmation listing the items. Any
 * failure shows a message and returns without accepting. Browse uses a Swing file chooser, or the
 * native file dialog on macOS.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class FormFileChooserDialog
	extends HeaderDialog
	implements ActionListener
{
	/**
	 * The FormItem supplies the tags, chunks, offsets, size, items and expected name that the
	 * checks use, and a successful accept may set its name.
	 */
	private final FormItem options;
	/**
	 * This flag only changes the captions of buttons 0 and 1 in createButton.
	 */
	private final boolean allowBrowse;
	/**
	 * Both this and lastDirectoryKey stay null unless setPreferences is called before browsing;
	 * they are passed as they are to PreferencesFileChooser.
	 */
	private Preferences prefs;
	private String lastDirectoryKey;

	/**
	 * fileData and loadedModel are assigned only by a fully successful accept and are null until
	 * then.
	 */
	private byte[] fileData;
	private FileModel loadedModel;

	/**
	 * The owner window of parent decides which constructor runs: a Dialog owner uses the Dialog
	 * constructor, and any other owner is cast to Frame.
	 */
	public static FormFileChooserDialog showDialog( Component parent, FormItem options, boolean allowBrowse ) {
		Window owner = getWindowFor( parent );
		if( owner instanceof Dialog )
			return new FormFileChooserDialog( (Dialog)owner, options, allowBrowse );
		return new FormFileChooserDialog( (Frame)owner, options, allowBrowse );
	}

	public FormFileChooserDialog( Frame owner, FormItem options, boolean allowBrowse ) {
		super( owner );
		this.options = options;
		this.allowBrowse = allowBrowse;

		initDialog();
	}

	public FormFileChooserDialog( Dialog owner, FormItem options, boolean allowBrowse ) {
		super( owner );
		this.options = options;
		this.allowBrowse = allowBrowse;

		initDialog();
	}

	private void initDialog() {
		setTitle( Resources.format( 781, new Object[] {} ) );

		DialogHelper.initialize( this, false );
	}

	public void setPreferences( Preferences prefs, String lastDirectoryKey ) {
		this.prefs = prefs;
		this.lastDirectoryKey = lastDirectoryKey;
	}

	public byte[] getFileData() {
		return fileData;
	}

	public FileModel getLoadedModel() {
		return loadedModel;
	}

	@Override
	protected JComponent createMainContent() {
		// init header
		setHeaderTitle( Resources.getString( 768 ) );
		setHeaderDescription( Resources.getString( 769 ) );

		initComponents();

		// Removing the transfer handler turns off drag-and-drop and clipboard transfer into the
		// path field.
		fileField.setTransferHandler( null );

		// initialize title label, etc
		titleLabel.setText( Resources.format( 770, new Object[] {} ) );
		fileLabel.setTextWithMnemonic( Resources.getString( 771 ) );
		browseButton.setTextWithMnemonic( Resources.getString( 772 ) );
		infoArea.setText( Resources.getString( 783 ) );
		// The tags of options fill the placeholders of the info message.
		infoField.setText( Resources.format( 773, 
										(Object[])options.getTags() ) );
		statusLabel.setText( Resources.format( 774, new Object[] {} ) );

		// register listener
		browseButton.addActionListener( this );

		return contentPanel;
	}

	@Override
	protected JButton createButton( int id, String text ) {
		// Buttons 0 and 1 get different captions only when browsing is allowed; all other ids keep
		// their text.
		if( allowBrowse ) {
			if( id == 0 )
				text = Resources.getString( 776 );
			else if( id == 1 )
				text = Resources.getString( 777 );
		}

		return super.createButton( id, text );
	}

	//---- interface ActionListener --------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( e.getSource() == browseButton )
			chooseFile();
	}

	private void chooseFile() {
		File file;
		// Outside macOS, a Swing chooser bound to the remembered directory is used; on macOS, the
		// native AWT FileDialog is used.
		if( !PlatformInfo.IS_MAC_OS_X ) {
			// create file chooser
			PreferencesFileChooser fileChooser = new PreferencesFileChooser( prefs, lastDirectoryKey );
			fileChooser.setDialogTitle( Resources.getString( 775 ) );

			// choose file
			if( fileChooser.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION )
				return;

			// get chosen file
			file = fileChooser.getSelectedFile();
		} else {
			// create file dialog
			Frame frame = (Frame)SwingUtilities.getAncestorOfClass( Frame.class, this );
			// FileDialog needs a Frame owner, so a new Frame is used when the dialog has no Frame
			// ancestor.
			if( frame == null )
				frame = new Frame();
			FileDialog fileDialog = new FileDialog( frame, Resources.getString( 775 ), FileDialog.LOAD );

			// choose file
			fileDialog.setVisible( true );
			// getFile returns null when the user cancels, which leaves the path field unchanged.
			String fileStr = fileDialog.getFile();
			if( fileStr == null )
				return;

			// get chosen file
			file = new File( fileDialog.getDirectory(), fileStr );
		}

		// copy file name into text field
		fileField.setText( file.getAbsolutePath() );
		PlatformUtils.updateTextField( fileField );
	}

	@Override
	public void accept() {
		File file = new File( fileField.getText() );
		if( !file.exists() ) {
			MessageDialog.showWarning( this, getTitle(),
				Resources.format( 778, new Object[] {} ) );
			return;
		}

		// Any exception from reading or parsing ends in the generic error message and keeps the
		// dialog open without storing anything.
		try {
			// read file data
			byte[] data = FileUtils.readBytes( file );

			// read model
			FileModel model = new FileModel( data, options.getChunks() );
			// Offsets from options are applied to the header before any check reads it.
			FileModel.applyOffsets( model.getHeader(), options.getOffsets() );

			// check if file is supported
			if( model.getHeader() == null ) {
				MessageDialog.showWarning( this, getTitle(),
					Resources.getString( 779 ) );
				return;
			}

			// check if FormFileChooser properties match the file contents
			String[] errorMessageRef = { null };
			// A negative result means the file failed validation; the reason comes back through
			// the one-element array.
			if( model.validate( options.getSize(), true, errorMessageRef ) < 0 ) {
				MessageDialog.showWarning( this, getTitle(), errorMessageRef[0] );
				return;
			}
			// The name is compared only when the model has a name, the header id is nonzero, an
			// expected name is available (a description, or an owner with a nonzero id), and
			// options is read-only.
			if( model.hasName() &&
				model.getHeader().getId() != 0L &&
				(options.getOwner() != null && options.getOwner().getId() != 0L ||
				 options.getDescription() != null) &&
				options.isReadOnly() )
			{
				// The description takes precedence over the owner's name, and the comparison
				// ignores case, so "Main" matches "MAIN".
				String expectedName = options.getDescription();
				if( expectedName == null )
					expectedName = options.getOwner().getName();
				String actualName = model.getHeader().getName();
				if( (expectedName != null) && !expectedName.equalsIgnoreCase( actualName ) ) {
					MessageDialog.showWarning(
						this, getTitle(), Resources.format( 784,
						actualName, expectedName, "" ) );
					return;
				}
			}

			// check compatibility
			int compatibility = model.checkCompatibility( options, true, errorMessageRef );
			// A nonzero result means a mismatch. If conversion is possible, both messages are
			// shown as information and loading continues; otherwise the compatibility message is
			// shown as a warning and loading stops.
			if( compatibility != 0 ) {
				String[] errorMessageRef2 = { null };
				boolean allowConvert = model.canConvert( options, errorMessageRef2 );
				if( !allowConvert ) {
					MessageDialog.showWarning( this, getTitle(), errorMessageRef[0] );
					return;
				}

				MessageDialog.showInfo( this, getTitle(), new Object[] {
                    errorMessageRef[0],
                    errorMessageRef2[0] } );
			}

			// examine ClassListPanel
			ClassListPanel classListPanel = new ClassListPanel();
			// The last step is the user's confirmation of the item list; Cancel returns with
			// nothing stored.
			classListPanel.showItems( model.getHeader(), options.getItems() );
			if( !MessageDialog.confirmOkCancel( this, Resources.getString( 782 ), classListPanel ) )
				return;

			// remember loaded data
			if( model.hasName() )
				options.setName( model.getHeader().getName() );
			// The results are stored only after every check and the confirmation have passed.
			fileData = data;
			loadedModel = model;
		} catch( Exception ex ) {
			MessageDialog.showError( this, getTitle(),
				Resources.getString( 779 ) );

			return;
		}

		// This line is reached only on success, so the dialog closes as accepted only with
		// fileData and loadedModel set.
		super.accept();
	}

	private void initComponents() {
		contentPanel = new JPanel();
		titleLabel = new JLabel();
		fileLabel = new MnemonicLabel();
		fileField = new TextField();
		browseButton = new EditButton();
		infoArea = new ReadOnlyTextArea();
		infoField = new HintLabel2();
		statusLabel = new JLabel();

		//======== contentPanel ========
		{
			// The three columns are label, growing field and button-sized button; the rows run
			// title, file, info area, info hint, then status.
			contentPanel.setLayout(new MigLayout(
				"insets 0",
				"[fill][grow,fill][button,fill]",
				"[center][center][center]para[center]para[center]0[24,top]"));
			contentPanel.add(titleLabel, "cell 0 0 3 1");

			//---- fileLabel ----
			fileLabel.setLabelFor(fileField);
			contentPanel.add(fileLabel, "cell 0 1");
			fileField.setSelectOnFocus( true );
			fileField.setColumns(40);
			contentPanel.add(fileField, "cell 1 1");
			contentPanel.add(browseButton, "cell 2 1");

			//---- infoArea ----
			infoArea.setRows(2);
			contentPanel.add(infoArea, "cell 0 2 3 1");
			contentPanel.add(infoField, "cell 0 3 3 1");
			contentPanel.add(statusLabel, "cell 0 4 3 1");
		}
	}

	private JPanel contentPanel;
	private JLabel titleLabel;
	private MnemonicLabel fileLabel;
	TextField fileField;
	private EditButton browseButton;
	private ReadOnlyTextArea infoArea;
	private HintLabel2 infoField;
	private JLabel statusLabel;
}
