/*
 * Immutable record of a named layout preset: a description, optional JGoodies column and row
 * specs, an enabled flag, an alignment and an extra string. It round-trips through one
 * comma-separated string, with backslash as the escape character. toString encodes the record and
 * the String constructor decodes it, so both must keep the same seven-field order.
 */
package com.garvodor;

import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.RowSpec;

class ComponentLayoutEntry {
    final String name;
    final String description;
    final ColumnSpec columnSpec;
    final RowSpec rowSpec;
    final boolean enabled;
    final String alignment;
    final String extra;

    ComponentLayoutEntry(String name, String description, ColumnSpec columnSpec, RowSpec rowSpec, boolean enabled, String alignment, String extra) {
        this.name = name;
        this.description = description;
        this.columnSpec = columnSpec;
        this.rowSpec = rowSpec;
        this.enabled = enabled;
        this.alignment = alignment;
        this.extra = extra;
    }

    /**
     * Needs at least seven fields, or indexing throws. The two spec fields are parsed only when
     * non-null, which matches toString writing null for a missing spec.
     */
    ComponentLayoutEntry(String s) {
        String[] csv = StringUtils2.split(s, ',', '\\');
        this.name = csv[0];
        this.description = csv[1];
        this.columnSpec = csv[2] != null ? FormSpecCoder.newColumnSpec(csv[2]) : null;
        this.rowSpec = csv[3] != null ? FormSpecCoder.newRowSpec(csv[3]) : null;
        // Boolean.valueOf yields false for anything but a case-insensitive "true", null included.
        this.enabled = Boolean.valueOf(csv[4]);
        this.alignment = csv[5];
        this.extra = csv[6];
    }

    @Override
    public String toString() {
        // The field order here must match the indices read by the String constructor.
        String[] csv = new String[]{this.name, this.description, this.columnSpec != null ? FormSpecCoder.encodeColumnSpec(this.columnSpec) : null, this.rowSpec != null ? FormSpecCoder.encodeRowSpec(this.rowSpec) : null, Boolean.toString(this.enabled), this.alignment, this.extra};
        return StringUtils2.join(csv, ',', '\\');
    }

    String getName() {
        return this.name;
    }

    String getDescription() {
        return this.description;
    }

    ColumnSpec getColumnSpec() {
        return this.columnSpec;
    }

    RowSpec getRowSpec() {
        return this.rowSpec;
    }

    boolean isEnabled() {
        return this.enabled;
    }

    String getAlignment() {
        return this.alignment;
    }

    String getExtra() {
        return this.extra;
    }
}
