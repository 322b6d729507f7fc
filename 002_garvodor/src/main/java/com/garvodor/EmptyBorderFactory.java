/*
 * Keeps the unscaled insets in EmptyBorder's fields and scales them with UIScaler only when the
 * insets are read, by either getBorderInsets overload.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

/**
 * Empty border whose insets are scaled with the UI scale factor.
 */
public class EmptyBorderFactory
	extends EmptyBorder
{
	public EmptyBorderFactory( int top, int left, int bottom, int right ) {
		super( top, left, bottom, right );
	}

	@Override
	public Insets getBorderInsets() {
		return UIScaler.scaleInsets( super.getBorderInsets() );
	}

	@Override
	public Insets getBorderInsets( Component c, Insets insets ) {
		// Fills the caller's Insets in place and returns that same object, so no new Insets is
		// created here.
		insets.top = UIScaler.scale2( top );
		insets.left = UIScaler.scale2( left );
		insets.bottom = UIScaler.scale2( bottom );
		insets.right = UIScaler.scale2( right );
		return insets;
	}
}
