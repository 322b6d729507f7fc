/*
 * Describes an item by name, label, tags, icon, size, timestamps, flags, location, content chunks
 * and offsets, and lets only its name be changed.
 */
package com.garvodor;

import java.awt.Component;

import javax.swing.Icon;

public interface FormItem {

    /**
     * The kinds count up from zero: plain 0, label 1, container 2.
     */
    public static final int KIND_PLAIN = 0;
    public static final int KIND_LABEL = KIND_PLAIN + 1;
public static final int KIND_CONTAINER = KIND_LABEL + 1;

    String getName();

    String getLabel();

    String[] getTags();

    Icon getIcon();

    long getSize();

    long getModified();

    boolean isReadOnly();

    boolean isHidden();

    long getOffset();

    String getPath();

    byte[][] getChunks();

    long[] getOffsets();

    LabeledValue[] getItems();

    ComponentSource getOwner();

    boolean canDisplayOn( Component comp, boolean forClass );

    String getDescription();

    void setName( String name );
}
