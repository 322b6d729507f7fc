package com.garvodor;

/**
 * What a layout conversion reads from and writes to a layout-neutral grid (see
 * {@link GridModel}) needs besides the container: the project whose layout settings apply.
 */
interface GridConversionContext
{
	FormProject getProject();
}
