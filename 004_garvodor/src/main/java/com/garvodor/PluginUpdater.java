/*
 * Switches the IDE between two editions of the plugin by disabling one plugin id and restarting.
 * showPluginDisableDialog lets the user pick a button and disables one id accordingly, disabling
 * both if anything throws. checkMarketplaceEdition does nothing when already running as the
 * marketplace edition; otherwise it disables the plain id and restarts at once if the marketplace
 * edition was installed, or downloads that edition with the same disable-and-restart step as its
 * completion task.
 */
package com.garvodor;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.extensions.PluginId;

import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class PluginUpdater {
	
	static void showPluginDisableDialog() {
		String title = ProductStrings.getString( 1536 );
		String message = ProductStrings.getString( 1537 );

		// Title and message also go to standard output, so they remain visible if the dialog
		// cannot be shown.
		System.out.println( "\n"+ title +":\n"+ message );

		try {
			// Any failure here is ignored and the dialog uses the current look and feel.
			UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
		} catch( Throwable ex ) {
			// ignore
		}
		try {
			Frame globalFrame = JOptionPane.getRootFrame();
			if( globalFrame != null )
				globalFrame.toFront();

			Object[] buttons = {
				ProductStrings.getString( 1538 ),
				ProductStrings.getString( 1539 )
			};
			// The second button is the default; closing the dialog returns -1, which, like the
			// second button, leads to disabling the plain plugin id.
			int result = JOptionPane.showOptionDialog( globalFrame, message, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, buttons, buttons[1] );

			PluginManager.disablePlugin( (result == 0) ? "JFormDesigner-Marketplace-Edition" : "JFormDesigner" );

			IdeaCompat.restartApplication( true );
		} catch( Throwable ex ) {
			// Any failure in the dialog, disabling or restart disables both ids before restarting.
			System.out.println( "\n"+ ProductStrings.getString( 1540 ) +":" );
			ex.printStackTrace( System.out );

			PluginManager.disablePlugin( "JFormDesigner" );
			PluginManager.disablePlugin( "JFormDesigner-Marketplace-Edition" );

			IdeaCompat.restartApplication( true );
		}
	}

	public static boolean isMarketplaceEditionInstalled() {
		return PluginManager.getPlugin( PluginId.findId( "JFormDesigner-Marketplace-Edition" ) ) != null;
	}

	public static void checkMarketplaceEdition() {
		if( IdeaPluginBase.isMarketplaceEdition() )
			return;

		PluginId commercialEditionId = PluginId.getId( "JFormDesigner-Marketplace-Edition" );
		// Runs either directly when the marketplace edition is already installed or as the
		// download completion task.
		Runnable pluginDownloadedTask = () -> {
			PluginManager.disablePlugin( "JFormDesigner" );
			IdeaCompat.shutdownOrRestartApp();
		};

		// commercial edition already installed?
		Object instPlugins = IdeaCompat.getInstalledPluginsState();
		if( instPlugins != null && IdeaCompat.wasInstalled( instPlugins, commercialEditionId ) ) {
			pluginDownloadedTask.run();
			return;
		}

		promptPluginAction( commercialEditionId,
			ProductStrings.getString( 1541 ),
			pluginDownloadedTask );
	}

	private static boolean promptPluginAction( PluginId pluginId, String featureText, Runnable pluginDownloadedTask ) {
		List plugins = new ArrayList<>();
		plugins.add( IdeaCompat.createPluginNode( pluginId, featureText, "-1" ) );
		List newPluginIds = Collections.emptyList();
		try {
			// An IOException is logged and reported as false; otherwise the result comes from
			// downloadPlugins.
			return IdeaCompat.downloadPlugins( plugins, newPluginIds, pluginDownloadedTask, IdeaCompat.createHeadlessPluginEnabler(), null );
		} catch( IOException ex ) {
			IdeaUtil.LOG.warn( ex );
			return false;
		}
	}
}
