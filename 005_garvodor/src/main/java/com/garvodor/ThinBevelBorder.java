package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A shadow border for a JFormDesigner UI.
 */
public class ThinBevelBorder
	implements Border
{
	/**
	 * Shared instances are created on first request. Their colors are read from UIManager at that
	 * moment and are not refreshed later.
	 */
	private static ThinBevelBorder raisedInstance;
	private static ThinBevelBorder loweredInstance;

	/**
	 * Get a (shared) UI shadow border.
	 * @return A raised shadow border.
	 */
	public static ThinBevelBorder getRaised()
	{
		if ( raisedInstance == null )
			raisedInstance = new ThinBevelBorder( true );
		return raisedInstance;
	}

	/**
	 * Get a (shared) UI shadow border.
	 * @return A lowered shadow border.
	 */
	public static ThinBevelBorder getLowered()
	{
		if ( loweredInstance == null )
			loweredInstance = new ThinBevelBorder( false );
		return loweredInstance;
	}

	private final boolean raised;

	private final Color shadowColor;
	private final Color highlightColor;

	/**
	 * Create a new raised shadow border.
	 */
	public ThinBevelBorder()
	{
		raised = true;

		shadowColor = UIManager.getColor( "controlShadow" );
		highlightColor = UIManager.getColor( "controlLtHighlight" );
	}

	/**
	 * Create a new raised or lowered shadow border.
	 * @param raised true for a raised border, false for a lowered one
	 */
	public ThinBevelBorder( boolean raised )
	{
		this.raised = raised;

		shadowColor = UIManager.getColor( "controlShadow" );
		highlightColor = UIManager.getColor( "controlLtHighlight" );
	}

	@Override
	public boolean isBorderOpaque()
	{
		return true;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
		// Drawing uses coordinates relative to the border origin; the translation is undone at the
		// end.
		g.translate( x, y );

		int w = width - 1;
		int h = height - 1;

		// For buttons the model state overrides the configured style: the border looks lowered
		// only while the button is both pressed and armed.
		boolean raised = this.raised;
		if( c instanceof AbstractButton ) {
			ButtonModel model = ((AbstractButton)c).getModel();
			raised = !(model.isPressed() && model.isArmed());
		}

		// Raised means highlight on top and left and shadow on bottom and right; lowered swaps
		// them. Example: width 10 gives w 9, so the bottom line spans x 0 to 9.
		g.setColor( raised ? highlightColor : shadowColor );
		g.drawLine( 0, 0, w-1, 0 );
		g.drawLine( 0, 0+1, 0, h-1 );

		g.setColor( raised ? shadowColor : highlightColor );
		g.drawLine( 0, h, w, h );
		g.drawLine( w, 0, w, h-1 );

		g.translate( -x, -y );
	}

	@Override
	public Insets getBorderInsets( Component c )
	{
		// One pixel on every side, matching the single-pixel lines painted above.
		return new Insets( 1, 1, 1, 1 );
	}
}
