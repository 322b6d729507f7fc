package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Shows a confirmation dialog for a form converter, in the host's own dialog style
 * (the IntelliJ form conversion task implements it).
 */
interface ConfirmDialogProvider
{
	/**
	 * Shows the panel in a modal Yes/No/Cancel dialog and returns JOptionPane.YES_OPTION, NO_OPTION or
	 * CANCEL_OPTION.
	 */
	int showConfirmDialog( Component parent, String title, JComponent panel );
}
