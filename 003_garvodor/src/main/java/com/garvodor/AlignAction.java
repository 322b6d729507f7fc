/*
 * Aligns two or more selected components, or makes them the same size, through the gap model, then
 * redraws the gaps. The constructor stores its three flags and picks a text id from them.
 * isEnabledFor asks the gap model whether the selected names can be aligned. performOn passes the
 * stored flags to align and then calls refreshGaps.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

class AlignAction
	extends ComponentAction
{
	AlignAction( GroupLayoutManager designer, DesignContext context, FormComponent[] selected, 
			boolean makeSameSize, int direction, int where )
	{
		super( 1, context, selected, null );
        this.designer2 = designer;
		align = makeSameSize;
		side = direction;
		axis = where;
		
		// The text id depends on all three arguments. When where is neither 0 nor 1 only the
		// same-size variant exists, which the assert requires.
		int textId;
		if( where == 0 )
		{
			textId = direction == 0 ? 
				(makeSameSize ? 1536: 3328)
				: (makeSameSize ? 2304: 3840);
		}
		else if( where == 1 )
		{
			textId = direction == 0 ? 
				(makeSameSize ? 1792: 3584)
				: (makeSameSize ? 2560: 4096);
		}
		else
		{
			assert align;
			textId = direction == 0 ? 
				2048: 2816;
		}

		GroupLayoutText.addTexts(this, textId );
	}
	
	@Override
	protected boolean isEnabledFor( FormComponent[] selected )
	{
		return selected.length > 1 
			&& designer2.gapHandler.gapModel.canAlign( designer2.componentNames( selected ));
	}
	
	@Override
	protected void performOn( ActionEvent ev, FormComponent[] selected )
	{
		ArrayList<String> names = designer2.componentNames( selected );
		designer2.gapHandler.gapModel.align( names, align, side, axis );
		designer2.refreshGaps();
	}
	
	private final boolean align;
	private final int side;
	private final int axis;

	final GroupLayoutManager designer2;
}
