package com.intellij.openapi.util;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a build number.
 */
public class BuildNumber
{
	private final String productCode;
	private final int baselineVersion;
	private final int buildNumber;

	public BuildNumber( String productCode, int baselineVersion, int buildNumber ) {
		this.productCode = productCode;
		this.baselineVersion = baselineVersion;
		this.buildNumber = buildNumber;
	}

	public String getProductCode() {
		return productCode;
	}

	public int getBaselineVersion() {
		return baselineVersion;
	}

	/**
	 * Only three parts; the platform's build number can hold more components.
	 */
	public String asString() {
		return productCode + "-" + baselineVersion + "." + buildNumber;
	}

	@Override
	public String toString() {
		return asString();
	}
}
