package com.garvodor;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * Displays a clickable text to open a link URL.
 * <p>
 * Can display not only text but also an icon.
 */
public class LinkLabel
	extends GenerateCodeButton
{
	public LinkLabel() {
		init();
	}

	public LinkLabel(String text) {
		super(text);
		init();
	}

	public LinkLabel(String text, int alignment) {
		super(text, alignment);
		init();
	}

	public LinkLabel(Icon icon) {
		super(icon);
		init();
	}

	public LinkLabel(Icon icon, int alignment) {
		super(icon, alignment);
		init();
	}

	public LinkLabel(String text, Icon icon, int alignment) {
		super(text, icon, alignment);
		init();
	}

	private void init() {
		addActionListener(e -> {
			try {
				// The action command is opened as the URL. A failure is shown in an error dialog
				// instead of being thrown.
				DesktopLinkOpener.open(e.getActionCommand());
			} catch (IOException ex) {
				Dialogs.showError(LinkLabel.this, null, ex.getMessage());
			}
		});

		// Registers the component so its tooltips are shown.
		ToolTipManager.sharedInstance().registerComponent(this);
	}
}
