/*
 * A visitor that copies the visible card of each CardLayout container from the design-pane preview
 * onto the matching component built by the form creator. Any other component is passed over. The
 * preview's first visible child index is mapped to the model child at that index, and that child's
 * "value" constraint is used as the card name shown in the created container.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.FormCreator2;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

class CardLayoutSelector implements FormComponentVisitor {
    final FormWindowManager manager;
    final DesignContext context;
    final FormCreator2 creator;

    CardLayoutSelector(FormWindowManager formWindowManager, DesignContext context,
        final FormCreator2 creator)
    {
        this.manager = formWindowManager;
        this.context = context;
        this.creator = creator;
    }

    @Override
    public boolean visit(FormComponent component) {
        // Returning true in every case keeps the visit going through the remaining components.
        if (!(component instanceof FormContainer)) {
            return true; // ignored and continue
        }

        FormContainer container = (FormContainer) component;
        FormLayoutManager layout = container.getLayout();
        if (layout == null || layout.getLayoutClass() != CardLayout.class) {
            return true; // ignored and continue
        }

        // get preview components
        Object compPrev = context.getDesignPane().getComponentValue(component);
        // The created component is found by the model component's name.
        Component cc = creator.getComponent(component.getName());

        // select same visible component in the card layout of the created component
        // as selected in the card layout of the component displayed in the form editor
        if (!(compPrev instanceof Container && cc instanceof Container)) {
            return true; // skip
        }
        LayoutManager lm1 = ((Container)compPrev).getLayout();
        LayoutManager lm2 = ((Container)cc).getLayout();
        if (!(lm1 instanceof CardLayout && lm2 instanceof CardLayout)) {
            return true; // skip
        }

        // Example: if preview child 2 is visible and model child 2 has the constraint value
        // "card3", the created container shows "card3".
        Component[] comps = ((Container)compPrev).getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i].isVisible()) {
                // This guards against the preview holding more children than the model container.
                if (i < container.getComponentCount()) {
                    FormLayoutConstraints constraints = container.getComponent(i).getConstraints();
                    if (constraints != null) {
                        String value = constraints.getPropertyString("value");
                        if (value != null) {
                            ((CardLayout)lm2).show((Container)cc, value);
                        }
                    }
                }
                // The loop stops at the first visible child even when no card name was found, so
                // later children are never used.
                break;
            }
        }

        return true;
    }
}
