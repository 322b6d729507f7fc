/*
 * Routes form change events and model property changes into one DesignContext, updating its
 * panels, toolbar and outline and re-firing selected properties to the context's own listeners.
 * The change callbacks keep a fixed order: onChange and onChanges update panels before applying
 * changes, while onChanges2 applies first, refreshes the views, and only then notifies observers
 * and resets the root.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.LogRecord;

/**
 * Handles form changes and property changes for a design context.
 */
class ModelChangeHandler
	implements FormChangesListener, FormChangeListener2, ModelListener, PropertyChangeListener
{
	final DesignContext designer;

	ModelChangeHandler( DesignContext designer ) {
		this.designer = designer;
	}

	/**
	 * Views are refreshed from the already-applied state, so observers hear of the batch only
	 * after the views have caught up.
	 */
	@Override
	public void onChanges2( FormChangeEvent[] events ) {
		// handle changes
		DesignContext.applyChanges( designer, events );

		// update
		designer.designPanel.afterChanges( events );
		designer.designPanel.validate();
		designer.toolbar.onChanges( events );
		designer.onComponentChanges( designer.getActiveComponent(), true );

		// notify registered observers
		DesignContext.applyChangesToModel( designer, events );

		// The root is re-read from the root model last, after every other step has seen the batch.
		designer.updateRoot( designer.getRootModel().getRoot() );
	}

	@Override
	public void onChange( FormChangeEvent e ) {
		// update panels
		designer.designPanel.onChange( e );
		designer.propertyPanel.onChange( e );
		designer.outline.onChange( e );

		// apply change
		DesignContext.applyChange( designer, e );
	}

	@Override
	public void onChanges( FormChangeEvent[] events ) {
		// update panels
		designer.designPanel.onChanges( events );
		designer.propertyPanel.onChanges( events );

		// apply changes
		DesignContext.applyChangesInternal( designer, events );
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propertyName = e.getPropertyName();
		Object oldValue = e.getOldValue();
		Object newValue = e.getNewValue();

		// Names not listed are ignored; five of the nine listed names are re-fired on the designer
		// with unchanged old and new values.
		switch( propertyName ) {
			case "project":
				designer.refreshProject();
				designer.firePropertyChange( "project", oldValue, newValue );
				break;

			case "model":
				DesignContext.modelChanged( designer, (FormModel) oldValue, (FormModel) newValue );
				break;

			case "modified":
				designer.firePropertyChange( "modified", oldValue, newValue );
				break;

			case "formLocales":
				designer.firePropertyChange( "formLocales", oldValue, newValue );
				break;

			case "i18nMessagesChanged":
				designer.reloadI18n();
				break;

			case "undoStateChanged":
				designer.firePropertyChange( "undoStateChanged", oldValue, newValue );
				break;

			case "modelClassLoader":
				designer.reloadModelClassLoader();
				break;

			case "modelClientPropertyChanged":
				designer.firePropertyChange( "modelClientPropertyChanged", oldValue, newValue );
				break;

			// The new value must be a LogRecord; any other type makes the cast throw
			// ClassCastException.
			case "log":
				designer.getLogger().log( (LogRecord) newValue );
				break;
		}
	}
}
