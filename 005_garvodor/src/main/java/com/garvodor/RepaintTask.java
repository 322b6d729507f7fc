package com.garvodor;

class RepaintTask
	implements Runnable
{
	final BufferedComponent owner;

	RepaintTask( BufferedComponent p ){
		owner = p;
	}

	@Override
	public void run() {
		// paint immediately, then request a regular repaint
		// without marking the component dirty again
		owner.paintDirect();

		// repaint() reaches markDirty() through the repaint manager. The painting flag keeps that
		// region from being recorded again, while the regular repaint is still queued.
		boolean oldPainting = owner.painting;
		owner.painting = true;
		try {
			owner.repaint();
		} finally {
			owner.painting = oldPainting;
		}
	}
}
