/*
 * Property editor that reads and writes one alignment of a MigLayout LC constraint object,
 * horizontal or vertical, chosen once at construction. The constructor passes "h" or "v" as the
 * property name to the base editor. The generic get and set overrides route to the typed helpers,
 * which pick the X alignment for "h" and the Y alignment for any other name.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import net.miginfocom.layout.UnitValue;

class AlignmentEditor extends ComponentPropertyEditor {

    AlignmentEditor(DesignContext designer, FormComponent[] components, String label, Object[] values,
                    String[] names, boolean designTime, boolean horizontal) {
        super(designer, components, label, horizontal ? "h" : "v", values, names, null, designTime);
    }

    protected UnitValue readAlignment(net.miginfocom.layout.LC component, String name) {
        return name == "h" ?
                component.getAlignX() :
                component.getAlignY();
    }

    protected void setAlignment(net.miginfocom.layout.LC component, String name, UnitValue alignment) {
        if (name == "h")
            component.setAlignX(alignment);
        else
            component.setAlignY(alignment);
    }

    @Override
    protected void setAlignment(net.miginfocom.layout.LC component, String name, Object alignment) {
        // Any value that is not a UnitValue makes this cast throw ClassCastException; null passes
        // through.
        setAlignment(component, name, (UnitValue) alignment);
    }

    @Override
    protected Object getAlignment(net.miginfocom.layout.LC component, String name) {
        return readAlignment(component, name);
    }
}
