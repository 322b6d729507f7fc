/*
 * Toggle action model that reads and sets the default alignment of JGoodies FormLayout column or
 * row specs. getValueAt and setValueAt adapt the generic toggle interface to typed
 * DefaultAlignment calls, and isSameValue compares alignments by reference. Setting an alignment
 * replaces the spec with a new ColumnSpec or RowSpec that keeps the old size and resize weight.
 */
package com.garvodor;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpec;
import com.jgoodies.forms.layout.FormSpec.DefaultAlignment;
import com.jgoodies.forms.layout.RowSpec;

@SuppressWarnings("serial")
class FormAlignmentModel
    extends PropertyToggleAction
{
    public FormAlignmentModel(
        ContainerHandler handler,
        boolean columns,
        int groupId,
        DefaultAlignment defaultItem
    ) {
        super(2, handler, columns, defaultItem, true, null);
        GridBagSupport.applyStyle(this, groupId);
    }

    protected DefaultAlignment getDefaultAlignment2(int column) {
        return ((FormSpec) getItemAt(column).getValue()).getDefaultAlignment();
    }

    protected void setDefaultAlignment(int column, DefaultAlignment alignment) {
        ComponentItem oldCell = getItemAt(column);
        FormSpec oldSpec = (FormSpec) oldCell.getValue();
        FormSpec newSpec;
        // primary selects ColumnSpec or RowSpec. The size and resize weight are carried over
        // unchanged, so only the alignment differs.
        if (primary) {
            newSpec =
                new ColumnSpec(
                    alignment,
                    oldSpec.getSize(),
                    oldSpec.getResizeWeight()
                );
        } else {
            newSpec =
                new RowSpec(
                    alignment,
                    oldSpec.getSize(),
                    oldSpec.getResizeWeight()
                );
        }

        // The cell is replaced rather than mutated, with a ComponentItem built from the old cell
        // and the new spec.
        setItemAt(column, new ComponentItem(oldCell, newSpec));
    }

    protected boolean isSameAlignment(
        DefaultAlignment alignment1,
        DefaultAlignment alignment2
    ) {
        // Reference comparison, so two alignments match only when they are the same instance.
        return alignment1 == alignment2;
    }

    @Override
    protected boolean isSameValue(Object value1, Object value2) {
        return isSameAlignment(
            (DefaultAlignment) value1,
            (DefaultAlignment) value2
        );
    }

    @Override
    protected void setValueAt(int column, Object alignment) {
        setDefaultAlignment(column, (DefaultAlignment) alignment);
    }

    @Override
    protected Object getValueAt(int column) {
        return getDefaultAlignment2(column);
    }
}
