/*
 * Keeps a tree of design-time peers in step with a form model. load builds a peer for each
 * FormComponent through the DesignerContext and records it in two mirror maps, one from component
 * to peer and one from peer to component. It also attaches an ActionContext2 layout handler to the
 * root and to each container that has a layout. A DesignerViewBase (layoutHost) created from the
 * BeanRuntime wraps, shows and lays out those peers. Model edits arrive as FormChangeEvent batches
 * in handleEvents, which drops ignored and superseded events and then applies each one through the
 * runtime to the insert, remove, layout, constraint and property handlers. Lookup methods
 * translate between model objects, peers, points and root-relative bounds.
 */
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

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.LookAndFeel;
import javax.swing.OverlayLayout;
import javax.swing.border.Border;

/**
 * Layered pane that shows the design-time peers of a form model.
 */
public class FormPane extends JLayeredPane implements ValueListener {

	public static final String LOCATION_PROPERTY = "location";
	public static final String SIZE_PROPERTY = "size";

	/**
	 * Margin in unscaled pixels added on every side of the selection bounds by scrollToComponents.
	 * It passes through UIScaler.scale2 before use.
	 */
	public static final int SCROLL_MARGIN = 10;

	public final DesignContext designer;

	/**
	 * Null until createHost runs on the first load, and replaced by rebuild. updateUI, dispose,
	 * rebuild and load test it for null, but most other methods assume it already exists.
	 */
	private DesignerViewBase layoutHost;

	/**
	 * Selection handler taken from layoutHost when the host is created. createLayout and
	 * createRootPeer hand it to each handler through setContext, so all handlers share it.
	 */
	private ComponentBoundsProvider layoutContext;

	/**
	 * Keyed by identity, so two model objects that compare equal still get separate peers.
	 * peerComponents is its inverse. createPeer, createRootPeer, detachComponent and clear update
	 * both maps together, so lookups in either direction agree.
	 */
	private final Map<FormComponent, ComponentWrapper2> componentPeers = Collections.synchronizedMap(new IdentityHashMap<>());
	private final Map<ComponentWrapper2, FormComponent> peerComponents = Collections.synchronizedMap(new HashMap<>());
	/**
	 * One handler for the root and one for each container whose layout is set. Several methods
	 * broadcast to every value. createLayout unbinds and clears any earlier handler for the same
	 * container before storing the new one.
	 */
	private final Map<FormComponent, ActionContext2> containerLayouts = Collections.synchronizedMap(new IdentityHashMap<>());
	/**
	 * Taken from the root's $setComponentNames property, falling back to the code generator
	 * preference. load and updateComponentNames refresh it, and it decides whether peers receive
	 * the component name.
	 */
	private boolean setComponentNames;

	/**
	 * Registered with UIScaler and the designer in the constructor, and removed from both in
	 * dispose.
	 */
	private final ScaleChangeListener componentListener = new ScaleChangeListener(this);

	/**
	 * Every use checks for null, so the pane works without a binding group.
	 */
	private final BindingGroup formListener;

	/**
	 * Registers this pane as a JavaCodeGeneratorSettings listener and componentListener with
	 * UIScaler and the designer. dispose undoes each of these registrations.
	 */
	FormPane(DesignContext designer) {
		this.designer = designer;

		// OverlayLayout stacks the pane's children on top of each other, each aligned to the pane.
		setLayout(new OverlayLayout(this));
		setOpaque(true);
		setBackground(AppContext.getDesignBackground());
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new FormFocusTraversalPolicy());

		formListener = BindingGroupFactory.create(designer);

		JavaCodeGeneratorSettings.addListener(this);

