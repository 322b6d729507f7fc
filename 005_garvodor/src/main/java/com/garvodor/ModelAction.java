/*
 * Action that, when triggered, calls canDisplayOn on its FormItem with the window obtained from
 * the event and false.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class ModelAction
	extends BaseAction
{
	private final FormItem listener;

	public ModelAction(FormItem listener)
	{
		this.listener = listener;
		Resources.initAction(this, 1536);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		listener.canDisplayOn(BaseAction.getWindow(e), false);
	}
}
