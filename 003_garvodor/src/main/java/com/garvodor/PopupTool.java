package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * If activated and needed ({@link #mousePressed(MouseEvent)} for platforms
 * when popup is shown on press, or {@link #mouseReleased(MouseEvent)} for
 * other platforms) shows the popup menu of the figure in {@link DesignCanvas}
 * under the mouse by calling {@link #showPopupMenu(MouseEvent)}.
 *
 * The popup menu is built from the figure's {@link ActionGroup}.
 */
public class PopupTool
	extends AbstractMouseHandler {
	public PopupTool(DesignCanvas canvas){
		super(canvas);
	}
	@Override
	public boolean isFinished(){
		return false;
	}

	/**
	 * Gets the target figure's popup menu at the mouse position, and set the figure selected if it is not selected,
	 * then show the popup menu
	 *
	 * nothing shown if no figure is found
	 * nothing shown if the figure at the mouse position does not implement {@link HandleLookup}
	 * (or implements it but returns no or an empty action group)
	 * @param e the MouseEvent
	 */
	public void showPopupMenu(MouseEvent e){
		// Uses SelectionTool.findFigureAt so FigureResolver redirection applies here too.
		InteractiveFigure figure = SelectionTool.findFigureAt(canvas,e);
		if(!(figure instanceof HandleLookup))
			return;
		// An unselected figure becomes the sole selection before its menu is built; an already
		// selected one keeps the multi-selection.
		if(!canvas.getSelection().isSelected(figure))

			canvas.getSelection().setSingleSelection(figure);
		 ActionGroup group = ((HandleLookup)figure).getHandle(e);
		 if(group == null || group.getActionCount() == 0)
		 	return;
		 group = new ActionGroup(group);
		JPopupMenu menu = AppContext.getInstance().getDialogFactory().createPopupMenu(group);
		menu.show(canvas.getComponent(),e.getX(),e.getY());
	}

/**
 * Double-click default action. Selection may change even when false is returned because the figure
 * has no action.
 */
public boolean performDefaultAction(MouseEvent e){
		InteractiveFigure figure = SelectionTool.findFigureAt(canvas,e);
		if(!(figure instanceof HandleLookup))
			return false;
		if(!canvas.getSelection().isSelected(figure))

			canvas.getSelection().setSingleSelection(figure);
		Action action = ((HandleLookup)figure).getAction(e);
		if(action == null)
			return false;
		// The action gets the mouse event's source and modifiers, with a null command.
		action.actionPerformed(new ActionEvent(e.getSource(),ActionEvent.ACTION_PERFORMED,null,e.getModifiers()));
		return true;
}

	@Override
	public void mousePressed(MouseEvent e){
		handlePopupTrigger(e);
	}
	@Override
	public void mouseReleased(MouseEvent e){
		handlePopupTrigger(e);
	}
	private void handlePopupTrigger(MouseEvent e){
		if(e.isPopupTrigger()) {
			showPopupMenu(e);
			// Consumed so later tools in the dispatcher do not also handle the popup gesture.
			e.consume();
		}

	}
	@Override
	public void mouseClicked(MouseEvent e){
		// Left double-click only; the event is consumed only if an action ran.
		if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount()==2){
			if(performDefaultAction(e))
				e.consume();
		}
	}
}
