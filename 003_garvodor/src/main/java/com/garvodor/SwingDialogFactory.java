package com.garvodor;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

class SwingDialogFactory
	extends AbstractDesignerHost
{
	@Override public JScrollPane createScrollPane(Component editor) {
		JScrollPane scrollPane = new TableScrollPane(editor);

		// remove border around scroll pane and viewport
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// The viewport border is separate from the scroll pane border, so both are emptied.
		scrollPane.setViewportBorder(BorderFactory.createEmptyBorder());

		return scrollPane;
	}

	@Override public void openURL(String url) throws IOException {
		// The standalone designer opens links in the desktop's browser (the platform's URL
		// handler of DesktopLinkOpener calls this method); a desktop that cannot browse fails
		// like a browser that does not start.
		try {
			Desktop.getDesktop().browse(URI.create(url));
		} catch (UnsupportedOperationException ex) {
			throw new IOException(ex.getMessage(), ex);
		}
	}

	public void setWaitCursor(boolean wait) {
		JFrame mainFrame = Launcher.getMainWindow();
		// Null until the launcher creates the main window; until then the cursor is left
		// unchanged.
		if (mainFrame != null)
			mainFrame.setCursor(Cursor.getPredefinedCursor(wait?Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
	}
}
