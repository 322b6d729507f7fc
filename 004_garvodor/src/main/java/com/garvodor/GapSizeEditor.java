/*
 * Constraint editor for the gap sizes of MigLayout row or column constraints, edited as text. When
 * afterValue is set, it reads and writes the gap after or before a constraint chosen by index,
 * parsing and formatting BoundSize values through ConstraintParser. When afterValue is null, reads
 * come from the gap provider's default gaps and writes go to the gap after. Writes modify the
 * result of ConstraintParser.copy and store it in a new ConstraintRef that replaces the one at the
 * index.
 */
package com.garvodor;

import net.miginfocom.layout.BoundSize;
import net.miginfocom.layout.DimConstraint;

class GapSizeEditor extends ConstraintPropertyBase {
    GapSizeEditor(UndoGroup owner, boolean columns, String label, Object range, String title, Boolean after) {
        super(2, owner, columns, title, true, after);
        if (range != null)
            label = PlatformUtils.joinValue(label, range.toString());
        setup(label, null, null, null, null);
    }

    private boolean isAfter() {
        // A null afterValue counts as after.
        return afterValue != null ? (Boolean) afterValue : true;
    }

    @Override
    public int[] getIndices() {
        if (afterValue != null)
            return super.getIndices();
        return getDefaultIndices();
    }

    protected String getGapSize(int index) {
        BoundSize size;
        if (afterValue != null) {
            // Before-gaps are read one index back. With afterValue false, index 0 becomes -1 and
            // reads constraint 0's gap before, while index 2 becomes 1 and reads constraint 1's
            // gap after.
            if (!isAfter()) index--;
            DimConstraint constraint = (DimConstraint) getConstraintRef(Math.max(index, 0)).getConstraint();
            size = index >= 0 ? constraint.getGapAfter() : constraint.getGapBefore();
        } else {
            size = ((GapProvider) gapProvider).getDefaultGap(owner, index);
        }
        // A missing size yields null rather than text.
        return size != null ? ConstraintParser.format(size) : null;
    }

    protected void setGapSize(int index, String gapSize) {
        // The text is parsed with the owner, then set on the constraint at index as its gap after
        // or gap before, according to isAfter.
        BoundSize newSize = ConstraintParser.parse(gapSize, true, owner);

        ConstraintRef ref = getConstraintRef(index);
        DimConstraint copy = ConstraintParser.copy((DimConstraint) ref.getConstraint());
        if (isAfter())
            copy.setGapAfter(newSize);
        else
            copy.setGapBefore(newSize);
        setConstraint(index, new ConstraintRef(ref, copy));
    }

    @Override
    protected void setValue(int index, Object value) {
        setGapSize(index, (String) value);
    }

    @Override
    protected Object getValue(int index) {
        return getGapSize(index);
    }
}
