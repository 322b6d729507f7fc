package com.garvodor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * The JPanel, JDialog and JFrame radio buttons of the wizard page set the form's superclass.
 */
class SuperClassButtonListener
	extends SelectionAdapter
{
	final FormWizardPage owner;

	SuperClassButtonListener( FormWizardPage owner ) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e ) {
		// a radio button reports its deselection, too
		if( !((Button)e.widget).getSelection() )
			return;

		if( e.widget == owner.panelRadio )
			owner.setSuperClassName( "javax.swing.JPanel" );
		else if( e.widget == owner.dialogRadio )
			owner.setSuperClassName( "javax.swing.JDialog" );
		else if( e.widget == owner.frameRadio )
			owner.setSuperClassName( "javax.swing.JFrame" );
	}
}
