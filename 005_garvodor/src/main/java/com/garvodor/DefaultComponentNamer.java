/*
 * Names a component by asking the static FormCodeWriter helper for its expression, passing the
 * owner and the owner's fullyQualified flag.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Helper class for default component naming.
 *
 */
class DefaultComponentNamer
    implements ComponentNamer {

    DefaultComponentNamer( FormCodeWriter owner ) {
        super();
        this.owner = owner;
    }

    final FormCodeWriter owner;

    @Override
    public String getComponentName( FormComponent component ) {
        return FormCodeWriter.getComponentExpression( owner, component, owner.fullyQualified );
    }
}
