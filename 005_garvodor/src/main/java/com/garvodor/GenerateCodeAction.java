package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Toolbar action requesting code generation with always set to false.
 */
class GenerateCodeAction
	extends AbstractModelAction
{
	final DesignerPanel panel;
	final FormEditorComposite composite;

	GenerateCodeAction(DesignerPanel panel)
	{
		super();
		this.panel = panel;
		this.composite = null;
	}

	/**
	 * The Eclipse editor's action: generates into the Java file whether or not its editor is open.
	 */
	GenerateCodeAction( FormEditorComposite composite ) {
		this.panel = null;
		this.composite = composite;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( composite != null ) {
			composite.generateCodeAsync( false, false );
			return;
		}

		// requestGenerate drops this request if the panel is neither loaded nor NEW.
		panel.requestGenerate( false );
	}

}
