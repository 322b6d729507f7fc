/*
 * Builds Java source expressions for a component and for reading one of its properties, naming the
 * component through the owning FormCodeWriter and its fullyQualified flag. The constructor passes
 * seven arguments to the PropertyEditContext base and keeps the helper component, descriptor and
 * property name for getAccessorExpression.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.PropertyDescriptor;

/**
 * Editor context that builds component and property accessor expressions
 * through the owning code generator.
 *
 */
class PropertyAccessValue
    extends PropertyEditContext {

    PropertyAccessValue( FormCodeWriter owner, FormProject editorLocalizer, DesignContext value, FormObject component, Object brightSide, String localValue, boolean flag, boolean darkValue, FormComponent helperComponent, PropertyDescriptor aVariableName, String variableValue ) {
        super( editorLocalizer, value, component, brightSide, localValue, flag, darkValue );
        this.owner = owner;
        this.component = helperComponent;
        this.descriptor = aVariableName;
        this.name = variableValue;
    }

    final FormComponent component;
    final PropertyDescriptor descriptor;
    final String name;
    final FormCodeWriter owner;

    @Override
    public String getComponentName( FormComponent component ) {
        // The parameter shadows the component field, so this names the argument, not the stored
        // helper component.
        return FormCodeWriter.getComponentExpression( owner, component, owner.fullyQualified );
    }

    @Override
    public String getAccessorExpression() {
        StringBuilder buf = new StringBuilder( 32 );
        buf.append( FormCodeWriter.getComponentExpression( owner, component, owner.fullyQualified ) ).append( '.' );
        // Uses the descriptor's read method name when there is one; otherwise builds a getter name
        // from "get" and the stored name, giving the form expression.getter().
        if( descriptor != null && descriptor.getReadMethod() != null ) {
            buf.append( descriptor.getReadMethod().getName() );
        } else {
            buf.append( StringUtils.accessorName( "get", name ) );
        }
        buf.append( "()" );
        return buf.toString();
    }
}
