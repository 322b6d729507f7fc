/*
 * Tree cell renderer that adds styled highlight text and one extra marked row to the default
 * renderer. Each getTreeCellRendererComponent call records per-cell state: focus, selection,
 * highlight ranges and whether the plain BasicTreeUI is in use. The overridden color getters, size
 * getters and paint methods read that state while the cell is painted. Through StateListener,
 * setIndex marks a row to be drawn with selection colors, setSelected switches the colors used for
 * other selected rows, and finish clears the mark.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FormTreeCellRenderer3
	extends DefaultTreeCellRenderer
	implements StateListener
{
	/**
	 * finish() restores fillColor to this value, and getTreeCellRendererComponent compares
	 * fillColor with row indices.
	 */
	private static final int DEFAULT_FILL_COLOR = -1659872;

	private boolean focusOwner;
	private boolean selectedRow;
	private int fillColor = DEFAULT_FILL_COLOR;

	private HighlightRange[] labelEntries;
	private boolean styledSelected;
	private boolean fillSelected;
	private boolean basicTreeUI;
	private boolean rendererFillBackground;

	{
		// Starts true, so the color getters return the configured selection colors until the first
		// render call records the real focus.
		focusOwner = true;
	}

	@Override
	public void updateUI() {
		super.updateUI();

		setTextSelectionColor( UIManager.getColor( "Tree.selectionForeground" ) );
		setBackgroundSelectionColor( UIManager.getColor( "Tree.selectionBackground" ) );

		// A look and feel that does not define the key is treated as filling the renderer
		// background itself.
		Object value = UIManager.get( "Tree.rendererFillBackground" );
		rendererFillBackground = (value instanceof Boolean)
			? (Boolean) value
			: true;
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel,
		boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		focusOwner = tree.isFocusOwner();
		// True only for the row last passed to setIndex, until finish() resets the mark.
		selectedRow = (row == fillColor);
		labelEntries = (value instanceof EntryProvider)
			? ((EntryProvider)value).getEntries()
			: null;
		styledSelected = sel;
		// Compares the exact class, so subclasses of BasicTreeUI do not count.
		basicTreeUI = (tree.getUI().getClass() == BasicTreeUI.class);

		// Called last because the superclass reads the color getters, and those depend on the
		// state just recorded.
		return super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row, hasFocus );
	}

	public void showNode( FormNode node ) {
		// Sets text and ranges without a tree, so the per-row flags keep their values from the
		// last render call.
		setText( node.toString() );
		labelEntries = node.getHighlightRanges();
	}

	@Override
	public Color getTextSelectionColor() {
		// When fillSelected is set, a selected row other than the marked one gets the SwingHelper
		// colors regardless of focus. Otherwise focus chooses between the configured colors and
		// the SwingHelper ones.
		return(!selectedRow && fillSelected)
			? SwingHelper.getTreeSelectionForeground()
			: focusOwner
				? super.getTextSelectionColor()
				: SwingHelper.getTreeSelectionForeground();
	}

	@Override
	public Color getBackgroundSelectionColor() {
		return(!selectedRow && fillSelected)
			? SwingHelper.getTreeSelectionBackground()
			: focusOwner
				? super.getBackgroundSelectionColor()
				: SwingHelper.getTreeSelectionBackground();
	}

	@Override
	public Color getTextNonSelectionColor() {
		// The marked row uses selection colors even when it is not selected.
		return selectedRow
			? super.getTextSelectionColor()
			: super.getTextNonSelectionColor();
	}

	@Override
	public Color getBackgroundNonSelectionColor() {
		return selectedRow
			? super.getBackgroundSelectionColor()
			: super.getBackgroundNonSelectionColor();
	}

	@Override
	public void setSelected( boolean b ) {
		// Implements StateListener and only stores the flag; the inherited selected field, which
		// paint reads, is set by the superclass render call.
		fillSelected = b;
	}

	@Override
	public void setIndex( int idx ) {
		// Marks the row that is drawn with selection colors until finish() is called.
		fillColor = idx;
	}

	@Override
	public void finish() {
		fillColor = DEFAULT_FILL_COLOR;
	}

	protected boolean isSelectedRow() {
		return selectedRow;
	}

    @Override
	public Dimension getPreferredSize() {
    	// The styled size applies only when ranges exist, they need a styled font, and no explicit
    	// size was set.
    	if( labelEntries != null &&
    		StyledTextPainter.needsStyledFont( this, labelEntries ) &&
    		!isPreferredSizeSet() )
    	{
    		Dimension d = StyledTextPainter.getLabelSize( this, labelEntries );
    		// Only the preferred width gets the 3-pixel margin; the minimum and maximum sizes use
    		// the measured size as is.
    		d.width += 3;
    		return d;
    	} else
    		return super.getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		if( labelEntries != null &&
			StyledTextPainter.needsStyledFont( this, labelEntries ) &&
			!isMaximumSizeSet() )
		{
			return StyledTextPainter.getLabelSize( this, labelEntries );
		} else
			return super.getMaximumSize();
	}

	@Override
	public Dimension getMinimumSize() {
		if( labelEntries != null &&
			StyledTextPainter.needsStyledFont( this, labelEntries ) &&
			!isMinimumSizeSet() )
		{
			return StyledTextPainter.getLabelSize( this, labelEntries );
		} else
			return super.getMinimumSize();
	}

	/**
	 * With the plain BasicTreeUI and a look and feel that does not fill renderer backgrounds, the
	 * background is filled here before the label paints.
	 */
	@Override
	public void paint( Graphics g ) {
		// paint selected/focus background if L&F does not support rendererFillBackground property
		if( basicTreeUI && !rendererFillBackground ) {
			// determine color to paint
			Color bg = selected ? getBackgroundSelectionColor() : getBackgroundNonSelectionColor();
			// An unselected cell with no non-selection color falls back to the component
			// background. A selected cell with no color is left unfilled.
			if( bg == null  && !selected )
				bg = getBackground();
			if( bg != null ) {
				// determine position and size for painting
				Icon icon = getIcon();
				// The fill starts after the icon and the gap minus one pixel, so the icon area
				// stays unfilled; a 16-pixel icon with a gap of 4 gives an offset of 19.
				int xOffset = (icon != null && getText() != null)
						? icon.getIconWidth() + Math.max( getIconTextGap() - 1, 0 )
						: 0;
				boolean leftToRight = getComponentOrientation().isLeftToRight();

				// paint background
				g.setColor( bg );
				// In right-to-left orientation the icon is on the right, so the fill starts at 0
				// and stops short of the icon.
				g.fillRect(
						leftToRight ? xOffset : 0, 0,
						getWidth() - xOffset, getHeight() );
			}
		}

    	// Runs after the fill, so the label draws on top of it.
    	super.paint( g );
	}

    /**
     * Styled ranges replace normal label painting entirely; styledSelected passes on the sel flag
     * from the last render call.
     */
    @Override
	protected void paintComponent( Graphics g ) {
    	// paint with styled text
		if( labelEntries != null )
			StyledTextPainter.paintLabel( this, g, labelEntries, styledSelected );
		else
			super.paintComponent( g );
    }
}
