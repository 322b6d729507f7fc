package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Title border whose insets are filled with the group background, with the title painted on top.
 */
class GroupTitledBorder
    extends TitledBorder
{
    GroupTitledBorder(String title) {
        super( BorderFactory.createEmptyBorder(), title, TitledBorder.LEADING, TitledBorder.TOP,
                UIManager.getFont( "TextField.font" ), UIColors.GROUP_TITLE_COLOR );
    }

    /**
     * Valid because paintBorder fills all four inset strips before the title is drawn.
     */
    @Override
    public boolean isBorderOpaque() {
        // Setting "opaque" to "true" indicates that the border paints every pixel within its bounds.

        return true;
    }

    @Override
    public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
        Insets borders = getBorderInsets(c);

        // paint "outer" border (includes space for group title)
        g.setColor( UIColors.GROUP_BACKGROUND_COLOR );
        g.fillRect( x, y, width, borders.top ); // top
        g.fillRect( x, y + height - borders.bottom, width, borders.bottom ); // bottom
        // Side strips span only between the top and bottom strips, e.g. top 20, bottom 4, height
        // 100 gives 76.
        g.fillRect( x, y + borders.top, borders.left, height - borders.top - borders.bottom ); // left
        g.fillRect( x + width - borders.right, y + borders.top, borders.right, height - borders.top - borders.bottom ); // right

        // paint group title
        super.paintBorder( c, g, x, y, width, height );
    }
}
