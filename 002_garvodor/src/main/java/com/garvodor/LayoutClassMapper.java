/*
 * Maps layout-related class names to the libraries that provide them, and rewrites class names
 * according to per-form settings. It is a single shared instance. getLibraryMap builds a new map
 * on every call. mapClassName returns the class name to use, or null when the class should not be
 * used for the given context.
 */
package com.garvodor;

import java.util.HashMap;
import java.util.Map;

class LayoutClassMapper
	implements LayoutNameMapper
{
	static final LayoutClassMapper INSTANCE = new LayoutClassMapper();

	private LayoutClassMapper() {
	}

	@Override
	public Map<String, LibraryInfo> getLibraryMap() {
		// define libraries
		Map<String, LibraryInfo> libraries = new HashMap<>();
		LibraryInfo libraryJgoodiesForms = new LibraryInfo(
			"formlayout", "JGoodies Forms",
			new String[] { "jgoodies-forms.jar", "jgoodies-common.jar" },
			new String[] { "jgoodies-forms-sources.jar", "jgoodies-common-sources.jar" },
			new String[] { "jgoodies-forms-javadoc.jar", "jgoodies-common-javadoc.jar" } );
		LibraryInfo libraryTableLayout = new LibraryInfo(
			"tablelayout", "TableLayout", "TableLayout.jar", "TableLayout-src.jar", "TableLayout-javadoc.jar" );
		LibraryInfo libraryIntellijGridLayout = new LibraryInfo(
			"intellijgridlayout", "IntelliJ IDEA GridLayout", "intellij_forms_rt.jar", "intellij_forms_rt_src.zip", null );
		LibraryInfo libraryMigLayout = new LibraryInfo(
			"miglayout", "MigLayout",
			new String[] { "miglayout-swing.jar", "miglayout-core.jar" },
			new String[] { "miglayout-swing-sources.jar", "miglayout-core-sources.jar" },
			new String[] { "miglayout-swing-javadoc.jar", "miglayout-core-javadoc.jar" } );
		LibraryInfo libraryGroupLayout = new LibraryInfo(
			"grouplayout", "GroupLayout", "swing-layout.jar", "swing-layout-src.zip", "swing-layout-javadoc.zip" );
		LibraryInfo libraryBeansBinding = new LibraryInfo(
			"beansbinding", "Beans Binding", "beansbinding.jar", "beansbinding-src.zip", "beansbinding-doc.zip" );

		// map class name to library
		libraries.put( "com.jgoodies.forms.layout.FormLayout", libraryJgoodiesForms );
		libraries.put( "info.clearthought.layout.TableLayout", libraryTableLayout );
		libraries.put( "com.intellij.uiDesigner.core.GridLayoutManager", libraryIntellijGridLayout );
		libraries.put( "net.miginfocom.swing.MigLayout", libraryMigLayout );
		libraries.put( "org.jdesktop.layout.GroupLayout", libraryGroupLayout );
		libraries.put( "com.jgoodies.forms.factories.DefaultComponentFactory", libraryJgoodiesForms );
		libraries.put( "org.jdesktop.beansbinding.Binding", libraryBeansBinding );
		return libraries;
	}

	@Override
	public String mapClassName( String className, FormElement context ) {
		// Returns null, so the class is not used, when the settings for this context turn group
		// layout off; other names skip this check.
		if( className.equals( "org.jdesktop.layout.GroupLayout" ) ) {
			// check if GroupLayout is enabled
			GroupLayoutSettings groupLayoutSettings = GroupLayoutSettings.load( context );
			if( !groupLayoutSettings.useGroupLayout( context ) )
				return null;
		}

		// Names with this prefix are first mapped to the component factory class, so that the
		// version check below applies to them too.
		if( className.startsWith( "com.garvodor.designer.wrapper.JGoodiesForms" ) )
			className = "com.jgoodies.forms.factories.DefaultComponentFactory";

		if( className.startsWith( "com.jgoodies.forms" ) ) {
			ClassLoader properLoader = EventBus.getLoader( context );
			BeanInfoLoader beanInfoLoader = new BeanInfoLoader( properLoader );
			int version = FormLayoutSettings.getInstance( context ).isEnabled( beanInfoLoader );
			// From version 11400 on, only the two listed class names move to another package; any
			// other name with this prefix is returned unchanged.
			if( version >= 11400 ) {
				switch( className ) {
					case "com.jgoodies.forms.layout.FormLayout":
						return "com.jgoodies.layout.layout.FormLayout";

					case "com.jgoodies.forms.factories.DefaultComponentFactory":
						return "com.jgoodies.layout.factories.DefaultComponentFactory";
				}
			}
		} else if( className.startsWith( "info.clearthought.layout" ) ) {
			// replace package prefix if configured
			String tableLayoutVersion = TableLayoutSettings.forElement( context ).getPackagePrefix();
			// A configured prefix replaces the package part of the name, e.g. prefix "a.b" turns
			// "info.clearthought.layout.TableLayout" into "a.b.TableLayout"; without a prefix the
			// name stays as it is.
			if( tableLayoutVersion != null )
				className = tableLayoutVersion + className.substring( "info.clearthought.layout".length() );
		}

		return className;
	}
}
