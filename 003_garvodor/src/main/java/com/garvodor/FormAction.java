package com.garvodor;

/**
 * An action of the standalone designer's menus; it runs on the main window's file opener.
 */
@SuppressWarnings("serial")
public abstract class FormAction
	extends BaseAction
{
	protected final FileOpener opener;

	public FormAction( FileOpener opener ) {
		this( opener, TYPE_NORMAL );
	}

	public FormAction( FileOpener opener, int type ) {
		super( type );
		this.opener = opener;
	}
}
