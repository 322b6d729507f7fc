/*
 * Builds an in-place editor for a form component from its bean info, trying candidates in order
 * and returning the first whose getEditorComponent is not null. The alignment properties named by
 * ColorScheme.getAlignmentProperties come first, in list order. The border property comes next,
 * used only when the component's current border value is a Border and the bean declares a
 * Border-typed border property. Returns null when no bean info is found or no candidate yields a
 * component.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.PropertyDescriptor;

import javax.swing.border.Border;

public class PropertyEditorFactory {

  public static ComponentEditor create( DesignContext context, FormComponent component, Component parentComponent ) {
    BeanInfoEx beanInfo = context.getBeanInfoProvider().getBeanInfo( component.getClassName() );
    if( beanInfo == null )
      return null;

    String[] propertStrings = StringUtils.split( ColorScheme.getAlignmentProperties(), ", " );
    for( String propertyString : propertStrings ) {
      PropertyDescriptor alignment = beanInfo.getPropertyDescriptor( propertyString );
      if( alignment != null ) {
        ComponentEditor componentEditor = new ComponentAlignmentHelper( context, component, alignment, parentComponent );
        if( componentEditor.getEditorComponent() != null )
          return componentEditor;
      }
    }

    if( component.getProperty( "border" ) instanceof Border ) {
      PropertyDescriptor border = beanInfo.getPropertyDescriptor( "border" );
      if( border != null && Border.class.isAssignableFrom( border.getPropertyType() ) ) {
        ComponentEditor componentEditor = new TitledBorderProperty( context, component, "border", parentComponent );
        if( componentEditor.getEditorComponent() != null )
          return componentEditor;
      }
    }

    return null;
  }
}
