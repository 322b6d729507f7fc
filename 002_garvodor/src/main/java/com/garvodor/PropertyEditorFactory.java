package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.PropertyDescriptor;

import javax.swing.border.Border;

/**
 * Factory that creates property editors for form components.
 */
public class PropertyEditorFactory {

	/**
	 * Creates a property editor for the first matching listed property or for the "border"
	 * property. Returns null if no editor is available.
	 */
	public static ValueCell createEditor( DesignContext formDesigner,
		FormComponent formComponent, Component parentComponent )
	{
		// get bean info
		BeanInfoEx beanInfo = formDesigner.getBeanInfoLookup().getBeanInfoByName( formComponent.getClassName() );
		// A class without bean info never gets an editor.
		if( beanInfo == null )
			return null;

		// first try to create editor for one of the listed properties
		String propertyNames = UIColors.getPropertyNames();
		// List order is priority order: the first listed property whose editor yields text wins.
		for( String propertyName : StringUtils2.split( propertyNames, ", " ) ) {
			// get property descriptor
			PropertyDescriptor propertyDescriptor = beanInfo.getPropertyDescriptor( propertyName );
			if( propertyDescriptor == null )
				continue;

			// create editor
			ValueCell editor = new TextAlignmentProperty( formDesigner, formComponent, propertyDescriptor, parentComponent );
			// An editor whose text is null is dropped, and the next listed property is tried.
			if( editor.getText() != null )
				return editor;
		}

		// otherwise try to create editor for "border" property
		Object borderProperty = formComponent.getProperty( "border" );
		// The border fallback applies only when the component holds a Border and the bean's border
		// property is declared as a Border type.
		if( borderProperty instanceof Border ) {
			PropertyDescriptor propertyDescriptor = beanInfo.getPropertyDescriptor( "border" );
			if( propertyDescriptor != null &&
				Border.class.isAssignableFrom( propertyDescriptor.getPropertyType() ) )
			{
				ValueCell editor = new NamedPropertyEditor( formDesigner, formComponent, "border", parentComponent );
				if( editor.getText() != null )
					return editor;
			}
		}

		return null;
	}
}
