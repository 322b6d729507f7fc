/*
 * Holds a dialog whose north area is a header panel showing a title, a description and an icon.
 * The panel is built on first use by ensureHeader, so the header getters and setters work even
 * before the dialog's layout asks for the north component, and both paths share one panel
 * instance.
 */
package com.garvodor;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A dialog that shows a header (title, description and icon)
 * in the upper part of the dialog.
 */
public class HeaderDialog
	extends BasicDialog
{
	private HeaderPanel header;

	public HeaderDialog( Dialog owner ) {
		super( owner );
	}

	public HeaderDialog( Frame owner ) {
		super( owner );
	}

	@Override
	protected JComponent createNorthComponent() {
		return ensureHeader();
	}

	/**
	 * Lazily creates the single HeaderPanel; createNorthComponent and every accessor go through
	 * here, so texts and icon set early survive into the built dialog.
	 */
	private HeaderPanel ensureHeader() {
		if( header == null )
			header = new HeaderPanel();
		return header;
	}

	public String getHeaderTitle() {
		return ensureHeader().titleLabel.getText();
	}

	public void setHeaderTitle( String text ) {
		ensureHeader().titleLabel.setText( text );
	}

	public String getHeaderDescription() {
		return ensureHeader().descriptionLabel.getText();
	}

	public void setHeaderDescription( String text ) {
		ensureHeader().descriptionLabel.setText( text );
	}

	public Icon getHeaderIcon() {
		return ensureHeader().iconLabel.getIcon();
	}

	public void setHeaderIcon( Icon icon ) {
		ensureHeader().iconLabel.setIcon( icon );
	}
}
