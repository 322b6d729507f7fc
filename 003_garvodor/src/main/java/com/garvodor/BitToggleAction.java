/*
 * A toggle action that sets one margin choice, given by bit, for the group of each selected
 * component on one axis, given by mode. Both methods read getMargins for every component's group.
 * Element 1 is a bitmask of the choices that are allowed, and element 0 is the current choice, or
 * -1 when there is none. isEnabledFor computes the enabled state and also sets the checked state.
 * performOn calls setMargin wherever the bit is allowed but not current, and refreshes the gaps
 * only if something changed.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

class BitToggleAction
	extends ComponentAction
{
	BitToggleAction( GroupLayoutManager designer3, DesignContext context, FormComponent[] selected, 
			int whichAxis, int whichBit )
	{
		super( 1, context, selected, null );
        this.designer3 = designer3;
		mode = whichAxis;
		bit = whichBit;
		
		int textID;			
		if( whichBit == 0 )
		{
			textID = whichAxis == 0 ? 5376
				: 5888;
		}
		else
		{
			textID = whichAxis == 0 ? 5632
				: 6144;
		}

		GroupLayoutText.addTexts( this, textID );
		// the menu item shows the state of the components
		updateEnabled( selected );
	}
	
	@Override
	protected boolean isEnabledFor( FormComponent[] fcs )
	{
		boolean enabled = false;
		boolean selected = false;

		if( fcs.length > 0 )
		{
			boolean validSetting = false;
			boolean invalidSetting = false;
			boolean set = true;

			for( FormComponent fc : fcs )
			{
				String compName = fc.getName();
				GroupDef group = 
					designer3.gapHandler.layoutTable.findGroup(compName);
				int[] setting = designer3.gapHandler.gapModel.getMargins(group, mode);
				if( (setting[1] & (1 << bit) ) == 0 )
				{
					set = false;
				}
				if( setting[0] != -1 )
				{
					if( setting[0] == bit )
					{
						validSetting = true;
					}
					else
					{
						invalidSetting = true;
					}
				}
			}
			// Enabled only if every component allows the bit and at least one has a current
			// choice. Checked only if every component with a choice already uses this bit. For
			// example, with bit 1, choices 1 and -1 give enabled and checked, while choices 1 and
			// 0 give enabled but unchecked.
			enabled = set && (validSetting || invalidSetting);
			selected = validSetting && ! invalidSetting;
		}

		setSelected(selected);
		return enabled;
	}
	
	@Override
	protected void performOn( ActionEvent ev, FormComponent[] fcs )
	{
		boolean somethingDone = false;
		for( FormComponent fc : fcs )
		{
			String compName = fc.getName();
			GroupDef group = 
				designer3.gapHandler.layoutTable.findGroup(compName);
			int[] setting = designer3.gapHandler.gapModel.getMargins(group, mode);
			if( (setting[1] & (1 << bit) )!= 0 )
			{
				if( setting[0] != bit )
				{
					designer3.gapHandler.gapModel.setMargin(group, mode, bit);	
					somethingDone = true;
				}
			}
		}
		if( somethingDone )
		{
			designer3.refreshGaps();
		}
	}
	
	private final int mode;
	private final int bit;

	final GroupLayoutManager designer3;
}
