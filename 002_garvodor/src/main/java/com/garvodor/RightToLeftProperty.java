/*
 * Exposes the right-to-left flag of a MigLayout LC constraint as a boolean layout property. It
 * stores an explicit LC value only when that value differs from the container's own orientation,
 * and a null orientation counts as left-to-right.
 */
package com.garvodor;

import com.garvodor.model.FormContainer;

import net.miginfocom.layout.LC;

class RightToLeftProperty
    extends LayoutProperty
{
    private final FormContainer2 orientation;

    RightToLeftProperty(FormContainer2 orientation) {
        super("rightToLeft", "right-to-left",
              boolean.class, null, null, null);

        this.orientation = orientation;
    }

    protected Boolean readRightToLeft(LC lc, FormContainer container) {
        // An unset LC value reads as the inverse of the container's left-to-right orientation.
        return (lc.getLeftToRight() != null)
            ? !lc.getLeftToRight().booleanValue()
            : !isContainerLeftToRight();
    }

    protected void writeRightToLeft(LC lc, Boolean rightToLeft) {
        // For a left-to-right container, true differs from the container's orientation, so
        // leftToRight becomes false. False matches the container and clears the value to null, as
        // does a null argument.
        lc.setLeftToRight((rightToLeft != null && rightToLeft.booleanValue() != !isContainerLeftToRight())
            ? Boolean.valueOf(!rightToLeft.booleanValue()) : null);
    }

    protected boolean isRightToLeftSet(LC lc, FormContainer container) {
        return lc.getLeftToRight() != null;
    }

    private boolean isContainerLeftToRight() {
        return orientation == null || orientation.isLeftToRight();
    }

    @Override
    protected boolean isValueSet(Object node1, Object node2) {
        return isRightToLeftSet((LC)node1, (FormContainer)node2);
    }

    @Override
    protected void writeValue(Object node, Object value) {
        writeRightToLeft((LC) node, (Boolean) value);
    }

    @Override
    protected Object readValue(Object node1, Object node2) {
        return readRightToLeft((LC) node1, (FormContainer) node2);
    }
}
