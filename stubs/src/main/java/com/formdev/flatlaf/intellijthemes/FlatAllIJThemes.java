// Stand-in for the maker's theme list com.formdev.flatlaf.intellijthemes.FlatAllIJThemes (not
// taken from a registry). The themes themselves are not part of the stand-ins, so the list holds
// the flat look and feels that are.
package com.formdev.flatlaf.intellijthemes;

import javax.swing.UIManager;

import com.formdev.flatlaf.FlatDarculaLaf;
import com.formdev.flatlaf.FlatIntelliJLaf;

public class FlatAllIJThemes
{
	public static final UIManager.LookAndFeelInfo[] INFOS = {
		new UIManager.LookAndFeelInfo( FlatIntelliJLaf.NAME, FlatIntelliJLaf.class.getName() ),
		new UIManager.LookAndFeelInfo( FlatDarculaLaf.NAME, FlatDarculaLaf.class.getName() ),
	};
}
