package com.garvodor;

/**
 * The licence details that the runtime helper of {@link DesignerRuntime} publishes.
 */
public interface RuntimeInfo
{
	BundleHeader getBundleHeader();
}
