package com.garvodor;

import com.jgoodies.forms.layout.Size;

/**
 * Size interface for sizes created by the designer.
 */
interface MeasurableSize
	extends Size
{
}
