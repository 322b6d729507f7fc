/*
 * Fills a combo box with form component names taken from the DesignContext's FormModel, and shows
 * each name with its class and icon. init must run first, because it stores the context, bean
 * accessor and model that ComponentComboRenderer later reads through this chooser. With a filter
 * class, only non-visual children of the root whose class loads and is assignable to the filter
 * are listed. With allowNone, NONE_LABEL is added to the items and a ClassChooserListener is
 * attached.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;

import java.util.ArrayList;

/**
 * Combobox for choosing a form component by name, optionally filtered by class.
 */
public class ClassChooser
	extends ExtendedComboBox
{
	static final String NONE_LABEL = ActionMessages.getString( ActionMessages.NEW_ITEM_BASE );

	DesignContext formContext;
	Class<?> filterClass;
	BeanAccessor classLoaderHelper;
	FormModel formModel;
	Object selectedName;

	public void init( DesignContext formContext, Class<?> filterClass, boolean allowNone ) {
		this.formContext = formContext;
		this.filterClass = filterClass;

		setPrototypeDisplayValue( "12345678901234567890" );
		classLoaderHelper = formContext.getBeanAccessor();
		formModel = formContext.getFormModel();

		String[] items;
		if( filterClass == null ) {
			items = formModel.getNames();
		} else {
			// only add beans that match the class filter
			FormRoot containerModel = formModel.getRoot();
			int componentCount = containerModel.getComponentCount();
			ArrayList<String> list = new ArrayList<>( componentCount );
			for( int i = 0; i < componentCount; i++ ) {
				// filter out visual components
				FormComponent component = containerModel.getComponent( i );
				// Only FormNonVisual children qualify, so visual components never appear under a
				// filter, even if their class matches.
				if( !(component instanceof FormNonVisual) )
					continue;

				// load class
				Class<?> componentClass = classLoaderHelper.findClass( component.getClassName() );

				// skip classes that could not be loaded
				if( componentClass != null && filterClass.isAssignableFrom( componentClass ) )
					list.add( component.getName() );
			}
			items = list.toArray( new String[list.size()] );
		}
		if( allowNone )
			items = StringUtils.prependItem( items, NONE_LABEL );

		setModel( new SortedComboBoxModel( items, StringUtils.NAME_COMPARATOR ) );
		setRenderer( new ComponentComboRenderer( this, this ) );

		if( allowNone )
			addActionListener( new ClassChooserListener( this ) );
	}

	public String getSelectedName() {
		return (String) getSelectedItem();
	}

	public void setSelectedName( String name ) {
		setSelectedItem( name );

		// If the name is not among the items, the selection did not take, so the name is added and
		// selected again; a name missing from the list, such as one excluded by the filter, still
		// shows.
		if( !StringUtils.sameText( name, getSelectedItem() ) ) {
			addItem( name );
			setSelectedItem( name );
		}
	}
}
