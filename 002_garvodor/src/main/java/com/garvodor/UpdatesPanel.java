/*
 * Shows update-check results in a one-column JGoodies FormLayout whose rows are added on demand.
 * Each UpdatesView callback starts with clearRows, then adds rows through addStatusRow or
 * addRowComponent and revalidates. showPreferences needs setInfo to have been called first for the
 * empty case, because it reads userName and licenseInfo; the messages map supplies the variables
 * substituted into each entry's text.
 */
package com.garvodor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;

import java.net.UnknownHostException;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows the result of an update check as rows of status icon and text.
 */
public class UpdatesPanel
	extends LayoutFixPanel
	implements UpdatesView
{
	private static final String emptyPrefix = "";
	private static final String emptySuffix = "";

	/**
	 * Starts with one column and one pref row, and clearRows trims it back to one row and one
	 * column.
	 */
	private final FormLayout layoutModel = new FormLayout( emptyPrefix, "pref" );
	private String userName;
	private Version3 licenseInfo;
	private Map<String, String> messages;

	{
		setLayout( layoutModel );
	}

	public void setInfo(String userName, Version3 licenseInfo, Map<String, String> messages) {
		this.userName = userName;
		this.licenseInfo = licenseInfo;
		this.messages = messages;
	}

	@Override
	public void updateCheckStarted() {
		clearRows();

		addStatusRow( null, Messages2.formatMessage( 261 ) );

		// Inserting a pref column at 1 and a gap at 2 makes room for the header and moves the
		// status text already in row 1 to column 3.
		layoutModel.setColumnSpec( 1, ColumnSpec.decode( emptyPrefix ) );
		layoutModel.insertColumn( 1, FormSpecs.PREF_COLSPEC );
		layoutModel.insertColumn( 2, FormSpecs.RELATED_GAP_COLSPEC );

		UpdateHeader updateHeader = new UpdateHeader();
		updateHeader.setActive( true );
		// The header takes the new column 1 of the only row, to the left of the status text.
		add( updateHeader, new CellConstraints( 1, 1 ) );

		revalidate();
	}

	@Override
	public void updateCheckFailed( Throwable ex ) {
		clearRows();

		String text = ex.getMessage();
		if( text == null )
			text = ex.toString();
		if( ex instanceof UnknownHostException )
			text = emptyPrefix + text;

		// The error row always uses the error icon.
		addStatusRow( "error", Messages2.formatMessage( 263 ) );

		revalidate();
	}

	@Override
	public void updateCheckFinished( PreferenceTree preferences, boolean showAll ) {
		showPreferences( preferences );
	}

	public void showPreferences( PreferenceTree preferences ) {
		clearRows();

		// A null or empty tree shows a single row built from userName and licenseInfo, so setInfo
		// must have set licenseInfo.
		if( preferences == null || preferences.isEmpty() ) {
			addStatusRow( "", Messages2.formatMessage( 262, userName, licenseInfo.toShortString() ) );
		} else {
			// add header
			JLabel headerLabel = new JLabel( Messages2.formatMessage( 266 ) );
			SwingHelper.makeBoldLarger( headerLabel );
			addRowComponent( headerLabel );

			// add a row for each entry
			for( Map.Entry e : preferences ) {
				// Each entry value must be a PreferenceValue, or the cast throws.
				PreferenceValue pref = (PreferenceValue) e.getValue();

				// get status-icon
				String iconId = pref.getValue( Messages2.getMessage( 256 ) );

				// get message
				String msg = pref.getValue( Messages2.getMessage( 257 ) );
				// A missing message stays null and gives a row with no text.
				if( msg != null )
					msg = TextUtils.replaceVariables( msg, messages );

				addStatusRow( iconId, msg );
			}
		}

		revalidate();
	}

	private void addStatusRow( String iconId, String text ) {
		String iconPath = null;
		// Unknown or null ids give no icon; the null guard is needed because a switch on a null
		// String throws NullPointerException.
		if( iconId != null ) {
			switch( iconId ) {
				case "ok":		iconPath = "com/formdev/toolkit/resources/updates/ok.svg;16x16"; break;
				case "free":	iconPath = "com/formdev/toolkit/resources/updates/free.svg;16x16"; break;
				case "upgrade":	iconPath = "com/formdev/toolkit/resources/updates/upgrade.svg;16x16"; break;
				case "error":	iconPath = "com/formdev/toolkit/resources/updates/error.svg;16x16"; break;
			}
		}
		Icon icon = iconPath != null ? IconLoader.loadIcon( iconPath ) : null;

		LinkLabel label = new LinkLabel( text, icon, 10 );
		label.setIconTextGap( 6 );
		// HTML text can span several lines, so its top is aligned with the icon.
		if( text != null && text.startsWith( "<html>" ) )
			label.setVerticalTextPosition( SwingConstants.TOP );

		addRowComponent( label );
	}

	private void addRowComponent( JComponent component ) {
		// The first component fills the existing row 1. Each later one appends a gap row and a
		// pref row, so the nth component sits at row 2n - 1.
		if( getComponentCount() == 0 ) {
			add( component, new CellConstraints( 1, 1 ) );
		} else {
			layoutModel.appendRow( FormSpecs.UNRELATED_GAP_ROWSPEC );
			layoutModel.appendRow( FormSpecs.PREF_ROWSPEC );
			add( component, new CellConstraints( 1, layoutModel.getRowCount() ) );
		}
	}

	private void clearRows() {
		// Components go first, because FormLayout refuses to remove a row or column that still
		// holds a component.
		removeAll();
		// Removes rows from the end down to row 2, so the indices of rows not yet removed stay
		// valid; row 1 is kept.
		for( int i = layoutModel.getRowCount(); i >= 2; i-- )
			layoutModel.removeRow( i );
		// Removing column 1 repeatedly drops the inserted header and gap columns and leaves a
		// single column.
		for( int i = layoutModel.getColumnCount(); i >= 2; i-- )
			layoutModel.removeColumn( 1 );
		layoutModel.setColumnSpec( 1, ColumnSpec.decode( emptySuffix ) );
	}
}
