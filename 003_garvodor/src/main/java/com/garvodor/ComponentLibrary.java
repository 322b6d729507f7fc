package com.garvodor;

/**
 * The library of components (beans) that a host sets up before it shows forms
 * or their settings: {@link #initialize()} installs the bean introspection of the
 * designer (as the IDE hosts do before they load a form), {@link #load()} loads
 * the global palette of the Swing components.
 */
public class ComponentLibrary
{
	public static void initialize() {
		BeanInfoSetup.initialize();
	}

	public static void load() {
		PaletteManager.getInstance().getPalette( null, ToolkitRegistry.getSwingToolkit() );
	}

	/**
	 * Adds the project pages that the component libraries contribute. No library of this
	 * build contributes one.
	 */
	public static void addComponentPages( FilterModel pageList ) {
	}

	/**
	 * Adds the project pages that the plug-ins contribute. The standalone designer loads no
	 * plug-ins.
	 */
	public static void addPluginPages( FilterModel pageList ) {
	}
}
