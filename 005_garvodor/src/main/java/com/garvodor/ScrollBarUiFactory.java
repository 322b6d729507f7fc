/*
 * ThreadUtil.initialize registers this factory only when ButtonlessScrollBarUI can be loaded. Its
 * track colors come from ThreadUtil, which falls back to ScrollBarContainer constants when
 * reflection yields no color.
 */
package com.garvodor;

import com.intellij.util.ui.ButtonlessScrollBarUI;

import java.awt.Color;

import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Supplies IntelliJ's buttonless scroll bar UI and its track colors.
 */
final class ScrollBarUiFactory
	implements ScrollBarUiProvider
{

	@Override
	public BasicScrollBarUI createScrollBarUI() {
		return ButtonlessScrollBarUI.createNormal();
	}

	@Override
	public Color getTrackBackground() {
		return ThreadUtil.getScrollTrackBackground();
	}

	@Override
	public Color getTrackBorderColor() {
		return ThreadUtil.getScrollTrackBorder();
	}

}
