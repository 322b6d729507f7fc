package com.garvodor;

/**
 * The axis of a grid container's lines (its columns or its rows), as a grid container model
 * hands it out: getHorizontalModel() for the columns, getVerticalModel() for the rows.
 */
public interface ColumnPropertyKind
{
}
