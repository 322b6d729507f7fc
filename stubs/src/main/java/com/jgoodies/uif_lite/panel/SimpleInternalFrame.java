/*
 * Stand-in for the JGoodies "uif_lite" SimpleInternalFrame (a titled panel; not served by
 * Maven Central). The designer only tests components for this type.
 */
package com.jgoodies.uif_lite.panel;

import javax.swing.JPanel;

public class SimpleInternalFrame
	extends JPanel
{
}
