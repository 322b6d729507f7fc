/*
 * Empty CardLayout subclass that NamedCardLayout extends to add name tracking.
 */
package com.garvodor;

import java.awt.CardLayout;

class CardLayoutBase
	extends CardLayout
{
}
