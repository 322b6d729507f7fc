/*
 * Subclass of BorderLayout that adds no behavior of its own.
 */
package com.garvodor;

import java.awt.BorderLayout;

class PlainBorderLayout
	extends BorderLayout
{
}
