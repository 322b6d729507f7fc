/*
 * Drag handler of the form designer panel that moves, reparents or resizes the selected components
 * through the layout engine. startMove picks the mode from the gesture, gives each target an empty
 * start rectangle and starts an engine session; onDrag restarts that session when the reparenting
 * state flips mid-drag, and moveBy passes snap options to the engine and moves the handles to the
 * bounds it returns. finishMove commits the engine result and changes the model, and cancelMove
 * discards it. The flags, startBounds and tempComponents are shared across this startMove, drag,
 * finish or cancel sequence.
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

//---- class FormMoveHandler ----------------------------------------------------

class FormMoveHandler extends BaseMoveHandler
{
	
	/**
	 * Panel that supplies the engine, the designer context and the selected container.
	 */
	final FormDesignerPanel host;
  
  /**
   * True for the "move" mode; every other mode takes the startResizing path, which the code calls
   * translating.
   */
  private boolean moving;
  /**
   * Updated only while moving, at start and whenever the gesture changes it.
   */
  private boolean reparenting;
  private Handle moveHelper;
  /**
   * One rectangle per target, written in place by the engine's move and then used for handles and
   * for finishing a translation.
   */
  private Rectangle[] startBounds;
  /**
   * Created on the first reparenting and reused when reparenting toggles again during the drag.
   */
  private ComponentBinding[] tempComponents;


	FormMoveHandler(FormDesignerPanel host) {
		super();
		this.host = host;
	}
	
	@Override
	protected Handle createHandle(Gesture gesture) {
		// Every handle this handler creates is a MoveHandle.
		return new MoveHandle();
	}
	
	/**
	 * False as soon as any selected component is a FormWindow or FormNonVisual; an empty selection
	 * gives true.
	 */
	private boolean isVisualOnly() {
	    for (FormComponent comp : selectedComponents)
	      if (comp instanceof FormWindow || comp instanceof FormNonVisual)
	        return false;
	    return true;
	}

	// --- FormMoveHandler ---------------------------------

  @Override
protected void startMove(MoveGesture g) {
    super.startMove(g);

    // Comparing on the literal keeps a null mode from throwing.
    moving = "move".equals(g.getMode());
    if(moving)
      reparenting = g.isReparenting();

    // init start bounds
    startBounds = new Rectangle[targets.length];
    // Empty rectangles, filled later by the engine's move.
    for(int i = 0; i < startBounds.length; i++)
        startBounds[i] = new Rectangle();

    moveHelper = new MoveHelper(host);

    updateMoveTargets(g);
  }

  private void updateMoveTargets(MoveGesture g) {
    // The engine is driven by component names, not by model objects.
    String[] compNames = new String[selectedComponents.length];
    for(int i = 0; i < selectedComponents.length; i++)
        compNames[i] = selectedComponents[i].getName();

    // determine relative drag point
    Point startPoint = g.getPoint();
    Point dragPoint = g.getOrigin();
    // Grab offset from the origin; for example point (120,80) and origin (100,50) give (20,30).
    Point relativeDragPoint = new Point(startPoint.x - dragPoint.x, startPoint.y - dragPoint.y);

    // initialize layoutHandler
    if(moving) {
      // Null when the primary component has no parent, which sends the move to the plain
      // startMoving branch.
      FormLayoutManager parentLayout = (primary.getParent() != null) ? primary.getParent().getLayout() : null;
      if(reparenting) {
        // create temp components referencing the selected components
        if(tempComponents == null) {
          DesignerContext context = host.getDesignerContext();
          FormDesign design = context.getFormDesign();

          tempComponents = new ComponentBinding[compNames.length];
          for(int i = 0; i < tempComponents.length; i++) {
        	  // uniqueName keeps "__temp__0", "__temp__1" and so on from clashing with real
        	  // component names.
        	  String name = context.uniqueName("__temp__" + i);
        	  tempComponents[i] = new ComponentBinding(name, false);

            // register Swing component for the FormComponent
            FormComponent formComp = design.getModel().getFormComponent(compNames[i]);
            // Components with no model entry or no AWT view get no selection entry.
            if(formComp != null) {
              Component comp = ComponentUtil.toAwt(design.getView(formComp));
              if(comp != null)
                host.engine.selection.addComponent(name, comp);
            }
          }
        }

        host.engine.layout.startMoving(tempComponents, targets, relativeDragPoint, null);
      }

      else if(parentLayout != null && parentLayout.getLayoutClass() == GroupLayout.class)
          host.engine.layout.startGroupMoving(compNames, targets, relativeDragPoint);
      else {
        // Existing bindings are reused, and names without one get a new unbound placeholder.
        ComponentBinding[] comps = new ComponentBinding[compNames.length];
        for(int i = 0; i < comps.length; i++) {
        	comps[i] = host.engine.bindings.getBinding(compNames[i]);

          if(comps[i] == null)
        	  comps[i] = new ComponentBinding(compNames[i], false);
        }

        host.engine.layout.startMoving(comps, targets, relativeDragPoint, null);
      }
    } else {
      // translating
      int edge = g.getEdge();
      // Edge codes map to per-axis factors; for example edge 8 gives {0,0}, edge 4 gives {1,1},
      // edge 5 gives {-1,1}, and any unlisted edge gives -1 on both axes.
      int[] mask = new int[] {
      		(edge == 7||edge == 8||edge == 6) ? 0 : (edge == 3||edge == 2||edge == 4) ? 1 : -1,
      		(edge == 1||edge == 8||edge == 2) ? 0 : (edge == 5||edge == 6||edge == 4) ? 1 : -1
      };

      host.engine.layout.startResizing(compNames, targets, relativeDragPoint, mask, true);
    }
  }

    @Override
    public void onDrag(Gesture gesture, FeedbackLayer layer) {
        if(moving) {
            // if reparenting changes, init selection correctly
            MoveGesture g = (MoveGesture) gesture;
            boolean reparent = g.isReparenting();
            // On a flip the running session ends without applying and restarts with the binding
            // set of the new state, before the superclass handles the drag.
            if(reparenting != reparent) {
                reparenting = reparent;
                host.engine.layout.endMoving(false);
                updateMoveTargets(g);
            }
        }
        super.onDrag(gesture, layer);
    }

  @Override
