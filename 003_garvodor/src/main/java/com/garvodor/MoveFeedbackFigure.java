/*
 * A figure covering the designer's container bounds, grown by one pixel in width and height, that
 * paints the gap model's move feedback in the gap color. Painting is shifted by the figure's
 * origin so the gap model draws in canvas coordinates, and the finally block undoes the shift.
 */
package com.garvodor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

class MoveFeedbackFigure
	extends Figure
{
	MoveFeedbackFigure( GroupLayoutManager designer )
	{
        super();
        this.designer = designer;
		Rectangle rec = designer.getDesigner().getComponentBounds(designer.getContainer());
		rec.width += 1;
		rec.height += 1;

		setBounds( rec );
	}
	
	@Override
	public void paint( Graphics g )
	{
		g.setColor( AppContext.getGapColor() );
		int tx = getX();
		int ty = getY();
		g.translate( -tx,  -ty );
		try
		{
			designer.gapHandler.gapModel.paintMove(
				(Graphics2D)g );
		}
		finally
		{
			g.translate( tx, ty );
		}
	}

	final GroupLayoutManager designer;
}
