package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

class MenuComponentNavigator extends ComponentNavigator {
    final MenuSupport owner;

    MenuComponentNavigator( MenuSupport owner ) {
        this.owner = owner;
    }

    public FormComponent up(FormComponent fc) {
        // There is no upward move out of a menu.
        return null;
    }

    public FormComponent down(FormComponent fc) {
        // Moving down enters the first child, or returns null for a leaf or an empty container.
        return fc instanceof FormContainer && ((FormContainer) fc).getComponentCount() > 0 ? ((FormContainer) fc).getComponent(0) : null;
    }


    public FormComponent left(FormComponent fc) {
        // Left and right are swapped for right-to-left orientation.
        return owner.getContainer().getComponentOrientation().isLeftToRight() ? super.left(fc) : super.right(fc);
    }

    public FormComponent right(FormComponent fc) {
        return owner.getContainer().getComponentOrientation().isLeftToRight() ? super.right(fc) : super.left(fc);
    }

}
