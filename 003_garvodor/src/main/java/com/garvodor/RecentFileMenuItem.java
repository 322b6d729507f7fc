/*
 * One recent-file menu entry; choosing it asks the owner model to open the file. The constructor
 * builds two HTML labels, a plain one and one for the highlighted state. Each shows a mnemonic
 * digit or letter, the escaped file name, and the parent path in brackets, cut to its last 40
 * characters. The entry for the current file is bold. A cached check of the Windows menu painting
 * style decides whether highlighted text gets an explicit color.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.UIManager;

class RecentFileMenuItem extends BaseAction {
	private final RecentFilesModel owner;
	final File file;
	final boolean selected;

	RecentFileMenuItem(RecentFilesModel owner, File file, int index, boolean selected) {
		this.owner = owner;
		this.file = file;
		this.selected = selected;

		setItemText("Name", file, index, false);
		setItemText("NameSelected", file, index, true);

		putValue(SHORT_DESCRIPTION, file.getAbsolutePath());

		if (selected)
			putValue("ItemBold", Boolean.TRUE);
	}

	private void setItemText(String key, File file, int index, boolean selected) {
		StringBuilder buf = new StringBuilder(32);
		buf.append("<html>");

		if (selected && !usesVistaPainting()) {
			Color mainFg = UIManager.getColor("MenuItem.selectionForeground");
			// When the theme's selection foreground differs from its normal foreground, this key
			// is left unset and no label is built for it.
			if(StringUtils.isDifferent(mainFg, UIManager.getColor("MenuItem.foreground")))
				return;

			if(mainFg == null)
				mainFg = Color.WHITE;
			buf.append("<span style=\"color: ").append(SwingHelper.toHexString(mainFg)).append("\">");
		}

		if (!PlatformInfo.IS_MAC_OS_X) {
			char mnemonic;
			// Indexes 0 to 8 give '1' to '9', index 9 gives '0', indexes 10 to 36 count up from
			// 'A' (index 12 gives 'C'), and larger indexes get no mnemonic.
			if (index < 9)
				mnemonic = (char) ('1' + index);
			else if (index == 9)
				mnemonic = '0';
			else if (index <= 9 + 27)
				mnemonic = (char) ('A' + (index - 10));
			else
				mnemonic = 0;

			if (mnemonic != 0)
				buf.append("<span style=\"text-decoration:underline\">").append(mnemonic).append("</span>");

			buf.append(StringUtils.escapeHtml(file.getName()));

			if (mnemonic != 0)
				putValue(MNEMONIC_KEY, (int) mnemonic);
		} else
			buf.append(StringUtils.escapeHtml(file.getName()));

		buf.append("");

		// Only the plain label greys the bracketed path.
		if (!selected)
			buf.append("<span style=\"color: gray\">");

		buf.append('[');

		// ellipsis in parent path
		String parent = file.getParent();
		int l = parent.length();
		// A longer path keeps only its last 40 characters after "..."; a 50-character path loses
		// its first 10.
		if (l > 40)
			buf.append("...").append(StringUtils.escapeHtml(parent.substring(l - 40)));
		else
			buf.append(StringUtils.escapeHtml(parent));

		buf.append("]</span></html>");

		putValue(key, buf.toString());
	}

	/**
	 * Shared by all entries; computed on the first call and reused afterwards.
	 */
	private static Boolean vistaMenuPainting;

	private boolean usesVistaPainting() {
		if (vistaMenuPainting == null) {
			if (!PlatformInfo.IS_WINDOWS)
				vistaMenuPainting = false;
			else if (PlatformInfo.IS_WINDOWS_VISTA_OR_LATER && !PlatformUtils.isCustomTheme()) {
				vistaMenuPainting = true;
			} else {
				// try to reflect on com.sun.java.swing.plaf.windows.WindowsMenuItemUI.isVistaPainting()
				// if not available, assume not vista painting
				try {
					Class<?> clazz = Class.forName("com.sun.java.swing.plaf.windows.WindowsMenuItemUI");
					Method m = clazz.getDeclaredMethod("isVistaPainting");
					m.setAccessible(true);
					vistaMenuPainting = (Boolean) m.invoke(null);
				} catch (Exception e) {
					vistaMenuPainting = false;
				}
			}
		}
		return vistaMenuPainting;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.open(file);
	}
}
