package com.garvodor;

/**
 * Refresh/update views after locales or messages have changed.
 * 
 * @exclude
 */
class RefreshI18nTask
	implements Runnable
{
	final DesignContext designer;

	 RefreshI18nTask( DesignContext designer ) {
		this.designer = designer;
	}

	/**
	 * The editor is refreshed and validated before properties are refreshed and other views are
	 * notified.
	 */
	@Override
	public void run() {
		// refresh editor
		designer.formEditor.refresh();
		designer.formEditor.validate();

		// refresh properties of selected components
		designer.propertiesView.refreshProperties( designer.getSelectedComponents() );

		// notify other dockables
		designer.firePropertyChange( "i18nMessagesChanged", null, null );
	}
}
