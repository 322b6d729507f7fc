/*
 * Keyboard navigation among a menu's items. Nothing lies above an item, and down enters the first
 * child of an item that has children. Left and right use the base traversal but swap when the menu
 * container's orientation is right-to-left.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

class MenuComponentNavigator extends ComponentTraversalBase {
    final MenuSupport owner;

    MenuComponentNavigator( MenuSupport owner ) {
        this.owner = owner;
    }

    public FormComponent getUpTarget(FormComponent fc) {
        return null;
    }

    public FormComponent getDownTarget(FormComponent fc) {
        // An empty container or a plain component gives null.
        return fc instanceof FormContainer && ((FormContainer) fc).getComponentCount() > 0 ? ((FormContainer) fc).getComponent(0) : null;
    }


    public FormComponent getLeftTarget(FormComponent fc) {
        return NodeFactory.unwrapContainer(owner.getView()).getComponentOrientation().isLeftToRight() ? super.getLeftTarget(fc) : super.getRightTarget(fc);
    }

    public FormComponent getRightTarget(FormComponent fc) {
        return NodeFactory.unwrapContainer(owner.getView()).getComponentOrientation().isLeftToRight() ? super.getRightTarget(fc) : super.getLeftTarget(fc);
    }

}
