package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/**
 * Provides static access to the code generator settings.
 */
public class GeneratorSettings
{
	/**
	 * One LicenseState serves as both the generator and the FormSettings from getFormSettings, so
	 * both views share one state.
	 */
	private static final LicenseState generator = new LicenseState();
	private static ChangeNotifier changeSupport = new ChangeNotifier( null );
	/**
	 * Starts at -1 so the first positive template index reported is always treated as new.
	 */
	private static int lastIndex = -1;
	/**
	 * Set by edits in any settings panel from createSettingsPanel; cleared only when
	 * checkTemplateIndex sees a different positive index.
	 */
	private static boolean modified;

	/**
	 * Instances are created only as event sources in fireSettingsChanged.
	 */
	private GeneratorSettings() {
	}

	/**
	 * Returns the code generator.
	 */
	static LicenseState getGenerator() {
		return generator;
	}

	/**
	 * Returns the form settings of the code generator.
	 */
	public static FormSettings getFormSettings() {
		return generator;
	}

	/**
	 * Returns whether the given component is hidden.
	 */
	public static boolean isComponentHidden( Component c ) {
		return generator.isComponentHidden( c );
	}

	/**
	 * Returns whether the given component is locked.
	 */
	public static boolean isComponentLocked( Component c ) {
		return generator.isComponentLocked( c );
	}

	/**
	 * Returns whether generation is blocked.
	 *
	 * @throws GenerationException if the check fails
	 */
	public static boolean isGenerationBlocked()
		throws GenerationException
	{
		return generator.isGenerationBlocked();
	}

	/**
	 * Returns true if the template index is 0, or if the index is positive and
	 * the settings were changed in the settings panel since this index was first reported.
	 * <p>
	 * If the index is positive, then {@code modified[0]} is set to true.
	 */
	public static boolean checkTemplateIndex( String[] languagesParts, boolean[] modified ) {
		// Example: index 3 reported first sets lastIndex to 3, clears the flag and returns false;
		// after a panel edit, index 3 returns true. A negative index returns false and leaves
		// modified[0] alone.
		int index = generator.indexOfModifiedTemplate( languagesParts );
		if( index == 0 )
			return true;

		if( index > 0 ) {
			modified[0] = true;

			// reset the flag when a different template index is reported
			if( index != lastIndex ) {
				lastIndex = index;
				GeneratorSettings.modified = false;
			}

			if( GeneratorSettings.modified )
				return true;
		}

		return false;
	}

	/**
	 * Returns {@code true} if the settings were changed in the settings panel
	 * or the template index is 0.
	 */
	public static boolean isTemplateUnchanged( String[] languagesParts ) {
		// The flag stays set across calls until checkTemplateIndex reports a different positive
		// index.
		if( modified )
			return true;

		return (generator.indexOfUnmodifiedTemplate( languagesParts ) == 0);
	}

	/**
	 * Returns the main panel.
	 */
	public static JComponent getMainPanel() {
		return generator.getMainPanel();
	}

	/**
	 * Creates a settings panel; changes in it fire a settings change event.
	 */
	public static JComponent createSettingsPanel( boolean showHeader, String headerText, boolean showButtons ) {
		return generator.createSettingsPanel( showHeader, headerText, showButtons, e -> {
			// The flag is set before firing, so listeners that query checkTemplateIndex or
			// isTemplateUnchanged already see the change.
			modified = true;
			fireSettingsChanged();
		} );
	}

	/**
	 * Creates a label component for the given generator name.
	 */
	public static JComponent createLabelComponent( String generatorName ) {
		return generator.createLabelComponent( generatorName );
	}

	/**
	 * Returns the title of the form info, or {@code null} if there is no form info.
	 */
	public static String getCurrentLocaleName() {
		KeyValueFile formInfo = getFormSettings().getFormInfo();
		return (formInfo != null) ? formInfo.getTitle() : null;
	}

	/**
	 * Returns the author of the form info, or {@code null} if there is no form info.
	 */
	public static String getCurrentLocaleCode() {
		KeyValueFile formInfo = getFormSettings().getFormInfo();
		return (formInfo != null) ? formInfo.getAuthor() : null;
	}

	/**
	 * Returns the version of the generator.
	 */
	public static String getGeneratorVersion() {
		return generator.getGeneratorVersion();
	}

	/**
	 * Returns whether the generator is enabled.
	 */
	public static boolean isGeneratorEnabled() {
		return generator.isGeneratorEnabled();
	}

	/**
	 * Returns whether the generator is visible.
	 */
	public static boolean isGeneratorVisible() {
		return generator.isGeneratorVisible();
	}

	/**
	 * Returns whether the generator is active.
	 */
	public static boolean isGeneratorActive() {
		return generator.isGeneratorActive();
	}


	//---- change support --------------------------------------------------------

	/**
	 * Adds a change listener that is notified about changes to the settings.
	 * <p>
	 * This listener must be removed using {@link #removeChangeListenerFromSettings(ChangeListener)}.
	 */
	public static void addChangeListenerToSettings( ChangeListener listener ) {
		changeSupport.addChangeListener( listener );
	}

	/** Removes the specified change {@code listener}. */
	public static void removeChangeListenerFromSettings( ChangeListener listener ) {
		changeSupport.removeChangeListener( listener );
	}

	/** Fires a change event to change listeners to notify them about changes to settings. */
	static void fireSettingsChanged() {
		// Each event gets a fresh GeneratorSettings instance as its source.
		ChangeNotifier.fireStateChanged( changeSupport, new GeneratorSettings() );
	}
}
