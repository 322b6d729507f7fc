/*
 * Deferred generation request that generates only if, when run, the panel has started loading and
 * holds a loader.
 */
package com.garvodor;

class RequestGenerateTask
	implements Runnable

{
	RequestGenerateTask(DesignerPanel panel, boolean always)
	{
		this.panel = panel;
		generate = always;
	}

	@Override
	public void run() {
		// 1 = panel is loading
		if( panel.state == 1 && panel.loader != null )
			panel.generateSources( generate );
	}

	final boolean generate;
	final DesignerPanel panel;
}
