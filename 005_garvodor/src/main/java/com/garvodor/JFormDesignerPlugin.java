package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.NamedJDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.beans.Beans;
import java.util.prefs.Preferences;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalBorders;

import org.jdom.Element;

public abstract class JFormDesignerPlugin
	implements ApplicationComponent, NamedJDOMExternalizable
{
	//---- interface ApplicationComponent -------------------------------------

	@Override
	public String getComponentName() {
		return "JFormDesigner";
	}

	@Override
	public void initComponent() {
		ThreadUtil.initialize();
		// Beans.setDesignTime is a global switch, so every Beans.isDesignTime check in the JVM now
		// returns true.
		Beans.setDesignTime( true );

		// set default title for dialogs
		DialogDefaults.setDefaultTitle( "JFormDesigner" );

		DialogDefaults.setInterceptor( new JFormModalHandler() );

		MessageDialog.setUseOptionPaneIcons( true );

		ApplicationAccess.setPlatform( IdeaPlatform.getInstance() );
		Version.init();

		// register save handler
		DesktopLinkOpener.setSaveHandler( new ProjectSaver( this ) );

		// initialize icon loader
		IconLoader.setIconLoader( new IconLoaderAdapter() );

		// initialize look and feel settings
		DesignerLookAndFeels.PREF_LAF_KEY = "lookandfeel.idea";
		// The key is set first so initialize reads the look and feel entry under "lookandfeel.idea".
		DesignerLookAndFeels.initialize();
		applyLookAndFeelFixes();

		// listen to look and feel change
		UIManager.addPropertyChangeListener( new LookAndFeelListener( this ) );

		ActionManager actionManager = ActionManager.getInstance();

		// register actions
		FormActions.registerActions( actionManager, PluginId.getId( "JFormDesigner" ) );

		// install help handler
		HelpHandler.install( new HelpTopicHandler() );

		// bootstrap JFormDesigner
		Bootstrap.start();

		AutoSaveHandler.start( new LayeredPaneProvider( this ),
			10000 );
	}

	@Override
	public void disposeComponent() {
	}

	/**
	 * Safe to call repeatedly. Values this method stored earlier are recognized by their
	 * JFormColorResource type and removed first, so a look and feel switch doesn't keep stale
	 * replacements. Colors are replaced only when they equal exactly the listed values.
	 */
	final void applyLookAndFeelFixes() {
		// remove colors that were set by a previous call
		if( UIManager.getColor( "EditorPane.background" ) instanceof JFormColorResource )
			UIManager.put( "EditorPane.background", null );
		if( UIManager.getColor( "TextPane.background" ) instanceof JFormColorResource )
			UIManager.put( "TextPane.background", null );

		if( UIUtil.isUnderDarcula() ) {
			// replace Metal scroll pane border of tables
			if( UIManager.getBorder( "Table.scrollPaneBorder" ) instanceof MetalBorders.ScrollPaneBorder )
				UIManager.put( "Table.scrollPaneBorder", UIManager.getBorder( "ScrollPane.border" ) );

			// change problematic colors
			Color c = UIManager.getColor( "TitledBorder.titleColor" );
			// This title color is brightened by 70 through ColorTransform.
			if( new Color( 10, 36, 106 ).equals( c ) )
				UIManager.put( "TitledBorder.titleColor", new ColorTransform( c ).brighten( 70f ) );
			if( new Color( 60, 63, 65 ).equals( UIManager.getColor( "EditorPane.background" ) ) )
				UIManager.put( "EditorPane.background", new JFormColorResource( UIManager.getColor( "TextField.background" ) ) );
			if( new Color( 60, 63, 65 ).equals( UIManager.getColor( "TextPane.background" ) ) )
				UIManager.put( "TextPane.background", new JFormColorResource( UIManager.getColor( "TextField.background" ) ) );
		} else if( ThreadUtil.isIntelliJLookAndFeel() ) {
			// change only text pane background
			if( new Color( 232, 232, 232 ).equals( UIManager.getColor( "TextPane.background" ) ) )
				UIManager.put( "TextPane.background", new JFormColorResource( UIManager.getColor( "TextField.background" ) ) );
		}
	}

	//---- interface NamedJDOMExternalizable ----------------------------------

	@Override
	public String getExternalFileName() {
		// Name of the file this component's state is stored in.
		return "jformdesigner.state";
	}

	@Override
	public void readExternal( Element element )
		throws InvalidDataException
	{
		// read preferences from element
		Preferences preferences = PreferencesFactory.newPreferences();
		// Reads into a fresh Preferences, which then replaces the platform's preferences as a
		// whole.
		PreferencesFactory.readPreferences( element, preferences );

		// pass preferences to platform
		IdeaPlatform.getInstance().setPreferences( preferences );
	}

	@Override
	public void writeExternal( Element element )
		throws WriteExternalException
	{
		// get preferences from platform
		Preferences preferences = IdeaPlatform.getInstance().getPreferences();

		// write preferences to element
		PreferencesFactory.writePreferences( preferences, element );
	}
}
