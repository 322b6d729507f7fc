package com.garvodor;

import javax.swing.JPanel;

/**
 * The panel of the row spec editor of GridBagLayout containers.
 */
@SuppressWarnings("serial")
class GridBagRowSpecPanel
	extends JPanel
{
}
