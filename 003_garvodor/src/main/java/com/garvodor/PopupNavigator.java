/*
 * Keyboard navigation inside a popup menu. Up uses the base traversal and falls back to the
 * enclosing menu at the top, and left returns to the parent menu. Right enters the first child of
 * a non-empty submenu, or gives null.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

class PopupNavigator extends ComponentTraversalBase {

    public FormComponent getUpTarget(FormComponent fc) {
        FormComponent node = super.getUpTarget(fc);
        if (node != null)
            return node;

        // fall back to the parent menu
        node = fc.getParent();
        return node;
    }

    public FormComponent getLeftTarget(FormComponent fc) {
        return fc.getParent();
    }


    public FormComponent getRightTarget(FormComponent fc) {
        return fc instanceof FormContainer && ((FormContainer) fc).getComponentCount() > 0 ? ((FormContainer) fc).getComponent(0) : null;
    }
}
