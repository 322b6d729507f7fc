/*
 * Shows the class-load error dialog for one class, then clears the loader's loadingError flag so a
 * later load failure may show the dialog again.
 */
package com.garvodor;

class LoadErrorNotifier implements Runnable {
	final String className;
	final PluginClassLoader loader;

	LoadErrorNotifier(PluginClassLoader loader, String className) {
		this.loader = loader;
		this.className = className;
	}

	@Override
	public void run() {
		MessageDialog.showErrorMessage(null,
			LafMessages.getMessage(4),
			LafMessages.formatMessage(5, new Object[] { className }));
		loader.loadingError = false;
	}
}
