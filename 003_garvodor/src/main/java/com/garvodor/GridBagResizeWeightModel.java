/*
 * Toggle action model for whether GridBagSpec columns or rows resize. A cell reads as resizing
 * when its weight is nonzero. Toggling sets the weight to 1.0 or 0 according to the action's
 * selected state, and columns and rows use different style groups.
 */
package com.garvodor;

import com.garvodor.runtime.GridBagSpec;

@SuppressWarnings("serial")
class GridBagResizeWeightModel
    extends PropertyToggleAction
{
    public GridBagResizeWeightModel(
        ContainerHandler handler,
        boolean columns
    ) {
        super(1, handler, columns, true, false, null);
        GridBagSupport.applyStyle(
			this,
			(columns ? 6400 : 6656)
		);
    }

    protected Boolean getResizeWeightFlag(int column) {
        return Boolean.valueOf(
            ((GridBagSpec)getItemAt(column).getValue()).getResizeWeight() != 0d
        );
    }

    /**
     * The target weight follows the toggled state: 1.0 when selected, 0 when not.
     */
    protected void setResizeWeightFlag(int column, Boolean weight) {
        boolean applyToAll = isSelected();
        ComponentItem oldCell = getItemAt(column);
        GridBagSpec oldSpec = (GridBagSpec) oldCell.getValue();
        // Because && binds tighter than ||, the check is (unselected and weight 0) or (selected
        // and weight nonzero). Example: selected with weight 0.5 keeps 0.5 instead of becoming
        // 1.0, while unselected with 0.5 becomes 0.
        double oldWeight = oldSpec.getResizeWeight();

        // nothing to do if the weight already matches
        if (!applyToAll &&
            oldWeight == 0d ||
            applyToAll &&
            oldWeight != 0d
        ) {
            return;
        }

        GridBagSpec newSpec =
            new GridBagSpec(
                oldSpec.getDefaultAlignment(),
                oldSpec.getMinimumSize(),
                applyToAll ? 1.0d : 0d
            )
        ;

        // Only the weight changes; the alignment and minimum size are copied into the new spec.
        setItemAt(column, new ComponentItem(oldCell, newSpec));
    }

    @Override
    protected void setValueAt(int column, Object resizeWeight) {
        setResizeWeightFlag(column, (Boolean) resizeWeight);
    }

    @Override
    protected Object getValueAt(int column) {
        return getResizeWeightFlag(column);
    }
}
