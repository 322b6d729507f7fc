/*
 * Routes form-model notifications to the designer and its views. Batched changes, single additions
 * and removals reach the form editor, structure, design and properties views in a fixed order.
 * Bean property events are dispatched by name: some are handled by the designer and most are
 * re-fired from it with their old and new values.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.LogRecord;

/**
 * Listener for model changes.
 * 
 * @exclude
 */
class ModelChangeListener
	implements FormChangesListener, ComponentChangeListener, DesignChangeListener, PropertyChangeListener
{
	final DesignContext designer;

	 ModelChangeListener( DesignContext designer ) {
		this.designer = designer;
	}

	// FormChangesListener
	@Override
	public void onChanges2( FormChangeEvent[] changeEvents ) {
		// Pre- and post-processing bracket the view updates, and the editor is validated right
		// after taking the changes and before the properties view and selection are refreshed.
		designer.preprocessChanges( changeEvents );

		designer.formEditor.componentsChanged( changeEvents );
		designer.formEditor.validate();

		designer.propertiesView.componentsChanged( changeEvents );

		designer.updateSelection( designer.getSelectedComponents(), true );

		designer.postprocessChanges( changeEvents );

		// change showing component after layouts is updated
		designer.showComponent( designer.getViewState().getShowingComponent() );
	}

	@Override
	public void onComponentAdded( FormChangeEvent changeEvent ) {
		designer.formEditor.componentAdded( changeEvent );
		designer.structureView.componentAdded( changeEvent );

		// notify visual form design panel about added component
		designer.designView.componentAdded( changeEvent );

		// The designer itself is notified only after every view has handled the addition.
		designer.componentAdded( changeEvent );
	}

	@Override
	public void onComponentsRemoved( FormChangeEvent[] changeEvents ) {
		designer.formEditor.componentsRemoved( changeEvents );
		designer.structureView.componentsRemoved( changeEvents );
		designer.componentsRemoved( changeEvents );
	}

	// PropertyChangeListener
	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propertyName = e.getPropertyName();
		Object oldValue = e.getOldValue();
		Object newValue = e.getNewValue();

		// "project" is the only name that is both handled and re-fired; "model" must carry
		// FormModel instances or null; "log" carries its LogRecord as the new value; unrecognised
		// names are ignored.
		if( propertyName.equals( "project" ) ) {
			designer.projectChanged();
			designer.firePropertyChange( "project", oldValue, newValue );
		} else if( propertyName.equals( "model" ) )
			designer.modelChanged( (FormModel)oldValue, (FormModel)newValue );
		else if( propertyName.equals( "modified" ) )
			designer.firePropertyChange( "modified", oldValue, newValue );
		else if( propertyName.equals( "formLocales" ) )
			designer.firePropertyChange( "formLocales", oldValue, newValue );
		else if( propertyName.equals( "i18nMessagesChanged" ) )
			designer.i18nMessagesChanged();
		else if( propertyName.equals( "undoStateChanged" ) )
			designer.firePropertyChange( "undoStateChanged", oldValue, newValue );
		else if( propertyName.equals( "modelClassLoader" ) )
			designer.modelClassLoaderChanged();
		else if( propertyName.equals( "modelClientPropertyChanged" ) )
			designer.firePropertyChange( "modelClientPropertyChanged", oldValue, newValue );
		else if( propertyName.equals( "log" ) )
			designer.getLogger().log( (LogRecord) newValue );
	}
}
