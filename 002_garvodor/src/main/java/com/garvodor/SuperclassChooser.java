package com.garvodor;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Chooses the superclass of a new form (the new-form wizard's "Browse..." button): the bean
 * chooser in class-name mode, as the template panel's superclass chooser uses it.
 */
class SuperclassChooser
{
	/**
	 * Returns the chosen class name, or null if the chooser was cancelled.
	 */
	static String choose( Component parent, Toolkit2 toolkit, FormProject project, FileEntry folder ) {
		BeanSelectionPanel dlg = new BeanSelectionPanel( parent, toolkit, project );
		dlg.setTitle( DialogStrings.getString( 262 ) );
		dlg.setHeaderTitle( DialogStrings.getString( 263 ) );
		dlg.setHeaderMessage( DialogStrings.getString( 264 ) );
		dlg.setContainerCheckVisible( false );
		dlg.setFilter( ClassFilter.CLASS_ONLY );
		dlg.setLoadClasses( false );
		if( dlg.showDialog() != JOptionPane.OK_OPTION )
			return null;

		return dlg.getSelectedClassName();
	}
}
