package com.garvodor;

import java.awt.Window;

/**
 * The holder of a dialog window that its subclass builds when the dialog is first needed.
 * {@link CloseIfVisibleAction} closes the shown dialog when the holder allows it.
 */
abstract class LazyDialog
{
	Window dialog;

	abstract boolean canClose();

	abstract void close();
}
