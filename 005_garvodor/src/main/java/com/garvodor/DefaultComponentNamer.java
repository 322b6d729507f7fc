package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Helper class for default component naming.
 *
 */
class DefaultComponentNamer
    implements ComponentNamer {

    DefaultComponentNamer( CodeGenerator owner ) {
        super();
        this.owner = owner;
    }

    final CodeGenerator owner;

    @Override
    public String getComponentName( FormComponent component ) {
        // Reads owner.fullyQualified on each call, so later changes to it apply.
        return CodeGenerator.getComponentExpression( owner, component, owner.fullyQualified );
    }
}
