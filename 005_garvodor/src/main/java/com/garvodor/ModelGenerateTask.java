/*
 * Runs code generation on the panel's loader with the stored flag; the loader must be non-null
 * when this runs.
 */
package com.garvodor;

class ModelGenerateTask
	implements Runnable

{
	ModelGenerateTask(DesignerPanel panel, boolean always)
	{
		this.panel = panel;
		generate = always;
	}

	@Override
	public void run() {
		panel.loader.generateCode(generate);
	}

	final boolean generate;
	final DesignerPanel panel;
}
