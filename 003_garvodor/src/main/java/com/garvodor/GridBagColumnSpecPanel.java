package com.garvodor;

import javax.swing.JPanel;

/**
 * The panel of the column spec editor of GridBagLayout containers.
 */
@SuppressWarnings("serial")
class GridBagColumnSpecPanel
	extends JPanel
{
}
