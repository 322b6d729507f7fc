// Stand-in for the licence state behind DesignerRuntime (the installed licence, the form limit,
// the trial and the status panels), which no part of the first commit holds and which cannot be
// rebuilt: its licence texts and keys are hidden strings. Like a licence server stand-in it always
// refuses: there is no licence information, the product is not valid, no limit check passes, and
// its panels offer no action that could mark a refusal as handled.
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class RuntimeHelper
	implements RuntimeInfo
{
	@Override
	public BundleHeader getBundleHeader() {
		return null;
	}

	boolean checkValid()
		throws FormLoadException
	{
		throw new FormLoadException( "No licence.", null );
	}

	int checkValidity( String[] message ) {
		return -1;
	}

	int checkLimit( String[] message ) {
		return -1;
	}

	long getInstallInfo() {
		return 0;
	}

	boolean isTracked( Component comp ) {
		return false;
	}

	boolean isRecognized( Component comp ) {
		return false;
	}

	boolean isRestricted() {
		return true;
	}

	boolean isTrial() {
		return false;
	}

	boolean isCommercial() {
		return false;
	}

	boolean isLicensed() {
		return false;
	}

	String getDirectory() {
		return null;
	}

	boolean setComponentState( Component comp, boolean disabled ) {
		return false;
	}

	JComponent createPanel() {
		return new JPanel();
	}

	JComponent createPanelFor( boolean showDefault, String title, boolean disablable, ActionListener action, JComponent caption ) {
		return createLabelFor( title, caption );
	}

	JComponent createLabelFor( String title, JComponent component ) {
		JPanel panel = new JPanel( new BorderLayout() );
		panel.add( new JLabel( title, JLabel.CENTER ), BorderLayout.CENTER );
		if( component != null )
			panel.add( component, BorderLayout.NORTH );
		return panel;
	}
}
