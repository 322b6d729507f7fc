package com.garvodor;

import javax.swing.border.Border;

/**
 * The border service of the designer's toolkit: the border that a border preview shows for a
 * border value.
 */
public interface BorderDecorator
{
	Border decorate( Border border );
}
