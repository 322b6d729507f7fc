/*
 * A drag tool that moves, copies and resizes components in a group layout designer by driving the
 * gap model through a start, move and end sequence. captureFigures decides whether the drag is a
 * move (payload "move") and whether it copies, allocates the target bounds and starts the
 * gap-model operation through updateMove. updateHandles gets new bounds from the gap model on each
 * step and places the handles there. onCommit ends the operation and applies it to the form, and
 * onFinish ends it without committing and drops the temporary copy entries.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

import org.jdesktop.layout.GroupLayout;

class MoveDragTool 
	extends DragTool3 
{
	MoveDragTool( GroupLayoutManager designer )
	{
		super();
        this.designer = designer;
    }

	@Override
    protected Figure createHandle( EditAction anchor )
	{
		return new DefaultHandle();
	}

    /**
     * False if any dragged component is a window or a non-visual component. Such a move shows a
     * reject cursor and commits nothing.
     */
    private boolean allMovable()
	{
		for( FormComponent fc : components )
		    if( fc instanceof FormWindow || fc instanceof FormNonVisual )
			    return false;
		return true;
    }


	@Override
	protected void captureFigures( FigureDelta anchor )
	{
		super.captureFigures( anchor );
		moving = "move".equals( anchor.getPayload() );
		if( moving )
		{
			copying = anchor.isResizableInDesign();
		}

		// One target rectangle per captured figure, which the gap model fills in on each move
		// step.
		targetBounds = new Rectangle[figureBounds.length];
		for( int i = 0; i < targetBounds.length; i++ )
		{
			targetBounds[i] = new Rectangle();
		}

        feedback = new MoveFeedbackFigure(designer);
		updateMove( anchor );
	}



	private void updateMove( FigureDelta anchor )
	{
		String[] names = new String[components.length];
		for( int i = 0; i < components.length; i++ )
		{
			names[i] = components[i].getName();
		}
		Point now = anchor.getLocation();

		Point moveDelta = anchor.getMoveDelta();
		// The start point is the drag origin. For example, a location of (120, 40) with a delta of
		// (20, 5) gives (100, 35).
		Point start = new Point(
			now.x - moveDelta.x, //position without the move delta
			now.y - moveDelta.y );
		if( moving )
		{
			FormLayoutManager formLM = primaryComponent.getParent() != null 
				? primaryComponent.getParent().getLayout()
				: null;
			if( copying )
			{
				// Temporary entries are built once per drag and reused if the copy mode toggles.
				// Each one is named __temp__ plus its index and mapped to the live component of
				// the original, so copies are tracked apart from the groups of the originals.
				if( tempNames == null )
				{
					DesignContext cont = designer.getDesigner().getDesigner();
					tempNames = new GroupDef[names.length];
					for( int i = 0; i < tempNames.length; i++ )
					{
						String tempName = "__temp__" + i;
						tempNames[i] = new GroupDef(tempName, false);
						FormComponent fc = 
							cont.getFormModel().getFormComponent(names[i]);
						if(fc != null )
						{
							Component comp = NodeFactory.unwrapComponent(
								cont.getComponentNode(fc));
							if(comp != null)
							{
								designer.gapHandler.gapModel.putComponent(
									tempName, comp );
							}
						}
					}
				}
				designer.gapHandler.gapModel.startSpecMove(tempNames, figureBounds, start, null);
			}
			else if( formLM == null || formLM.getLayoutClass() != GroupLayout.class )
			{// we're not in a GroupLayout container; move copies of the specs
				// A component with no group of its own gets a fresh GroupDef under its own name.
				GroupDef[] specs = new GroupDef[names.length];
				for( int i = 0; i < specs.length; i++ )
				{
					specs[i] = designer.gapHandler.layoutTable.findGroup(names[i]);
					if( specs[i] == null )
					{
						specs[i] = new GroupDef(names[i], false);
					}
				}
				designer.gapHandler.gapModel.startSpecMove(specs, figureBounds, start, null);
			}
			else //we're in a GroupLayout container
			{
				designer.gapHandler.gapModel.startMove(names, figureBounds, start );
			}
		}
		else //resizing
		{
			// direction codes of the dragged edge or corner
			int constraint = anchor.getDirection();
			int leading = -1;
			if( constraint == 7 || constraint == 8 || constraint == 6 )
			{
				leading = 0;
			}
			else if( constraint == 3 || constraint == 2 || constraint == 4 )
			{
				leading = 1;
			}
			int top = -1;
			if( constraint == 1 || constraint == 8 || constraint == 2 )
			{
				top = 0;
			}
			else if( constraint == 5 || constraint == 6 || constraint == 4 )
			{
				top = 1;
			}
			designer.gapHandler.gapModel.startResize(names, figureBounds, start, new int[]{leading, top}, true);
		}
	}



	@Override
	public void onStartIn( EditAction cause, LayerNames init )
	{
		if( moving )
		{
			FigureDelta anchor = (FigureDelta)cause;
			boolean daddy = anchor.isResizableInDesign();
			// When the copy modifier changes during the drag, the current move is abandoned
			// without committing and restarted in the other mode.
			if( copying != daddy )
			{
				copying = daddy;
				designer.gapHandler.gapModel.endMove(false);
				updateMove( anchor );
			}
		}
		super.onStartIn(cause, init);
	}
	
	
	@Override
	protected void updateHandles( FigureDelta anchor )
	{
		if( moving && ! allMovable() ) //windows and non-visual components cannot be moved or copied
		{
			for( Figure fig : handles )
			{
				fig.setVisible( false );
			}
			DesignContext2 cont = designer.getDesigner();
			cont.setCursor( CursorFactory.getRejectCursor() );
			return;
		}

		// The snap modifier depends on the platform: on Mac it comes from isLocked, elsewhere from
		// isSelected. Holding it turns snapping off.
		boolean snap = JavaVersions.isMac ? ! anchor.isLocked() : ! anchor.isSelected();
		boolean shift = anchor.isMovable();

		String name;
		// A container name is passed only for moves; for resizes it is null.
		name = moving ? designer.getContainer().getName() : null;

		// When gapsShown is set, trace lines bracket the gap-model calls.
		if( GroupLayoutManager.gapsShown )
			System.out.println("---- move ---------------------------------------------------------");
		designer.gapHandler.gapModel.move(
			anchor.getLocation(), name, snap, shift, targetBounds );
		if( GroupLayoutManager.gapsShown )
			System.out.println("-------------------------------------------------move -------------");

        // targetBounds and handles are index-matched to the captured figures.
        for( int j = 0; j < targetBounds.length; j++ )
        {
            handles[j].setBounds( targetBounds[j] );
        }

        feedback.repaint();
		
		DesignContext2 cont = designer.getDesigner();

		if( moving )
		{
			cont.setCursor(copying
				? CursorFactory.getAddCursor() : CursorFactory.getMoveCursor());
		}

		designer.setDragBounds( feedback.getBounds() );
	}


	/**
	 * Marks every HandledFigure in a layer as valid or not valid. This disables the canvas handles
	 * and feedback while this tool's feedback is shown, and enables them again when the tool
	 * finishes.
	 */
	private void setChildrenEnabled( LayerNames layers, boolean enabled )
	{
		for( Figure figure : layers.getChildren() )
		{
			if( figure instanceof HandledFigure )
			{
				((HandledFigure)figure).setValid( enabled );
			}
		}
	}

	@Override
	protected void notifyChanged( LayerNames init )
	{
		super.notifyChanged( init );

        // The parent check keeps the feedback from being added twice.
        if(feedback.getParent() == null)
        {
            init.add( feedback );
        }

		DesignCanvas canvas = designer.getDesigner().getCanvas();
		setChildrenEnabled( canvas.getHandleLayer(), false );
		setChildrenEnabled( canvas.getFeedbackLayer(), false );
	}


	@Override
	protected void notifyFinished( LayerNames init )
	{
		super.notifyFinished( init );
		init.remove( feedback );

		DesignCanvas canvas = designer.getDesigner().getCanvas();
		setChildrenEnabled( canvas.getHandleLayer(), true );
		setChildrenEnabled( canvas.getFeedbackLayer(), true );
	}



	@Override
	public void onCommit( EditAction anchor )
	{
		if( moving )
		{
			if( ! allMovable() )
			{
				return;
			}
			if( GroupLayoutManager.gapsShown )
				System.out.println("---- endMoving ----------------------------------------------------");
			designer.gapHandler.gapModel.endMove(true);
			if( GroupLayoutManager.gapsShown )
				System.out.println("--------------------------------------------- endMoving -----------");

			// fcs starts as the dragged components. When copying it is replaced by the new copies,
			// so componentsMoved and the selection see the resulting components.
			FormComponent[] fcs = new FormComponent[components.length];
			System.arraycopy( components, 0, fcs, 0, fcs.length );
			FormContainer oldParent = primaryComponent.getParent();
			FormContainer newParent = designer.getContainer();
			if( copying )
			{
				DesignContext cont = designer.getDesigner().getDesigner();
				for( int i = 0; i < components.length; i++ )
				{
					FormComponent fc = ComponentCreator.create(
						newParent, components[i], null, -1, true, cont);
					fcs[i] = fc;
					// Each copy takes over its temporary entry: the gap model renames the entry to
					// the copy's real name, and the GroupDef is renamed to match.
					if( tempNames != null )
					{
						String oldName = fc.getName();
						designer.gapHandler.gapModel.renameComponent( tempNames[i].getName(), oldName );
						tempNames[i].rename( oldName );
					}
				}
				designer.refreshGaps();
			}
			else if( newParent != oldParent )
			{
				// Moving to another container drops the old parent's groups before the components
				// are re-created under the new parent.
				designer.gapHandler.removeGroups( oldParent ); //remove the old groups etc.
				for( FormComponent fc : components )
				{
					ComponentCreator.create(newParent, fc, null, -1, false, designer.getDesigner().getDesigner());
				}
				designer.refreshGaps();
			}
			else
			{
				designer.refreshGaps();
			}
			designer.componentsMoved(fcs, components);
			designer.getDesigner().selectComponents(fcs);
		}
		else
		{//resize
			// During a resize, each component is set briefly to its target bounds, shifted from
			// canvas to parent coordinates, while endMove runs, and then its old bounds are
			// restored. For example, a target at (150, 80) with the parent at (100, 50) gives a
			// local position of (50, 30).
			DesignContext cont = designer.getDesigner().getDesigner();
			Component[] comps = new Component[components.length];
			Rectangle[] oldBounds = new Rectangle[components.length];
			Point[] oldPos = new Point[components.length];
            for( int i = 0; i < components.length; i++ )
            {
				Component comp = NodeFactory.unwrapComponent(cont.getComponentNode(components[i]));
				comps[i] = comp;
				oldBounds[i] = comp.getBounds();
				oldPos[i] = designer.getDesigner().getNodeBounds(
					NodeFactory.wrapContainer(comp.getParent())).getLocation();
			}
			
			for( int i = 0; i < comps.length; i++ )
            {
				Point parentPos = oldPos[i];
				Rectangle target = targetBounds[i];
				comps[i].setBounds(
					target.x - parentPos.x, target.y - parentPos.y, target.width, target.height );
            }
			if( GroupLayoutManager.gapsShown )
				System.out.println("---- endMoving ----------------------------------------------------");
			designer.gapHandler.gapModel.endMove(true);
			if( GroupLayoutManager.gapsShown )
				System.out.println("--------------------------------------------- endMoving -----------");
			for( int i = 0; i < comps.length; i++ )
            {
				comps[i].setBounds( oldBounds[i] );
            }

			designer.refreshGaps();
        }
    }
	
	
	@Override
	public void onFinish( EditAction cause )
	{
		designer.gapHandler.gapModel.endMove(false);
		// The temporary copy entries are removed from the gap model here.
		if( tempNames != null )
		{
			for( GroupDef tempName : tempNames )
				designer.gapHandler.gapModel.removeComponent(tempName.getName());
		}
		super.onFinish( cause );
	}
	
	
	/**
	 * moving is set in captureFigures. copying is set there for moves and can flip in onStartIn.
	 */
	private boolean moving;
	private boolean copying;
	private Figure feedback;
	private Rectangle[] targetBounds;
	/**
	 * Null until a copying drag first starts.
	 */
	private GroupDef[] tempNames;

    final GroupLayoutManager designer;
}
