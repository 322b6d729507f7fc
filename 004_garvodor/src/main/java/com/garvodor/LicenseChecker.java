/*
 * Implements LicenseInfo for the IDE plugin, reading the license key from the plugin through
 * IdeaCompat each time it is needed. ENABLED is computed once when the class loads, from the
 * marketplace edition flag and isPluginValid, and register adds an instance to LicenseRegistry
 * only when it is true. The constructor records whether a key existed and starts watching window
 * activation, so a changed key is noticed when a non-dialog window becomes active. checkValid
 * combines LicenseData.checkLicense, a running checksum compared with LicenseData.scrambleState,
 * and a fallback time-limit check.
 */
package com.garvodor;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.BuildNumber;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;

public class LicenseChecker
	implements LicenseInfo
{
	public static final boolean ENABLED;
	static {
		ENABLED = IdeaPluginBase.isMarketplaceEdition() && isPluginValid();
	}

	/**
	 * Requires a build number, a minimum baseline version and a product code equal to a
	 * ProductStrings entry.
	 */
	public static boolean isIdeCompatible() {
		BuildNumber build = ApplicationInfo.getInstance().getBuild();
		return build != null &&
			build.getBaselineVersion() >= 191 &&
			StringUtils.safeEquals( build.getProductCode(), ProductStrings.getString( 1 ) );
	}

	/**
	 * Fails when the IDE is incompatible or lacks value lookup. If the plugin that loaded this
	 * class is found, its product code must equal LicenseData.PROPERTY_KEY; when the plugin or its
	 * descriptor cannot be found, the check passes.
	 */
	private static boolean isPluginValid() {
		// check whether IDE is compatible and supports required API
		if( !isIdeCompatible() || !IdeaCompat.supportsValueLookup() )
			return false;

		// check if loaded plugin is the correct one
		PluginId pluginId = PluginManager.getPluginByClassName( LicenseChecker.class.getName() );
		if( pluginId != null ) {
			IdeaPluginDescriptor plugin = PluginManager.getPlugin( pluginId );
			if( plugin != null && !StringUtils.safeEquals( IdeaCompat.getProductCode( plugin ), LicenseData.PROPERTY_KEY ) )
				return false;
		}
		return true;
	}

	public static void register() {
		if( ENABLED )
			LicenseRegistry.registerLicense( new LicenseChecker() );
	}

	/**
	 * Fixed at construction; later key changes do not update it.
	 */
	public final boolean licensed;
	private String cachedLicense;
	/**
	 * Seeded from the key's hash and recomputed on every checkValid call, so its value depends on
	 * how many times checkValid has run; the method is synchronized so these updates stay ordered.
	 */
	private int checksum = LicenseData.PROPERTY_KEY.hashCode();

	private LicenseChecker() {
		licensed = readLicenseKey() != null;
		registerWindowListener();
	}

	@Override
	public boolean isLicensed() {
		return licensed;
	}

	@Override
	public synchronized boolean checkValid() {
		boolean valid = LicenseData.checkLicense();

		// check checksum
		checksum = (((checksum + 13) >> 3) * 8 - 9) / 5 * ((checksum - 7) / 3);
		if( checksum != LicenseData.scrambleState )
			return false;

		// Reached only when the checksum matched; a failed license check can still pass through
		// the time limit.
		if( !valid )
			valid = checkTimeLimit();
		return valid;
	}

	@Override
	public String getProductName() {
		return LicenseData.firstDataValue;
	}

	@Override
	public long getExpiry() {
		return parseExpiry();
	}

	@Override
	public String getDisplayName() {
		// Falls back to thirdDataValue when secondDataValue is null or empty.
		return LicenseData.secondDataValue != null && !LicenseData.secondDataValue.isEmpty() ? LicenseData.secondDataValue : LicenseData.thirdDataValue;
	}

	@Override
	public String getDefaultName() {
		return LicenseData.thirdDataValue;
	}

	@Override
	public boolean isLicenseMissing() {
		String licenseKey = readLicenseKey();
		// A missing key and a key starting with AUXILIARY_STRING both count as missing.
		return licenseKey == null || licenseKey.startsWith(LicenseData.AUXILIARY_STRING);
	}

	@Override
	public boolean isRestricted() {
		return false;
	}

	@Override
	public boolean isCommercial() {
		return false;
	}

	@Override
	public String getPurchaseUrl() {
		return ProductStrings.getString( 2 );
	}

	@Override
	public void showPurchaseDialog() {
		EventQueue.invokeLater( new ActionInvoker() );
	}

	static String readLicenseKey() {
		Object plugin = IdeaCompat.resolveInstance();
		return plugin != null ? IdeaCompat.lookupValue( plugin, LicenseData.PROPERTY_KEY ) : null;
	}

	/**
	 * Returns -1 when there is no key or the text after AUXILIARY_STRING is not a number, the
	 * parsed number for a key with that prefix, and 0 for any other key.
	 */
	private long parseExpiry() {
		String licenseKey = readLicenseKey();
		if( licenseKey == null )
			return -1;

		if( licenseKey.startsWith(LicenseData.AUXILIARY_STRING) ) {
			try {
				return Long.parseLong( licenseKey.substring(LicenseData.AUXILIARY_STRING.length()) );
			} catch( NumberFormatException ex ) {
				return -1;
			}
		} else
			return 0;
	}

	private boolean checkTimeLimit() {
		String[] errorMsg = { null };
		// errorMsg receives an output value that is not read here; only a positive result from
		// LicenseVerifier counts as valid.
		return LicenseVerifier.checkValidity( parseExpiry(), Clock.getBuildDate().getTime(), errorMsg ) > 0;
	}

	private void registerWindowListener() {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener( "activeWindow", e -> {
			// Ignores deactivation, which reports a null window, and activation of dialogs.
			if( e.getNewValue() == null || e.getNewValue() instanceof Dialog )
				return;

			// re-read the license key when a non-dialog window becomes active
			EventQueue.invokeLater( () -> {
				// Runs later on the event thread; onLicenseChanged fires only when the key differs
				// from the cached one, with safeEquals handling null on either side.
				String licenseKey = readLicenseKey();
				if( StringUtils.safeEquals( licenseKey, cachedLicense ) )
					return;
				cachedLicense = licenseKey;

				onLicenseChanged();
			} );
		} );

		// The initial cache keeps the first window activation from reporting an unchanged key as a
		// change.
		cachedLicense = readLicenseKey();
	}
}
