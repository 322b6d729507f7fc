package com.garvodor;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

/** Helper class to query form running state and some license details.
 */
public class DesignerRuntime
{
	/**
	 * Every query below falls back to this helper while no external provider is active.
	 */
	private static final RuntimeHelper helper = new RuntimeHelper();

	// All change event listeners are stored in this object.
	private static ChangeNotifier listeners = new ChangeNotifier( null );
	/**
	 * Starts at -1 so the first positive result from validate always counts as a new problem.
	 */
	private static int lastResult = -1;
	/**
	 * Set by the panel action from createPanelFor. Cleared whenever validate sees a positive
	 * result that differs from the last one.
	 */
	private static boolean fromListener;
	private static SettingsStore externalProvider;
	/**
	 * Only isValid sets this flag, and nothing here clears it. The switches below read this flag
	 * rather than externalProvider, so they use the helper until isValid has seen an active
	 * provider.
	 */
	private static boolean externalActive;

	private DesignerRuntime() {
	}

	static RuntimeHelper getHelper() {
		return helper;
	}

	/** Returns the helper as {@link RuntimeInfo}.
	 */
	public static RuntimeInfo getHelperInstance() {
		return helper;
	}

	public static boolean isTrackedComponent( Component comp ) {
		return helper.isTracked( comp );
	}

	public static boolean isRecognizedComponent( Component comp ) {
		return helper.isRecognized( comp );
	}

	/** Checks whether this is a valid product.
	 * If an external provider is active, it is asked instead of the helper.
	 */
	public static boolean isValid() throws FormLoadException {
		if( externalProvider != null && externalProvider.isActive() ) {
			externalActive = true;
			return externalProvider.isDesignLoaded();
		}

		if( helper.checkValid() )
			return true;
		return false;
	}

	/** Checks the validity of the product.
	 * {@code message[0]} may receive a message; {@code fatal[0]} is set for positive results up to 10.
	 */
	public static boolean validate( String[] message, boolean[] fatal ) {
		// The flag implies externalProvider is non-null, because isValid sets it only after
		// checking the provider.
		int result = externalActive
			? LicenseVerifier.checkValidity( externalProvider.getDate(), helper.getInstallInfo(), message )
			: helper.checkValidity( message );
		// A result of 0 or above 10 passes without touching fatal. A result from 1 to 10 sets
		// fatal[0] and passes only if the panel action fired for that same result. A negative
		// result fails and leaves fatal alone.
		if( result == 0 )
			return true; // valid

		if( result > 10 )
			return true;

		if( result > 0 ) {
			fatal[0] = true;

			// For results 3, 3 the flag stays set; for 3 then 5 it is cleared.
			if( result != lastResult ) {
				// some new problem -> reset the flag set by the panel
				lastResult = result;
				fromListener = false;
			}

			if( fromListener )
				return true;
		}

		return false;
	}

	/** Get the last message that was emitted by {@link #validate(String[], boolean[]) validate()}. */
	public static String getLastMessage() {
		// The check is rerun rather than cached, so the message reflects the current state.
		String[] message = { null };
		if( externalActive )
			LicenseVerifier.checkValidity( externalProvider.getDate(), helper.getInstallInfo(), message );
		else
			helper.checkValidity( message );
		return message[0];
	}

	/** Returns {@code true} if an external provider is active, if the panel's action fired,
	 * or if the helper's limit check returns zero.
	 */
	public static boolean isWithinLimit( String[] message ) {
		if( externalActive )
			return true;

		if( fromListener )
			return true;

		return helper.checkLimit( message ) == 0;
	}

	public static JComponent createPanel() {
		return helper.createPanel();
	}

	public static JComponent createPanelFor( boolean showDefault, String title, boolean disablable ) {
		return createPanelFor( showDefault, title, disablable, null );
	}

