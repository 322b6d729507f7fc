package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.MouseEvent;

/**
 * Selects the component under the mouse and shows the context menu on popup trigger.
 */
class ComponentSelectionMouseAdapter
	extends AbstractMouseHandler
{
	private final DesignContext designer;

	ComponentSelectionMouseAdapter(DesignContext designer, FormInputHandler inputHandler) {
		super( inputHandler );
		this.designer = designer;
	}

	@Override
	public boolean isDragEnabled() {
		return false;
	}

	public void selectComponentAt( MouseEvent e ) {
		FormComponent comp = designer.getCanvas().getComponentAt(e.getPoint());
		// A popup over empty canvas selects nothing and shows no menu.
		if(comp == null)
			return;

		// unless this component is already selected, select it
		if(!designer.isSelected(comp))
			designer.select(comp);

		// show context menu
		designer.showContextMenu(designer.getCanvas(), e.getPoint(),
						e.getModifiersEx() | 0x40000000);
	}

	// Windows shows popup menu in mousePressed(), but Mac and Unix show
	// it in mouseReleased()
	@Override
	public void mousePressed( MouseEvent e ) {
		handlePopup( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		handlePopup( e );
	}

	private void handlePopup( MouseEvent e ) {
		if( e.isPopupTrigger() ) {
			selectComponentAt( e );
			// Consumed so other handlers do not also process the popup click.
			e.consume();
		}
	}
}
