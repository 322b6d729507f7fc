/*
 * Empty subclass of the AWT BorderLayout, used as the superclass of BorderLayoutManager.
 */
package com.garvodor;

import java.awt.BorderLayout;

class BorderLayoutBase
	extends BorderLayout
{}
