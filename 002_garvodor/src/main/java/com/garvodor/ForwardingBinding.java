/*
 * Property edit context that passes all of its construction arguments on to PropertyEditContext
 * and keeps the owning PropertyCellEditor. The default value is read from the editor's currentItem
 * on each call rather than stored. It therefore follows whatever item the editor holds at that
 * moment.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

class ForwardingBinding
        extends PropertyEditContext
{
    final PropertyCellEditor owner;

    ForwardingBinding(
            PropertyCellEditor owner,
            FormProject project,
            DesignContext designer,
            FormObject currentElement,
            Object target,
            String propertyName,
            boolean skipSpec,
            boolean stateNotSpec)
    {
        super(project,
                designer,
                currentElement,
                target,
                propertyName,
                skipSpec,
                stateNotSpec);
        this.owner = owner;
    }

    /**
     * Returns the default value of the owner's item if it is a ComponentProperty, otherwise null.
     */
    @Override
    public Object getDefaultValue() {
        return owner.currentItem instanceof ComponentProperty ? ((ComponentProperty)owner.currentItem).getItemDefaultValue() : null;
    }
}
