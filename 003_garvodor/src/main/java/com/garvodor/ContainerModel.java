package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;

import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Editing model of a grid-based layout container in the form designer.
 */
public interface ContainerModel extends ContainerHandler {

	/**
	 * The form container whose layout this model edits.
	 */
	public FormContainer getContainer();

	/**
	 * GridAxis uses getLineCount() as the line count of the horizontal axis and
	 * getComponentCount() as that of the vertical axis.
	 */
	public int getLineCount();

	public int getComponentCount();

	/**
	 * Gets the cell at a specific index.
	 *
	 * @param index the cell index
	 * @return the cell at the specified index
	 */
	public ComponentItem getCell(int index);

	/**
	 * GridAxis treats a cell whose flag is set as a gap line. It reads the horizontal axis through
	 * getCell and the vertical axis through getLineCell.
	 */
	public void setCell(int index, ComponentItem cell);

	/**
	 * Gets the line cell at a specific index.
	 *
	 * @param index the line index
	 * @return the line cell at the specified index
	 */
	public ComponentItem getLineCell(int index);

	public void setLineCell(int index, ComponentItem cell);

	public void setCells(int index, ComponentItem[] cells);

	public void setLineCells(int index, ComponentItem[] cells);

	public void moveLine(int from, int to);

	public void swapLines(int i1, int i2);

	public boolean isModified();

	public ComponentItem getSelectionCell();

	public ComponentItem getDefaultCell();
	public ComponentItem getStartCell();
	public ComponentItem getEndCell();

	/**
	 * GridAxis takes this value as the lowest line index of an axis. The last index is then count
	 * - 1 + this value.
	 */
	public int getMinimumSize();

	/**
	 * Returns the grid info for this container.
	 *
	 * @return the grid information object
	 */
	public CellGrid getGrid();

	public boolean isComponentSelected(FormComponent comp);

	/**
	 * Gets the grid bounds of a component.
	 *
	 * @param comp the component
	 * @return the grid bounds of the component, or {@code null} if it has none
	 */
	public GridBounds getComponentBounds(FormComponent comp);

	/**
	 * Sets the grid bounds of a component.
	 *
	 * @param comp the component
	 * @param bounds the new grid bounds
	 */
	public void setComponentBounds(FormComponent comp, GridBounds bounds);

	public GridBounds getConstraintBounds(FormLayoutConstraints cons);
	public void setConstraintBounds(FormLayoutConstraints cons, GridBounds gridBounds);

	/**
	 * copyFrom supplies the settings that the new constraints take over besides the bounds.
	 */
	public FormLayoutConstraints toConstraints(GridBounds bounds,
		FormLayoutConstraints copyFrom);

	public ColumnPropertyKind getHorizontalModel();
	public ColumnPropertyKind getVerticalModel();

	public int[] getHorizontalSizes();
	public int[] getVerticalSizes();

	public boolean isLocked();

	public GridAxis getHorizontalGaps();
	public GridAxis getVerticalGaps();

	public ActionGroup getHorizontalHandle(MouseEvent e, int i);
	public ActionGroup getVerticalHandle(MouseEvent e, int i);
	public Action getHorizontalAction(MouseEvent e, int i);
	public Action getVerticalAction(MouseEvent e, int i);
}
