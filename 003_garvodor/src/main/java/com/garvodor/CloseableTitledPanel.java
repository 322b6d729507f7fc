/*
 * A Swing panel drawn with a ShadowBorder whose width comes from the thickness setting.
 * TitleBarLayout places its children by constraint name: an optional bold title label, one content
 * component and a borderless close button with normal and hover icons. Listeners given to
 * addCloseListener are registered on the close button. Clicking anywhere on the panel triggers the
 * button, so the same listeners run in both cases.
 */
package com.garvodor;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A panel with optional title bar and a close button in the upper-right corner.
 *
 */
public class CloseableTitledPanel
	extends JComponent
{
	/**
	 * An arbitrary object associated with this panel.
	 */
	Object userObject;

	private String description;
	private int thickness;

	private String title;
	private JLabel titleLabel;

	private JComponent content;

	/**
	 * Package-visible so CloseButtonListener can call doClick on it. The button is created even
	 * when it is not added to the panel.
	 */
	final JButton closeButton;

	public CloseableTitledPanel() {
		this( 4 );
	}

	public CloseableTitledPanel( int thickness ) {
		this( thickness, true );
	}

	public CloseableTitledPanel( int thickness, boolean showCloseButton ) {
		setLayout( new TitleBarLayout() );
		setBackground( LookAndFeelUtils.panelBackground );
		setOpaque( false );
		setThickness( thickness );
		// The listener reads closeButton only when a click happens, so registering it before the
		// button is assigned below is fine.
		addMouseListener( new CloseButtonListener( this ) );

		closeButton = new JButton();
		closeButton.setBorder( null );
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		closeButton.setBorderPainted( false );
		closeButton.setContentAreaFilled( false );
		closeButton.setBackground( getBackground() );
		closeButton.setIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close.png" ) );
		closeButton.setRolloverIcon( IconLoader.loadIcon( "com/formdev/toolkit/resources/tab_close_hover.png" ) );
		if( showCloseButton )
			add( closeButton, TitleBarLayout.CLOSE_BUTTON_CONSTRAINT );
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
		// Each change replaces the border, which in turn changes the insets TitleBarLayout lays
		// out within.
		setBorder( new ShadowBorder( thickness ) );
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The label is created and added on the first non-null title and reused for later titles. A
	 * null title removes the label from the panel and drops it.
	 */
	public void setTitle(String title) {
		this.title = title;
		if( title != null) {
			if( titleLabel == null ) {
				titleLabel = new JLabel();
				SwingHelper.makeBoldLarger( titleLabel );
				add( titleLabel, TitleBarLayout.TITLE_CONSTRAINT );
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
		// Removes any earlier content first, so the layout keeps only one content component.
		// content must be non-null because it is made non-opaque here.
		if( this.content != null)
			remove( this.content );

		this.content = content;
		content.setOpaque( false );
		add( content, TitleBarLayout.CONTENT_CONSTRAINT );
	}

	public void addCloseListener( ActionListener l ) {
		closeButton.addActionListener( l );
	}

	public void removeCloseListener( ActionListener l ) {
		closeButton.removeActionListener( l );
	}
}
