/*
 * A GridBagLayout subclass that adds no behavior of its own.
 */
package com.garvodor;

import java.awt.GridBagLayout;

class FormGridBagLayout
	extends GridBagLayout
{
}
