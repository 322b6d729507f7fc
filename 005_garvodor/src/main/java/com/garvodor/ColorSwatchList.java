package com.garvodor;

import java.awt.Container;

import javax.swing.JList;
import javax.swing.JViewport;
import javax.swing.UIManager;

/**
 * A list of the designer's dialogs (e.g. font families and styles).
 * A filled list covers its whole scroll pane viewport with its background;
 * a bordered list has the look and feel's list border.
 */
public class ColorSwatchList
	extends JList
{
	private boolean filled;

	public ColorSwatchList() {
	}

	public void setFilled( boolean filled ) {
		this.filled = filled;
		revalidate();
	}

	public void setBordered( boolean bordered ) {
		setBorder( bordered ? UIManager.getBorder( "List.border" ) : null );
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		if( filled ) {
			Container parent = getParent();
			if( parent instanceof JViewport )
				return getPreferredSize().height < parent.getHeight();
		}
		return super.getScrollableTracksViewportHeight();
	}
}
