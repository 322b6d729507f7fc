/*
 * Toggle action model that reads and sets the integer default alignment of GridBagSpec columns or
 * rows, boxing it as an Integer for the generic getValueAt and setValueAt.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

@SuppressWarnings("serial")
class GridBagColumnAlignmentModel
    extends PropertyToggleAction
{
    public GridBagColumnAlignmentModel(
        ContainerHandler handler,
        boolean columns,
        int groupId,
        int defaultItem
    ) {
        super(2, handler, columns, defaultItem, true, null);
        GridBagSupport.applyStyle(this, groupId);
    }

    protected Integer getColumnAlignment(int column) {
        return Integer.valueOf(((GridBagSpec) getItemAt(column).getValue()).getDefaultAlignment());
    }

    protected void setColumnAlignment(int column, Integer alignment) {
        ComponentItem oldCell = getItemAt(column);
        GridBagSpec oldSpec = (GridBagSpec) oldCell.getValue();
        // A new GridBagSpec replaces the old one and keeps its minimum size and resize weight; a
        // null alignment throws when it is unboxed.
        GridBagSpec newSpec = new GridBagSpec(alignment.intValue(), oldSpec.getMinimumSize(), oldSpec.getResizeWeight());
        setItemAt(column, new ComponentItem(oldCell, newSpec));
    }

    @Override
    protected void setValueAt(int column, Object alignment) {
        setColumnAlignment(column, (Integer) alignment);
    }

    @Override
    protected Object getValueAt(int column) {
        return getColumnAlignment(column);
    }
}
