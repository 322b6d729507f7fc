/*
 * A non-opaque Swing component that places an optional bold title, a replaceable content component
 * and a close button through ClosableTabLayout. Each child is added under the constraint name
 * "title", "content" or "closeButton". The padding value drives a ShadowBorder, and a
 * TabMouseHandler listens on the tab itself. Callers react to closing only through listeners that
 * they register on the close button.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class ClosableTab
	extends JComponent
{
	private String id;
	private int padding;
	private String title;
	private JLabel titleLabel;
	private JComponent content;
	final JButton closeButton;
	Object userData;

	public ClosableTab() {
		// Default padding is 4, with the close button shown.
		this( 4 );
	}

	public ClosableTab( int padding ) {
		this( padding, true );
	}

	public ClosableTab( int padding, boolean showCloseButton ) {
		setLayout( new ClosableTabLayout() );
		// The hover color is set as the background, but the component stays non-opaque; the close
		// button copies this background below.
		setBackground( SwingHelper.HOVER_COLOR );
		setOpaque( false );

		setPadding( padding );

		addMouseListener( new TabMouseHandler( this ) );

		// create close button
		closeButton = new JButton();
		closeButton.setBorder( null );
		closeButton.setMargin( new Insets( 0, 0, 0, 0 ) );
		closeButton.setBorderPainted( false );
		closeButton.setContentAreaFilled( false );
		closeButton.setBackground( getBackground() );
		closeButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close.svg;16x16" ) );
		closeButton.setRolloverIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close_hover.svg;16x16" ) );

		// When hidden, the button is still created, so add/removeCloseListener keep working, but
		// it is never added and so cannot be clicked.
		if( showCloseButton )
			add( closeButton, "closeButton" );
	}

	public String getId() {
		return id;
	}

	public void setId( String id ) {
		this.id = id;
	}

	public int getPadding() {
		return padding;
	}

	public void setPadding( int padding ) {
		this.padding = padding;
		// Each call replaces the border, so a new padding takes effect through the border's
		// insets.
		setBorder( new ShadowBorder( padding ) );
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
		// The label is created on the first non-null title and removed again when the title is
		// null.
		if( title != null ) {
			if( titleLabel == null ) {
				titleLabel = new JLabel();
				SwingHelper.makeBoldLarger( titleLabel );
				add( titleLabel, "title" );
			}
			titleLabel.setText( title );
		} else if( titleLabel != null ) {
			remove( titleLabel );
			titleLabel = null;
		}
	}

	public JComponent getContent() {
		return content;
	}

	public void setContent( JComponent content ) {
		if( this.content != null )
			remove( this.content );

		this.content = content;
		// content must not be null. It is made non-opaque so that whatever lies behind it shows
		// through.
		content.setOpaque( false );
		add( content, "content" );
	}

	public void addCloseListener( ActionListener l ) {
		closeButton.addActionListener( l );
	}

	public void removeCloseListener( ActionListener l ) {
		closeButton.removeActionListener( l );
	}
}
