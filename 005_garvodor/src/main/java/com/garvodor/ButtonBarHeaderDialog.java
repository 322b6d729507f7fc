package com.garvodor;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JComponent;

/**
 * A {@link HeaderDialog} with a button bar (Back, Next, Finish, Cancel)
 * in the southern part.
 */
public class ButtonBarHeaderDialog
	extends HeaderDialog
{
	public ButtonBarHeaderDialog() {
		// The cast picks the Frame constructor, because the no-argument constructor has no owner
		// to pass.
		super( (Frame) null ); // because used also as bean
	}

	public ButtonBarHeaderDialog( Dialog owner ) {
		super( owner );
	}

	public ButtonBarHeaderDialog( Frame owner ) {
		super( owner );
	}

	@Override
	protected JComponent createSouthComponent() {
		// IDs 5, 6, 7 and 1 are the button IDs passed to dispatching; Finish and Cancel form one
		// group.
		return new ButtonBar()
			.addGlue()
			.addButton( createButton( 5, BACK_TEXT ) )
			.addButton( createButton( 6, NEXT_TEXT ) )
			.addSpacer()
			.addGroup( createButton( 7, FINISH_TEXT ), createButton( 1, CANCEL_TEXT ) )
			.build();
	}
}
