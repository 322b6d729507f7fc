package com.garvodor;

/**
 * Looks up the {@link CodeGeneratorHelper} for a class name from the loaded {@link SupportProvider}s.
 */
public class SupportRegistry
{
	/**
	 * Created on first lookup and reused afterwards.
	 */
	private static SupportProvider[] providers = null;

	static ComponentNameResolver getSupportFor(String className) {
		CodeGeneratorHelper support = findSupport(className);
		// Null when no provider supports the class.
		return support != null ? support.getNameResolver() : null;
	}

	static CodeGeneratorHelper findSupport(String className) {
		if (providers == null) {
			providers = ComponentHelpers.createAll(SupportProvider.class);
		}

		SupportProvider[] all = providers;

		// The first provider that returns support wins, so provider order decides between
		// overlaps.
		for (SupportProvider provider : all) {

			CodeGeneratorHelper support;
			if ((support = provider.findSupport(className)) != null) {
				return support;
			}
		}

		return null;
	}
}
