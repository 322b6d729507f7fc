package com.garvodor;

/**
 * A licence that the IDE holds for the plug-in, registered with the LicenseRegistry
 * (see LicenseChecker).
 */
public interface LicenseInfo
{
	boolean isLicensed();
	boolean checkValid();
	String getProductName();
	long getExpiry();
	String getDisplayName();
	String getDefaultName();
	boolean isLicenseMissing();
	boolean isRestricted();
	boolean isCommercial();
	String getPurchaseUrl();
	void showPurchaseDialog();

	/**
	 * Tells the registry that the licence key has changed.
	 */
	default void onLicenseChanged() {
		LicenseRegistry.licenseChanged( this );
	}
}
