package com.intellij.util.ui;

import java.awt.Component;
import java.awt.Container;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: look-and-feel helpers.
 */
public class UIUtil
{
	/** client property of a scroll pane: the sides of its border to keep */
	public static final String KEEP_BORDER_SIDES = "keepBorderSides";

	public static boolean isUnderDarcula() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		return laf != null && laf.getName().contains( "Darcula" );
	}

	public static boolean isUnderIntelliJLaF() {
		LookAndFeel laf = UIManager.getLookAndFeel();
		return laf != null && laf.getName().contains( "IntelliJ" );
	}

	public static <T extends Component> T findComponentOfType( Component parent, Class<T> type ) {
		if( parent == null || type.isInstance( parent ) )
			return type.cast( parent );
		if( parent instanceof Container ) {
			for( Component c : ((Container)parent).getComponents() ) {
				T found = findComponentOfType( c, type );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
