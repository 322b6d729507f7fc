package com.garvodor;

/**
 * A key of the modular signature scheme ({@link ModularCipher}): public or private, with its
 * domain parameters.
 */
public class DesignerSettingsBase
	implements Marker3
{
	private final boolean privateKey;
	private final TripleKey params;

	public DesignerSettingsBase( boolean privateKey, TripleKey params ) {
		this.privateKey = privateKey;
		this.params = params;
	}

	public TripleKey getParams() {
		return params;
	}
}
