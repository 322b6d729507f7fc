package com.garvodor;

import java.awt.Color;

import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Supplies the scroll bars of the designer's views (in the IDE: the IDE's scroll bar look).
 */
interface ScrollBarUiProvider
{
	BasicScrollBarUI createScrollBarUI();
	Color getTrackBackground();
	Color getTrackBorderColor();
}
