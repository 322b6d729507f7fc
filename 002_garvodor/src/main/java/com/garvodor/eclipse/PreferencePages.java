/*
 * Defines the designer's preference pages. Each nested class passes a panel or dialog class and a
 * key string to the JFormPreferencePage constructor, and that pair is all that sets one page apart
 * from another. Only the root page changes behaviour: it turns off the Restore Defaults and Apply
 * buttons before building its content. The pages fall into three groups: general designer pages,
 * Java code generation pages and layout manager pages.
 */
package com.garvodor.eclipse;

import com.garvodor.BindingSettingsPanel;
import com.garvodor.CheckForUpdatesPanel;
import com.garvodor.CodeGenOptionsDialog;
import com.garvodor.DefaultSpecsPanel;
import com.garvodor.FormDesignerOptionsPanel;
import com.garvodor.FormLayoutEditorPanel;
import com.garvodor.GridSettingsDialog;
import com.garvodor.I18nSettingsPanel;
import com.garvodor.JFormPreferencePage;
import com.garvodor.LayoutOptionsPanel;
import com.garvodor.LayoutSettingsPanel;
import com.garvodor.LocalizationPreferences;
import com.garvodor.NativeLibraryPathsPanel;
import com.garvodor.PreferencesRootPanel;
import com.garvodor.SearchPathPanel;
import com.garvodor.StringArrayPropertyPanel;
import com.garvodor.TemplatesPanel;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Contains all preference pages used for JFormDesigner settings.
 *
 */
public class PreferencePages
{
	//---- class JFormDesignerPreferencePage ------------------------------------

	public static class JFormDesignerPreferencePage
		extends JFormPreferencePage
	{
		/**
		 * Uses the bare key ui.preferences; every other page's key extends it with a dot and a
		 * suffix, such as ui.preferences.general.
		 */
		public JFormDesignerPreferencePage() {
			super( PreferencesRootPanel.class, "ui.preferences" );
		}

		@Override
		public Control createContents( Composite parent ) {
			// This works inside createContents because PreferencePage builds its Restore Defaults
			// and Apply buttons only after createContents returns. Moved after the super call, it
			// would come too late and the buttons would still appear.
			noDefaultAndApplyButton();
			return super.createContents( parent );
		}
	}

	//---- JFormDesigner pages --------------------------------------------------

	public static class LocalizationPreferencePage
		extends JFormPreferencePage
	{
		/**
		 * From here on, each page differs only in the content class and key passed to super. None
		 * overrides createContents, so unlike the root page none calls noDefaultAndApplyButton
		 * here.
		 */
		public LocalizationPreferencePage() {
			super( LocalizationPreferences.class, "ui.preferences.localization" );
		}
	}

	public static class NativeLibraryPathsPreferencePage
		extends JFormPreferencePage
	{
		public NativeLibraryPathsPreferencePage() {
			super( NativeLibraryPathsPanel.class, "ui.preferences.nativelibrarypaths" );
		}
	}

	public static class GeneralPreferencePage
		extends JFormPreferencePage
	{
		public GeneralPreferencePage() {
			super( FormDesignerOptionsPanel.class, "ui.preferences.general" );
		}
	}

	public static class CheckForUpdatesPreferencePage
		extends JFormPreferencePage
	{
		public CheckForUpdatesPreferencePage() {
			super( CheckForUpdatesPanel.class, "ui.preferences.checkforupdates" );
		}
	}

	public static class PropertiesViewPreferencePage
		extends JFormPreferencePage
	{
		public PropertiesViewPreferencePage() {
			super( StringArrayPropertyPanel.class, "ui.preferences.propertiesview" );
		}
	}

	public static class FormLayoutPreferencePage
		extends JFormPreferencePage
	{
		public FormLayoutPreferencePage() {
			super( FormLayoutEditorPanel.class, "ui.preferences.formlayout" );
		}
	}

	public static class GridBagLayoutPreferencePage
		extends JFormPreferencePage
	{
		public GridBagLayoutPreferencePage() {
			super( DefaultSpecsPanel.class, "ui.preferences.gridbaglayout" );
		}
	}

	public static class SearchPathsPreferencePage
		extends JFormPreferencePage
	{
		public SearchPathsPreferencePage() {
			super( SearchPathPanel.class, "ui.preferences.searchpaths" );
		}
	}

	//---- Java pages -----------------------------------------------------------

	public static class JavaBindingPreferencePage
		extends JFormPreferencePage
	{
		/**
		 * Every Java page key begins with ui.preferences.java, for example javabinding, javalayout
		 * and javalocalization, which keeps this group apart from the general pages.
		 */
		public JavaBindingPreferencePage() {
			super( BindingSettingsPanel.class, "ui.preferences.javabinding" );
		}
	}

	public static class JavaLayoutPreferencePage
		extends JFormPreferencePage
	{
		public JavaLayoutPreferencePage() {
			super( LayoutOptionsPanel.class, "ui.preferences.javalayout" );
		}
	}

	public static class JavaLocalizationPreferencePage
		extends JFormPreferencePage
	{
		public JavaLocalizationPreferencePage() {
			super( I18nSettingsPanel.class, "ui.preferences.javalocalization" );
		}
	}

	public static class JavaGeneralPreferencePage
		extends JFormPreferencePage
	{
		public JavaGeneralPreferencePage() {
			// A dialog class serves as the page content here, as with GridSettingsDialog
			// below.
			super( CodeGenOptionsDialog.class, "ui.preferences.java" );
		}
	}

	public static class JavaTemplatesPreferencePage
		extends JFormPreferencePage
	{
		public JavaTemplatesPreferencePage() {
			// The key nests under the Java page key ui.preferences.java with a further dot, rather
			// than using a javaX suffix like the other Java pages.
			super( TemplatesPanel.class, "ui.preferences.java.templates" );
		}
	}

	//---- Layout manager pages -------------------------------------------------

	public static class MigLayoutPreferencePage
		extends JFormPreferencePage
	{
		public MigLayoutPreferencePage() {
			// Layout manager pages are keyed by layout name, as with formlayout and gridbaglayout
			// in the first group.
			super( LayoutSettingsPanel.class, "ui.preferences.miglayout" );
		}
	}

	public static class NullLayoutPreferencePage
		extends JFormPreferencePage
	{
		public NullLayoutPreferencePage() {
			super( GridSettingsDialog.class, "ui.preferences.nulllayout" );
		}
	}
}
