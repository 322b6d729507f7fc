/*
 * Paints a line along the bottom row of a component as a Swing border, and hands out one lazily
 * created shared instance. The insets reserve one extra bottom pixel for that line and add the
 * button's own margin, so button content keeps its spacing. The line color is either the
 * look-and-feel "controlShadow" color or a shade of the component's background, depending on
 * LafUtils.useDerivedColors().
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Provides an underline effect for buttons.
 */
public class ButtonUnderlineBorder
    implements Border
{
    private static ButtonUnderlineBorder instance;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ButtonUnderlineBorder getInstance() {
        if (instance == null)
            instance = new ButtonUnderlineBorder();
        return instance;
    }

    protected ButtonUnderlineBorder() {
    }

    public boolean isBorderOpaque()
    {
        return false;
    }

    public Insets getBorderInsets( Component c )
    {
        // The bottom inset of 1 reserves the row the line is drawn on. For example, a button
        // margin of (2,14,2,14) gives insets of (2,14,3,14).
        Insets margins = new Insets( 0, 0, 1, 0 );
        if( c instanceof AbstractButton )
        {
            Insets m = ((AbstractButton)c).getMargin();
            if( m != null ) {
                margins.top += m.top;
                margins.left += m.left;
                margins.bottom += m.bottom;
                margins.right += m.right;
            }
        }
        return margins;
    }

    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
    {
        Color shadow = (! LafUtils.useDerivedColors())
            ? UIManager.getColor( "controlShadow" )
            : LafUtils.shade( c.getBackground(), 30 );
        // Translating lets the drawing use coordinates relative to the border area; translating
        // back restores the Graphics for whatever paints after the border.
        g.translate( x, y );

        g.setColor( shadow );
        LineUtils.drawLine(g, 0, height-1, width-1, height-1, 3);
        g.translate( -x, -y );
    }
}
