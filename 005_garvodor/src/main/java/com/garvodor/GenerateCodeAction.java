package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Toolbar action requesting code generation with always set to false.
 */
class GenerateCodeAction
	extends AbstractModelAction
{
	final DesignerPanel panel;

	GenerateCodeAction(DesignerPanel panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// requestGenerate drops this request if the panel is neither loaded nor NEW.
		panel.requestGenerate( false );
	}

}
