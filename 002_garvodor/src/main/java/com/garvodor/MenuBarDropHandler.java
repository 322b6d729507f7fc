package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Drop handler to add or move a menu bar on a form.
 */
public class MenuBarDropHandler
	extends DropHandlerBase
{
	/** default value for menu bar panel height */
	private static final int DEFAULT_HEIGHT = 20;

	/** drag and drop feedback */
	private final Backdrop dragFeedback = new DragBackdrop();

	/** owner */
	protected ActionContext2 owner;

	/**
	 * The feedback spans the full canvas width at the form's origin, with a height of 20 scaled
	 * pixels.
	 */
	public void attach(ActionContext2 affected) {
		owner = affected;

		// determine menu bar bounds
		Point p = owner.getBoundsProvider().computeLocation( owner, 0, 0 );
		int width = owner.getCanvas().getWidth();
		updateBounds( new Rectangle( p.x, p.y, width, UIScaler.scale2( DEFAULT_HEIGHT ) ) );
	}

	protected void updateBounds( Rectangle bounds ) {
		dragFeedback.setBounds( bounds );
	}

	/**
	 * Called repeatedly during a drag; the feedback is added only while it has no parent, so it is
	 * never added twice.
	 */
	@Override
	public void onDragOver( EditOperation value, LayerNames layerNames ) {
		// add drop feedback
		if( dragFeedback.getParentContainer() == null )
			layerNames.addChild( dragFeedback );

		// set cursor
		boolean moving = "move".equals( value.getValue() ) && //NON-NLS
			!((MoveResizeState) value).isCopy();
		// Cursor type 1 for a move without copy, 2 for everything else.
		owner.getBoundsProvider().setCursorType( moving ? 1 : 2 );
	}

	@Override
	public void onDrop(EditOperation value, LayerNames layerNames ) {
		// remove drop feedback
		layerNames.removeChild( dragFeedback );
	}

	@Override
	public void detach(EditOperation value) {
		owner = null;
	}

	/**
	 * Requires a prior attach, because detach sets owner to null.
	 */
	@Override
	public void applyChange( EditOperation value ) {
		ComponentBoundsProvider boundsProvider = owner.getBoundsProvider();
		FormContainer form = owner.getContainer();

		if( "create".equals( value.getValue() ) ) { //NON-NLS
			// get new menu bar
			FormComponent menuBar = (FormComponent) ((CreateOperation)value).getNode().getComponent();
			// A create whose node yields no component changes nothing.
			if (menuBar == null)
				return;

			// compute unique menu bar name
			menuBar.setName( boundsProvider.generateUniqueName( menuBar.getClassName() ) );

			// add menu bar to form
			form.setMenuBar( (FormContainer) menuBar );

			// add undo
			DesignContext formModel = boundsProvider.getFormModel();
			// The undo entry is recorded after the menu bar is set on the form.
			formModel.getUndoHandler().addComponent( menuBar, BundleNameValidator.MENU_BAR_KIND, formModel.getPackageName(), formModel.getCodeContext() );

			// register menu bar
			boundsProvider.registerComponent( menuBar );
		} else if( "move".equals( value.getValue() ) ) { //NON-NLS
			// copy menu bar or remove it from its parent
			MoveResizeState moveState = (MoveResizeState)value;
			boolean isCopy = moveState.isCopy();
			FormContainer menuBar = (FormContainer) moveState.getSourceNode().getNodeValue();
			// A copy is added as a new instance. Otherwise the original is selected, if it still
			// has a parent, and removed from that parent before being set on the form.
			if( isCopy )
				menuBar = (FormContainer) ArrayHelper.copyOf(menuBar, boundsProvider.getFormModel());
			else {
				if (menuBar.getParent()!=null)
					boundsProvider.getFormModel().applySelection(ComponentSelection.forComponent(menuBar));
				ArrayHelper.removeFromParent( menuBar );
			}

			// add menu bar to form
			form.setMenuBar( menuBar );
		}
	}
}
