package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.LookAndFeel;
import javax.swing.OverlayLayout;
import javax.swing.border.Border;

public class DesignPane extends JLayeredPane
	implements PropertyListener
{
	/**
	 * Public keys name properties inside the layout constraints that convertLegacyLayout creates;
	 * the "$"-prefixed internal keys name the component properties it reads from and then clears.
	 */
	public static final String locationKey = "location";
	public static final String sizeKey = "size";
	private static final String internalLocationKey = "$" + locationKey;
	private static final String internalSizeKey = "$" + sizeKey;
	/**
	 * Given in unscaled pixels; scrollToComponents scales it with UIScaler.scale2 before growing
	 * the target rectangle.
	 */
	public static final int margin = 10;

	public final DesignContext designContext;
	/**
	 * Obtained from the service registry in initView; most methods dereference it without a null
	 * check, so attach or loadModel must run before them.
	 */
	ViewBridge view;

	private DesignContext2 settings;
	/**
	 * Keyed by identity, so form components are looked up by reference; the inverse
	 * componentsByView is a HashMap and relies on the node's equals and hashCode. Both
	 * caller-thread and runner-thread methods touch these maps.
	 */
	private final Map<FormComponent,ComponentNode> viewsByComponent = Collections.synchronizedMap( new IdentityHashMap<>() );
	final Map<ComponentNode,FormComponent> componentsByView = Collections.synchronizedMap( new HashMap<>() );
	/**
	 * One handler per container; the root gets the view bridge's root layout handler in initRoot,
	 * and every other container gets one from createLayoutHandler.
	 */
	final Map<FormComponent,ContainerHandler> layoutsByContainer = Collections.synchronizedMap( new IdentityHashMap<>() );
	/**
	 * Taken from the root's "$setComponentNames" property, falling back to the code-generation
	 * setting; recomputed by loadModel and loadComponentNames.
	 */
	private boolean componentNamesEnabled;

	final FormBinding2 binding;

	/**
	 * Registers this pane with CodeGenSettings so that onEvent hears settings changes; release
	 * removes that registration.
	 */
	DesignPane( DesignContext designContext ) {
		this.designContext = designContext;

		setLayout( new OverlayLayout( this ) );
		setOpaque( true );
		setBackground( AppContext.getDefaultBackground() );

		setFocusCycleRoot( true );
		setFocusTraversalPolicy( new FocusOrderPolicy() );

		// create form binding
		binding = FormBindingFactory.createBinding( designContext );

		// register for codegen settings changes
		CodeGenSettings.save( this );
	}

	/**
	 * Forwards the look-and-feel refresh to the view bridge; view stays null until attach or
	 * loadModel, hence the check.
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		if( view != null )
			view.updateUI();
	}

	/**
	 * Disposes the view bridge, unregisters the settings listener and empties the caches; requires
	 * a view, and the field keeps the disposed bridge.
	 */
	void release() {
		view.dispose();

		CodeGenSettings.remove( this );

		clearCaches();
	}

	/**
	 * For each direct root child that has no constraints yet, moves its "$location" and "$size"
	 * properties into new constraints under "location" and "size", clears the old properties and
	 * hands the constraints to the root layout. Children that already have constraints are left
	 * alone; a missing property is stored as null.
	 */
	static void convertLegacyLayout( FormModel model ) {
		FormRoot root = model.getRoot();
		if( root == null )
			return;
		// Undo recording is off during the conversion and then restored to its previous state, so
		// the conversion adds no undo steps.
		boolean saveUndoRecording = model.setUndoRecording( false );

		FormLayoutManager layout = root.getLayout();
		for( int i = 0; i < root.getComponentCount(); i++ ) {
			FormComponent comp = root.getComponent( i );
			if( comp.getConstraints() != null )
				continue;

			Point pos = (Point) comp.getProperty( internalLocationKey );
			Dimension size = (Dimension) comp.getProperty( internalSizeKey );

			FormLayoutConstraints constraints = new FormLayoutConstraints( null );
			constraints.setProperty( locationKey, pos );
			constraints.setProperty( sizeKey, size );
			comp.setProperty( internalLocationKey, null );
			comp.setProperty( internalSizeKey, null );

			layout.setConstraints( comp, constraints );
		}

		model.setUndoRecording( saveUndoRecording );
	}

	/**
	 * Replaces the view bridge with one from the given registry. clearCaches runs before the old
	 * bridge is disposed, so its clear task still sees the old bridge and the filled maps.
	 */
	void attach( Toolkit2 serviceRegistry ) {
		designContext.checkCallerThread();
		clearCaches();

		if( view != null )
			view.dispose();
		initView( serviceRegistry );
	}

	private void initView( Toolkit2 serviceRegistry ) {
		// The new bridge supplies the settings that every layout handler receives through
		// setSettings.
		view = serviceRegistry.getService( ViewBridge.class, this );
		settings = view.getSettings();
	}

	/**
	 * Order matters: the bridge must exist, caches are cleared, a root is guaranteed, the
	 * component-name flag is read, the root is mapped, and only then are child views built by the
	 * refresh task.
	 */
	void loadModel( FormModel model ) {
		designContext.checkCallerThread();
		if( view == null )
			initView( designContext.getServiceRegistry() );
		clearCaches();

		// ensure that a root exists
		if( model.getRoot() == null )
			model.setRoot( new FormRoot() );
		FormRoot root = model.getRoot();
		componentNamesEnabled = root.getPropertyBoolean( "$setComponentNames",
			CodeGenSettings.getSettings( designContext.getSettingsContext() ).isSetComponentNames() );

		initRoot( root );

		// An empty form keeps only the root mapping and skips both the refresh task and the
		// begin/end update bracket.
		if( root.getComponentCount() == 0 )
			return;

		ClassResolver m = designContext.getClassResolver();
		try {
			// endUpdate sits in finally so the batch is closed even if the refresh task throws.
			view.beginUpdate();

			designContext.getServiceRegistry().runTask( new ModelRefreshTask( this, root, m, model ) );
		} finally {
			view.endUpdate();
		}
	}

	/**
	 * The clear task runs first, while the maps are still filled, and the maps are emptied
	 * afterwards.
	 */
	private void clearCaches() {
		designContext.checkCallerThread();

		designContext.getServiceRegistry().runTask( new ClearTask( this ) );

		viewsByComponent.clear();
		componentsByView.clear();
		layoutsByContainer.clear();
	}

	/**
	 * When the node wraps a Supplier, the supplier's current value counts as the bean; otherwise
	 * NodeUtils extracts the value from the node.
	 */
	Object getComponentValue( FormComponent comp ) {
		ComponentNode view = getView( comp );
		if( NodeUtils.isInstance( view, Supplier.class ) )
			return ((Supplier)view.getComponent()).get();
		return NodeUtils.getValue( view );
	}

	ComponentNode getView( FormComponent comp ) {
		return viewsByComponent.get( comp );
	}

	ContainerNode findContainerView( FormContainer comp ) {
		return (ContainerNode) viewsByComponent.get( comp );
	}

	/**
	 * Returns the content context the view bridge reports for the container's node, which is where
	 * createView adds children; non-container nodes and unmapped components give null.
	 */
	ContainerNode getContainerView( FormContainer comp ) {
		ComponentNode view = getView( comp );
		return (view instanceof ContainerNode) ? this.view.getContentContext( (ContainerNode) view ) : null;
	}

	/**
	 * Starting from a hit node, maps each node to its outer holder and looks that up; if no entry
	 * is found it climbs to the parent, stopping at the top or at a node whose component is this
	 * pane. Nodes not in the map thus resolve to the nearest mapped ancestor, and null comes back
	 * if there is none.
	 */
	FormComponent findComponent( ComponentNode view ) {
		if( view == null )
			return null;

		// iterate
		do {
			ComponentNode rootView = this.view.getOuterHolder( view );
			FormComponent component = componentsByView.get( rootView );
			if( component != null )
				return component;
		} while( (view = view.getParent()) != null && view.getComponent() != this );

		return null;
	}

	/**
	 * p is in pane coordinates. After the deepest hit is resolved to a form component, a
	 * container's layout handler may return a more specific component at p; a null answer keeps
	 * the container.
	 */
	FormComponent getComponentAt( Point p ) {
		ComponentNode view = findViewAt( this.view.getRootHolder(), p.x, p.y );
		FormComponent component = findComponent( view );

		if( component instanceof FormContainer ) {
			ContainerHandler layoutHandler = getLayoutHandler( (FormContainer) component );
			if( layoutHandler != null ) {
				FormComponent c = layoutHandler.getComponentAt( p );
				if( c != null )
					component = c;
			}
		}

		return component;
	}

	/**
	 * Recursive hit test with x and y relative to view. Returns null outside the view and the view
	 * itself when no child is hit. Children are tried in index order, the first qualifying hit
	 * wins, and coordinates are shifted by each child's location. Hidden or non-hit-testable
	 * results are skipped, so the search falls through to later children or to the container.
	 */
	private ComponentNode findViewAt( ComponentNode view, int x, int y ) {
		if( !view.contains( x, y ) )
			return null;
		if( view instanceof ContainerNode ) {
			int count = ((ContainerNode)view).getComponentCount();
			for( int i = 0; i < count; i++ ) {
				ComponentNode child = ((ContainerNode)view).getChild( i );
				if( child == null || !this.view.isVisible( child ) )
					continue;

				Point childLoc = child.getLocation();
				ComponentNode childView = (child instanceof ContainerNode)
					? findViewAt( child, x - childLoc.x, y - childLoc.y )
					: child.getHolderAt( x - childLoc.x, y - childLoc.y );
				if( childView != null && this.view.isVisible( childView ) && this.view.isHitTestable( childView ) )
					return childView;
			}
		}
		return view;
	}

	ContainerHandler getLayoutHandler( FormContainer comp ) {
		return layoutsByContainer.get( comp );
	}

	/**
	 * Asks only one handler per handler class; which instance of a class is asked follows map
	 * iteration order. For example, three containers using two handler classes give two getChanges
	 * calls. Returns null when no handler reports changes.
	 */
	ActionGroup collectChanges( FormComponent[] components, int newLocationX ) {
		ActionGroup actionGroup = null;
		HashSet<Class<? extends ContainerHandler>> layoutHandlerClasses = new HashSet<>();
		for( ContainerHandler layoutHandler : layoutsByContainer.values() ) {
			// Call getChanges() only once per ContainerHandler class
			if( layoutHandlerClasses.contains( layoutHandler.getClass() ) )
				continue;
			layoutHandlerClasses.add( layoutHandler.getClass() );

			ActionGroup g = layoutHandler.getChanges( components, newLocationX );
			if( g != null ) {
				if( actionGroup == null )
					actionGroup = new ActionGroup();
				actionGroup.addAll( g );
			}
		}
		return actionGroup;
	}

	/**
	 * Runner-thread, depth-first build. The bean comes from the class resolver and its holder from
	 * the view bridge, or from the registry when the bridge returns null. The node is then
	 * registered in both maps, and for containers the menu bar is built, a layout handler is
	 * created and the children are built and appended with their constraints. addFinished is
	 * called once, after all children.
	 */
	private ComponentNode createView( ClassResolver m, FormComponent comp )
		throws IllegalAccessException, InstantiationException
	{
		designContext.checkRunnerThread();
		Object value = m.createBean( comp );
		ComponentNode view = this.view.createHolder( comp, value );
		if( view == null ) {
			try {
				view = designContext.getServiceRegistry().createHolder( value );
			} catch( ClassCastException ex ) {
				// the bean does not fit the expected view type;
				// use a replacement bean and report a warning
				value = comp instanceof FormContainer
					? designContext.getClassResolver().createContainerBean( comp.getClassName() )
					: designContext.getClassResolver().createComponentBean( comp.getClassName() );
				view = designContext.getServiceRegistry().createHolder( value );

				designContext.reportError( comp.getName(), Messages4.getString( 2315 ),
					new Object[] { comp.getClassName(), designContext.getServiceRegistry().getBaseClass().getName() },
					null );
			}
			// Only holders created through the registry path get the top-level flag, and only when
			// the component is a direct child of the root.
			if( comp.getParent() instanceof FormRoot )
				view.setTopLevel( true );
		}
		viewsByComponent.put( comp, view );
		componentsByView.put( view, comp );

		if( componentNamesEnabled )
			updateName( view, comp, false );

		if( comp instanceof FormContainer ) {
			ContainerNode container = this.view.getContentContext( (ContainerNode) view );
			FormContainer cmp = (FormContainer) comp;

			addMenuBar( m, cmp, view );

			FormLayoutManager layout = cmp.getLayout();
			ContainerHandler layoutHandler = null;
			// Without a form layout there is no handler; children are added straight to the
			// content context with null constraints.
			if( layout != null )
				layoutHandler = createLayoutHandler( cmp, layout, container );

			int count = cmp.getComponentCount();
			for( int i = 0; i < count; i++ ) {
				FormComponent child = cmp.getComponent( i );
				ComponentNode childView = createView( m, child );

				Object constraints = null;
				if( layout != null )
					constraints = createConstraints( m, layoutHandler, layout.getConstraints( child ) );

				// An index of -1 appends, so children end up in the form's order.
				if( layoutHandler != null )
					layoutHandler.addView( container, childView, constraints, -1 );
				else
					container.add( childView, constraints, -1 );
			}

			if( layoutHandler != null )
				layoutHandler.addFinished();
		}

		return view;
	}

	private void addMenuBar( ClassResolver m, FormContainer cmp, ComponentNode view )
		throws IllegalAccessException, InstantiationException
	{
		// menu bars are only added if the view supports them
		if( !this.view.supportsMenuBar() )
			return;

		FormContainer menuBar = cmp.getMenuBar();
		if( menuBar == null )
			return;

		ComponentNode menuBarView = createView( m, menuBar );
		this.view.setMenuBar( view, menuBarView, cmp );
	}

	/**
	 * The layout handler converts the constraints first; the class resolver is used when there is
	 * no handler or the handler returns null. Null constraints give null.
	 */
	private Object createConstraints( ClassResolver m, ContainerHandler layoutHandler,
									  FormLayoutConstraints constraints )
		throws IllegalAccessException, InstantiationException
	{
		if( constraints == null )
			return null;

		Object async = null;

		if( layoutHandler != null )
			async = layoutHandler.createConstraints( constraints );

		if( async == null )
			async = m.createConstraints( constraints );

		return async;
	}

	/**
	 * Resolves properties holding a FormReference to the referenced component's live bean, so the
	 * referenced component must already have a view. The scan stops once as many references as
	 * getReferenceCount reports have been applied; a reference naming a missing component is
	 * skipped without counting. The recursion into the menu bar and children runs whatever this
	 * component's own count is.
	 */
	private void applyReferences( ClassResolver m, FormComponent comp ) {
		designContext.checkRunnerThread();
		int remainCount = comp.getReferenceCount();
		if( remainCount > 0 ) {
			Object value = getComponentValue( comp );

			FormModel model = comp.getModel();

			for( Map.Entry<String, Object> e : comp.properties() ) {
				String key = e.getKey();
				Object propertyValue = e.getValue();
				if( !(propertyValue instanceof FormReference) )
					continue;

				FormComponent reference = model.getFormComponent( ((FormReference)propertyValue).getName() );
				if( reference == null )
					continue;

				m.setProperty( value, key, getComponentValue( reference ), m.getBeanInfo( value.getClass() ), comp );

				if( --remainCount <= 0 )
					break;
			}
		}

		if( comp instanceof FormContainer ) {
			FormContainer cmp = (FormContainer) comp;
			if( cmp.getMenuBar() != null )
				applyReferences( m, cmp.getMenuBar() );

			int count = cmp.getComponentCount();
			for( int i = 0; i < count; i++ )
				applyReferences( m, cmp.getComponent( i ) );
		}
	}

	/**
	 * Applies message and border property values to the bean, fetching the bean and its bean info
	 * lazily, only when the first such property appears. Message-valued constraint properties are
	 * then resolved to text and given to the parent's layout handler; a failing property is
	 * reported and the loop goes on. Recurses into the menu bar and children.
	 */
	final void applyMessages( ClassResolver m, FormComponent comp ) {
		Object value = null;
		BeanInfoEx beanInfo = null;

		for( Map.Entry<String, Object> e : comp.properties() ) {
			String key = e.getKey();
			Object propertyValue = e.getValue();

			// only messages and borders are applied here
			// references are handled in applyReferences()
			if( !(propertyValue instanceof IFormMessage) &&
				!(propertyValue instanceof Border) )
				continue;

			// lazy initialize
			if( value == null ) {
				value = getComponentValue( comp );
				beanInfo = m.getBeanInfo( value.getClass() );
			}

			m.setProperty( value, key, propertyValue, beanInfo, comp );
		}

		FormLayoutConstraints constraints = comp.getConstraints();
		if( constraints != null ) {
			ContainerHandler layoutHandler = null;
			ComponentNode view = null;
			for( Map.Entry<String, Object> e : constraints.properties() ) {
				String key = e.getKey();
				Object propertyValue = e.getValue();

				// only support messages here
				if( !(propertyValue instanceof FormMessage) )
					continue;

				// lazy initialization
				if( layoutHandler == null )
					layoutHandler = getLayoutHandler( comp.getParent() );
				if( view == null )
					view = getView( comp );

				if( layoutHandler != null ) {
					String string = designContext.getMessageText( (FormMessage) propertyValue );
					try {
						layoutHandler.setConstraintProperty( view, key, string );
					} catch( Exception ex ) {
						designContext.reportError( comp.getName(), Messages4.getString( 2312 ),
							new Object[] { key, string, comp.getClassName() }, ex );
					}
				}
			}
		}

		if( comp instanceof FormContainer ) {
			FormContainer cmp = (FormContainer) comp;
			if( cmp.getMenuBar() != null )
				applyMessages( m, cmp.getMenuBar() );

			int count = cmp.getComponentCount();
			for( int i = 0; i < count; i++ )
				applyMessages( m, cmp.getComponent( i ) );
		}
	}

	/**
	 * Revalidates every registered handler, including the root's.
	 */
	final void revalidateLayouts() {
		designContext.checkRunnerThread();

		for( ContainerHandler layoutHandler : layoutsByContainer.values() )
			layoutHandler.revalidate();
	}

	/**
	 * Serves both createView and replaceLayout. Any existing handler for the container is detached
	 * and disposed, and the map entry is overwritten. When createLayout yields an accessor for the
	 * real layout manager, the class resolver applies the form layout's properties to it and the
	 * bridge is notified. install runs even when the accessor is null.
	 */
	private ContainerHandler createLayoutHandler( FormContainer cmp, FormLayoutManager layout,
											   ContainerNode container )
		throws IllegalAccessException, InstantiationException
	{
		designContext.checkRunnerThread();

		ContainerHandler old = getLayoutHandler( cmp );
		if( old != null ) {
			old.detach();
			old.dispose();
		}

		ContainerHandler layoutHandler = LayoutFactory.create( layout.getLayoutClass() );
		layoutHandler.setSettings( settings );

		PropertyAccessor propertyAccessor = layoutHandler.createLayout( container, layout );
		if( propertyAccessor != null ) {
			designContext.getClassResolver().applyLayoutManager( propertyAccessor.getValue(), layout, false );
			this.view.layoutCreated( layoutHandler, container, propertyAccessor );
		}

		layoutHandler.install( container, cmp, propertyAccessor );

		layoutsByContainer.put( cmp, layoutHandler );

		return layoutHandler;
	}

	/**
	 * The root is not built by createView: it maps to the bridge's root context, uses the bridge's
	 * root layout handler, and must run on the caller thread.
	 */
	private void initRoot( FormRoot cmp ) {
		designContext.checkCallerThread();

		ContainerNode container = view.getRootContext();
		viewsByComponent.put( cmp, container );
		componentsByView.put( container, cmp );

		ContainerHandler layoutHandler = view.getRootLayoutHandler();
		layoutHandler.setSettings( settings );
		layoutHandler.install( container, cmp, container.getLayoutAccessor() );

		layoutsByContainer.put( cmp, layoutHandler );
	}

	/**
	 * Null for a component without a view; otherwise bounds in window coordinates.
	 */
	Rectangle getComponentBounds( FormComponent comp ) {
		ComponentNode view = getView( comp );
		if( view == null )
			return null;
		return getViewBounds( view );
	}

	/**
	 * Node bounds are relative to the parent, so they are converted through the parent; a node
	 * without a parent is returned as is.
	 */
	Rectangle getViewBounds( ComponentNode view ) {
		return (view.getParent() == null)
			? view.getBounds()
			: toWindowBounds( view.getParent(), view.getBounds() );
	}

	/**
	 * Both conversions go through PointConverter relative to the root holder; the flag selects the
	 * direction, true in toWindowPoint and false in toViewPoint.
	 */
	Point toWindowPoint( ComponentNode view, int x, int y ) {
		return PointConverter.convert( view, x, y, this.view.getRootHolder(), true );
	}

	Point toViewPoint( int x, int y, ComponentNode view ) {
		return PointConverter.convert( view, x, y, this.view.getRootHolder(), false );
	}

	/**
	 * Only the origin is converted; width and height are copied unchanged.
	 */
	Rectangle toWindowBounds( ComponentNode view, Rectangle r ) {
		Point p = toWindowPoint( view, r.x, r.y );
		return new Rectangle( p.x, p.y, r.width, r.height );
	}

	Rectangle toViewBounds( Rectangle r, ComponentNode view ) {
		Point p = toViewPoint( r.x, r.y, view );
		return new Rectangle( p.x, p.y, r.width, r.height );
	}

	void updateLookAndFeel( LookAndFeel oldLaf, LookAndFeel newLaf ) {
		view.lookAndFeelChanged( oldLaf, newLaf );
	}

	void refresh() {
		designContext.getServiceRegistry().runTask( new RefreshTask( this ) );
	}

	/**
	 * The set exists only for more than one component and is shared across them, so each container
	 * is notified at most once. With siblings A and B in panel P under root R, A's call notifies
	 * P's handler of A and R's handler of P; B's call finds P already in the set and returns.
	 */
	void revalidateComponents( FormComponent[] components ) {
		HashSet<FormContainer> set = components.length > 1 ? new HashSet<>() : null;
		for( FormComponent comp : components )
			revalidateParents( comp, set );
	}

	/**
	 * Notifies the parent's layout handler that the child changed, then repeats the step for the
	 * parent, walking up to the root.
	 */
	private void revalidateParents( FormComponent comp, HashSet<FormContainer> set ) {
		FormContainer parent = comp.getParent();
		if( parent == null || (set != null && set.contains( parent )) )
			return;

		ComponentNode childView = getView( comp );
		ContainerHandler layoutHandler = getLayoutHandler( parent );
		if( childView != null && layoutHandler != null )
			layoutHandler.childChanged( childView );

		if( set != null )
			set.add( parent );
		revalidateParents( parent, set );
	}

	/**
	 * Unions the bounds of the components that have views and grows the result by the scaled
	 * margin on each side before scrolling; nothing scrolls if none has a view.
	 */
	void scrollToComponents( FormComponent[] components ) {
		// determine union of all bounds
		Rectangle bounds = null;
		for( FormComponent comp : components ) {
			Rectangle r = getComponentBounds( comp );
			if( r != null )
				bounds = (bounds == null) ? r : bounds.union( r );
		}

		if( bounds != null ) {
			// add margin
			bounds.grow( UIScaler.scale2( margin ), UIScaler.scale2( margin ) );

			// scroll rect to visible
			scrollRectToVisible( bounds );
		}
	}

	/**
	 * Goes to the handler of the event's container or, when the event names none, to the handler
	 * of the component's parent.
	 */
	void handleEvent( FormChangeEvent e ) {
		FormContainer comp = e.getContainer();
		if( comp == null ) {
			FormComponent child = e.getComponent();
			if( child != null )
				comp = child.getParent();
		}
		if( comp != null ) {
			ContainerHandler layoutHandler = getLayoutHandler( comp );
			if( layoutHandler != null )
				layoutHandler.handleEvent( e );
		}
	}

	/**
	 * Unlike handleEvent, broadcasts the whole batch to every handler.
	 */
	void handleEvents( FormChangeEvent[] events ) {
		for( ContainerHandler layoutHandler : layoutsByContainer.values() )
			layoutHandler.handleEvents( events );
	}

	/**
	 * Works on a copy so filtering can null out entries without altering the caller's array; the
	 * event task receives both the filtered copy and the original. Failures are reported, and
	 * endUpdate runs even when the task throws.
	 */
	void processEvents( FormChangeEvent[] events ) {
		// Trace events
		if( Version.isPreRelease() ) {
			System.out.println( "---- handle events ----" );

			for( int i = 0; i < events.length; i++ )
				System.out.println( events[i] );
		}

		// copy events into modifieable array
		FormChangeEvent[] eventsCopy = new FormChangeEvent[events.length];
		System.arraycopy( events, 0, eventsCopy, 0, events.length );

		// remove ignored and duplicate events
		removeIgnored( eventsCopy );
		removeDuplicates( eventsCopy );

		// process events
		try {
			designContext.getServiceRegistry().runTask( new EventTask( this, eventsCopy, events ) );
		} catch( Exception e ) {
			designContext.reportError( null, Messages4.getString( 2305 ), e );
		} finally {
			view.endUpdate();
		}
	}

	/**
	 * Only the listed change types have an effect; any other type falls through without action.
	 */
	private void dispatchEvent( FormChangeEvent e ) {
		switch( e.getChangeType() ) {
			case 5:
				replaceLayout( e.getContainer(), e.getOldLayout(), e.getNewLayout() );
				break;

			case 6:
				updateConstraints( e.getComponent(), e.getContainer(), e.getOldConstraints(), e.getNewConstraints() );
				break;

			case 10:
				addComponent( e.getComponent(), e.getContainer(), e.getComponentIndex(), e.getConstraints() );
				break;

			case 11:
				moveComponent( e.getComponent(), e.getContainer() );
				break;

			case 19:
				propertyChanged( e.getComponent(), e.getPropertyName(),
					e.getOldValue(), e.getNewValue() );
				break;

			case 20:
				applyProperty( e.getComponent(), e.getPropertyKey(),
					e.getOldValue(), e.getNewValue() );
				break;

			case 22:
				layoutPropertyChanged( e.getContainer(), e.getLayout(),
					e.getPropertyKey(), e.getOldValue(), e.getNewValue() );
				break;

			case 23:
				constraintChanged( e.getComponent(), e.getConstraints(),
					e.getPropertyKey(), e.getOldValue(), e.getNewValue() );
				break;
		}
	}

	/**
	 * Filtering is in place, so later steps and the event task must skip null entries.
	 */
	private void removeIgnored( FormChangeEvent[] list ) {
		for( int i = 0; i < list.length; i++ ) {
			if( isIgnored( list[i] ) )
				list[i] = null;
		}
	}

	/**
	 * An add event (type 10) whose component no longer has a model is dropped. For non-visual
	 * components only types 6, 10, 11, 19, 20 and 23 are kept, so a type-22 event on one is
	 * dropped. getComponent must be non-null for these checks.
	 */
	private boolean isIgnored( FormChangeEvent e ) {
		int type = e.getChangeType();
		FormComponent comp = e.getComponent();
		if( type == 10 &&
			comp.getModel() == null )
			return true;

		return comp instanceof FormNonVisual &&
			type != 10 &&
			type != 11 &&
			type != 19 &&
			type != 20 &&
			type != 6 &&
			type != 23;
	}

	/**
	 * Scans from the end. For types 22 and 23, earlier events with the same type, the same
	 * component, container, layout and constraints by reference, and an equal property key are
	 * nulled, so only the latest survives. For two type-23 events on key x, changing 0 to 1 and
	 * then 1 to 2, only the second stays. Property keys of these events must be non-null.
	 */
	private void removeDuplicates( FormChangeEvent[] list ) {
		if( list.length <= 1 )
			return;

		for( int i = list.length - 1; i >= 0; i-- ) {
			FormChangeEvent e = list[i];
			if( e == null )
				continue;
			int eType = e.getChangeType();
			if( eType == 22 ||
				eType == 23 )
			{
				for( int j = i - 1; j >= 0; j-- ) {
					FormChangeEvent e2 = list[j];
					if( e2 != null && e.getChangeType() == e2.getChangeType() &&
						e.getComponent() == e2.getComponent() &&
						e.getContainer() == e2.getContainer() &&
						e.getLayout() == e2.getLayout() &&
						e.getConstraints() == e2.getConstraints() &&
						e.getPropertyKey().equals( e2.getPropertyKey() ) )
					{
						list[j] = null;
					}
				}
			}
		}
	}

	/**
	 * Installs a new handler, then re-applies each child's constraints under the new layout. A
	 * child whose node already sits at index i only gets new constraints; any other is removed and
	 * re-added at i to restore form order. Errors are reported, and the container is refreshed
	 * either way.
	 */
	private void replaceLayout( FormContainer cmp, FormLayoutManager oldLayoutManager,
								FormLayoutManager newLayoutManager )
	{
		ClassResolver m = designContext.getClassResolver();

		ContainerNode container = getContainerView( cmp );

		try {
			ContainerHandler layoutHandler = createLayoutHandler( cmp, newLayoutManager, container );

			// set new constraints
			PropertyAccessor propertyAccessor = this.view.getLayoutAccessor( container );
			for( int i = 0, count = cmp.getComponentCount(); i < count; i++ ) {
				FormComponent c = cmp.getComponent( i );

				FormLayoutConstraints c2 = newLayoutManager.getConstraints( c );
				ComponentNode view = getView( c );
				if( view != null ) {
					Object constraints = createConstraints( m, layoutHandler, c2 );

					if( NodeUtils.isSame( container.getChild( i ), view ) ) {
						if( layoutHandler != null )
							layoutHandler.setConstraints( view, constraints );
						else
							propertyAccessor.setValue( view, constraints );
					} else {
						if( layoutHandler != null ) {
							layoutHandler.removeView( container, view );

							layoutHandler.addView( container, view, constraints, i );
						} else {
							container.remove( view );
							container.add( view, constraints, i );
						}
					}
				}
			}

			if( layoutHandler != null )
				layoutHandler.addFinished();
		} catch( Exception ex ) {
			designContext.reportError( cmp.getName(), Messages4.getString( 2306 ), ex );
		}

		// refresh
		this.view.refresh( container );
	}

	/**
	 * Rebuilds the constraints object and applies it through the handler, or through the layout
	 * accessor when there is none. Layout validation and refresh run even after a failure.
	 */
	private void updateConstraints( FormComponent comp, FormContainer cmp,
		FormLayoutConstraints oldConstraints, FormLayoutConstraints constraints )
	{
		ClassResolver m = designContext.getClassResolver();
		ContainerNode container = getContainerView( cmp );
		ComponentNode view = getView( comp );

		PropertyAccessor propertyAccessor = this.view.getLayoutAccessor( container );
		try {
			ContainerHandler layoutHandler = getLayoutHandler( cmp );

			Object c3 = createConstraints( m, layoutHandler, constraints );

			if( layoutHandler != null )
				layoutHandler.setConstraints( view, c3 );
			else
				propertyAccessor.setValue( view, c3 );
		} catch( Exception ex ) {
			designContext.reportError( comp.getName(), Messages4.getString( 2307 ), ex );
		}

		container.validateLayout();
		this.view.refresh( view );
	}

	/**
	 * A node that is still mapped, as moveComponent leaves it when the component stays in the same
	 * container, is reused instead of rebuilt. Failures are reported and the container is
	 * refreshed either way.
	 */
	private void addComponent( FormComponent comp, FormContainer cmp, int index,
		FormLayoutConstraints constraints )
	{
		ClassResolver m = designContext.getClassResolver();
		ContainerNode container = getContainerView( cmp );
		try {
			ComponentNode view = getView( comp );

			this.view.beginUpdate();

			if( view == null )
				view = createView( m, comp );

			ContainerHandler layoutHandler = getLayoutHandler( cmp );

			Object c3 = createConstraints( m, layoutHandler, constraints );

			if( layoutHandler != null )
				layoutHandler.addView( container, view, c3, index );
			else
				container.add( view, c3, index );
		} catch( Exception ex ) {
			designContext.reportError( comp.getName(), Messages4.getString( 2308 ), cmp.getName(), ex );
		}

		this.view.refresh( container );
	}

	/**
	 * Applies references for the component's subtree and reports a failure with the same message
	 * as addComponent.
	 */
	private void applyComponent( FormComponent comp, FormContainer cmp ) {
		ClassResolver m = designContext.getClassResolver();
		try {
			// apply references
			applyReferences( m, comp );
		} catch( Exception e ) {
			designContext.reportError( comp.getName(), Messages4.getString( 2308 ), cmp.getName(), e );
		}
	}

	/**
	 * When the component keeps its model and parent, its mappings are kept and its node is only
	 * taken out of the container. Otherwise removeComponent drops the mappings of the whole
	 * subtree, and the bridge gets beforeRemove and afterRemove around the removal. Without a node
	 * nothing happens.
	 */
	private void moveComponent( FormComponent comp, FormContainer newCmp ) {
		boolean reuseView = comp.getModel() == designContext.getFormModel() &&
			comp.getParent() == newCmp;

		// keep the mappings if the component stays in the same container
		ComponentNode view = reuseView ? getView( comp ) : removeComponent( comp );
		if( view == null )
			return;

		this.view.beginUpdate();

		ContainerNode container = getContainerView( newCmp );

		ContainerHandler layoutHandler = getLayoutHandler( newCmp );

		if( !reuseView )
			this.view.beforeRemove( view );

		try {
			if( layoutHandler != null )
				layoutHandler.removeView( container, view );
			else
				container.remove( view );

			if( !reuseView )
				this.view.afterRemove( view );
		} catch( Exception ex ) {
			designContext.reportError( comp.getName(), Messages4.getString( 2309 ), newCmp.getName(), ex );
		}

		this.view.refresh( container );
	}

	/**
	 * Post-order: the menu bar and children are unmapped first, then the component itself, and its
	 * handler is disposed. Returns the node so the caller can take it out of its container.
	 */
	private ComponentNode removeComponent( FormComponent comp ) {
		if( comp instanceof FormContainer ) {
			FormContainer cmp = (FormContainer) comp;
			if( cmp.getMenuBar() != null )
				removeComponent( cmp.getMenuBar() );

			int count = cmp.getComponentCount();
			for( int i = 0; i < count; i++ )
				removeComponent( cmp.getComponent( i ) );
		}

		ComponentNode view = viewsByComponent.remove( comp );
		componentsByView.remove( view );

		ContainerHandler layoutHandler = layoutsByContainer.remove( comp );
		if( layoutHandler != null )
			layoutHandler.dispose();

		return view;
	}

	/**
	 * Only "name" and "menuBar" are handled here. A name change notifies the bridge and, when
	 * enabled, renames the node. For a menu bar change the old subtree is unmapped and a new view
	 * is built; if building fails, setMenuBar receives null.
	 */
	private void propertyChanged( FormComponent comp, String propertyName, Object oldValue, Object newValue ) {
		ComponentNode view = getView( comp );

		if( propertyName == "name" ) {
			this.view.nameChanged( view, comp.getName() );
			if( componentNamesEnabled )
				updateName( view, comp, false );

		} else if( propertyName == "menuBar" ) {
			// menu bars are only added if the view supports them
			if( !this.view.supportsMenuBar() )
				return;

			// remove old view
			if( oldValue instanceof FormContainer )
				removeComponent( (FormComponent) oldValue );

			ClassResolver m = designContext.getClassResolver();

			// create new view
			ComponentNode menuBarView = null;
			if( newValue instanceof FormContainer ) {
				FormContainer menuBar = (FormContainer) newValue;
				try {
					menuBarView = createView( m, menuBar );
				} catch( Exception ex ) {
					designContext.reportError( menuBar.getName(), Messages4.getString( 2308 ), comp.getName(), ex );
				}
			}

			this.view.setMenuBar( view, menuBarView, comp );
		}
	}

	/**
	 * On the root only "$setComponentNames" has an effect. For other components the bridge may
	 * veto the change, references are resolved to the live bean or to null, and the before/after
	 * hooks may transform the value. Errors are reported, while the parent layout is validated and
	 * the node refreshed regardless.
	 */
	private void applyProperty( FormComponent comp, String propertyName, Object oldValue, Object newValue ) {
		if( comp instanceof FormRoot ) {
			if( propertyName == "$setComponentNames" )
				loadComponentNames( (FormRoot) comp );
			return;
		}

		ComponentNode view = getView( comp );
		if( view == null )
			return;
		Object value = getComponentValue( comp );

		// check whether property binding can be applied or is ignored
		if( !this.view.isPropertyApplicable( comp, value, propertyName, oldValue, newValue ) )
			return;

		ClassResolver m = designContext.getClassResolver();
		try {
			// resolve form bean reference
			if( newValue instanceof FormReference ) {
				String name = ((FormReference) newValue).getName();
				FormModel model = comp.getModel();

				FormComponent reference = model != null
					? model.getFormComponent( name )
					: null;
				newValue = reference != null ? getComponentValue( reference ) : null;
			}

			// pre apply property
			newValue = this.view.beforeSetProperty( value, propertyName, oldValue, newValue );

			// set property
			m.setProperty( value, propertyName, newValue, m.getBeanInfo( value.getClass() ), comp );

			// post apply property
			this.view.afterSetProperty( value, propertyName, oldValue, newValue );

			// update component name if property has not been set and
			// the property denotes component name for the componen type
			if( componentNamesEnabled &&
				newValue == null &&
				StringUtils.isEqual( (Object) designContext.getServiceRegistry().getNameProperty( value.getClass() ), (Object) propertyName ) )
			{
				updateName( view, comp, false );
			}
		} catch( Exception ex ) {
			designContext.reportError( comp.getName(), Messages4.getString( 2310 ),
				new Object[] { propertyName, newValue }, ex );
		}

		// make consistent
		view.getParent().validateLayout();

		// refresh
		this.view.refresh( view );
	}

	/**
	 * A null value is replaced by the default of a matching PropertyDescriptorBuilder, if the
	 * handler offers one. A non-null value goes to the real layout manager when the bridge exposes
	 * it, with no bean info, and the value, possibly still null, always goes to the handler.
	 */
	private void layoutPropertyChanged( FormContainer cmp, FormLayoutManager layout, String propertyName,
			Object oldValue, Object newValue )
	{
		ClassResolver m = designContext.getClassResolver();

		ContainerNode container = getContainerView( cmp );

		try {
			ContainerHandler layoutHandler = getLayoutHandler( cmp );

			// get default value
			if( newValue == null && layoutHandler != null ) {
				PropertyDescriptor[] descriptors = layoutHandler.getPropertyDescriptors();
				if( descriptors != null ) {
					for( PropertyDescriptor pd : descriptors ) {
						if( propertyName.equals( pd.getName() ) &&
							pd instanceof PropertyDescriptorBuilder )
						{
							newValue = ((PropertyDescriptorBuilder)pd).getDefaultValue();
							break;
						}
					}
				}
			}

			// apply property
			if( newValue != null ) {
				// set property on the layout manager, if it is accessible
				PropertyAccessor propertyAccessor = this.view.getLayoutAccessor( container );
				if( propertyAccessor != null )
					m.setProperty( propertyAccessor.getValue(), propertyName, newValue, null, cmp );
			}

			// apply property to layout handler
			if( layoutHandler != null )
				layoutHandler.setLayoutProperty( propertyName, newValue );
		} catch( Exception ex ) {
			designContext.reportError( cmp.getName(), Messages4.getString( 2311 ),
				new Object[] { propertyName, newValue, layout.getLayoutClass().getName() }, ex );
		}

		// make consistent
		container.validateLayout();

		// refresh
		this.view.refresh( container );
	}

	/**
	 * Constraints with a constraints class are rebuilt whole by updateConstraints. Otherwise one
	 * property is applied: messages become text, the NULL_VALUE marker becomes null, and the
	 * parent's handler receives it; without a handler nothing is applied, but layout is still
	 * validated and the node refreshed.
	 */
	private void constraintChanged( FormComponent comp, FormLayoutConstraints constraints,
									String propertyName, Object oldValue, Object newValue )
	{
		FormContainer cmp = comp.getParent();

		if( constraints.getConstraintsClass() != null ) {
			// apply the whole constraints again
			updateConstraints( comp, cmp, null, constraints );
		} else {
			ComponentNode view = getView( comp );

			// resolve message
			if( newValue instanceof FormMessage )
				newValue = designContext.getMessageText( (FormMessage) newValue );
			else if( newValue == FormObject.NULL_VALUE )
				newValue = null;

			// apply property
			try {
				ContainerHandler layoutHandler = getLayoutHandler( cmp );
				if( layoutHandler != null )
					layoutHandler.setConstraintProperty( view, propertyName, newValue );
			} catch( Exception ex ) {
				designContext.reportError( comp.getName(), Messages4.getString( 2312 ),
					new Object[] { propertyName, newValue, comp.getClassName() }, ex );
			}

			// make consistent
			view.getParent().validateLayout();

			// refresh
			this.view.refresh( view );
		}
	}

	/**
	 * A null key or "setComponentNames" schedules a property task on the runner for the current
	 * form; other keys are ignored.
	 */
	@Override
	public void onEvent( FormEvent2 e ) {
		if( e.key == null || e.key == "setComponentNames" ) {
			FormModel form = designContext.getFormModel();
			if( form != null )
				designContext.getServiceRegistry().runTask( new PropertyTask( this, form ) );
		}
	}

	/**
	 * Recomputes the flag as loadModel does; when names get disabled, remove is true and names set
	 * earlier are cleared.
	 */
	private void loadComponentNames( FormRoot root ) {
		designContext.checkRunnerThread();

		componentNamesEnabled =
			root.getPropertyBoolean( "$setComponentNames",
				CodeGenSettings.getSettings( designContext.getSettingsContext() ).isSetComponentNames() );

		updateNames( root, !componentNamesEnabled );
	}

	/**
	 * Depth-first over child components, applying or clearing each node's name.
	 */
	private void updateNames( FormComponent comp, boolean remove ) {
		designContext.checkRunnerThread();

		updateName( getView( comp ), comp, remove );

		if( comp instanceof FormContainer ) {
			FormContainer cmp = (FormContainer) comp;
			int count = cmp.getComponentCount();
			for( int i = 0; i < count; i++ )
				updateNames( cmp.getComponent( i ), remove );
		}
	}

	/**
	 * Skips null nodes and the root. For a Supplier node the name goes on a holder made for the
	 * supplied value; if none can be made, nothing is named. A name is set only when the registry
	 * reports a name property for the bean class and the form does not set that property itself.
	 */
	private void updateName( ComponentNode view, FormComponent comp, boolean remove ) {
		if( view == null || comp instanceof FormRoot )
			return;

		designContext.checkRunnerThread();

		// if view is a Supplier, then use value of Supplier
		if( NodeUtils.isInstance( view, Supplier.class ) ) {
			Object value = ((Supplier)view.getComponent()).get();
			try {
				view = designContext.getServiceRegistry().createHolder( value );
				if( view == null )
					return;
			} catch( ClassCastException ex ) {
				return;
			}
		}

		// set component name only if the view type has a name property
		// and this property has not been set in the form
		String propertyName;
		if( (propertyName = designContext.getServiceRegistry().getNameProperty( view.getComponent().getClass() )) != null &&
			comp.getProperty( propertyName ) == null )
		{
			// set component name on view
			// if remove is true, then use null name
			view.setName( remove ? null : comp.getName() );
		}
	}
}
