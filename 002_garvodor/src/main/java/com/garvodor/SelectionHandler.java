/*
 * Handles selection events from an owner wizard page. Each selection first refreshes the page's
 * i18n controls and auto prefix, then may call browseBundleName on the owner.
 */
package com.garvodor;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler
	extends SelectionAdapter
{
	final FormWizardPage owner;

	SelectionHandler( FormWizardPage owner ) {
		super();
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e ) {
		owner.updateI18nControls();
		owner.updateAutoPrefix();

		Object source = e.getSource();
		// The checkbox triggers browsing only when it is turned on, no bundle name is entered yet,
		// and the owner reports a project.
		if( source == owner.i18nEnabledCheck ) {
			if( owner.i18nEnabledCheck.getSelection() &&
				owner.bundleNameText.getText().length() == 0 &&
				owner.getProject2() != null )
			  owner.browseBundleName();
      } else if( source == owner.browseButton )
	      owner.browseBundleName();
  }
}
