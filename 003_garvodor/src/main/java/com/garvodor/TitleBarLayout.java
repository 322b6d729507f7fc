/*
 * Lays out a container with up to three children registered by constraint name. The close button
 * goes at the top-right corner and extends by CLOSE_BUTTON_OVERLAP beyond the right and top
 * insets. The title spans the remaining width at the top, and the content fills the rest below it
 * after TITLE_GAP. Minimum and preferred sizes add up the same parts, so either sizing mode
 * matches the actual placement.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class TitleBarLayout
	implements LayoutManager
{
	static final String CONTENT_CONSTRAINT = "content";
	static final String TITLE_CONSTRAINT = "title";
	static final String CLOSE_BUTTON_CONSTRAINT = "closeButton";

	private static final int TITLE_GAP = 10;
	private static final int CLOSE_BUTTON_OVERLAP = 4;

	private Component content;
	private Component title;
	private Component closeButton;

	@Override
	public void addLayoutComponent( String name, Component comp ) {
		// Names are compared by reference, so only these exact constant strings are recognized;
		// any other name is ignored and that component is never positioned.
		if( name == CONTENT_CONSTRAINT )
			content = comp;
		else if( name == TITLE_CONSTRAINT )
			title = comp;
		else if( name == CLOSE_BUTTON_CONSTRAINT )
			closeButton = comp;
	}

	@Override
	public void removeLayoutComponent( Component comp ) {
		if( comp == content )
			content = null;
		else if( comp == title )
			title = null;
		else if( comp == closeButton )
			closeButton = null;
	}

	@Override
	public void layoutContainer( Container parent ) {
		Insets insets = parent.getInsets();
		int top = insets.top;
		int bottom = parent.getHeight() - insets.bottom;
		int left = insets.left;
		int right = parent.getWidth() - insets.right;

		if( closeButton != null ) {
			Dimension size = closeButton.getPreferredSize();
			// Example: width 200, right inset 4 and button width 16 give right 196 - (16 - 4) =
			// 184. The button occupies x 184 to 200, overlapping the inset by 4, and title and
			// content end at 184.
			right -= (size.width - CLOSE_BUTTON_OVERLAP);
			closeButton.setBounds( right, top - CLOSE_BUTTON_OVERLAP, size.width, size.height );
		}

		if( title != null ) {
			Dimension size = title.getPreferredSize();
			title.setBounds( left, top, right - left, size.height );
			// The content starts below the title height plus the fixed 10-pixel gap.
			top += (size.height + TITLE_GAP);
		}

		if( content != null )
			content.setBounds( left, top, right - left, bottom - top );
	}

	@Override
	public Dimension minimumLayoutSize( Container parent ) {
		return calculateSize( parent, false );
	}

	@Override
	public Dimension preferredLayoutSize( Container parent ) {
		return calculateSize( parent, true );
	}

	private Dimension calculateSize( Container parent, boolean preferred ) {
		Dimension size = new Dimension();
		if( content != null )
			size.setSize( sizeOf( content, preferred ) );

		if( title != null ) {
			Dimension titleSize = sizeOf( title, preferred );
			size.width = Math.max( size.width, titleSize.width );
			size.height += (titleSize.height + TITLE_GAP);
		}

		if( closeButton != null ) {
			Dimension closeSize = sizeOf( closeButton, preferred );
			// Mirrors layoutContainer: the button widens the size by its width minus the overlap,
			// and its height counts only when it exceeds the content and title height.
			size.width += (closeSize.width - CLOSE_BUTTON_OVERLAP);
			size.height = Math.max( size.height, closeSize.height - CLOSE_BUTTON_OVERLAP );
		}

		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		return size;
	}

	private static Dimension sizeOf( Component c, boolean preferred ) {
		return preferred ? c.getPreferredSize() : c.getMinimumSize();
	}
}
