/*
 * Routes a drag gesture that creates, moves or resizes form components to a per-container handler
 * plus a feedback handler. start reads the operation's value key, records the moving components,
 * an initial target and the feedback handler, then starts both handlers. dragOver, drop and apply
 * forward to them, and create and move gestures re-pick the target through retarget as the pointer
 * crosses containers. Every forward first passes the operation through the target's
 * transformOperation. The fields carry state from start to end, so calls must come in the order
 * start, then dragOver/drop/apply, then end.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormRoot;

import java.awt.Point;

/**
 * Handles component creation, movement and resize operations.
 */
class ComponentEditHandler
	implements DragManager
{
	final FormDesignPanel owner;

	/**
	 * Container layout context that receives the gesture; null while the pointer is over no
	 * accepting container, and also while the cached menu-bar handler is active.
	 */
	private ActionContext2 activeTarget;
	private DragManager activeHandler;
	/**
	 * Set only for move; findTarget climbs past these so the drop container is never one of the
	 * moved components.
	 */
	private FormComponent[] movingComponents;
	private DragManager feedbackHandler;
	/**
	 * True for create and move; only then do dragOver and apply call retarget, so resize keeps the
	 * target fixed by beginResize.
	 */
	private boolean creating;
	/**
	 * Created once from the TypeFilter service and re-attached to each new target.
	 */
	private MenuBarDropHandler cachedHandler;

	ComponentEditHandler( FormDesignPanel owner ) {
		this.owner = owner;
		creating = false;
	}

	//---- DragManager ----------------------------------------------------------------------------------

	@Override
	public void start( EditOperation operation ) {
		// Clears state left by the previous gesture; creating is reset here, not in end.
		creating = false;
		activeTarget = null;
		activeHandler = null;
		movingComponents = null;
		feedbackHandler = null;

		Object key = operation.getValue();
		if( "create".equals( key ) ) {
			creating = true;
			beginCreate( operation );
		} else if( "move".equals( key ) ) {
			owner.selectionLayer.setActive( true );
			creating = true;
			beginMove( operation );
		} else if( "resize".equals( key ) )
			beginResize( operation );

		// Only resize has a target at this point; create and move get one later through retarget.
		if( activeTarget != null )
			operation = activeTarget.transformOperation( operation );

		// The feedback is anchored before it starts so its first paint uses the target's origin
		// and scale.
		if( feedbackHandler != null ) {
			updateFeedback( activeTarget, feedbackHandler );
			feedbackHandler.start( operation );
		}

		activeHandler = (activeTarget != null)
			? activeTarget.createHandler( operation )
			: null;

		if( activeHandler != null ) {
			updateFeedback( activeTarget, activeHandler );
			activeHandler.start( operation );
		}
	}

	@Override
	public void dragOver( EditOperation operation, LayerNames layerIds ) {
		if( creating )
			retarget( operation, layerIds );

		if( activeTarget != null )
			operation = activeTarget.transformOperation( operation );

		// At container level the feedback tracks the drag before the handler. Otherwise it runs
		// after the handler and receives drop on each move, or only dragOver while the owner shows
		// the reject cursor.
		if( feedbackHandler != null && isContainerLevel() )
			feedbackHandler.dragOver( operation, layerIds );

		if( activeHandler != null )
			activeHandler.dragOver( operation, layerIds );

		if( feedbackHandler != null && !isContainerLevel() ) {
			if( owner.currentCursor != CursorFactory.getRejectCursor() )
				feedbackHandler.drop( operation, layerIds );
			else
				feedbackHandler.dragOver( operation, layerIds );
		}
	}

	@Override
	public void drop( EditOperation operation, LayerNames layerIds ) {
		if( feedbackHandler != null )
			feedbackHandler.drop( operation, layerIds );

		if( activeHandler != null )
			activeHandler.drop( operation, layerIds );
	}

	@Override
	public void apply( EditOperation operation ) {
		if( !owner.formModel.isEditable() )
			return;

		// Null layerIds makes retarget end the old handler without a drop, since apply is not part
		// of a drag.
		if( creating )
			retarget( operation, null );

		if( activeTarget != null )
			operation = activeTarget.transformOperation( operation );

		if( activeHandler != null )
			activeHandler.apply( operation );
	}

	@Override
	public void end( EditOperation operation ) {
		if( feedbackHandler != null )
			feedbackHandler.end( operation );

		if( activeHandler != null )
			activeHandler.end( operation );

		// Nulling these lets the next start begin from empty state.
		activeTarget = null;
		activeHandler = null;
		movingComponents = null;
		feedbackHandler = null;

		owner.updateCursor( 0 );
		owner.hideToolTip();
		owner.selectionLayer.setActive( false );
	}

	/**
	 * Does nothing while the target stays the same. Otherwise the old handler gets drop (only when
	 * called from dragOver) and then end. findHandler is tried first; only when it returns null
	 * does newTarget become activeTarget and create its own handler. updateCursor gets 0 when a
	 * handler exists and 4 when none does.
	 */
	private void retarget( EditOperation operation, LayerNames layerIds ) {
		ActionContext2 newTarget = findTarget( operation );
		if( newTarget == activeTarget )
			return;

		if( activeHandler != null ) {
			if( layerIds != null )
				activeHandler.drop( operation, layerIds );
			activeHandler.end( operation );
		}

		activeTarget = null;
		activeHandler = null;

		// A null newTarget gives the feedback a null anchor and origin and a scale of 1.
		if( feedbackHandler != null )
			updateFeedback( newTarget, feedbackHandler );

		if( newTarget == null ) {
			owner.updateCursor( 4 );
			return;
		}

		activeHandler = findHandler( operation, newTarget );
		if( activeHandler == null ) {
			activeTarget = newTarget;
			activeHandler = newTarget.createHandler( operation );
		}

		if( activeHandler != null ) {
			if( activeTarget != null )
				operation = activeTarget.transformOperation( operation );

			updateFeedback( activeTarget, activeHandler );
			activeHandler.start( operation );
		}

		owner.updateCursor( (activeHandler != null) ? 0 : 4 );
	}

	/**
	 * Example: a button inside panel P gives container P, or P's parent when the modifier is down.
	 * Each container's layout source is then asked, walking upward, and the first non-null target
	 * wins.
	 */
	private ActionContext2 findTarget( EditOperation operation ) {
		if( !(operation instanceof LocationProvider) )
			return null;

		FormPane formPane = owner.formModel.getFormPane();
		FormComponent component = formPane.getComponentAt( ((LocationProvider) operation).getLocation() );
		if( component == null )
			return null;

		// if moving or resizing one or more components, find first outside of moving components
		if( movingComponents != null )
			while( ArrayHelper.contains( component, movingComponents ) ) {
				component = component.getParent();
				if( component == null )
					return null;
			}

		// A container under the pointer is itself the first candidate.
		FormContainer container = (component instanceof FormContainer)
			? (FormContainer) component
			: component.getParent();

		// target parent's parent if modifier key is pressed
		if( operation instanceof ModifierBits &&
			(PlatformInfo.IS_MAC_OS_X && !(operation instanceof CreateOperation) ? ((ModifierBits) operation).isNative() : ((ModifierBits) operation).isInterface()) )
		{
			// The climb never reaches the FormRoot.
			FormContainer parent = container.getParent();
			if( parent != null &&
				!(parent instanceof FormRoot) )
				container = container.getParent();
		}

		// find first container layout source that accepts location
		for( ; container != null; container = container.getParent() ) {
			// Containers without a layout source are skipped, and the walk goes on to their
			// parent.
			ActionContext2 source = formPane.getContainerLayout( container );
			if( source == null )
				continue;

			ActionContext2 target = source.findTargetFor( operation, component );
			if( target != null )
				return target;
		}
		return null;
	}

	/**
	 * Returns the shared handler only for a create with a ComponentDescriptor2, or a move of
	 * exactly one component. The class must resolve and be accepted by the TypeFilter service, and
	 * the root's component target class must be supported. Any failure returns null, and retarget
	 * then falls back to the target's own handler.
	 */
	private DragManager findHandler( EditOperation operation, ActionContext2 target ) {
		if( target.getHostRoot().getMenuBar() != null )
			return null; // form already has a menu bar

		Class<?> componentClass;
		Object key = operation.getValue();
		if( "create".equals( key ) ) {
			ComponentDescriptor d = ((CreateOperation) operation).getDescriptor();
			if( !(d instanceof ComponentDescriptor2) )
				return null;
			componentClass = ((ComponentDescriptor2) d).getComponentClass();
		} else if( "move".equals( key ) ) {
			if( movingComponents == null || movingComponents.length != 1 )
				return null;
			// The class is looked up by name, so a null result ends the check below.
			componentClass = owner.formModel.getClassFinder().findClass( movingComponents[0].getClassName() );
		} else
			return null;

		if( componentClass == null )
			return null;

		TypeFilter filter = owner.formModel.getServices().getService( TypeFilter.class );
		if( filter == null || !filter.accepts( componentClass ) )
			return null;
		if( !BeanInfoUtils.isSupportedClass( owner.formModel.getFormPane().getComponentTarget( target.getHostRoot() ).getClass() ) )
			return null;

		if( cachedHandler == null )
			cachedHandler = filter.getOptions();
		// attach rebinds the single shared instance to the current target.
		cachedHandler.attach( target );
		return cachedHandler;
	}

	private void beginCreate( EditOperation operation ) {
		// Create starts with no target; the first dragOver picks one through retarget.
		feedbackHandler = new MoveFeedback();
	}

	private void beginMove( EditOperation operation ) {
		MoveResizeState state = (MoveResizeState) operation;
		ElementHandle[] handles = state.getBindings();
		// Drops selections nested inside other selected components, so a panel and its child
		// selected together move as just the panel.
		FormComponent[] components = ArrayHelper.removeNested( toComponents( handles ) );

		// need to update bindings due to removing nested selections
		if( components.length != handles.length )
			updateBindings( state, components );

		movingComponents = components;
		feedbackHandler = new CreateFeedback();
	}

	/**
	 * Ensures the lead (default binding) component is among the bindings. The target is fixed to
	 * its parent's layout, and the gesture never retargets because creating stays false.
	 */
	private void beginResize( EditOperation operation ) {
		MoveResizeState state = (MoveResizeState) operation;
		ElementHandle lead = state.getDefaultBinding();
		ElementHandle[] handles = state.getBindings();
		FormComponent component = (FormComponent) lead.getValue();
		FormComponent[] components = ArrayHelper.ensureIncluded( component, toComponents( handles ) );
		if( components.length != handles.length )
			updateBindings( state, components );

		activeTarget = owner.formModel.getFormPane().getContainerLayout( component.getParent() );

		if( isContainerLevel() )
			feedbackHandler = new CreateFeedback();
	}

	/**
	 * With no target, behaviour falls back to the container-level path.
	 */
	private boolean isContainerLevel() {
		return (activeTarget == null || activeTarget.isContainerLevel());
	}

	private FormComponent[] toComponents( ElementHandle[] handles ) {
		FormComponent[] components = new FormComponent[handles.length];
		for( int i = 0; i < handles.length; i++ )
			components[i] = (FormComponent) handles[i].getValue();
		return components;
	}

	/**
	 * The lead is the default binding's component or its nearest ancestor in components, else
	 * components[0]. For example, a child whose selected panel absorbed it hands the lead to the
	 * panel. The inner loop starts at j = i, so components must keep the handles' order with
	 * entries only removed.
	 */
	private void updateBindings( ComponentBinding binding, FormComponent[] components ) {
		FormComponent lead;
		for( lead = (FormComponent) binding.getDefaultBinding().getValue();
			 lead != null && !ArrayHelper.contains( components, lead );
			 lead = lead.getParent() )
			;
		if( lead == null )
			lead = components[0];

		ElementHandle[] handles = binding.getBindings();
		ElementHandle[] newHandles = new ElementHandle[components.length];
		ElementHandle leadHandle = null;
		for( int i = 0, i2 = 0; i < components.length; i++ ) {
			FormComponent component = components[i];
			for( int j = i; j < handles.length; j++ ) {
				if( handles[j].getValue() != component )
					continue;
				newHandles[i2++] = handles[j];
				if( component == lead )
					leadHandle = handles[j];
				break;
			}
		}

		// Both asserts check that the lead and every slot found a matching handle.
		assert leadHandle != null;
		assert newHandles[newHandles.length - 1] != null;

		binding.setBindings( newHandles );
		binding.setDefaultBinding( leadHandle );
	}

	/**
	 * The origin comes from the target, the anchor is mapped only when an origin exists, and the
	 * scale defaults to 1. Handlers that are neither feedback type are ignored.
	 */
	private void updateFeedback( ActionContext2 target, DragManager drama ) {
		Point origin = (target != null) ? target.getOrigin() : null;
		Point anchor = (origin != null) ? target.getMapper().mapPoint( target ) : null;
		float scale = (origin != null) ? target.getScale() : 1;

		if( drama instanceof CreateFeedback )
			((CreateFeedback) drama).setAnchor( anchor, origin, scale );
		else if( drama instanceof MoveFeedback )
			((MoveFeedback) drama).setAnchor( anchor, origin, scale );
	}
}