	/** The created panel's action sets a flag and notifies the change listeners.
	 */
	public static JComponent createPanelFor( boolean showDefault, String title, boolean disablable, JComponent caption ) {
		// The action marks the current result as handled, so validate and isWithinLimit return
		// true until validate sees a different positive result.
		return helper.createPanelFor( showDefault, title, disablable, event -> {
			fromListener = true;
			fireChanged();
		}, caption );
	}

	public static JComponent createLabel( String title ) {
		return createLabelFor( title, null );
	}

	/** @see #createLabel(String)
	 */
	public static JComponent createLabelFor( String title, JComponent component ) {
		return helper.createLabelFor( title, component );
	}

	/** Returns the name of the product.
	 */
	public static String getName() {
		if( externalActive )
			return externalProvider.getName();

		BundleHeader header = getHelperInstance().getBundleHeader();
		return (header != null) ? header.getName() : null;
	}

	/** Returns the description of the product.
	 */
	public static String getDescription() {
		if( externalActive )
			return externalProvider.getDescription();

		BundleHeader header = getHelperInstance().getBundleHeader();
		return (header != null) ? header.getDescription() : null;
	}

	public static String getDirectory() {
		return helper.getDirectory();
	}

	/** @see #getDescription()
	 */
	public static boolean isDesignLoaded() {
		return externalActive
			? externalProvider.isDesignLoaded()
			: (getHelperInstance().getBundleHeader() != null);
	}

	public static boolean isRestricted() {
		return externalActive
			? externalProvider.isRestricted()
			: helper.isRestricted();
	}

	/** Returns {@code true}, if this is a trial version.
	 */
	public static boolean isTrial() {
		return externalActive
			? externalProvider.isTrial()
			: helper.isTrial();
	}

	/** Always {@code false} while an external provider is active.
	 */
	public static boolean isCommercial() {
		return externalActive
			? false
			: helper.isCommercial();
	}

	/** @see #isCommercial()
	 */
	public static boolean isLicensed() {
		return externalActive
			? externalProvider.isLicensed()
			: helper.isLicensed();
	}

	static boolean hasWorkspace() {
		return externalActive
			? true
			: getHelperInstance().getBundleHeader() != null;
	}

	/** Only available from an external provider; {@code null} otherwise.
	 */
	static String getRegisteredName() {
		return externalActive
			? externalProvider.getRegisteredName()
			: null;
	}

	/** With an external provider, its date is returned formatted (if positive).
	 */
	static String getUserId() {
		if( externalActive ) {
			long t = externalProvider.getDate();
			// Zero or negative dates give null.
			return (t > 0) ? DateFileUtils.formatDate( t ) : null;
		}

		BundleHeader header = getHelperInstance().getBundleHeader();
		return (header != null) ? header.getUserId() : null;
	}

	static String getOrganization() {
		if( externalActive )
			return externalProvider.getOrganization();

		BundleHeader header = getHelperInstance().getBundleHeader();
		return (header != null) ? header.getOrganization() : null;
	}

	static boolean setComponentState( Component comp, boolean disabled ) {
		if( externalActive ) {
			externalProvider.updateComponentState();
			return true;
		}

		return helper.setComponentState( comp, disabled );
	}

	public static void addChangeListener( ChangeListener listener ) {
		listeners.addChangeListener( listener );
	}

	public static void removeChangeListener( ChangeListener listener ) {
		listeners.removeChangeListener( listener );
	}

	static void fireChanged() {
		// Each event gets a new instance as its source, so listeners cannot tell events apart by
		// comparing sources.
		ChangeNotifier.fireStateChanged( listeners, new DesignerRuntime() );
	}

	/** Not part of public API.
	 * May be set only once and only to a non-null provider.
	 */
	public static void setExternalProvider( SettingsStore provider )  {
		// A second call throws, even when it passes the same provider.
		if( externalProvider != null || provider == null )
			throw new IllegalArgumentException();

		externalProvider = provider;
	}

	static boolean isExternalActive() {
		return externalActive;
	}
}