		UIScaler.addChangeListener(componentListener);
		designer.addComponentListener(componentListener);
	}

	@Override
	public void updateUI() {
		// Forwards the look-and-feel refresh to the host, but only once a host exists.
		super.updateUI();

		if (layoutHost != null)
			layoutHost.updateUI();
	}

	/**
	 * Runs in this order: dispose the host, remove the listeners, then clear. clear queues handler
	 * and host cleanup on the runtime and empties the maps directly.
	 */
	void dispose() {
		if (layoutHost != null)
			layoutHost.dispose();

		JavaCodeGeneratorSettings.removeListener(this);

		UIScaler.removeChangeListener(componentListener);
		designer.removeComponentListener(componentListener);

		clear();
	}

	/**
	 * Drops all peers, disposes the old host and creates a new one from the given runtime. It does
	 * not rebuild peers; a later load call does that.
	 */
	void rebuild(BeanRuntime runtime) {
		designer.checkThread();

		clear();

		if (layoutHost != null)
			layoutHost.dispose();

		createHost(runtime);
	}

	/**
	 * The selection handler must come from the new host, because layout handlers created
	 * afterwards receive it through setContext.
	 */
	private void createHost(BeanRuntime runtime) {
		layoutHost = runtime.instantiate(DesignerViewBase.class, this);
		layoutContext = layoutHost.createSelectionHandler();
	}

	/**
	 * Ensures a host exists, clears old state, guarantees a root, refreshes the naming flag and
	 * creates the root peer immediately. Peers for the root's children are built later inside
	 * invokeLater, in two passes. The first pass creates and adds every child peer. The second
	 * binds references, because a reference may point to a component that comes later in the child
	 * list.
	 */
	void load(FormModel model) {
		designer.checkThread();

		if (layoutHost == null)
			createHost(designer.getRuntime());

		clear();

		// A model without a root gets a new empty FormRoot, so the code below always has one.
		if (model.getRoot() == null)
			model.setRoot(new FormRoot());

		final FormRoot root = model.getRoot();

		setComponentNames = root.getPropertyBoolean("$setComponentNames",
			JavaCodeGeneratorSettings.getInstance(designer.getPreferences()).isSetComponentNames());

		createRootPeer(root);

		// With no children nothing is queued, so formListener.load is also not called for this
		// model.
		if (root.getComponentCount() == 0)
			return;

		DesignerContext context = designer.getDesignerContext();
		try {
			// beforeSave and afterSave bracket the scheduling. afterSave sits in finally, so it
			// runs even if invokeLater throws.
			layoutHost.beforeSave();

			designer.getRuntime().invokeLater(() -> {
				FormContainer2 containerPeer = getContainerPeer(root);
				ActionContext2 handler = getContainerLayout(root);

				for (int i = 0; i < root.getComponentCount(); i++) {
					FormComponent comp = root.getComponent(i);
					try {
						ComponentWrapper2 compPeer = createPeer(context, comp);

						FormLayoutConstraints constraints = comp.getConstraints();
						// A child without constraints gets an empty FormLayoutConstraints through
						// the root layout. Undo recording is off so that loading adds no undo
						// entry. Then the constraints are read again from the component.
						if (constraints == null) {
							model.runWithoutUndoRecording(() -> {
								root.getLayout().setConstraints(comp, new FormLayoutConstraints(null));
							});
							constraints = comp.getConstraints();
						}

						handler.addComponent(containerPeer, compPeer, createConstraints(context, handler, constraints), -1);
					} catch (Exception ex) {
						// A failing child is reported and the loop continues, so one bad component
						// does not stop the rest. An AssertionError is only logged at debug level.
						designer.reportError(null, MessageTable.getString(2304), ex);
					} catch (AssertionError ex) {
						Logger2.DEFAULT.debug(ex);
					}
				}

				for (int i = 0; i < root.getComponentCount(); i++) {
					FormComponent comp = root.getComponent(i);
					try {
						bindReferences(context, comp);
					} catch (Exception ex) {
						designer.reportError(null, MessageTable.getString(2304), ex);
					}
				}

				// Notifies the host and lays out once, after every child peer and reference is in
				// place.
				layoutHost.componentChanged(null);
				layoutHost.layout();

				if (formListener != null)
					formListener.load(model);
			});
		} finally {
			layoutHost.afterSave();
		}
	}

	/**
	 * Host and handler cleanup is queued through invokeLater. The three maps are emptied directly
	 * on the calling thread.
	 */
	private void clear() {
		designer.checkThread();

		designer.getRuntime().invokeLater(() -> {
			if (formListener != null)
				formListener.clear();

			if (layoutHost != null) {
				for (ComponentWrapper2 peer : peerComponents.keySet())
					layoutHost.componentRemoved(peer);
			}

			for (ActionContext2 handler : containerLayouts.values())
				handler.clear();

			if (layoutHost != null) {
				try {
					layoutHost.clear();
				} catch (Exception ex) {
					// A failure in the host's clear is reported rather than thrown, so the queued
					// cleanup still finishes.
					designer.reportError(null, MessageTable.getString(2314), ex);
				}
			}
		});

		componentPeers.clear();
		peerComponents.clear();
		containerLayouts.clear();
	}

	/**
	 * Returns the object that properties are set on. That is the HasTarget target when the peer's
	 * component implements HasTarget, and otherwise the unwrapped peer. Reference binding, message
	 * binding and property changes all use it, so they write to the same object.
	 */
	Object getComponentTarget(FormComponent component) {
		ComponentWrapper2 compPeer = getPeer(component);
		if (ComponentUtils.isInstance(compPeer, HasTarget.class))
			return ((HasTarget)compPeer.getComponent()).getTarget();
		return ComponentUtils.unwrap(compPeer);
	}

	ComponentWrapper2 getPeer(FormComponent component) {
		return componentPeers.get(component);
	}

	/**
	 * Returns null when the parent has no peer. The cast fails if the registered peer is not a
	 * FormContainer2.
	 */
	FormContainer2 getContainerPeer(FormContainer parent) {
		return (FormContainer2) componentPeers.get(parent);
	}

	/**
	 * Returns the host-prepared container for parent, or null when parent has no peer or its peer
	 * is not a FormContainer2.
	 */
	FormContainer2 getContainerHost(FormContainer parent) {
		ComponentWrapper2 parPeer = getPeer(parent);
		return (parPeer instanceof FormContainer2) ? layoutHost.prepareLayout((FormContainer2) parPeer) : null;
	}

	ComponentWrapper2 getPeerWrapper(ComponentWrapper2 child) {
		return layoutHost.wrapComponent(child);
	}

	/**
	 * Walks up from a peer. At each level the host maps the peer and the result is looked up in
	 * peerComponents. The walk returns the first registered component, and returns null once the
	 * chain ends or reaches a node whose component is this pane.
	 */
	FormComponent findComponent(ComponentWrapper2 compPeer) {
		if (compPeer == null)
			return null;

		do {
			ComponentWrapper2 mappedPeer = layoutHost.mapComponent(compPeer);
			FormComponent formComp = peerComponents.get(mappedPeer);
			if (formComp != null)
				return formComp;

			compPeer = mappedPeer.getNode();

		} while (compPeer != null && compPeer.getComponent() != this);

		return null;
	}

	/**
	 * Hit-tests the peer tree from the host's layout model. If the hit is a container with a
	 * handler, a non-null handler.getComponentAt result replaces it.
	 */
	FormComponent getComponentAt(Point p) {
		FormComponent formComp = findComponent(findPeerAt(layoutHost.getLayoutModel(), p.x, p.y));

		if (formComp instanceof FormContainer) {
			ActionContext2 handler = getContainerLayout((FormContainer) formComp);
			if (handler != null) {
				FormComponent subComp = handler.getComponentAt(p);
				if (subComp != null)
					formComp = subComp;
			}
		}

		return formComp;
	}

	/**
	 * x and y are relative to compPeer. Recursion subtracts each child's location: the point
	 * (50,40) with a child at (30,10) becomes (20,30) inside that child. Returns null when the
	 * point is outside compPeer. Returns compPeer itself when no shown, accepted child matches.
	 */
	private ComponentWrapper2 findPeerAt(ComponentWrapper2 compPeer, int x, int y) {
		if (!compPeer.containsPoint(x, y))
			return null;

		if (compPeer instanceof FormContainer2) {
			int childCount = ((FormContainer2)compPeer).getComponentCount();

			// iteration order of the children depends on the runtime
			boolean serializable = designer.getRuntime().isSerializable();
			// The first matching child wins, so the direction decides which overlapping child is
			// hit. With three children a serializable runtime visits 0,1,2 and any other runtime
			// visits 2,1,0. The loop condition stops both directions at the ends.
			int start = serializable ? 0 : childCount - 1;
			int inc = serializable ? 1 : -1;

			for (int i = start; i >= 0 && i < childCount; i += inc) {
				ComponentWrapper2 child = ((FormContainer2)compPeer).getChild(i);
				if (child == null || !layoutHost.isComponentShown(child))
					continue;

				Point childLoc = child.getLocation();

				ComponentWrapper2 childPeer;
				if (child  instanceof FormContainer2)
					childPeer = findPeerAt(child, x - childLoc.x, y - childLoc.y);
				else
					childPeer = child.withSize(x - childLoc.x, y - childLoc.y);

				// A child is returned only if the host shows and accepts it. Otherwise the search
				// goes on to the next sibling.
				if (childPeer != null && layoutHost.isComponentShown(childPeer) && layoutHost.acceptsComponent(childPeer))
					return childPeer;
			}
		}
		return compPeer;
	}

	ActionContext2 getContainerLayout(FormContainer parent) {
		return containerLayouts.get(parent);
	}

	/**
	 * Asks only one handler per handler class, so several containers with the same layout class
	 * contribute once. Returns null when every handler returns null. Otherwise returns a
	 * CollectedInfo that holds the non-null results in map iteration order.
	 */
	CollectedInfo collectInfo(FormComponent[] fcs, int whatInfos) {
		CollectedInfo root = null;
		HashSet<Class> handled = new HashSet<>();

		for (ActionContext2 handler : containerLayouts.values()) {
			if (handled.contains(handler.getClass()))
				continue;

			handled.add(handler.getClass());
			CollectedInfo desc = handler.collectInfo(fcs, whatInfos);
			if (desc != null) {
				if (root == null)
					root = new CollectedInfo();
				root.addAction(desc);
			}
		}
		return root;
	}

	/**
	 * Creates a peer for comp and, recursively, for its menu bar and children. Each one is
	 * registered in both maps before its subtree is built. The host may supply the view. Otherwise
	 * the runtime wraps the created object, and a ClassCastException falls back to a placeholder
	 * value from the designer context and reports the class and the runtime bean class.
	 * handler.endUpdate runs once after all children are added.
	 */
	private ComponentWrapper2 createPeer(DesignerContext context, FormComponent comp) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		designer.checkEditThread();

		Object peer = context.createComponent(comp);

		ComponentWrapper2 peerInfo = layoutHost.createComponentView(comp, peer);
		if (peerInfo == null) {
			try {
				peerInfo = designer.getRuntime().getInfo(peer);
			} catch (ClassCastException ex) {
				// fall back to a placeholder of a compatible class and report it
				peerInfo = designer.getRuntime().getInfo((comp instanceof FormContainer)
					? designer.getDesignerContext().getObjectValue(comp.getClassName())
					: designer.getDesignerContext().getStringValue(comp.getClassName()));

				designer.reportError(comp.getName(), MessageTable.getString(2315), new Object[] { comp.getClassName(), designer.getRuntime().getBeanClass().getName() }, null);
			}
			// Only runtime-built peers of top-level components, whose parent is the FormRoot, are
			// made visible. Views supplied by the host keep their own visibility.
			if (comp.getParent() instanceof FormRoot)
				peerInfo.setVisible(true);
		}

		componentPeers.put(comp, peerInfo);
		peerComponents.put(peerInfo, comp);

		if (setComponentNames)
			setPeerName(peerInfo, comp, false);

		if (comp instanceof FormContainer) {

			FormContainer2 parentHost = layoutHost.prepareLayout((FormContainer2) peerInfo);

			FormContainer parent = (FormContainer) comp;

			addMenuBar(context, parent, peerInfo);

			FormLayoutManager layout = parent.getLayout();

			ActionContext2 handler = null;
			// A container without a layout gets no handler. Its children then keep null
			// constraints and are added directly to the prepared host.
			if (layout != null)
				handler = createLayout(parent, layout, parentHost);

			int cc = parent.getComponentCount();
			for (int i = 0; i < cc; i++) {
				FormComponent c2 = parent.getComponent(i);
				ComponentWrapper2 c2Peer = createPeer(context, c2);

				Object constraints = null;
				if (layout != null)
					constraints = createConstraints(context, handler, layout.getConstraints(c2));

				// The designer's root container peer is resolved by the host before it is added to
				// its parent.
				if (c2 == designer.getRootContainer())
					c2Peer = layoutHost.resolveComponent(c2Peer);

				if (handler != null)
					handler.addComponent(parentHost, c2Peer, constraints, -1);
				else
					parentHost.addComponent(c2Peer, constraints, -1);
			}

			if (handler != null)
				handler.endUpdate();
		}

		return peerInfo;
	}

	/**
	 * Runs only when the host allows drops, the same guard as the menuBar property change. The
	 * menu bar peer is built like any component but is handed to the host through
	 * componentReplaced, not added as a child.
	 */
	private void addMenuBar(DesignerContext context, FormContainer parent, ComponentWrapper2 peerInfo) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		if (!layoutHost.isDropEnabled())
			return;

		FormContainer menuBar = parent.getMenuBar();
		if (menuBar == null)
			return;

		ComponentWrapper2 menuPeer = createPeer(context, menuBar);
		layoutHost.componentReplaced(peerInfo, menuPeer, parent);
	}

	/**
	 * Null constraints stay null. The handler converts first. context.instantiateLayout is the
	 * fallback when there is no handler or the handler returns null.
	 */
	private Object createConstraints(DesignerContext context, ActionContext2 handler, FormLayoutConstraints constraints) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		if (constraints == null)
			return null;

		Object constr = null;
		if (handler != null)
			constr = handler.createLayoutConstraints(constraints);
		if (constr == null)
			constr = context.instantiateLayout(constraints);

		return constr;
	}

	/**
	 * Sets each FormReference property to the target of the referenced component.
	 * getReferenceCount bounds the scan: with a count of 2 the loop breaks right after the second
	 * resolved reference. Names that no component has are skipped and not counted. The method
	 * recurses into the menu bar and children whatever this component's count is.
	 */
	private void bindReferences(DesignerContext context, FormComponent comp) {
		designer.checkEditThread();

		int refCount = comp.getReferenceCount();
		if (refCount > 0) {
			// resolve references
			Object target = getComponentTarget(comp);
			FormModel model = comp.getModel();
			for (Map.Entry entry : comp.properties()) {
				String name = (String) entry.getKey();
				Object value = entry.getValue();
				if (value instanceof FormReference) {
					FormComponent refComp = model.getFormComponent(((FormReference)value).getName());
					if (refComp == null)
						continue;

					context.setPropertyValue(target, name, getComponentTarget(refComp),
						context.getBeanInfo(target.getClass()), comp);

					if (--refCount <= 0)
						break;
				}
			}
		}

		if (comp instanceof FormContainer) {
			FormContainer parent = (FormContainer) comp;

			if (parent.getMenuBar() != null)
				bindReferences(context, parent.getMenuBar());

			int cc = parent.getComponentCount();
			for (int i = 0; i < cc; i++) {
				FormComponent c2 = parent.getComponent(i);
				bindReferences(context, c2);
			}
		}
	}

	/**
	 * Re-applies IFormMessage and Border property values, then FormMessage constraint values
	 * formatted by the designer, then recurses into the menu bar and children. Target, bean info,
	 * handler and peer are fetched on the first matching entry only, so components without such
	 * values need no lookups.
	 */
	private void bindMessages(DesignerContext context, FormComponent comp) {
		Object target = null;
		BeanInfoEx info = null;
		for (Map.Entry entry : comp.properties()) {
			String name = (String) entry.getKey();
			Object value = entry.getValue();
			if (value instanceof IFormMessage || value instanceof Border) {
				if (target == null) {
					target = getComponentTarget(comp);
					info = context.getBeanInfo(target.getClass());
				}

				context.setPropertyValue(target, name, value, info, comp);
			}
		}

		FormLayoutConstraints constr = comp.getConstraints();
		if (constr != null) {
			ActionContext2 handler = null;
			ComponentWrapper2 peer = null;
			for (Map.Entry entry : constr.properties()) {
				String name = (String) entry.getKey();
				Object value = entry.getValue();
				if (value instanceof FormMessage) {
					if (handler == null)
						handler = getContainerLayout(comp.getParent());
					if (peer == null)
						peer = getPeer(comp);
					// When the parent has no layout handler, message constraints are skipped
					// without a report.
					if (handler != null) {
						String message = designer.formatMessage((FormMessage) value);
						try {
							handler.setPropertyValue(peer, name, message);
						} catch (Exception ex) {
							designer.reportError(comp.getName(), MessageTable.getString(2312), new Object[] {name, message, comp.getClassName() }, ex);
						}
					}
				}
			}
		}

		if (comp instanceof FormContainer) {
			FormContainer parent = (FormContainer) comp;

			if (parent.getMenuBar() != null)
				bindMessages(context, parent.getMenuBar());

			int cc = parent.getComponentCount();
			for (int i = 0; i < cc; i++) {
				FormComponent c2 = parent.getComponent(i);
				bindMessages(context, c2);
			}
		}
	}

	void refreshLayouts() {
		designer.checkEditThread();
		for (ActionContext2 handler : containerLayouts.values())
			handler.refreshLayouts();
	}

	/**
	 * The old handler is unbound and cleared first so it stops acting on the peers. The new
	 * handler comes from LayoutRegistry by layout class and gets the shared selection context. If
	 * it provides a value editor, the editor's value is registered as layout settings and passed
	 * to the host. A host failure is reported, and setup continues. setupContainer runs before the
	 * handler is stored.
	 */
	private ActionContext2 createLayout(FormContainer parent, FormLayoutManager layout, FormContainer2 parentHost) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
		designer.checkEditThread();

		ActionContext2 oldHandler = getContainerLayout(parent);
		if (oldHandler != null) {
			oldHandler.unbind();
			oldHandler.clear();
		}

		ActionContext2 handler = LayoutRegistry.getHandler(layout.getLayoutClass());
		handler.setContext(layoutContext);

		ValueEditor constraintsEditor = handler.createValueEditor(parentHost, layout);
		if (constraintsEditor != null) {
			designer.getDesignerContext().addLayoutSettings(constraintsEditor.getValue(), layout, false);

			try {
				layoutHost.layoutChanged(handler, parentHost, constraintsEditor);
			} catch (Exception ex) {
				Class layoutClass = layout.getLayoutClass();
				designer.reportError(parent.getName(), MessageTable.getString(2313), new Object[] {(layoutClass != null) ? layoutClass.getName() : "null", parent.getClassName() }, ex);
			}
		}

		handler.setupContainer(parentHost, parent, constraintsEditor);
		containerLayouts.put(parent, handler);

		return handler;
	}

	/**
	 * The root peer is the host's layout model. Its handler comes from the host rather than
	 * LayoutRegistry and uses the peer's own value editor.
	 */
	private void createRootPeer(FormRoot root) {
		designer.checkThread();

		FormContainer2 peer = layoutHost.createLayoutModel();

		componentPeers.put(root, peer);
		peerComponents.put(peer, root);

		ActionContext2 handler = layoutHost.createContainerHandler();
		handler.setContext(layoutContext);
		handler.setupContainer(peer, root, peer.getValueEditor());

		containerLayouts.put(root, handler);
	}

	Rectangle getBounds(FormComponent formComp) {
		ComponentWrapper2 compPeer = getPeer(formComp);
		if (compPeer == null)
			return null;
		return getBoundsOf(compPeer);
	}

	/**
	 * A peer's bounds are relative to its node. When there is a node only the location is
	 * converted to root coordinates and the size is kept. A peer without a node is returned as is.
	 */
	Rectangle getBoundsOf(ComponentWrapper2 compPeer) {
		return (compPeer.getNode() == null) ? compPeer.getBounds() :
			toParentBounds(compPeer.getNode(), compPeer.getBounds());
	}

	/**
	 * The boolean chooses the direction: true converts into root coordinates and fromRootPoint
	 * passes false to convert out of them.
	 */
	Point toRootPoint(ComponentWrapper2 host, int x, int y) {
		return ComponentGeometry.convertCoordinates(host, x, y, layoutHost.getLayoutModel(), true);
	}

	Point fromRootPoint(int x, int y, ComponentWrapper2 host) {
		return ComponentGeometry.convertCoordinates(host, x, y, layoutHost.getLayoutModel(), false);
	}

	Rectangle toParentBounds(ComponentWrapper2 host, Rectangle r) {
		Point loc = toRootPoint(host, r.x, r.y);
		return new Rectangle(loc.x, loc.y, r.width, r.height);
	}

	Rectangle fromRootBounds(Rectangle r, ComponentWrapper2 host) {
		Point loc = fromRootPoint(r.x, r.y, host);
		return new Rectangle(loc.x, loc.y, r.width, r.height);
	}

	void lookAndFeelChanged(LookAndFeel oldLaf, LookAndFeel newLaf) {
		layoutHost.lookAndFeelChanged(oldLaf, newLaf);
	}

	/**
	 * Queued on the runtime. It re-applies messages over the whole tree from the root and then
	 * reloads the binding group.
	 */
	void refreshRoot() {
		designer.getRuntime().invokeLater(() -> {
			FormModel model = designer.getModel();
			bindMessages(designer.getDesignerContext(), model.getRoot());

			// refresh bindings
			if(formListener != null)
				formListener.load(model);
		});
	}

	/**
	 * The visited set is made only for more than one component. Then an ancestor chain shared by
	 * several components is walked only once. With a single component the chain is walked once
	 * anyway, so no set is needed.
	 */
	void revalidateParents(FormComponent[] components) {
		HashSet<FormContainer> visited = (components.length > 1) ? new HashSet<>() : null;

		for (FormComponent c : components)
			revalidateParent(c, visited);
	}

	/**
	 * Asks the parent's handler to revalidate c, then recurses with the parent until a component
	 * has no parent. When the parent is already in visited, the call returns before revalidating
	 * c.
	 */
	private void revalidateParent(FormComponent c, HashSet<FormContainer> visited) {
		FormContainer parent = c.getParent();
		if (parent == null || visited != null && visited.contains(parent))
			return;

		ComponentWrapper2 peer = getPeer(c);
		ActionContext2 handler = getContainerLayout(parent);
		if (peer != null && handler != null)
			handler.revalidate(peer);

		// propagate to parents
		if (visited != null)
			visited.add(parent);

		revalidateParent(parent, visited);
	}

	/**
	 * Unions the bounds of the components that have peers and grows the union on every side. If
	 * scale2 returns 10, the bounds (100,50,20,10) become (90,40,40,30). Nothing scrolls when no
	 * component has a peer.
	 */
	void scrollToComponents(FormComponent[] selection) {
		Rectangle bounds = null;
		for (FormComponent c : selection) {
			Rectangle cBounds = getBounds(c);
			if (cBounds != null)
				bounds = (bounds == null) ? cBounds : bounds.union(cBounds);
		}
		if (bounds != null) {
			bounds.grow(UIScaler.scale2(SCROLL_MARGIN), UIScaler.scale2(SCROLL_MARGIN));
			scrollRectToVisible(bounds);
		}
	}

	boolean isPeerReady() {
		return layoutHost.isResizeEnabled();
	}

	boolean containsPoint(Point pt) {
		return layoutHost.acceptsPoint(pt);
	}

	/**
	 * Routes the event to the handler of its container, or of its component's parent when the
	 * event has no container. It is dropped when neither exists or that container has no handler.
	 */
	void dispatchEvent(FormChangeEvent e) {
		FormContainer parent = e.getContainer();
		if (parent == null) {
			FormComponent comp = e.getComponent();
			if (comp != null)
				parent = comp.getParent();
		}

		if (parent != null) {
			ActionContext2 handler = getContainerLayout(parent);
			if (handler != null)
				handler.dispatchEvent(e);
		}
	}

	/**
	 * Every handler gets the whole array, unfiltered.
	 */
	void dispatchEvents(FormChangeEvent[] events) {
		for (ActionContext2 handler : containerLayouts.values())
			handler.dispatchEvents(events);
	}

	/**
	 * Filtering works on a copy. The caller's full array is still what formListener.handleEvents
	 * receives and what the undo check reads. Inside runtime.invoke the steps are: apply the
	 * surviving events, rebind references where new peers may exist, lay out, refresh each
	 * handler, call afterUndo, lay out again and notify bindings. Exceptions from invoke are
	 * reported, and afterSave always runs.
	 */
	void handleEvents(final FormChangeEvent[] events) {
		if (VersionInfo.isBeta()) {
			System.out.println("---- handle events ----");
			for (FormChangeEvent e : events)
				System.out.println(e);
		}

		final FormChangeEvent[] filteredEvents = new FormChangeEvent[events.length];
		System.arraycopy(events, 0, filteredEvents, 0, events.length);

		filterEvents(filteredEvents);
		removeRedundantEvents(filteredEvents);

		try {
			designer.getRuntime().invoke(() -> {
				for (FormChangeEvent e : filteredEvents) {
					if (e != null)
						handleEvent(e);
				}

				// Events of type 10 and className events of type 19 go through insertComponent and
				// so may have created new peers. Their references are bound only after all events
				// are applied.
				for (FormChangeEvent e : filteredEvents) {
					if (e != null && (e.getChangeType() == 10
						|| (e.getChangeType() == 19 && e.getProperty() == "className"))) {

						rebindComponent(e.getComponent(), e.getContainer());
					}
				}

				layoutHost.componentChanged(null);
				layoutHost.layout();

				for (ActionContext2 handler : containerLayouts.values())
					handler.refreshLayout();

				// The length check keeps an empty batch from reading events[0]. afterUndo runs
				// once per handler class, like collectInfo.
				if (events.length > 0 && events[0].isUndoRecording()) {
					// call afterUndo() once per layout handler class
					HashSet<Class> handled = new HashSet<>();
					for (ActionContext2 handler : containerLayouts.values()) {
						if (handled.contains(handler.getClass()))
							continue;
						handled.add(handler.getClass());
						handler.afterUndo();
					}
				}

				layoutHost.layout();

				// refresh bindings
				if(formListener != null)
					formListener.handleEvents(events);

				return null;
			});
		} catch (Exception e) {
			designer.reportError(null, MessageTable.getString(2305), e);
		} finally {
			layoutHost.afterSave();
		}
	}

	/**
	 * Change types other than the eight listed fall to default and are not applied here.
	 */
	private void handleEvent(FormChangeEvent event) {
		switch (event.getChangeType()) {
			case 5:
				changeLayout(event.getContainer(), event.getOldLayout(), event.getNewLayout());
				break;

			case 6:
				changeConstraints(event.getComponent(), event.getContainer(),
					event.getOldConstraints(), event.getNewConstraints());
				break;

			case 10:
				insertComponent(event.getComponent(), event.getContainer(),
					event.getComponentIndex(), event.getConstraints());
				break;

			case 11:
				addComponent(event.getComponent(), event.getContainer(), false);
				break;

			case 19:
				componentFieldChanged(event.getComponent(), event.getProperty(),
					event.getOldValue(), event.getNewValue());
				break;

			case 20:
				propertyChanged(event.getComponent(), event.getPropertyName(),
					event.getOldValue(), event.getNewValue());
				break;

			case 22:
				layoutPropertyChanged(event.getContainer(), event.getLayout(),
					event.getPropertyName(), event.getOldValue(), event.getNewValue());
				break;

			case 23:
				constraintPropertyChanged(event.getComponent(), event.getConstraints(),
					event.getPropertyName(), event.getOldValue(), event.getNewValue());
				break;

			default:
				break;
		}
	}

	/**
	 * Events are nulled in place. Every later loop over the array skips null entries.
	 */
	private void filterEvents(FormChangeEvent[] events) {
		for (int i = 0; i < events.length; i++) {
			if (isIgnored(events[i]))
				events[i] = null;
		}
	}

	/**
	 * A type 10 event whose component has no model is dropped. For FormNonVisual components only
	 * types 10, 11, 19, 20, 6 and 23 pass, so a type 5 or 22 event on one is dropped. Other
	 * components pass any type except the detached type 10 case.
	 */
	private boolean isIgnored(FormChangeEvent event) {
		int type = event.getChangeType();
		FormComponent comp = event.getComponent();

		// ignore events for detached components
		if (type == 10 && comp.getModel() == null)
			return true;

		return comp instanceof FormNonVisual && type != 10
			&& type != 11
			&& type != 19
			&& type != 20
			&& type != 6
			&& type != 23;
	}

	/**
	 * Scans from newest to oldest. For each type 22 or 23 event it nulls every earlier event with
	 * the same type, the identical component, container, layout and constraints, and an equal
	 * property name. For example, type-23 events on the same property at indices 0, 2 and 4 leave
	 * only index 4. Other types are never removed here.
	 */
	private void removeRedundantEvents(FormChangeEvent[] events) {
		// Remove older (preceding) events that modify the same property.

		if (events.length <= 1)
			return;

		for (int i = events.length - 1; i >= 0; i--) {
			FormChangeEvent curr = events[i];
			if (curr == null)
				continue;

			int type = curr.getChangeType();
			if (type == 22 ||
					type == 23)
			{
				for (int j = i - 1; j >= 0; j--) {
					FormChangeEvent prev = events[j];
					if (prev == null)
						continue;

					if (curr.getChangeType() == prev.getChangeType() &&
						curr.getComponent() == prev.getComponent() &&
						curr.getContainer() == prev.getContainer() &&
						curr.getLayout() == prev.getLayout() &&
						curr.getConstraints() == prev.getConstraints() &&
						curr.getPropertyName().equals(prev.getPropertyName()))
					{
						events[j] = null;
					}
				}
			}
		}
	}

	/**
	 * createLayout replaces the handler, then each child's constraints are rebuilt. A child
	 * already at index i in the host only gets new constraints. Any other child is removed and
	 * re-added at i, so host order follows model order. For model A,B with host B,A: at i=0 A is
	 * moved to 0, giving A,B, and at i=1 B already matches. Children without peers are skipped.
	 */
	private void changeLayout(FormContainer parent, FormLayoutManager oldLayout, FormLayoutManager newLayout) {
		DesignerContext context = designer.getDesignerContext();
		FormContainer2 parentHost = getContainerHost(parent);

		try {
			ActionContext2 handler = createLayout(parent, newLayout, parentHost);

			ValueEditor constraintsEditor = layoutHost.createLayoutInfo(parentHost);
			int cc = parent.getComponentCount();
			for (int i = 0; i < cc; i++) {
				FormComponent c2 = parent.getComponent(i);
				FormLayoutConstraints newConstraints = newLayout.getConstraints(c2);

				ComponentWrapper2 c2Peer = getPeer(c2);
				if (c2Peer == null)
					continue;

				c2Peer = layoutHost.wrapComponent(c2Peer);
				Object constr = createConstraints(context, handler, newConstraints);

				if (ComponentUtils.isSameWrapper(parentHost.getChild(i), c2Peer)) {
					if (handler != null)
						handler.setConstraints(c2Peer, constr);
					else
						constraintsEditor.setValue(c2Peer, constr);
					continue;
				}

				// update children order
				if (handler != null) {
					handler.removeComponent(parentHost, c2Peer);
					handler.addComponent(parentHost, c2Peer, constr, i);
				} else {
					parentHost.removeComponent(c2Peer);
					parentHost.addComponent(c2Peer, constr, i);
				}
			}
			if (handler != null)
				handler.endUpdate();
		} catch (Exception ex) {
			designer.reportError(parent.getName(), MessageTable.getString(2306), ex);
		}

		// Runs even when applying the new layout failed, so the host still refreshes the
		// container.
		layoutHost.componentChanged(parentHost);
	}

	/**
	 * Converts the new constraints and applies them through the parent's handler. Without a
	 * handler they go through the host's layout info editor. The parent host is committed and the
	 * host notified even after an error.
	 */
	private void changeConstraints(FormComponent comp, FormContainer parent, FormLayoutConstraints oldConstraints, FormLayoutConstraints newConstraints) {
		DesignerContext context = designer.getDesignerContext();
		FormContainer2 parentHost = getContainerHost(parent);

		ComponentWrapper2 compPeer = getPeer(comp);
		compPeer = layoutHost.wrapComponent(compPeer);

		ValueEditor constraintsEditor = layoutHost.createLayoutInfo(parentHost);
		try {
			ActionContext2 handler = getContainerLayout(parent);

			Object constr = createConstraints(context, handler, newConstraints);
			if (handler != null)
				handler.setConstraints(compPeer, constr);
			else
				constraintsEditor.setValue(compPeer, constr);
		} catch (Exception ex) {
			designer.reportError(comp.getName(), MessageTable.getString(2307), ex);
		}

		parentHost.commit();

		layoutHost.componentChanged(compPeer);
	}

	/**
	 * Reuses the component's peer when it still has one, otherwise creates one along with its
	 * subtree. The peer is then added at index through the handler or directly to the host.
	 */
	private void insertComponent(FormComponent comp, FormContainer parent, int index, FormLayoutConstraints constraints) {
		DesignerContext context = designer.getDesignerContext();
		FormContainer2 parentHost = getContainerHost(parent);
		try {
			ComponentWrapper2 compPeer = getPeer(comp);
			layoutHost.beforeSave();
			if (compPeer == null)
				compPeer = createPeer(context, comp);

			ActionContext2 handler = getContainerLayout(parent);

			Object constr = createConstraints(context, handler, constraints);
			if (handler != null)
				handler.addComponent(parentHost, compPeer, constr, index);
			else
				parentHost.addComponent(compPeer, constr, index);

		} catch (Exception ex) {
			designer.reportError(comp.getName(), MessageTable.getString(2308), parent.getName(), ex);
		}

		layoutHost.componentChanged(parentHost);
	}

	/**
	 * Binds only references. Messages are re-applied separately, through refreshRoot.
	 */
	private void rebindComponent(FormComponent comp, FormContainer parent) {
		DesignerContext context = designer.getDesignerContext();

		try {
			// bind references
			bindReferences(context, comp);

		} catch (Exception ex) {
			designer.reportError(comp.getName(), MessageTable.getString(2308), parent.getName(), ex);
		}
	}

	/**
	 * Takes comp's peer out of parent's host. undo is true when comp is still in this model under
	 * this parent and forceNew is false. Then the peer stays registered, and insertComponent
	 * reuses it. Otherwise the whole subtree is unregistered through detachComponent and the host
	 * is told the peer was removed. onComponentSelected is called only in that case without
	 * forceNew.
	 */
	private void addComponent(FormComponent comp, FormContainer parent, boolean forceNew) {
		boolean undo = !forceNew && comp.getModel() == designer.getModel() && comp.getParent() == parent;
		ComponentWrapper2 compPeer = undo ? getPeer(comp) : detachComponent(comp);
		if (compPeer != null) {
			layoutHost.beforeSave();

			FormContainer2 parentHost = getContainerHost(parent);
			ActionContext2 handler = getContainerLayout(parent);
			if (!undo && !forceNew)
				layoutHost.onComponentSelected(compPeer);

			try {
				if (handler != null)
					handler.removeComponent(parentHost, compPeer);
				else
					parentHost.removeComponent(compPeer);

				if (!undo)
					layoutHost.componentRemoved(compPeer);
			} catch (Exception ex) {
				designer.reportError(comp.getName(), MessageTable.getString(2309), parent.getName(), ex);
			}

			layoutHost.componentChanged(parentHost);
		}
	}

	/**
	 * Works depth first: the menu bar and children are detached, then the component itself. Each
	 * is removed from both maps and its handler is cleared. Returns comp's peer, or null if it had
	 * none.
	 */
	private ComponentWrapper2 detachComponent(FormComponent comp) {
		if (comp instanceof FormContainer) {
			FormContainer parent = (FormContainer) comp;

			// detach menu bar
			if (parent.getMenuBar() != null)
				detachComponent(parent.getMenuBar());

			// detach children
			int cc = parent.getComponentCount();
			for (int i = 0; i < cc; i++) {
				FormComponent c2 = parent.getComponent(i);
				detachComponent(c2);
			}
		}

		ComponentWrapper2 compPeer = componentPeers.remove(comp);
		peerComponents.remove(compPeer);

		ActionContext2 handler = containerLayouts.remove(comp);
		if (handler != null) {
			handler.clear();
		}

		return compPeer;
	}

	private void componentFieldChanged(FormComponent comp, String property, Object oldValue, Object newValue) {
		ComponentWrapper2 compPeer = getPeer(comp);

		// A name change renames the peer in the host and, when names are synced, on the peer
		// itself.
		if (property == "name") {
			layoutHost.setName(compPeer, comp.getName());

			if (setComponentNames)
				setPeerName(compPeer, comp, false);

		} else if (property == "className") {
			FormContainer parent = comp.getParent();
			// The index and constraints are read before removal, so that the peer rebuilt for the
			// new class goes back into the same slot with the same constraints. forceNew makes
			// addComponent unregister the old peer, so insertComponent creates a new one.
			int compIndex = parent.getComponentIndex(comp);

			FormLayoutConstraints constraints = comp.getConstraints();

			addComponent(comp, parent, true);

			insertComponent(comp, parent, compIndex, constraints);

		} else if (property == "menuBar") {
			// The old menu subtree is detached and a new one built. componentReplaced receives
			// null when the new value is not a container or building its peer failed.
			if (!layoutHost.isDropEnabled())
				return;

			if (oldValue instanceof FormContainer)
				detachComponent((FormComponent) oldValue);

			DesignerContext context = designer.getDesignerContext();

			ComponentWrapper2 newBarPeer = null;
			if (newValue instanceof FormContainer) {
				FormContainer menuBar = (FormContainer) newValue;
				try {
					newBarPeer = createPeer(context, menuBar);
				} catch (Exception ex) {
					designer.reportError(menuBar.getName(), MessageTable.getString(2308), comp.getName(), ex);
				}
			}

			layoutHost.componentReplaced(compPeer, newBarPeer, comp);
		}
	}

	/**
	 * Only $setComponentNames matters for the root. For other components a reference is resolved
	 * to the referenced target, or to null when the name is unknown. The host may veto the change
	 * or filter the value before the designer context sets it. Afterwards the peer's node is
	 * committed and the host notified, even after an error.
	 */
	private void propertyChanged(FormComponent comp, String name, Object oldValue, Object newValue) {
		if (comp instanceof FormRoot) {
			if (name == "$setComponentNames")
				updateComponentNames((FormRoot) comp);
			return;
		}

		ComponentWrapper2 compPeer = getPeer(comp);
		if (compPeer == null)
			return;

		Object target = getComponentTarget(comp);

		if (!layoutHost.acceptsPropertyChange(comp, target, name, oldValue, newValue))
			return;

		DesignerContext context = designer.getDesignerContext();

		try {
			// resolve reference
			if (newValue instanceof FormReference) {
				String refName = ((FormReference)newValue).getName();
				FormModel model = comp.getModel();
				FormComponent refComp = (model != null) ? model.getFormComponent(refName) : null;
				newValue = (refComp != null) ? getComponentTarget(refComp) : null;
			}

			newValue = layoutHost.filterPropertyValue(target, name, oldValue, newValue);

			context.setPropertyValue(target, name, newValue, context.getBeanInfo(target.getClass()), comp);
			layoutHost.propertyValueSet(target, name, oldValue, newValue);

			// reset the peer name when the name property was unset
			if (setComponentNames && newValue == null && StringUtils2.safeEquals(designer.getRuntime().getTypeName(target.getClass()), name))
				setPeerName(compPeer, comp, false);

		} catch (Exception ex) {
			designer.reportError(comp.getName(), MessageTable.getString(2310), new Object[] {name, newValue}, ex);
		}

		compPeer.getNode().commit();

		layoutHost.componentChanged(compPeer);
	}

	private void layoutPropertyChanged(FormContainer parent, FormLayoutManager layout, String name, Object oldValue, Object newValue) {
		DesignerContext context = designer.getDesignerContext();
		FormContainer2 parentHost = getContainerHost(parent);
		try {
			ActionContext2 handler = getContainerLayout(parent);

			// A null value is replaced by the default of the matching AxisPropertyDescriptor when
			// the handler has one. Otherwise it stays null.
			if (newValue == null && handler != null) {
				// use the descriptor's default value for a null value
				PropertyDescriptor[] params = handler.getPropertyDescriptors();
				if (params != null) {
					for (PropertyDescriptor param : params) {
						if (name.equals(param.getName()) && param instanceof AxisPropertyDescriptor) {
							newValue = ((AxisPropertyDescriptor)param).getDefaultValue();
							break;
						}
					}
				}
			}

			// Only non-null values are written to the host's layout info object, but the handler
			// is told in both cases, possibly with null.
			if (newValue != null) {
				ValueEditor constraintsEditor = layoutHost.createLayoutInfo(parentHost);
				if (constraintsEditor != null)
					context.setPropertyValue(constraintsEditor.getValue(), name, newValue, null, parent);
			}

			if (handler != null)
				handler.setLayoutProperty(name, newValue);
		} catch (Exception ex) {
			designer.reportError(parent.getName(), MessageTable.getString(2311), new Object[] {name, newValue, layout.getLayoutClass().getName() }, ex);
		}

		parentHost.commit();

		layoutHost.componentChanged(parentHost);
	}

	private void constraintPropertyChanged(FormComponent comp, FormLayoutConstraints constraints, String name,
                                           Object oldValue, Object newValue)
	{
		FormContainer parent = comp.getParent();

		// Constraints that name a constraints class are rebuilt as a whole through
		// changeConstraints. Otherwise only this property is pushed to the parent's handler, with
		// FormMessage formatted and FormObject.NULL_VALUE mapped to null.
		if (constraints.getConstraintsClass() != null) {
			changeConstraints(comp, parent, null, constraints);
		} else {
			ComponentWrapper2 compPeer = getPeer(comp);

			// format message
			if (newValue instanceof FormMessage) {
				newValue = designer.formatMessage((FormMessage) newValue);
			} else if (newValue == FormObject.NULL_VALUE) {
				newValue = null;
			}

			// set property value
			try {
				ActionContext2 handler = getContainerLayout(parent);
				if (handler != null)
					handler.setPropertyValue(compPeer, name, newValue);
			} catch (Exception ex) {
				designer.reportError(comp.getName(), MessageTable.getString(2312), new Object[] {name, newValue, comp.getClassName() }, ex);
			}

			compPeer.getNode().commit();

			layoutHost.componentChanged(compPeer);
		}
	}

	@Override
	public void valueChanged2(ValueEvent e) {
		// A null value or the setComponentNames key triggers a refresh. The refresh is queued on
		// the runtime and skipped when the designer has no model.
		if (e.value == null || e.value == "setComponentNames") {
			FormModel model = designer.getModel();
			if (model != null) {
				designer.getRuntime().invokeLater(() -> {
					updateComponentNames(model.getRoot());
				});
			}
		}
	}

	/**
	 * Reads the flag the same way load does. When names are off, componentUnnamed is true and
	 * names are cleared across the tree.
	 */
	private void updateComponentNames(FormRoot root) {
		designer.checkEditThread();

		setComponentNames = root.getPropertyBoolean("$setComponentNames",
			JavaCodeGeneratorSettings.getInstance(designer.getPreferences()).isSetComponentNames());

		refreshComponent(root, !setComponentNames);
	}

	private void refreshComponent(FormComponent comp, boolean componentUnnamed) {
		designer.checkEditThread();

		// update component peer name
		ComponentWrapper2 compPeer = getPeer(comp);
		setPeerName(compPeer, comp, componentUnnamed);

		// process children
		if (comp instanceof FormContainer) {
			FormContainer parent = (FormContainer) comp;
			int cc = parent.getComponentCount();
			for (int i = 0; i < cc; i++) {
				FormComponent c2 = parent.getComponent(i);
				refreshComponent(c2, componentUnnamed);
			}
		}
	}

	/**
	 * The root is never named. For HasTarget wrappers the runtime info of the target is named
	 * instead. A target the runtime cannot wrap, or null info, ends the call. The name is set only
	 * when the runtime reports a type name for the peer's class and the component has no value for
	 * the property of that name, so a value set on that property takes precedence. name=true
	 * clears the peer name, and false copies comp.getName().
	 */
	private void setPeerName(ComponentWrapper2 compPeer, FormComponent comp, boolean name) {
		if (compPeer == null || comp instanceof FormRoot)
			return;

		designer.checkEditThread();

		if (ComponentUtils.isInstance(compPeer, HasTarget.class)) {
			Object target = ((HasTarget) compPeer.getComponent()).getTarget();
			try {
				compPeer = designer.getRuntime().getInfo(target);
				if (compPeer == null)
					return;
			} catch (ClassCastException ex) {
				// target is not supported by the current runtime
				return;
			}
		}

		String name2;
		if ((name2 = designer.getRuntime().getTypeName(compPeer.getComponent().getClass())) != null && comp.getProperty(name2) == null) {
			compPeer.setName((name) ? null : comp.getName());
		}
	}

	/**
	 * Resets every handler first, then the host.
	 */
	void resetLayouts() {
		designer.checkEditThread();
		for (ActionContext2 handler : containerLayouts.values())
			handler.resetLayouts();
		layoutHost.resetLayouts();
	}
}
