/*
 * Color that is also a Swing UIResource, so a look-and-feel change may replace it like other UI
 * defaults.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;

class JFormColorResource
	extends ColorUIResource
{
	public JFormColorResource( Color color ) {
		super( color );
	}
}
