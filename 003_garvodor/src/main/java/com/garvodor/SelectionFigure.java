/*
 * A figure the size of the designer view that paints the gap model's selection gaps, either for
 * the single selected component or for all selected ones. paint updates the gap model's current
 * state, sets the selection names and draws. During a move it turns gap display off for the paint
 * and afterwards restores it from GroupLayoutManager.showGaps.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

class SelectionFigure
	extends Figure
{
	SelectionFigure( GroupLayoutManager designer, Point snapMove, boolean selected )
	{
        super();
        this.designer = designer;
		onlySelected = selected;
	
		updateBounds( snapMove );
    }
	
	/**
	 * The bounds are offset by snapMove and sized to the view container's current size, so this
	 * must be called again when either changes.
	 */
	void updateBounds( Point snapMove )
	{
        Container cont = NodeFactory.unwrapContainer( designer.getView() );
		setBounds( snapMove.x, snapMove.y, cont.getWidth(), cont.getHeight() );
	}
	
	@Override
	public void paint( Graphics g )
	{
		// Nothing is painted before the gap model exists, or when nothing is selected.
		if( designer.gapHandler.gapModel == null )
		{
			return;
		}

		DesignContext cont = designer.getDesigner().getDesigner();
		final FormComponent[] formComps;
		if( onlySelected )
		{
			FormComponent fc = cont.getSelectedComponent();
			if( fc == null )
			{
				return;
			}
			formComps = new FormComponent[]{fc};
		}
		else
		{
			formComps = cont.getSelectedComponents();
			if(formComps.length == 0)
			{
				return;
			}
		}
		
		String[] compNames = new String[formComps.length];
		for( int i = 0; i < formComps.length; i++ )
		{
			compNames[i] = formComps[i].getName();
		}

		if( GroupLayoutManager.gapsShown )
			System.out.println("---- updateCurrentState -------------------------------------------");
		designer.gapHandler.gapModel.updateCurrentState();
		if( GroupLayoutManager.gapsShown )
			System.out.println("------------------------------------------ updateCurrentState -----");
	
		// The single-selection figure uses the selected gap color; the others use the plain gap
		// color.
		g.setColor( onlySelected ? AppContext.getSelectedGapColor() : AppContext.getGapColor() );
		boolean showDropGaps = designer.gapHandler.gapModel.isMoving();
		if( showDropGaps )
		{
			designer.gapHandler.gapModel.setShowGaps( false );
		}
		int tx = getX();
		int ty = getY();
		// Translating by the figure's origin lets the gap model paint in canvas coordinates, and
		// the finally block undoes the shift even if painting throws.
		g.translate( -tx,  -ty );
		try
		{
			designer.gapHandler.gapModel.setSelection(compNames);
			designer.gapHandler.gapModel.paintSelection(
				(Graphics2D)g );
		}
		finally
		{
			g.translate( tx, ty );
			if( showDropGaps )
			{
				designer.gapHandler.gapModel.setShowGaps( GroupLayoutManager.showGaps() );
			}
		}
	}
	
    final GroupLayoutManager designer;
	private final boolean onlySelected;

}
