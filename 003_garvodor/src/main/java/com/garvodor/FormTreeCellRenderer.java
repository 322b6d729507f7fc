/*
 * Renders tree nodes through DefaultTreeCellRenderer, overriding the color getters to switch
 * between active and inactive selection colors and to show one chosen row with selection colors.
 * Per-node state (focus, highlight, decorations, selection) is stored before delegating to super
 * so the getters and paintComponent see the current node. When decorations are present, painting
 * and sizing go through DecorationPainter instead.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Default tree cell renderer that supports decorators, a highlighted row
 * and inactive selection colors.
 *
 */
@SuppressWarnings("serial")
public class FormTreeCellRenderer
	extends DefaultTreeCellRenderer
	implements TreeDecorator
{
	/** value used when no row is highlighted */
	private static final int defaultBackgroundRgb = -1659872;

	private boolean treeFocused = true;
	private boolean customSelectionColors;
	/**
	 * Compared with the row index of each rendered node; the default is negative, so no row index
	 * of zero or more matches it.
	 */
	private int highlightRgb = defaultBackgroundRgb;
	private boolean highlighted;

	private Decoration[] decorators;
	private boolean selected;


	@Override
	public void updateUI() {
		super.updateUI();

		// use the tree selection colors of the current look and feel
		setTextSelectionColor( UIManager.getColor( "Tree.selectionForeground" ) );
		// Reloaded after every look and feel change so the selection colors follow the new theme.
		setBackgroundSelectionColor( UIManager.getColor( "Tree.selectionBackground" ) );
	}

	@Override
	public Component getTreeCellRendererComponent( JTree tree, Object value,
		boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus )
	{
		treeFocused = tree.isFocusOwner();
		// The row whose index equals highlightRgb gets selection colors even when unselected,
		// through the non-selection getters below.
		highlighted = (row == highlightRgb);

		decorators = (value instanceof DecorationsProvider)
			? ((DecorationsProvider) value).getDecorations()
			: null;

		this.selected = selected;

		return super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row, hasFocus );
	}

	public void setTextAndDecorations( BindingExpression str ) {
		setText( str.toString() );
		decorators = str.getDecorations();
	}

	/**
	 * With custom selection colors, an unhighlighted selected row uses the inactive colors, or
	 * white text when the look and feel defines none; otherwise a focused tree keeps the normal
	 * colors.
	 */
	@Override
	public Color getTextSelectionColor() {
		// use inactive selection colors for custom selection colors or non-focused trees
		return (!highlighted && customSelectionColors)
			? LookAndFeelUtils.hasInactiveSelectionColors()
				? LookAndFeelUtils.getInactiveSelectionForeground()
				: Color.white
			: treeFocused
				? super.getTextSelectionColor()
				: LookAndFeelUtils.getInactiveSelectionForeground();
	}

	/**
	 * Same choice as the text color, with light gray as the fallback background.
	 */
	@Override
	public Color getBackgroundSelectionColor() {
		// use inactive selection colors for custom selection colors or non-focused trees
		return (!highlighted && customSelectionColors)
			? LookAndFeelUtils.hasInactiveSelectionColors()
				? LookAndFeelUtils.getInactiveSelectionBackground()
				: Color.lightGray
			: treeFocused
				? super.getBackgroundSelectionColor()
				: LookAndFeelUtils.getInactiveSelectionBackground();
	}

	@Override
	public Color getTextNonSelectionColor() {
		return highlighted
			? super.getTextSelectionColor()
			: super.getTextNonSelectionColor();
	}

	@Override
	public Color getBackgroundNonSelectionColor() {
		return highlighted
			? super.getBackgroundSelectionColor()
			: super.getBackgroundNonSelectionColor();
	}

	@Override
	public void setCustomSelectionColors( boolean value ) {
		this.customSelectionColors = value;
	}

	@Override
	public void setHighlightRgb( int rgb ) {
		highlightRgb = rgb;
	}

	@Override
	public void resetHighlightRgb() {
		highlightRgb = defaultBackgroundRgb;
	}

	protected boolean isHighlightedRow() {
		return highlighted;
	}

	@Override
	public Dimension getPreferredSize() {
		// if decorations are set
		if( decorators != null ) {
			if( DecorationPainter.isSizeComputable( this, decorators ) &&
				!isPreferredSizeSet() )
			{
				// The width gets 3 extra pixels; an explicitly set preferred size is honored
				// through the super call.
				Dimension d = DecorationPainter.computeSize( this, decorators );
				// add some extra width
				d.width += 3;
				return d;
			}
		}
		return super.getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		// if decorations are set
		if( decorators != null ) {
			// Minimum and maximum sizes use the computed decoration size unchanged, without the
			// extra 3 pixels.
			if( DecorationPainter.isSizeComputable( this, decorators ) && !isMaximumSizeSet() )
				return DecorationPainter.computeSize( this, decorators );
		}
		return super.getMaximumSize();
	}

	@Override
	public Dimension getMinimumSize() {
		// if decorations are set
		if( decorators != null ) {
			if( DecorationPainter.isSizeComputable( this, decorators ) && !isMinimumSizeSet() )
				return DecorationPainter.computeSize( this, decorators );
		}
		return super.getMinimumSize();
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// if we have decorations
		if( decorators != null )
			DecorationPainter.paint( this, g, decorators, selected );
		else
			super.paintComponent( g );
	}
}
