package com.garvodor;

import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * {@link GenerateCodeButton} that opens its action command as a link via
 * {@link DesktopLinkOpener} when clicked and is registered with the
 * {@link ToolTipManager} to show tool tips.
 */
public class HintLabel2
	extends GenerateCodeButton
{
	public HintLabel2() {
		init();
	}

	public HintLabel2( String text ) {
		super( text );
		init();
	}

	public HintLabel2( String text, int alignment ) {
		super( text, alignment );
		init();
	}

	public HintLabel2( Icon icon ) {
		super( icon );
		init();
	}

	public HintLabel2( Icon icon, int alignment ) {
		super( icon, alignment );
		init();
	}

	public HintLabel2( String text, Icon icon, int alignment ) {
		super( text, icon, alignment );
		init();
	}

	/**
	 * Every constructor calls this after super, so each instance gets exactly one link listener
	 * and one tooltip registration.
	 */
	private void init() {
		//---- actionListener ----------------------------------------------

		// open links
		addActionListener( new LinkActionListener(this) );

		//---- register component ------------------------------------------

		// required to make tooltips work
		ToolTipManager.sharedInstance().registerComponent( this );
	}
}
