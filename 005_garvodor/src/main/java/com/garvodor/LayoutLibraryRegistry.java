/*
 * Maps layout and component class names to descriptions of the libraries that provide them, and
 * adjusts how those class names are offered for a given project. getLibraryInfos builds a fresh
 * map on every call, while isAvailable and filterName consult per-project GroupLayout and
 * TableLayout settings.
 */
package com.garvodor;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides settings for common layout libraries.
 * <p>
 * Add new libraries to {@link #getLibraryInfos()}.
 */
class LayoutLibraryRegistry
	implements LibraryInfoProvider
{
	public static final LayoutLibraryRegistry INSTANCE = new LayoutLibraryRegistry();

	private LayoutLibraryRegistry() {
	}

	@Override
	public Map<String,LibraryInfo> getLibraryInfos() {
		// Each call returns a new map, so a caller can modify it without affecting what other
		// callers receive.
		HashMap<String,LibraryInfo> map = new HashMap<String,LibraryInfo>();

		// Each LibraryInfo takes a key and a display name, then the jar, source and javadoc file
		// names. These are given as arrays when a library spans several jars, and the IntelliJ
		// entry has no javadoc.
		LibraryInfo formLayout = new LibraryInfo( "formlayout",
			"JGoodies Forms",
			new String[] {
				"jgoodies-forms.jar",
				"jgoodies-common.jar",
			},
			new String[] {
				"jgoodies-forms-sources.jar",
				"jgoodies-common-sources.jar",
			},
			new String[] {
				"jgoodies-forms-javadoc.jar",
				"jgoodies-common-javadoc.jar",
			} );
		LibraryInfo tableLayout = new LibraryInfo( "tablelayout",
			"TableLayout",
			"TableLayout.jar",
			"TableLayout-src.jar",
			"TableLayout-javadoc.jar" );
		LibraryInfo intellij = new LibraryInfo( "intellijgridlayout",
			"IntelliJ IDEA GridLayout",
			"intellij_forms_rt.jar",
			"intellij_forms_rt_src.zip",
			null );
		LibraryInfo migLayout = new LibraryInfo( "miglayout",
			"MigLayout",
			new String[] {
				"miglayout-swing.jar",
				"miglayout-core.jar",
			},
			new String[] {
				"miglayout-swing-sources.jar",
				"miglayout-core-sources.jar",
			},
			new String[] {
				"miglayout-swing-javadoc.jar",
				"miglayout-core-javadoc.jar",
			} );
		LibraryInfo grouplayout = new LibraryInfo( "grouplayout",
			"GroupLayout",
			"swing-layout.jar",
			"swing-layout-src.zip",
			"swing-layout-javadoc.zip" );
		LibraryInfo beansBinding = new LibraryInfo( "beansbinding",
			"Beans Binding",
			"beansbinding.jar",
			"beansbinding-src.zip",
			"beansbinding-doc.zip" );

		// FormLayout
		map.put( "com.jgoodies.forms.layout.FormLayout",
			formLayout );

		// TableLayout
		map.put( "info.clearthought.layout.TableLayout",
			tableLayout );

		// IntelliJ IDEA GridLayout
		map.put( "com.intellij.uiDesigner.core.GridLayoutManager",
			intellij );

		// MigLayout
		map.put( "net.miginfocom.swing.MigLayout",
			migLayout );

		// GroupLayout
		map.put( "org.jdesktop.layout.GroupLayout",
			grouplayout );

		// DefaultComponentFactory
		map.put( "com.jgoodies.forms.factories.DefaultComponentFactory",
			formLayout );

		// Beans Binding
		map.put( "org.jdesktop.beansbinding.Binding",
			beansBinding );

		// FormLayout and DefaultComponentFactory share one LibraryInfo instance, so both resolve
		// to the same JGoodies jars.
		return map;
	}

	/**
	 * Only the GroupLayout class name combined with a false useGroupLayout result yields
	 * Boolean.TRUE; every other input yields null.
	 */
	@Override
	public Boolean isAvailable( String className, FormProject context ) {
		// hide GroupLayout unless it is enabled for the context
		if( className.equals( "org.jdesktop.layout.GroupLayout" ) &&
			!GroupLayoutSettings.getSettings( context ).useGroupLayout( context ) )
			return Boolean.TRUE;

		return null;
	}

	@Override
	public String filterName( String className, FormProject context ) {
		// map JGoodies Forms wrapper classes to DefaultComponentFactory
		if( className.startsWith( "com.garvodor.designer.wrapper.JGoodiesForms" ) )
			className = "com.jgoodies.forms.factories.DefaultComponentFactory";

		// replace the TableLayout package if another one is configured
		String p = TableLayoutSettings.load( context ).getPackageName();
		// Replaces just the package prefix and keeps the rest: with package my.tl,
		// info.clearthought.layout.TableLayout becomes my.tl.TableLayout. This runs after the
		// wrapper mapping, whose result never has this prefix.
		if( p != null && className.startsWith( "info.clearthought.layout" ) )
			className = p + className.substring( "info.clearthought.layout".length() );

		return className;
	}
}
