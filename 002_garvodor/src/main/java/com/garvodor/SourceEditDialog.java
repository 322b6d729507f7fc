/*
 * Lets the user paste or load license text, reduces it through DateFileUtils.extractTable and
 * verifies it on OK. okPressed rebuilds the bytes, constructs a LicenseVerifier and runs the
 * expiration, license, host-lock and maintenance checks, then asks the user to confirm the shown
 * license. Each failed check shows a message and returns, so the dialog stays open. fileBytes and
 * parsedSource are set, and super.okPressed is called, only after that confirmation.
 */
package com.garvodor;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog that accepts pasted or loaded text, verifies it and keeps the accepted bytes.
 */
public class SourceEditDialog
	extends StandardDialog
{
	private final LicenseContext owner;
	private final boolean alternateLabels;
	private Preferences preferences;
	private String preferenceKey;
	/**
	 * Holds the raw bytes of the last file read by loadFile, and is replaced by the accepted text
	 * bytes when okPressed succeeds.
	 */
	private byte[] fileBytes;
	/**
	 * Stays null until okPressed passes every check and the user confirms.
	 */
	private LicenseVerifier parsedSource;

	public SourceEditDialog( Component owner, LicenseContext form
		, boolean alternateLabels )
	{
		super( owner );
		this.owner = form;
		this.alternateLabels = alternateLabels;
		setTitle( StringTable.getString( 781, new Object[] {} ) );
		FileDropHandler.registerDropTargets( this, false );
	}

	public void setPreferenceLocation( Preferences preferences, String preferenceKey ) {
		this.preferences = preferences;
		this.preferenceKey = preferenceKey;
	}

	public byte[] getFileBytes() {
		return fileBytes;
	}

	public LicenseVerifier getParsedSource() {
		return parsedSource;
	}

	@Override
	protected JComponent buildContent() {
		// initComponents must run first, since the labels and buttons below are null until it
		// creates them.
		initComponents();
		sourceLabel.setText( StringTable.getString( 769, new Object[] {} ) );
		labelForSource.setTextWithMnemonic( StringTable.getString( 771 ) );
		sourceArea.setHintText( StringTable.getString( 788 ) );
		hintLabel.setText( StringTable.getString( 770 ) );
		pasteButton.setTextWithMnemonic( StringTable.getString( 792 ) );
		browseButton.setTextWithMnemonic( StringTable.getString( 772 ) );
		sourceInfo.setText( StringTable.getString( 773, (Object[]) owner.getMessageArguments() ) );
		statusLabel.setText( StringTable.getString( 774, new Object[] {} ) );
		return panel;
	}

	@Override
	protected JButton createButton( int type, String defaultId ) {
		// With alternateLabels set, buttons of type 0 and 1 take their labels from the string
		// table instead of the passed default; other types are unchanged.
		if( alternateLabels ) {
			if( type == 0 )
				defaultId = StringTable.getString( 776 );
			else if( type == 1 )
				defaultId = StringTable.getString( 777 );
		}
		return super.createButton( type, defaultId );
	}

	private void pasteFromClipboard() {
		// select all in text area
		sourceArea.selectAll();

		// paste clipboard text into text area
		sourceArea.paste();

		// If extractTable with false returns null, the paste is rejected. The pasted text stays in
		// the area, the caret moves to the start and an info dialog is shown.
		String text = DateFileUtils.extractTable( sourceArea.getText(), false );
		if( text == null ) {
			sourceArea.select( 0, 0 );

			Dialogs.showInfo( this, getTitle(), new Object[] {
				StringTable.getString( 791 ),
				new JLabel( StringTable.getString( 789, new Object[] {} ) ) } );
			return;
		}

		sourceArea.setText( text );
		sourceArea.select( 0, 0 );

		setInitialFocus( sourceArea );
	}

	private void chooseFile() {
		File[] files = FileDialogBuilder.getInstance()
			.setPreferences( preferences, preferenceKey )
			.setDialogTitle( StringTable.getString( 775 ) )
			.showOpenDialog( this );
		// With no file chosen nothing happens; if several are chosen, only the first is loaded.
		if( files.length == 0 )
			return;

		loadFile( files[0] );
	}

	void loadFile( File file ) {
		if( !file.exists() ) {
			Dialogs.showWarning( this, getTitle(),
				StringTable.getString( 778, new Object[] {} ) );
			return;
		}

		try {
			// The bytes decode as ISO-8859-1 when containsDashes reports true for them, otherwise
			// as UTF-8. Any exception while reading or decoding shows the generic error.
			fileBytes = DateFileUtils.readFileBytes( file );

			String text = new String( fileBytes, LicenseVerifier.containsDashes( fileBytes )
				? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8 );
			loadText( text );
		} catch( Exception ex ) {
			Dialogs.showError( this, getTitle(),
				StringTable.getString( 779 ) );
		}
	}

	void loadText( String text ) {
		// Unlike the paste path, extractTable is called here with true, and its result goes into
		// the area as it is.
		text = DateFileUtils.extractTable( text, true );

		sourceArea.setText( text );
		sourceArea.select( 0, 0 );

		setInitialFocus( sourceArea );
	}

	@Override
	public void okPressed() {
		// The area is trimmed and checked again, so edits typed after loading or pasting are
		// validated too.
		String text = sourceArea.getText().trim();

		if( DateFileUtils.extractTable( text, false ) == null ) {
			Dialogs.showWarning( this, getTitle(), new Object[] {
				StringTable.getString( 790 ),
				new JLabel( StringTable.getString( 789, new Object[] {} ) ) } );
			return;
		}

		try {
			// Uses the same choice as loadFile: UTF-8 bytes first, then ISO-8859-1 if
			// containsDashes flags the UTF-8 bytes.
			byte[] textBytes = text.getBytes( StandardCharsets.UTF_8 );

			if( LicenseVerifier.containsDashes( textBytes ) )
				textBytes = text.getBytes( StandardCharsets.ISO_8859_1 );

			LicenseVerifier source = new LicenseVerifier( textBytes, owner.getVerificationData() );

			LicenseVerifier.checkExpirationDates( source.getLicense(), owner.getReferenceDate() );
			if( source.getLicense() == null ) {
				Dialogs.showWarning( this, getTitle(), StringTable.getString( 779 ) );
				return;
			}
			String[] msg = { null };
			// A negative result from checkLicense rejects the text, and msg[0] holds the reason.
			if( source.checkLicense( owner.getProduct(), owner.getVersion(), owner.getEdition(), true, msg ) < 0 ) {
				Dialogs.showWarning( this, getTitle(), msg[0] );
				return;
			}
			// The host names are compared only when the new license is expired and host-locked and
			// the owner is host-locked. The owner must also have either a host-locked license or a
			// locked host name.
			if( source.isExpired() && source.getLicense().getHostLock() != 0 &&
				((owner.getLicense() != null && owner.getLicense().getHostLock() != 0) ||
				 owner.getLockedHostName() != null) &&
				owner.isHostLocked() )
			{
				// The locked host name takes precedence over the current license's host name.
				// Names compare ignoring case, so "BUILD01" matches "build01"; a null current name
				// skips the check.
				String currentHostName = owner.getLockedHostName();
				if( currentHostName == null )
					currentHostName = owner.getLicense().getHostName();
				String customHostName = source.getLicense().getHostName();

				if( currentHostName != null && !currentHostName.equalsIgnoreCase( customHostName ) ) {
					Dialogs.showWarning( this, getTitle(),
						StringTable.getString( 784, customHostName, currentHostName, "" ) );
					return;
				}
			}

			// A nonzero maintenance result stops acceptance only when checkAccess also fails.
			// Otherwise both messages are shown and acceptance goes on.
			if( source.checkMaintenance( owner, true, msg ) != 0 ) {
				String[] explanation = { null };
				if( !source.checkAccess( owner, explanation ) ) {
					Dialogs.showWarning( this, getTitle(), msg[0] );
					return;
				}

				Dialogs.showInfo( this, getTitle(), new Object[] { msg[0], explanation[0] } );
			}

			LicenseInfoPanel infoPanel = new LicenseInfoPanel();
			infoPanel.setLicense( source.getLicense(), owner.getDisplayOptions() );

			// ask for confirmation
			if( !Dialogs.confirm( this,
				StringTable.getString( 782 ),
				infoPanel ) )
				return;

			// The owner takes over the host name of an expired license only after the user has
			// confirmed.
			if( source.isExpired() )
				owner.setHostName( source.getLicense().getHostName() );

			this.fileBytes = textBytes;
			this.parsedSource = source;
		} catch( Exception ex ) {
			Dialogs.showError( this, getTitle(),
				StringTable.getString( 779 ) );
			return;
		}

		super.okPressed();
	}

	private void initComponents() {
		panel = new JPanel();
		sourceLabel = new JLabel();
		labelForSource = new StyledLabel();
		JScrollPane sourceScrollPane = new JScrollPane();
		sourceArea = new HintTextArea();
		hintLabel = new JLabel();
		pasteButton = new MnemonicButton();
		browseButton = new MnemonicButton();
		sourceInfo = new LinkLabel();
		statusLabel = new JLabel();

		//======== panel ========
		{
			// Six rows: the two labels in rows 0 and 1, the growing text area in row 2, the hint
			// and both buttons sharing row 3 on one line, then the source info and the status.
			panel.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[grow,fill]",
				// rows
				"[]para" +
				"[]" +
				"[grow,fill]" +
				"[]para" +
				"[]para" +
				"[]"));

			//---- sourceLabel ----
			panel.add(sourceLabel, "cell 0 0");

			//---- labelForSource ----
			labelForSource.setLabelFor(sourceArea);
			panel.add(labelForSource, "cell 0 1");

			//======== sourceScrollPane ========
			{

				//---- sourceArea ----
				sourceArea.setRows(12);
				sourceArea.setSpellCheckEnabled(true);
				sourceArea.setCompact(true);
				sourceArea.setColumns(70);
				sourceArea.setDelegateFlagTwo(false);
				sourceScrollPane.setViewportView(sourceArea);
			}
			panel.add(sourceScrollPane, "cell 0 2");

			//---- hintLabel ----
			panel.add(hintLabel, "cell 0 3,growx");

			//---- pasteButton ----
			pasteButton.addActionListener(e -> pasteFromClipboard());
			panel.add(pasteButton, "cell 0 3");

			//---- browseButton ----
			browseButton.addActionListener(e -> chooseFile());
			panel.add(browseButton, "cell 0 3");

			//---- sourceInfo ----
			panel.add(sourceInfo, "cell 0 4");

			//---- statusLabel ----
			panel.add(statusLabel, "cell 0 5");
		}
	}

	private JPanel panel;
	private JLabel sourceLabel;
	private StyledLabel labelForSource;
	private HintTextArea sourceArea;
	private JLabel hintLabel;
	private MnemonicButton pasteButton;
	private MnemonicButton browseButton;
	private LinkLabel sourceInfo;
	private JLabel statusLabel;
}