protected void moveBy(MoveGesture g) {
	DesignerContext context = host.getDesignerContext();
    // prevent moving windows or non-visual components
    if(moving && !isVisualOnly()) {
      // show stop cursor
      for (Handle handle : this.handles) handle.setVisible(false);
      context.setCursorShape(4);
      context.refresh();
      return;
    }

    // determine whether to snap
    boolean ctrlRevert = Platform.REVERSED_MODIFIER;
    // Control normally turns snapping off, or Meta where REVERSED_MODIFIER is set; Shift
    // constrains the move to a line.
    boolean snap = ctrlRevert ? !g.isMetaDown() : !g.isControlDown();

    boolean lineConstrain = g.isShiftDown();

    // determine new primary component
    String newPrimary = null;
    if(moving) {
      // Stays null when translating, so the engine keeps the primary component.
      newPrimary = host.getSelectedContainer().getName();
    }

    // get layout information
    if(FormDesignerPanel.DEBUG) System.out.println("---- move ---------------------------------------------------------");
    host.engine.layout.move(g.getPoint(), newPrimary, snap, lineConstrain, startBounds);
    if(FormDesignerPanel.DEBUG) System.out.println("-------------------------------------------------move -------------");

    // move handles
    for(int i = 0; i < startBounds.length; i++)
        this.handles[i].moveTo(startBounds[i]);
    moveHelper.update();

    // adjust cursor if reparented
    if(moving)
    	context.setCursorShape(reparenting ? 2 : 1);

    // update status
    context.showStatus(host.engine.getTargetAt(g.getPoint()), g.getPoint());
  }

  @Override
protected void addFeedback(FeedbackLayer layer) {
    // The move helper is added once, and highlight handles are turned off for the drag;
    // removeFeedback reverses both.
    super.addFeedback(layer);

    // add help handle for move messages
    if(moveHelper.getLayer() == null)
        layer.addHandle(moveHelper);

    // disable highlighting
    LayerSet layerSet = host.getDesignerContext().getLayerSet();
    setHighlighting(layerSet.getContainerLayer(), false);
    setHighlighting(layerSet.getComponentLayer(), false);
  }

  @Override
protected void removeFeedback(FeedbackLayer layer) {
    super.removeFeedback(layer);

    // remove help handle for move messages
    layer.removeHandle(moveHelper);

    // enable highlighting
    LayerSet layerSet = host.getDesignerContext().getLayerSet();
    setHighlighting(layerSet.getContainerLayer(), true);
    setHighlighting(layerSet.getComponentLayer(), true);
  }

  private void setHighlighting(FeedbackLayer layer, boolean value) {
    for(Handle handle : layer.getHandles())
      if(handle instanceof HighlightHandle)
        ((HighlightHandle)handle).setHighlighting(value);
  }

  // --- move ------------------------------

  @Override
