/*
 * Property descriptor whose default value is the code generation preference
 * isDefaultVariableLocal, read again on every getDefaultValue call.
 */
package com.garvodor;

import java.beans.IntrospectionException;

class DefaultValuePropertyDescriptor
    extends AxisPropertyDescriptor
{
    DefaultValuePropertyDescriptor(String componentClassName) throws IntrospectionException {
        super(componentClassName);
    }

    @Override
    public Object getDefaultValue() {
        return JavaCodeGenPrefs.isDefaultVariableLocal();
    }
}
