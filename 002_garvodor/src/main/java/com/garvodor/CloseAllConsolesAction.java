/*
 * Eclipse action that removes every ConverterConsole registered with the workbench console manager
 * and leaves consoles of other types open.
 */
package com.garvodor;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;

class CloseAllConsolesAction
	extends Action
{
	CloseAllConsolesAction() {
		// The icon is a classpath resource looked up relative to ConverterConsole.
		super( "Close All Consoles", ImageDescriptor.createFromURL(
			ConverterConsole.class.getResource( "/icons/close_all.png" ) ) );

		setToolTipText( "Close All Consoles" );
	}

	@Override
	public void run() {
		IConsoleManager consoleManager = ConsolePlugin.getDefault().getConsoleManager();
		IConsole[] consoles = consoleManager.getConsoles();

		// Sized to the total console count as an upper bound; the matches are collected first and
		// then removed in a single call.
		ArrayList<IConsole> converterConsoles = new ArrayList<>( consoles.length );
		for( IConsole console : consoles ) {
			if( console instanceof ConverterConsole )
				converterConsoles.add( console );
		}

		consoleManager.removeConsoles( converterConsoles.toArray(
			new IConsole[converterConsoles.size()] ) );
	}
}
