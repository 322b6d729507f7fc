/*
 * Builds the property-sheet binding handles for designed form components, either for one component
 * or for a group of them selected together. The handles chosen depend on the component's runtime
 * object: JComponents get client-property handles and ButtonGroups get a members handle.
 * Client-property specs come from DesignerSettings for the form's data source and are filtered by
 * the component classes. The handler accepts only the exact DesignerSettings.classKey object. Form
 * listeners attached here are passed on to DesignerSettings' static listener registry, and
 * getModeFor maps change events to a mode number.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

/**
 * Component handler that creates the property items for components.
 */
public class DesignerActionFactory
	implements ComponentHandler3
{
	/**
	 * The only instance, since the constructor is private.
	 */
	public static final DesignerActionFactory INSTANCE = new DesignerActionFactory();

	private DesignerActionFactory() {
	}

	@Override
	public void attach( FormEventListener listener ) {
		DesignerSettings.addListener( listener );
	}

	@Override
	public void detach( FormEventListener listener ) {
		DesignerSettings.removeListener( listener );
	}

	@Override
	public boolean isSupported( Object object ) {
		// Compared by identity, so an equal but different key object is not supported.
		return object == DesignerSettings.classKey;
	}

	@Override
	public BindingHandle[] createItems( DesignContext formModel, FormComponent component, Object componentObj ) {
		ArrayList<BindingHandle> items = new ArrayList<>();

		// The component and events handles are always present and always come first, in this
		// order.
		items.add( new ComponentProperty( formModel, component ) );

		items.add( new EventsProperty( formModel, component ) );

		if( componentObj instanceof JComponent ) {
			// Specs are filtered by the runtime class of the component object, and the
			// client-properties handle is left out when no spec matches.
			ClassFilteredSpec[] clientProperties = ClassFilteredSpec.filterForClass(
				DesignerSettings.getSettings( formModel.getDataSource() ).getClientProperties(),
				componentObj.getClass() );
			if( clientProperties.length > 0 )
				items.add( new ClientPropertiesProperty( formModel, component, clientProperties ) );
		}

		if( componentObj instanceof ButtonGroup ) {
			items.add( new ButtonGroupMembersProperty( component ) );
		}

		return items.toArray( new BindingHandle[items.size()] );
	}

	@Override
	public BindingHandle[] createItemsForAll( DesignContext formModel, FormComponent[] components, Object[] componentObjs ) {
		ArrayList<BindingHandle> items = new ArrayList<>();

		items.add( new ComponentsProperty( formModel, components ) );

		items.add( new MultiComponentProperty( formModel, components ) );

		// Requires a non-empty componentObjs array of the same length as components. Only when the
		// first object is a JComponent are the rest checked.
		if( componentObjs[0] instanceof JComponent ) {
			// check if all components are Swing components
			boolean allJComponent = true;
			for( Object componentObj : componentObjs ) {
				if( !(componentObj instanceof JComponent) ) {
					allJComponent = false;
					break;
				}
			}
			if( allJComponent ) {
				// The classes are indexed by components.length but read from componentObjs, so
				// both arrays must line up.
				Class<?>[] componentClasses = new Class<?>[components.length];
				for( int i = 0; i < components.length; i++ )
					componentClasses[i] = componentObjs[i].getClass();

				ClassFilteredSpec[] clientProperties = ClassFilteredSpec.filterForClasses(
					DesignerSettings.getSettings( formModel.getDataSource() ).getClientProperties(),
					componentClasses );
				if( clientProperties.length > 0 )
					items.add( new ClientPropertiesMultiProperty( formModel, components, clientProperties ) );
			}
		}

		return items.toArray( new BindingHandle[items.size()] );
	}

	@Override
	public int getModeFor( FormChangeEvent e ) {
		switch( e.getChangeType() ) {
			// For change type 45, the property name is compared with == against the five literals.
			// A match gives mode 2, and any other name gives 1.
			case 45:
				// binding related properties
				String propertyName = e.getPropertyName();
				if( propertyName == "source" || propertyName == "sourcePath" || propertyName == "detailPath" ||
					propertyName == "target" || propertyName == "targetPath" )
					return 2;
				return 1;

			default:
				return 0;
		}
	}
}
