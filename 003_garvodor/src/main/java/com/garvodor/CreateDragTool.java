package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Adds the palette's component to a GroupLayout container where the creation tool is released:
 * at the pointer, in the component's default size.
 */
class CreateDragTool
	extends EditAdapter
{
	private final GroupLayoutManager manager;

	CreateDragTool( GroupLayoutManager manager ) {
		this.manager = manager;
	}

	@Override
	public void onCommit( EditAction edit ) {
		if( !(edit instanceof CreateRequest) )
			return;
		FormComponent component = (FormComponent) ((CreateRequest) edit).getCreationFactory().getNewObject();
		if( component == null )
			return;

		// the layout engine places the component by its name
		DesignContext designer = manager.getDesigner().getDesigner();
		ComponentNamer namer = designer.getNameValidator();
		namer.assignNames( designer.getFormModel() );
		if( component.getName() == null )
			component.setName( namer.generateName( component.getClassName() ) );

		Point location = manager.getDesigner().convertPointFromWindow( ((CreateRequest) edit).getLocation(), manager );
		manager.beginUpdate();
		manager.addComponents( new FormComponent[] { component }, null,
			new Rectangle[] { new Rectangle( location ) }, manager.getContainer().getComponentCount() );
		manager.endUpdate();

		// children of the new component get their names too
		namer.assignNames( designer.getFormModel() );
	}
}