public void finishMove(Gesture gesture) {
    // A selection holding windows or non-visual components returns before endMoving.
    if(moving) {
      // abort move of windows or non-visual components
      if (!isVisualOnly()) 
    	  return;

      // newly set component bounds
      if(FormDesignerPanel.DEBUG) System.out.println("---- endMoving ----------------------------------------------------");
      // Commits the engine's bounds before the model is changed below.
      host.engine.layout.endMoving(true);
      if(FormDesignerPanel.DEBUG) System.out.println("--------------------------------------------- endMoving -----------");

      // move, reparent or add components
      FormComponent[] comps = new FormComponent[selectedComponents.length];
      // Starts as a copy of the selection; when reparenting its entries are replaced by the new
      // copies.
      System.arraycopy(selectedComponents, 0, comps, 0, comps.length);
      FormContainer oldParent = primary.getParent();
      FormContainer newParent = host.getSelectedContainer();
      // Reparenting adds copies to the new parent and leaves the originals; a different parent
      // detaches the old one and moves the reset originals; the same parent only refreshes.
      if(reparenting) {
        FormDesign design = host.getDesignerContext().getFormDesign();
        for(int i = 0; i < selectedComponents.length; i++) {
          FormComponent formComp = FormComponentUtil.copyComponent(selectedComponents[i], design);
          newParent.add(formComp);
          comps[i] = formComp;

          // update temp component and selection
          if(tempComponents != null) {
            String compName = formComp.getName();
            // The temp selection entry takes the copy's name, so the selection follows the new
            // component.
            host.engine.selection.renameComponent(tempComponents[i].getName(), compName);
            tempComponents[i].setName(compName);
          }
        }

        host.refreshAll();
      } else if(newParent != oldParent) {
        host.engine.detachFrom(oldParent);

        for (FormComponent componentContainer : selectedComponents) {
          FormComponentUtil.resetComponent(componentContainer);// reset FormComponent
          newParent.add(componentContainer);
        }

        host.refreshAll();
      } else {
        host.refreshAll();
      }

      // fire move event
      host.fireMoved(comps, selectedComponents);
      host.getDesignerContext().select(comps);
    } else { // translating
      // Views are set to their start bounds in parent coordinates before endMoving, then restored;
      // for example start (150,60,80,20) in a parent at (100,40) gives setBounds(50,20,80,20).
      FormDesign design = host.getDesignerContext().getFormDesign();

      // get Swing component (peer) references and positions
      Component[] compsAWT = new Component[selectedComponents.length];
      Rectangle[] oldBounds = new Rectangle[selectedComponents.length];
      Point[] oldPos = new Point[selectedComponents.length];
      for(int i = 0; i < selectedComponents.length; i++) {
        Component comp = ComponentUtil.toAwt(design.getView(selectedComponents[i]));
        compsAWT[i] = comp;
        // Each selected component needs an AWT view here, since getBounds is called on it
        // directly.
        oldBounds[i] = comp.getBounds();

        // remember relative position to container
        oldPos[i] = design.getViewBounds(ComponentUtil.fromAwt(comp.getParent())).getLocation();
      }

      // set temporarily to start bounds
      for(int i = 0; i < compsAWT.length; i++) {
        Point pos = oldPos[i];
        Rectangle fromBounds = startBounds[i];
        compsAWT[i].setBounds(fromBounds.x - pos.x, fromBounds.y - pos.y, fromBounds.width, fromBounds.height);
      }

      // newly set component bounds
      if(FormDesignerPanel.DEBUG) System.out.println("---- endMoving ----------------------------------------------------");
      host.engine.layout.endMoving(true);
      if(FormDesignerPanel.DEBUG) System.out.println("--------------------------------------------- endMoving -----------");

      // restore old bounds
      for(int i = 0; i < compsAWT.length; i++) {
        compsAWT[i].setBounds(oldBounds[i]);
      }
      host.refreshAll();
    }
  }

  @Override
public void cancelMove(Gesture gesture) {
    // Discards the engine session, removes the temp names from the selection, then lets the
    // superclass cancel.
    host.engine.layout.endMoving(false);

    // remove temp components from selection
    if(tempComponents != null) {
      for (ComponentBinding tempComponent : tempComponents)
        host.engine.selection.removeComponent(tempComponent.getName());
    }

    super.cancelMove(gesture);
  }
}
