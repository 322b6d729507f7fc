/*
 * Shows a form model as live components in a layered Swing pane and keeps them in step with model
 * edits. Each model component is mapped to a toolkit node in two maps that are filled and emptied
 * together, and each container gets a layout handler. loadModel builds the node tree through
 * createNode. processEvents applies batches of change events through the add, move, layout and
 * property methods. A design canvas on the drag layer takes the mouse and key input and runs a
 * chain of tools; selection changes rebuild handle figures whose edits go to the
 * CanvasEditHandler. An adapter created from the form toolkit must exist before any node is built,
 * and node work is queued on the toolkit's thread.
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

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.OverlayLayout;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Implements ValueListener so that a settings change reaching valueChanged2 re-applies the
 * component names on the toolkit thread.
 */
@SuppressWarnings("rawtypes")
public class FormDesignPane extends JLayeredPane implements ValueListener {
    public static final String LOCATION = "location";
    public static final String SIZE = "size";

    // Margin added when scrolling to component
    public static final int MARGIN = 10;

    /**
     * Source of the model, toolkit, bean accessor, selection, mode and error reporting; most
     * methods below go through it rather than holding these themselves.
     */
    public final DesignContext designer;
    /**
     * Created by createAdapter, and stays null until installAdapter or loadModel runs. Methods
     * such as findContainerNode, findComponent and dispose dereference it without a check, so one
     * of those two must come first.
     */
    private AbstractDesignerHandler adapter;
    /**
     * Layout context made by the adapter in createAdapter and handed to every layout handler
     * through setSupport, in createLayoutHandler and in addRootNode.
     */
    private DesignContext2 layoutSupport;

    /**
     * Keyed by identity, so only the exact FormComponent instance registered by createNode or
     * addRootNode finds its node. The synchronized wrapper matters because work queued on the
     * toolkit thread reads these maps too.
     */
    private final Map<FormComponent, ComponentNode> componentToNode = Collections.synchronizedMap(new IdentityHashMap<FormComponent, ComponentNode>());
    /**
     * Reverse of componentToNode, keyed by the node's own equals and hashCode. Every put and
     * remove here is paired with one in componentToNode, and clearCaches empties both.
     */
    private final Map<ComponentNode, FormComponent> nodeToComponent = Collections.synchronizedMap(new HashMap<ComponentNode, FormComponent>());
    /**
     * One layout handler per container, the root included; createLayoutHandler unbinds and
     * releases any previous handler before putting a new one.
     */
    private final Map<FormComponent, ContainerHandler> containerHandlers = Collections.synchronizedMap(new IdentityHashMap<FormComponent, ContainerHandler>());
    /**
     * Taken from the root's "$setComponentNames" property, falling back to the project's
     * CodeGenSettings. While true, createNode, applySpecialProperty and setComponentProperty pass
     * nodes to refreshNode to set their names.
     */
    private boolean setComponentNames;

    /**
     * Registered with UIScaler and with the designer in the constructor, and removed from both in
     * dispose.
     */
    private final ScaleChangeListener componentListener = new ScaleChangeListener(this);
    /**
     * May be null; every use below checks for null first.
     */
    private final DesignerModelListener modelListener;

    private final DesignCanvas canvas = new DesignCanvas();
    private final DesignPanel designPanel = new DesignPanel(canvas);
    /**
     * Receives the create, move and resize gestures of the handle figures and of the creation
     * tool.
     */
    private final CanvasEditHandler editHandler;
    /**
     * Kept in fields so that dispose can remove the same listener instances it added.
     */
    private final PropertyChangeListener modeListener = this::modeChanged;
    private final PropertyChangeListener selectionListener = e -> selectionChanged();
    /**
     * Kept in the order of the selected components, so showSelection can compare their user
     * objects against a new selection.
     */
    private final ArrayList<HandledFigure> selectionFigures = new ArrayList<>();
    /**
     * Holds at most one figure per AbstractFormHandler; showSelection checks containsValue before
     * adding another.
     */
    private final Map<Figure, AbstractFormHandler> handlerFigures = new IdentityHashMap<>();
    /**
     * Holds at most one popup, because showMessage hides the previous one before creating the
     * next.
     */
    private Popup messagePopup;

    //---- construction -------------------------------------------------------

    FormDesignPane(DesignContext designer) {
        // The constructor builds the pane, canvas and tools but no adapter; installAdapter or
        // loadModel must run before any model work.
        this.designer = designer;

        // set overlay layout
        setLayout(new OverlayLayout(this));
        // Opaque, so that areas not covered by the form are filled with the default background.
        setOpaque(true);
        setBackground(AppContext.getDefaultBackground());

        // Together with FocusPolicy, which accepts no component, this keeps Tab traversal inside
        // the pane and out of the designed components.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(new FocusPolicy());

        // set model listener
        modelListener = DesignerHooks2.getModelListener(designer);

        // Paired with CodeGenSettings.remove(this) in dispose.
        CodeGenSettings.save(this);

        // register scale listener
        UIScaler.addChangeListener(componentListener);
        designer.addComponentListener(componentListener);

        // the canvas (tools, figure layers) gets the mouse over the form: its design panel lies
        // above the form's components and paints the layers; events given to this pane go to it too
        add(designPanel, JLayeredPane.DRAG_LAYER);
        designPanel.addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // a drag beyond the visible area scrolls there (while autoscrolling, see setScrollDelay)
                if (designPanel.getAutoscrolls())
                    scrollRectToVisible(new Rectangle(e.getX(), e.getY(), 1, 1));
            }
        });
        // This pane forwards its own mouse and key events to the canvas as well. Events that
        // setMouseMask enables on the pane therefore reach the same tools as the design panel's
        // events.
        addMouseListener(canvas);
        addMouseMotionListener(canvas);
        addKeyListener(canvas);

        // the edit gestures on the canvas (create, move, resize) go to the layout handlers
        editHandler = new CanvasEditHandler(designer);

        // the designer's tools, front to back (see modeChanged for the rubber band)
        canvas.getToolDispatcher().setTools(new AbstractMouseHandler[] {
            new HoverTracker(designer, canvas),
            new CustomizeClickHandler(designer, canvas),
            new InlineTextEditor(designer, canvas),
            new ClickSelectionHandler(designer, canvas),
            new DragTool2(canvas),
            new SelectTool(designer, canvas),
            new PopupMenuHandler(designer, canvas),
            new ContainerEventHandler(designer, canvas)
        });
        // Mode changes swap the rubber band and creation tools, and selection changes rebuild the
        // handle figures; both listeners are removed in dispose.
        designer.addPropertyChangeListener("mode", modeListener);
        designer.addPropertyChangeListener("selection", selectionListener);
    }

    @Override
    public void updateUI() {
        // The adapter is null until it is installed, so a look-and-feel change before that point
        // only updates the pane itself.
        super.updateUI();

        if (adapter != null) {
        	adapter.onInit();
        }
    }

    void dispose() {
        // The adapter is told first, while the maps still hold every node. Then the listeners are
        // unregistered, and finally clearCaches disposes the nodes and layouts.
        adapter.onUndo();

        CodeGenSettings.remove(this);

        // remove scale listener
        UIScaler.removeChangeListener(componentListener);
        designer.removeComponentListener(componentListener);
        designer.removePropertyChangeListener("mode", modeListener);
        designer.removePropertyChangeListener("selection", selectionListener);

        // dispose all nodes and layouts
        clearCaches();
    }

    void installAdapter(Toolkit2 toolkit) {
        // Drops all nodes and handlers, lets the old adapter finish through onUndo, then creates a
        // new adapter and layout context from the given toolkit. The maps stay empty until
        // loadModel runs again.
        designer.checkDesignThread();

        clearCaches();

        if (adapter != null) {
            adapter.onUndo();
        }

        createAdapter(toolkit);
    }

    private void createAdapter(Toolkit2 toolkit) {
        // The layout context comes from the new adapter, so the two are always replaced together.
        adapter = toolkit.createInstances(AbstractDesignerHandler.class, this);
        layoutSupport = adapter.createContext();
    }

    //---- code for loading a model -------------------------------------------

    @SuppressWarnings("unchecked")
    void loadModel(final FormModel model) {
        // Builds nodes for the whole model. The root is registered on the calling thread. Each
        // top-level component and its subtree is then built through createNode in a task queued
        // with invokeLater. References are applied in a second pass after all nodes exist, because
        // a property may refer to a component that is built later in the loop.
        designer.checkDesignThread();

        // Without an installed adapter, one is created from the designer's own form toolkit.
        if (adapter == null) {
            createAdapter(designer.getFormToolkit());
        }

        // Old nodes and handlers are dropped before the root is registered, so the maps hold only
        // the new model.
        clearCaches();

        // add root
        if (model.getRoot() == null) {
            // may be if model is new (has no root)
            model.setRoot(new FormRoot());
        }
        final FormRoot root = model.getRoot();

        // Computed before any node is built, because createNode reads the flag to decide whether
        // to name each node.
        setComponentNames = root.getPropertyBoolean("$setComponentNames", CodeGenSettings.load(designer.getProject()).isSetComponentNames());

        addRootNode(root);

        // With no components nothing is queued. Neither onSelectionChanged nor onModelChanged is
        // called, and the model listener does not receive the model.
        if (root.getComponentCount() == 0)
            return;

        final BeanAccessor accessor = designer.getBeanAccessor();

        try {
            adapter.onSelectionChanged();

            designer.getFormToolkit().invokeLater(() -> {
			    // The root's node and handler are the ones addRootNode has just registered.
			    ContainerNode containerNode = getContainerNode(root);
			    ContainerHandler handler = getLayoutHandler(root);
			
			    for (int i = 0; i < root.getComponentCount(); i++) {
			        FormComponent comp = root.getComponent(i);
			        try {
			            ComponentNode compNode = createNode(accessor, comp);
			
			            FormLayoutConstraints constr = comp.getConstraints();
			            // A component without constraints gets empty ones, set inside
			            // runWithoutUndoRecording so that loading leaves no undoable edit; the
			            // constraints are then read back from the component.
			            if (constr == null) {
			            	model.runWithoutUndoRecording(() -> root.getLayout().setConstraints(comp, new FormLayoutConstraints(null)));
			                constr = comp.getConstraints();
			            }
			
			            handler.addNode(containerNode, compNode, createConstraints(accessor,
			                handler, constr), -1);
			        } catch (Exception ex) {
			            designer.reportError(null, Messages4.getMessage(2304), ex);
			        } catch (AssertionError er) {
			            er.printStackTrace();
			        }
			    }
			
			    // apply references (references can be recursive)
			    for (int i = 0; i < root.getComponentCount(); i++) {
			        FormComponent comp = root.getComponent(i);
			        try {
			            applyReferences(accessor, comp);
			        } catch (Exception ex) {
			            designer.reportError(null, Messages4.getMessage(2304), ex);
			        }
			    }
			
			    // refresh ...
			    adapter.releaseNode(null);
			    adapter.onDispose();
			
			    // set model to listener
			    if (modelListener != null)
			        modelListener.setModel(model);
			});
        } finally {
            // onModelChanged runs in the finally block, so it is called even when
            // onSelectionChanged or queueing the task throws.
            adapter.onModelChanged();
        }
    }

    private void clearCaches() {
    	// Node disposal, handler release and onRedo are queued on the toolkit thread. The three
    	// maps are cleared right after the task is queued, on the calling thread.
    	designer.checkDesignThread();
        designer.getFormToolkit().invokeLater(() -> {
            if (modelListener != null)
                modelListener.refresh();

            // dispose components
            if (adapter != null) {
                // Each registered node is passed to the adapter, followed by each container
                // handler's release. An exception from onRedo is reported instead of propagating.
                for (ComponentNode c : nodeToComponent.keySet())
                    adapter.processNode(c);
            }

            // release all layouts
            for (ContainerHandler h : containerHandlers.values())
                h.release();

            if (adapter != null) {
                try {
                    adapter.onRedo();
                } catch (Exception ex) {
                    designer.reportError(null, Messages4.getMessage(2314), ex);
                }
            }
        });

        componentToNode.clear();
        nodeToComponent.clear();
        containerHandlers.clear();
    }

    Object getComponentValue(FormComponent formComp) {
        ComponentNode node = getNode(formComp);
        // Non-visual objects are held in a HasTarget, so the wrapped object is returned. Other
        // nodes give their underlying component.
        if (ComponentHelpers.isInstanceOf(node, HasTarget.class))
            return ((HasTarget)node.getComponent()).getTarget();
        else
            return ComponentHelpers.unwrap(node);
    }

    //---- components ---------------------------------------------------------

    ComponentNode getNode(FormComponent formComp) {
        // Returns null for any component without a node, such as one ignored on add or already
        // removed.
        return componentToNode.get(formComp);
    }

    ContainerNode getContainerNode(FormContainer formContainer) {
        // Unlike findContainerNode, this skips the adapter's wrapping and casts directly, so it is
        // meant for containers whose node is known to be a ContainerNode.
        return (ContainerNode) componentToNode.get(formContainer);
    }

    ContainerNode findContainerNode(FormContainer formContainer) {
        ComponentNode node = getNode(formContainer);
        // Returns the adapter-wrapped container node, or null when the component has no node or
        // its node is not a container.
        return node instanceof ContainerNode ? adapter.wrapContainer((ContainerNode) node) : null;
    }

    ComponentNode wrapNode(ComponentNode node) {
        return adapter.convertNode(node);
    }

    /**
     * Maps a node under the mouse back to the model. Each step unwraps the node through the
     * adapter and looks it up, and climbs to the parent on a miss. The climb stops at a null
     * parent or at a node whose component is this pane. A click inside an unregistered inner part
     * of a component therefore yields the nearest registered ancestor.
     */
    FormComponent findComponent(ComponentNode c) {
        if (c == null)
            return null;

        do {
            c = adapter.unwrapNode(c);

            FormComponent formComp = nodeToComponent.get(c);

            if (formComp != null)
                return formComp;

            c = c.getParent();
        } while (c != null && c.getComponent() != this);

        return null;
    }

    FormComponent getFormComponentAt(Point p) {
        // Hit-tests the node tree from the adapter's root. When the hit is a container, its layout
        // handler may name a child at that point that the node search did not reach.
        ComponentNode root = adapter.getRootNode();
        ComponentNode c = findNodeAt(root, p.x, p.y);
        FormComponent comp = findComponent(c);
        if (comp instanceof FormContainer) {
            ContainerHandler h = getLayoutHandler((FormContainer) comp);
            if (h != null) {
                FormComponent childComp = h.getComponentAt(p);
                if (childComp != null)
                    comp = childComp;
            }
        }

        return comp;
    }

    /**
     * Coordinates are relative to the node. Returns null when the point lies outside the node.
     * Otherwise it returns the deepest selectable and acceptable descendant that contains the
     * point, or the node itself when no child qualifies.
     */
    private ComponentNode findNodeAt(ComponentNode node, int x, int y) {
        if (!node.contains(x, y))
            return null;

        if (node instanceof ContainerNode) {
            int count = ((ContainerNode)node).getComponentCount();

            // search order of the children depends on the toolkit
            final boolean runtimeAvailable = designer.getFormToolkit().isRuntimeAvailable();
			// With the runtime available, children are tried from index 0 up; otherwise from the
			// last down, so with 3 children the order is 0,1,2 or 2,1,0. The loop test covers both
			// directions, and a count of 0 runs no iteration.
			for (int i = runtimeAvailable ? 0 : count - 1;
            	i >= 0 && i < count;
            	i += runtimeAvailable ? 1 : -1)
                {
                ComponentNode child = ((ContainerNode)node).getChild(i);
                if (child == null || !adapter.isSelectable(child))
                    continue;

                // The point is moved into the child's coordinates; for example (50,40) in a child
                // located at (10,10) becomes (40,30).
                Point childLoc = child.getLocation();
                ComponentNode result;
                if (child instanceof ContainerNode)
                    result = findNodeAt(child, x - childLoc.x, y - childLoc.y);
                else
                    result = child.getComponentAt(x - childLoc.x, y - childLoc.y);

                // A hit that is not both selectable and acceptable does not end the search; the
                // next child is tried, and failing all children the container itself is returned.
                if (result != null && adapter.isSelectable(result) && adapter.isAcceptable(result))
                    return result;
            }
        }

        return node;
    }

    ContainerHandler getLayoutHandler(FormContainer container) {
        // Null for components that are not containers or whose container has no layout handler.
        return containerHandlers.get(container);
    }

    /**
     * The layout handler of the container (the same as getLayoutHandler), or null.
     */
    ContainerHandler getHandler(FormContainer container) {
        return getLayoutHandler(container);
    }

    ActionGroup getHandlerActions(FormComponent[] comps, int modifierMask) {
        // Returns null when no handler contributes actions. For handler classes with several
        // instances, only the first instance met in the map's iteration order is asked.
        ActionGroup actions = null;
        HashSet<Class> types = new HashSet<>();

        // Get actions of all handlers. For instances of the same handler class
        // show the actions only once.
        for (ContainerHandler cont : containerHandlers.values()) {
            if (types.contains(cont.getClass()))
                continue;
            types.add(cont.getClass());

            ActionGroup container = cont.getActions(comps, modifierMask);

            if (container != null) {
                if (actions == null)
                    actions = new ActionGroup();

                actions.addAction(container);
            }
        }

        return actions;
    }

    //---- components ---------------------------------------------------------

    private ComponentNode createNode(BeanAccessor accessor, FormComponent formComp)
        throws IllegalAccessException, InstantiationException
    {
        // Creates the bean through the accessor and its node, registers both in the maps and then,
        // for containers, builds the menu bar, the layout handler and every child depth-first.
        // Each child's form constraints are converted by the new handler before the child is
        // added.
        designer.checkDesignThread();
        Object comp = accessor.getBean(formComp);

        // The adapter may supply its own node; only when it returns null is the bean wrapped by
        // the toolkit.
        ComponentNode node = adapter.createComponentNode(formComp, comp);
        if (node == null) {
            // wrap/cast bean if not overridden by handler
            try {
                node = designer.getFormToolkit().wrapComponent(comp);

            } catch (ClassCastException ex) {
                // component does not extend required class
                // replace component by new instance of same class and report error
                node = designer.getFormToolkit().wrapComponent(formComp instanceof FormContainer
                	? designer.getBeanAccessor().loadContainerClass(formComp.getClassName())
                	: designer.getBeanAccessor().loadComponentClass(formComp.getClassName()));
                // When the bean is not of the toolkit's component class, it is replaced by a fresh
                // instance of the loaded class and the mismatch is reported with both class names;
                // the original bean is not used.
                designer.reportError(formComp.getName(), Messages4.getMessage(2315),
                    new Object[] { formComp.getClassName(),
                                   designer.getFormToolkit().getComponentClass().getName() }, null);
            }

            // always show invisible root components (like JDialog)
            if (formComp.getParent() instanceof FormRoot)
                node.setVisible(true);
        }

        // The component is registered before its children are built, and before refreshNode names
        // the node.
        componentToNode.put(formComp, node);
        nodeToComponent.put(node, formComp);

        // set component name
        if (setComponentNames)
            refreshNode(node, formComp, false);

        // for containers also add child components
        if (formComp instanceof FormContainer) {
            ContainerNode contNode = adapter.wrapContainer((ContainerNode) node);
            FormContainer formContainer = (FormContainer) formComp;

            // install menu bar
            installMenuBar(accessor, formContainer, node);

            // add components
            FormLayoutManager layout = formContainer.getLayout();
            // A container without a layout gets no handler. Its children are then added straight
            // to the node, with null constraints.
            ContainerHandler handler = null;
            if (layout != null)
                handler = createLayoutHandler(formContainer, layout, contNode);

            int count = formContainer.getComponentCount();
            for (int i = 0; i < count; i++) {
                FormComponent childFormComp = formContainer.getComponent(i);
                ComponentNode childNode = createNode(accessor, childFormComp);

                Object constr = null;
                if (layout != null) {
                    // convert constraints
                    FormLayoutConstraints formConstr = layout.getConstraints(childFormComp);
                    constr = createConstraints(accessor, handler, formConstr);
                }

                // The currently selected component's node is wrapped by the adapter's wrapRootNode
                // before it is added.
                if (childFormComp == designer.getSelectedComponent())
                    childNode = adapter.wrapRootNode(childNode);

                if (handler != null)
                    handler.addNode(contNode, childNode, constr, -1);
                else
                    contNode.addChild(childNode, constr, -1);
            }

            // finishBatch runs once per container, after all of its children are added.
            if (handler != null)
                handler.finishBatch();
        }

        return node;
    }

    /**
     * Builds the container's menu bar node, if it has one, and gives it to the adapter. This is
     * skipped when the adapter cannot edit.
     */
    private void installMenuBar(BeanAccessor accessor, FormContainer formContainer, ComponentNode node)
        throws IllegalAccessException, InstantiationException
    {
        // no support for menus
        if (!adapter.canEdit())
            return;

        // get menu bar
        FormContainer formMenu = formContainer.getMenuBar();
        if (formMenu == null)
            return;

        // create menu node
        ComponentNode menuNode = createNode(accessor, formMenu);

        adapter.setMenuBar(node, menuNode, formContainer);
    }

    /**
     * Null form constraints give null. Otherwise the handler's toConstraints is tried first, and
     * the accessor's generic toObject is used when there is no handler or the handler returns
     * null.
     */
    private Object createConstraints(BeanAccessor accessor, ContainerHandler handler,
            FormLayoutConstraints formConstr)
            throws IllegalAccessException, InstantiationException
        {
            if (formConstr == null)
                return null;

            Object constr = null;

            if (handler != null)
                constr = handler.toConstraints(formConstr);
            if (constr == null)
                constr = accessor.toObject(formConstr);

            return constr;
        }

    /**
     * Sets each property whose value is a FormReference to the referenced component's live value,
     * then recurses into the menu bar and children. refCount bounds the scan: with a count of 2
     * the loop stops after the second resolved reference. A reference whose component is not found
     * does not count down.
     */
    private void applyReferences(BeanAccessor accessor, FormComponent formComp) {
        designer.checkDesignThread();

        int refCount = formComp.getReferenceCount();
        if (refCount > 0) {
            // The bean is fetched once, and only for components that have references.
            Object obj = getComponentValue(formComp);

            FormModel model = formComp.getModel();
            for (Map.Entry<String, Object> e : formComp.properties()) {
                String propertyName = e.getKey();
                Object propertyValue = e.getValue();

                if (propertyValue instanceof FormReference) {
                    // get the referenced component
                    FormReference ref = (FormReference) propertyValue;
                    FormComponent refComp = model.getFormComponent(ref.getName());
                    if (refComp != null) {
                        // get reference value
                        Object value = getComponentValue(refComp);

                        // set reference property
                        accessor.setBeanProperty(obj, propertyName, value, accessor.getBeanInfo(obj.getClass()), formComp);

                        // no need to look for other references
                        if (--refCount <= 0)
                            break;
                    }
                }
            }
        }

        // apply references recursively
        if (formComp instanceof FormContainer) {
            FormContainer container = (FormContainer) formComp;
            if (container.getMenuBar() != null)
                applyReferences(accessor, container.getMenuBar());

            int count = container.getComponentCount();
            for (int i = 0; i < count; i++)
                applyReferences(accessor, container.getComponent(i));
        }
    }

    /**
     * Re-applies message and border property values to the beans, and formats the FormMessage
     * values in layout constraints. The bean and its BeanInfo are fetched only on the first such
     * property, so components without any are left untouched.
     */
    private void applyMessages(BeanAccessor accessor, FormComponent formComp) {
        // apply messages and borders in component properties
        Object compValue = null;
        BeanInfoEx beanInfo = null;
        for (Map.Entry<String, Object> e : formComp.properties()) {
            String propertyName = e.getKey();
            Object oldValue = e.getValue();
            if (oldValue instanceof IFormMessage || oldValue instanceof Border) {
                if (compValue == null) {
                    compValue = getComponentValue(formComp);
                    beanInfo = accessor.getBeanInfo(compValue.getClass());
                }

                accessor.setBeanProperty(compValue, propertyName, oldValue, beanInfo, formComp);
            }
        }

        // apply messages in layout constraints
        FormLayoutConstraints formConstr = formComp.getConstraints();
        if (formConstr != null) {
            ContainerHandler handler = null;
            ComponentNode node = null;
            for (Map.Entry<String, Object> e : formConstr.properties()) {
                String propertyName = e.getKey();
                Object oldValue = e.getValue();
                if (oldValue instanceof FormMessage) {
                    // The parent's handler and the node are looked up once, on the first message
                    // in the constraints. Without a handler, constraint messages are not set.
                    if (handler == null)
                        handler = getLayoutHandler(formComp.getParent());
                    if (node == null)
                        node = getNode(formComp);

                    if (handler != null) {
                        String newValue = designer.formatMessage((FormMessage) oldValue);
                        try {
                            handler.setNodeProperty(node, propertyName, newValue);
                        } catch (Exception ex) {
                            designer.reportError(formComp.getName(), Messages4.getMessage(2312),
                                new Object[] { propertyName, newValue, formComp.getClassName() }, ex);
                        }
                    }
                }
            }
        }

        // apply messages recursively
        if (formComp instanceof FormContainer) {
            FormContainer container = (FormContainer) formComp;
            if (container.getMenuBar() != null)
                applyMessages(accessor, container.getMenuBar());

            int count = container.getComponentCount();
            for (int i = 0; i < count; i++)
                applyMessages(accessor, container.getComponent(i));
        }
    }

    //---- layout managers ----------------------------------------------------

    final void resetLayouts() {
        // Every registered handler, the root's included, is asked to refresh all of its content.
        designer.checkDesignThread();
        for (ContainerHandler h : containerHandlers.values())
            h.refreshAll();
    }

    private ContainerHandler createLayoutHandler(FormContainer formContainer, FormLayoutManager layout, ContainerNode contNode)
        throws IllegalAccessException, InstantiationException
    {
        // Any handler already registered for the container is unbound and released first. The new
        // handler comes from LayoutFactory by layout class and is registered last, so it replaces
        // the old one.
        designer.checkDesignThread();
        // be sure that handler is not already registered
        ContainerHandler oldHandler = getLayoutHandler(formContainer);
        if (oldHandler != null) {
            oldHandler.unbind();
            oldHandler.release();
        }

        ContainerHandler handler = LayoutFactory.create(layout.getLayoutClass());
        handler.setSupport(layoutSupport);

        LayoutNode layoutNode = handler.createLayoutNode(contNode, layout);
        // The layout node may be null. Property copying and attaching are then skipped, but
        // initContainer still runs with a null layout node.
        if (layoutNode != null) {
            // transfer properties from form to layout manager
            designer.getBeanAccessor().copyLayoutProperties(layoutNode.getLayoutManager(), layout, false);

            adapter.attachLayout(handler, contNode, layoutNode);
        }

        // initialize container
        handler.initContainer(contNode, formContainer, layoutNode);

        containerHandlers.put(formContainer, handler);
        return handler;
    }

    //---- root components ----------------------------------------------------

    private void addRootNode(FormRoot root) {
        designer.checkDesignThread();
        // The root's node and handler come from the adapter, not from LayoutFactory, and get the
        // same layout context as the other handlers.
        ContainerNode node = adapter.getModel();

        componentToNode.put(root, node);
        nodeToComponent.put(node, root);

        ContainerHandler handler = adapter.getRootView();
        handler.setSupport(layoutSupport);
        handler.initContainer(node, root, node.getLayout());
        containerHandlers.put(root, handler);
    }

    //---- tools --------------------------------------------------------------

    /**
     * Get the component bounds relative to the root node.
     *
     * @param comp component to return the bounds of
     * @return the bounds of the component; relative to the root node
     */
    Rectangle getComponentBounds(FormComponent comp) {
        ComponentNode node = getNode(comp);
        return node != null ? getNodeBounds(node) : null;
    }

    /**
     * A top-level node reports its own bounds. Otherwise the position is converted from the
     * parent's coordinates to the root, and width and height are kept.
     */
    Rectangle getNodeBounds(ComponentNode node) {
        if (node.getParent() == null)
            return node.getBounds();

        Rectangle bounds = node.getBounds();
        return toNodeRectangle(node.getParent(), bounds);
    }

    Point toNodePoint(ComponentNode node, int x, int y) {
        // toNodePoint and toRootPoint make the same convertPoint call, differing only in its final
        // boolean argument.
        return GeometryUtils.convertPoint(node, x, y, adapter.getRootNode(), true);
    }

    Point toRootPoint(int x, int y, ComponentNode node) {
        return GeometryUtils.convertPoint(node, x, y, adapter.getRootNode(), false);
    }

    Rectangle toNodeRectangle(ComponentNode node, Rectangle bounds) {
        Point l = toNodePoint(node, bounds.x, bounds.y);
        return new Rectangle(l.x, l.y, bounds.width, bounds.height);
    }

    Rectangle toRootRectangle(Rectangle bounds, ComponentNode node) {
        Point l = toRootPoint(bounds.x, bounds.y, node);
        return new Rectangle(l.x, l.y, bounds.width, bounds.height);
    }

    void changeLookAndFeel(LookAndFeel oldLaf, LookAndFeel newLaf) {
        // forward to handler
        adapter.changeLookAndFeel(oldLaf, newLaf);
    }

    void refreshMessages() {
        designer.getFormToolkit().invokeLater(() -> {
        	FormModel model = designer.getModel();
            applyMessages(designer.getBeanAccessor(), model.getRoot());

            // set model to listener
            if (modelListener != null)
                modelListener.setModel(model);
        });
    }

    /**
     * Invalidates the containers above the components so that the layout manager
     * is notified.
     */
    void invalidateComponents(FormComponent[] comps) {
        // With more than one component, a shared set makes each ancestor container handled once; a
        // single component needs no set. With two buttons in the same panel, the first climbs from
        // the panel to the top and the second stops at the panel.
        HashSet<FormContainer> ignoreContainers = (comps.length > 1) ? new HashSet<FormContainer>() : null;

        for (FormComponent comp : comps)
            invalidateParent(comp, ignoreContainers);
    }

    private void invalidateParent(FormComponent comp, HashSet<FormContainer> ignoreContainers) {
        // Calls removeNode on the parent's handler for the component's node, then repeats one
        // level up until a component has no parent or its parent was already handled.
        FormContainer formContainer = comp.getParent();
        if (formContainer == null || (ignoreContainers != null && ignoreContainers.contains(formContainer)))
            return;

        ComponentNode node = getNode(comp);
        ContainerHandler cont = getLayoutHandler(formContainer);
        if (node != null && cont != null)
            cont.removeNode(node);

        if (ignoreContainers != null)
            ignoreContainers.add(formContainer);

        // invalidate parent
        invalidateParent(formContainer, ignoreContainers);
    }

    /**
     * Scrolls the form to make the bounds of the specified components visible.
     *
     * @param comps the components to make visible
     */
    void scrollToComponents(FormComponent[] comps) {
        // Takes the union of the bounds of all components that have nodes; when none has, nothing
        // scrolls.
        Rectangle bounds = null;
        for (FormComponent comp : comps) {
            Rectangle b = getComponentBounds(comp);
            if (b != null)
                bounds = (bounds != null) ? bounds.union(b) : b;
        }

        if (bounds != null) {
            // make a margin around the bounds
            bounds.grow(UIScaler.scale(MARGIN), UIScaler.scale(MARGIN));

            scrollRectToVisible(bounds);
        }
    }

    boolean isEditing() {
        return adapter.isEnabledForDrag();
    }

    boolean isInsideRoot(Point p) {
        return adapter.containsPoint(p);
    }

    //---- design area --------------------------------------------------------

    /**
     * The canvas of this pane: its tools and figure layers (selection, feedback, handles).
     */
    DesignCanvas getCanvas() {
        return canvas;
    }

    /**
     * The outline of a component on the canvas (a HandledFigure without resize handles, in the
     * component's bounds), or null if the component is not shown.
     */
    Figure createSelectionFigure(FormComponent comp, Color color) {
        Rectangle bounds = getComponentBounds(comp);
        if (bounds == null)
            return null;
        HandledFigure figure = new HandledFigure();
        figure.setForeground(color);
        figure.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        return figure;
    }

    /**
     * The border of a container on the canvas (in its bounds), or null if it is not shown; an
     * insensitive one takes no mouse events.
     */
    Figure createContainerFigure(FormContainer container, boolean insensitive, Color color) {
        Rectangle bounds = getComponentBounds(container);
        if (bounds == null)
            return null;
        Figure figure = new RectangleFigure(color);
        figure.setSensitive(!insensitive);
        figure.setBounds(bounds);
        return figure;
    }

    /**
     * Brings the selected components to the front: each container on their way up shows the
     * child that holds them (its card, tab or internal frame).
     */
    private void selectionChanged() {
        // Containers first bring the selected children forward, so that showSelection measures
        // bounds the components have once shown.
        showComponents();
        showSelection();
    }

    /**
     * The move and resize handles of the selected components (the canvas's selection), whose
     * edits the edit handler hands to the layout handlers, and the selection figures of their
     * containers' layout handlers.
     */
    private void showSelection() {
        // The root is never given handles. Comparing the lists of user objects keeps the existing
        // figures when the same components come again in the same order; a different order
        // rebuilds them.
        ArrayList<FormComponent> selected = new ArrayList<>();
        for (FormComponent comp : designer.getSelectedComponents()) {
            if (!(comp instanceof FormRoot))
                selected.add(comp);
        }
        // the same selection again keeps its handles (a press on a selected component re-selects it)
        ArrayList<Object> shown = new ArrayList<>();
        for (HandledFigure figure : selectionFigures)
            shown.add(figure.getUserObject());
        if (shown.equals(selected))
            return;

        // Every old handle figure and handler figure is taken off the handle layer before the new
        // ones are made.
        LayerNames handleLayer = canvas.getHandleLayer();
        for (HandledFigure figure : selectionFigures)
            handleLayer.remove(figure);
        selectionFigures.clear();
        for (Figure figure : handlerFigures.keySet())
            handleLayer.remove(figure);
        handlerFigures.clear();

        for (FormComponent comp : selected) {
            // the layout handler of the container gives the component's figure (e.g. with a hint)
            // and, once per container, its selection figure (e.g. the gaps)
            ContainerHandler handler = getLayoutHandler(comp.getParent());
            AbstractFormHandler formHandler = (handler instanceof AbstractFormHandler) ? (AbstractFormHandler) handler : null;
            // A handler's selection figure is created only for the first selected component of
            // that handler. It starts at (0,0), and updateSelectionBounds moves it to the
            // container's location.
            Figure selection = (formHandler != null && !handlerFigures.containsValue(formHandler)) ? formHandler.createSelection(new Point(), false) : null;
            if (selection != null) {
                selection.setSensitive(false);
                selection.setForeground(AppContext.getSelectionColor());
                handlerFigures.put(selection, formHandler);
                handleLayer.add(selection);
            }
            InteractiveFigure highlight = (formHandler != null) ? formHandler.createHighlight(comp) : null;
            // A handler highlight that is a HandledFigure is used as is; otherwise the component
            // gets a plain figure with all handles.
            HandledFigure figure = (highlight instanceof HandledFigure) ? (HandledFigure) highlight : new HandledFigure(HandledFigure.ALL_HANDLES);
            figure.setUserObject(comp);
            figure.setSurface(canvas);
            figure.setEditListener(editHandler);
            figure.setForeground(AppContext.getSelectionColor());
            selectionFigures.add(figure);
            handleLayer.add(figure);
        }
        // Bounds are set at once, so the new handles are placed correctly before the next paint.
        updateSelectionBounds();
        // the column and row headers of the selected grid container (or the one of the selected component)
        AbstractLayoutDesigner.showHeaders(this, handleLayer, selected);
        canvas.getSelection().setSelection(selectionFigures.toArray(new InteractiveFigure[selectionFigures.size()]));
    }

    /**
     * The handles follow their components' bounds (hidden while a component is not shown), the
     * handlers' selection figures their containers' locations, the grid headers their containers.
     */
    private void updateSelectionBounds() {
        // Runs on every paint. A component's node counts as shown only when climbing its parents
        // reaches the adapter's root node; otherwise its figure is hidden.
        boolean moved = false;
        for (HandledFigure figure : selectionFigures) {
            // a component whose view is not (yet) on the form has no bounds
            ComponentNode node = getNode((FormComponent) figure.getUserObject());
            ComponentNode n = node;
            while (n != null && !ComponentHelpers.isSameComponent(n, adapter.getRootNode()))
                n = n.getParent();
            Rectangle bounds = (n != null) ? getNodeBounds(node) : null;
            figure.setVisible(bounds != null);
            if (bounds != null && !bounds.equals(figure.getBounds())) {
                figure.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
                moved = true;
            }
        }
        for (Map.Entry<Figure, AbstractFormHandler> e : handlerFigures.entrySet()) {
            // a handler that the container no longer has shows nothing
            FormContainer container = e.getValue().getContainer();
            // A handler figure is hidden once its container has no handler or a different one, for
            // example after replaceLayout registered a new handler.
            Rectangle bounds = (container != null && getLayoutHandler(container) == e.getValue()) ? getComponentBounds(container) : null;
            e.getKey().setVisible(bounds != null);
            if (bounds != null)
                e.getValue().updateSelection(e.getKey(), bounds.getLocation());
        }
        // Grid headers are rebuilt only when some handle's bounds changed.
        if (moved) {
            ArrayList<FormComponent> selected = new ArrayList<>();
            for (HandledFigure figure : selectionFigures)
                selected.add((FormComponent) figure.getUserObject());
            AbstractLayoutDesigner.showHeaders(this, canvas.getHandleLayer(), selected);
        }
    }

    /**
     * For each selected component, walks from the component to the top. At each level the parent's
     * handler is asked to show the child on that path, so a button in a tab inside a card panel
     * gets both its tab and its card shown.
     */
    private void showComponents() {
        for (FormComponent comp : designer.getSelectedComponents()) {
            for (FormComponent c = comp; c.getParent() != null; c = c.getParent()) {
                ContainerHandler handler = getLayoutHandler(c.getParent());
                ComponentNode node = getNode(c);
                if (handler != null && node != null)
                    handler.showComponent(node);
            }
        }
    }

    /**
     * Follows the designer's mode: the rubber band tool leads the tools in mode 1 (marquee).
     */
    private void modeChanged(PropertyChangeEvent e) {
        // The new value is cast to Integer. On every mode change the rubber band is finished and
        // removed, and the creation tool removed; each is added back only for its own mode.
        ToolDispatcher tools = canvas.getToolDispatcher();
        AbstractMouseHandler rubberBand = tools.getTool(RubberBandSelector.class);
        if (rubberBand != null) {
            rubberBand.finish();
            tools.removeTool(rubberBand);
        }
        if ((Integer) e.getNewValue() == 1)
            tools.addTool(new RubberBandSelector(designer, canvas));

        // mode 2: a press adds the palette's item where the mouse is released
        AbstractMouseHandler creation = tools.getTool(CreationStarter.class);
        if (creation != null)
            tools.removeTool(creation);
        if ((Integer) e.getNewValue() == 2)
            tools.addTool(new CreationStarter());
    }

    /**
     * The tool of mode 2: a left press starts the creation tool of the palette's item (the one
     * the palette has set when the press comes), whose steps the edit handler follows to the
     * container under the mouse.
     */
    private class CreationStarter extends DragTool2 {
        CreationStarter() {
            super(FormDesignPane.this.canvas);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The palette item is read at press time. Presses other than the left button, presses
            // while a drag is already running, and presses with no item are left to the other
            // tools.
            ChoiceResult item = designer.getItemToAdd();
            if (!SwingUtilities.isLeftMouseButton(e) || isHandling() || item == null)
                return;

            // The press is consumed once the creation drag has begun.
            beginDrag(new CreationTool(editHandler, canvas.getFeedbackLayer(), new ComponentResolver(designer, item)), e);
            e.consume();
        }
    }

    /**
     * Turns autoscrolling on (delay > 0) or off: while on, a drag beyond the visible area scrolls
     * this pane there, and Swing's autoscroller repeats the drag (every 100 ms) while the mouse
     * stays outside.
     */
    void setScrollDelay(int delay) {
        // Only the sign of the delay is used; its value does not change the timing.
        designPanel.setAutoscrolls(delay > 0);
    }

    /**
     * The handles follow their components before the design panel paints them over the form.
     */
    @Override
    public void paint(Graphics g) {
        // Handle bounds are brought up to date before each paint, so figures follow layout changes
        // without separate notification.
        updateSelectionBounds();
        super.paint(g);
    }

    /**
     * Enables the given mouse event types (AWTEvent masks) on this pane and disables the others.
     */
    void setMouseMask(int mouseMask) {
        // All three mouse masks are disabled first, so passing only MOUSE_EVENT_MASK leaves motion
        // and wheel events off on this pane.
        disableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        enableEvents(mouseMask);
    }

    /**
     * Shows a short message (e.g. the drop location) at x/y of this pane, replacing the last one.
     */
    void showMessage(String msg, int x, int y) {
        // The previous popup is always hidden first. When the pane is not showing, nothing new
        // appears, since getLocationOnScreen requires a showing component.
        hideMessage();
        if (!isShowing())
            return;

        JToolTip tip = createToolTip();
        tip.setTipText(msg);
        // The tip is placed at the pane's screen origin plus x/y; with the pane at (200,150) and
        // x/y of 10/20, it appears at (210,170) on screen.
        Point screen = getLocationOnScreen();
        messagePopup = PopupFactory.getSharedInstance().getPopup(this, tip, screen.x + x, screen.y + y);
        messagePopup.show();
    }

    void hideMessage() {
        if (messagePopup != null) {
            messagePopup.hide();
            messagePopup = null;
        }
    }

    /**
     * Lays out and repaints the pane after its containers were validated.
     */
    void startEditing() {
        revalidate();
        repaint();
    }

    void stopEditing() {
        repaint();
    }

    //---- handle model change events -----------------------------------------

    void handleEvent(FormChangeEvent e) {
        // Only the handler of the event's container, or else of its component's parent, receives
        // the event.
        FormContainer formContainer = e.getContainer();
        if (formContainer == null) {
            FormComponent formComp = e.getComponent();
            if (formComp != null)
                formContainer = formComp.getParent();
        }

        ContainerHandler cont = (formContainer != null) ? getLayoutHandler(formContainer) : null;
        if (cont != null)
            cont.handleEvent(e);
    }

    void notifyHandlers(FormChangeEvent[] events) {
        // Unlike handleEvent, every registered handler receives the whole array.
        for (ContainerHandler h : containerHandlers.values())
            h.handleEvents(events);
    }

    void processEvents(final FormChangeEvent[] events) {
    	// When VersionInfo.isExpired() is true, the incoming events are printed to standard output
    	// before any filtering.
    	if (VersionInfo.isExpired()) {
    		System.out.println("---- handle events ----");
    		for (FormChangeEvent e : events)
    			System.out.println(e);
    	}

        // make copy of the events
        final FormChangeEvent[] newEvents = new FormChangeEvent[events.length];
        // The copy is filtered by setting entries to null, so the caller's array is left intact;
        // the original array is still used below for the undo-recording check and for
        // setSelection.
        System.arraycopy(events, 0, newEvents, 0, events.length);

        // remove events that should not be processed
        removeIgnoredEvents(newEvents);

        // remove duplicate events
        removeDuplicateEvents(newEvents);

        // The work runs on the toolkit thread, and this call waits for it. Any exception is
        // reported, and onModelChanged runs in the finally block on every path.
        try {
			designer.getFormToolkit().invokeAndWait(() -> {
		        // apply model changes
		        for (FormChangeEvent e : newEvents)
		        	if (e != null)
		        		processEvent(e);
		
		        // apply references of added components and of components with changed class
		        for (FormChangeEvent e : newEvents) {
		        	// References are applied only after every event has been processed, so they
		        	// can point at components added in the same batch.
		        	if (e != null && (e.getChangeType() == 10 ||
		        		(e.getChangeType() == 19 &&
		        		e.getPropertyName() == "className")))
		        	{
		        		refreshReferences(e.getComponent(), e.getContainer());
		        	}
		        }
		
		        // refresh ...
		        adapter.releaseNode(null);
		        adapter.onDispose();
		
		        // Every handler prepares its update, but applyUpdate runs once per handler class
		        // and only when the first event was recorded for undo.
		        for (ContainerHandler cont : containerHandlers.values())
		            cont.prepareUpdate();
		
		        // Notify handlers of multiple events (once per handler class).
		        if (events.length > 0 && events[0].isUndoRecording()) {
		            HashSet<Class> types = new HashSet<>();
		            for (ContainerHandler cont : containerHandlers.values()) {
		                if (types.contains(cont.getClass()))
		                    continue;
		                types.add(cont.getClass());
		                cont.applyUpdate();
		            }
		        }
		
		        // done
		        adapter.onDispose();
		
		        if (modelListener != null)
		            modelListener.setSelection(events);
		        
		        return null;
			});
		} catch (Exception ex) {
			designer.reportError(null, Messages4.getMessage(2305), ex);
			return;
		} finally {
            adapter.onModelChanged();
        }
    }

    private void processEvent(FormChangeEvent e) {
        // Each supported type goes to one method; types not listed here are ignored.
        switch (e.getChangeType()) {
            case 5:
                replaceLayout(e.getContainer(), e.getOldLayout(), e.getNewLayout());
                break;

            case 6:
                updateConstraints(e.getComponent(), e.getContainer(), e.getOldConstraints(), e.getNewConstraints());
                break;

            case 10:
                addComponent(e.getComponent(), e.getContainer(), e.getComponentIndex(), e.getConstraints());
                break;

            case 11:
                moveComponent(e.getComponent(), e.getContainer(), false);
                break;

            case 19:
                applySpecialProperty(e.getComponent(), e.getPropertyName(), e.getOldValue(), e.getNewValue());
                break;

            case 20:
                setComponentProperty(e.getComponent(), e.getPropertyKey(), e.getOldValue(), e.getNewValue());
                break;

            case 22:
                setLayoutProperty(e.getContainer(), e.getLayout(), e.getPropertyKey(), e.getOldValue(), e.getNewValue());
                break;

            case 23:
                setConstraintProperty(e.getComponent(), e.getConstraints(), e.getPropertyKey(), e.getOldValue(), e.getNewValue());
                break;

            default:
                break;
        }
    }

    private void removeIgnoredEvents(FormChangeEvent[] events) {
        // Ignored events are nulled in place rather than removed, and every later loop skips null
        // entries.
        for (int i = 0; i < events.length; i++) {
            if (isIgnoredEvent(events[i]))
                events[i] = null;
        }
    }

    private boolean isIgnoredEvent(FormChangeEvent e) {
        // An event dispatched to addComponent (type 10) is dropped when its component has no
        // model. For non-visual components only types 6, 10, 11, 19, 20 and 23 are kept; visual
        // components keep every type.
        int type = e.getChangeType();
        FormComponent comp = e.getComponent();

        // do not add components without model
        if (type == 10 && comp.getModel() == null)
            return true;

        // ignore most events of non-visual components
        return comp instanceof FormNonVisual && type != 10
                && type != 11
                && type != 19
                && type != 20
                && type != 6
                && type != 23;
    }

    private void removeDuplicateEvents(FormChangeEvent[] events) {
        // The newest layout or constraint property change wins. Given three events, a type 22
        // change of key "x", some other event, and a later type 22 change of "x" on the same
        // container and layout, the first is nulled and only the last is applied.
        if (events.length <= 1)
            return; // nothing to do

        // iterate events from end (newest) to front (oldest)
        // throw away properties that are set more than once
        for (int i = events.length - 1; i >= 0; i--) {
            FormChangeEvent e = events[i];
            if (e == null)
                continue; // already ignored

            int type = e.getChangeType();
            if (type == 22
                || type == 23)
            {
                // look for other layout/constraint property change events that
                // happened before this event
                for (int j = i - 1; j >= 0; j--) {
                    FormChangeEvent oldEvent = events[j];
                    if (oldEvent == null) // already ignored
                        continue;

                    // Component, container, layout and constraints are compared by identity, while
                    // the property key is compared with equals.
                    if (e.getChangeType() == oldEvent.getChangeType()
                        && e.getComponent() == oldEvent.getComponent()
                        && e.getContainer() == oldEvent.getContainer()
                        && e.getLayout() == oldEvent.getLayout()
                        && e.getConstraints() == oldEvent.getConstraints()
                        && e.getPropertyKey().equals(oldEvent.getPropertyKey()))
                    {
                        // same property changed -> this old event can be ignored
                        events[j] = null;
                    }
                }
            }
        }
    }

    private void replaceLayout(FormContainer formContainer, FormLayoutManager oldLayout,
            FormLayoutManager newLayout) {
        // Registers a new handler for the new layout, which releases the old one, and then
        // rebuilds every child's constraints from the new layout. A child already at its index
        // only gets new constraints; otherwise it is detached and added again at that index.
        final BeanAccessor accessor = designer.getBeanAccessor();
        ContainerNode contNode = findContainerNode(formContainer);

        try {
            ContainerHandler handler = createLayoutHandler(formContainer, newLayout, contNode);

            LayoutNode layoutNode = adapter.getLayoutNode(contNode);
            int count = formContainer.getComponentCount();

            // set constraints on new layout manager
            for (int i = 0; i < count; i++) {
                FormComponent formComp = formContainer.getComponent(i);
                FormLayoutConstraints formConstr = newLayout.getConstraints(formComp);
                ComponentNode node = getNode(formComp);

                if (node != null) {
                    ComponentNode wrappedNode = adapter.convertNode(node);

                    // create new constraints object
                    Object constr = createConstraints(accessor, handler, formConstr);

                    // node is at the correct position in the container
                    if (ComponentHelpers.isSameComponent(contNode.getChild(i), wrappedNode)) {
                        if (handler != null)
                            handler.setNodeConstraints(wrappedNode, constr);
                        else
                            layoutNode.addLayoutComponent2(wrappedNode, constr);
                    } else {
                        // remove node and add it again at the correct position
                        if (handler != null) {
                            handler.attachNode(contNode, wrappedNode);
                            handler.addNode(contNode, wrappedNode, constr, i);
                        } else {
                            contNode.removeChild(wrappedNode);
                            contNode.addChild(wrappedNode, constr, i);
                        }
                    }
                }
            }

            if (handler != null)
                handler.finishBatch();
        } catch (Exception e) {
            // A failure is reported for the container, and releaseNode still runs afterwards.
            designer.reportError(formContainer.getName(), Messages4.getMessage(2306), e);
        }

        adapter.releaseNode(contNode);
    }

    private void updateConstraints(FormComponent formComp, FormContainer formContainer,
            FormLayoutConstraints oldConstr, FormLayoutConstraints newConstr)
    {
        // Converts the new form constraints through the container's handler and sets them, or sets
        // them on the layout node directly when there is no handler. The container node is then
        // invalidated even when the conversion failed.
        BeanAccessor accessor = designer.getBeanAccessor();
        ContainerNode contNode = findContainerNode(formContainer);
        ComponentNode node = getNode(formComp);
        ComponentNode wrappedNode = adapter.convertNode(node);
        LayoutNode layoutNode = adapter.getLayoutNode(contNode);

        try {
            // create new constraints object
            ContainerHandler handler = getLayoutHandler(formContainer);
            Object constr = createConstraints(accessor, handler, newConstr);

            if (handler != null)
                handler.setNodeConstraints(wrappedNode, constr);
            else
                layoutNode.addLayoutComponent2(wrappedNode, constr);
        } catch (Exception e) {
            designer.reportError(formComp.getName(), Messages4.getMessage(2307), e);
        }

        contNode.invalidate();
        adapter.releaseNode(wrappedNode);
    }

    private void addComponent(FormComponent formComp, FormContainer formContainer, int index,
            FormLayoutConstraints formConstr) {
        // Reuses a node that still exists, for example one kept by moveComponent within the same
        // container. Otherwise a new node and its subtree are built through createNode.
        BeanAccessor accessor = designer.getBeanAccessor();
        ContainerNode contNode = findContainerNode(formContainer);

        try {
            ComponentNode compNode = getNode(formComp);

			adapter.onSelectionChanged();

			if (compNode == null) {
				compNode = createNode(accessor, formComp);
			}

			ContainerHandler handler = getLayoutHandler(formContainer);
			Object constr = createConstraints(accessor, handler, formConstr);

			if (handler != null) {
				handler.addNode(contNode, compNode, constr, index);
			} else {
				contNode.addChild(compNode, constr, index);
			}
		} catch (Exception e) {
			// Failures are reported with the container's name, and the container node is released
			// in either case.
			designer.reportError(formComp.getName(), Messages4.getMessage(2308), formContainer.getName(), e);
		}

		adapter.releaseNode(contNode);
    }

    private void refreshReferences(FormComponent formComp, FormContainer formContainer) {
        // The container is used only to name it in an error report.
        BeanAccessor accessor = designer.getBeanAccessor();
        try {
            // apply references
            applyReferences(accessor, formComp);
        } catch (Exception e) {
            designer.reportError(formComp.getName(), Messages4.getMessage(2308),
                formContainer.getName(), e);
        }
    }

    private void moveComponent(FormComponent formComp, FormContainer formContainer, boolean force) {
        // component still belongs to the same model and container
        boolean internal = !force
            && formComp.getModel() == designer.getModel()
            && formComp.getParent() == formContainer;

        ComponentNode compNode = internal ? getNode(formComp) : removeNode(formComp);
        if (compNode == null)
            return;

        adapter.onSelectionChanged();

        ContainerNode contNode = findContainerNode(formContainer);

        ContainerHandler handler = getLayoutHandler(formContainer);

        if (!internal && !force)
            adapter.beginRemove(compNode);

        try {
            if (handler != null)
                handler.attachNode(contNode, compNode);
            else
                contNode.removeChild(compNode);

            if (!internal)
                adapter.processNode(compNode);
        } catch (Exception e) {
            designer.reportError(formComp.getName(), Messages4.getMessage(2309),
                formContainer.getName(), e);
        }

        adapter.releaseNode(contNode);
    }

    private ComponentNode removeNode(FormComponent formComp) {
        // remove menu bars and child components recursively
        if (formComp instanceof FormContainer) {
            FormContainer container = (FormContainer) formComp;
            if (container.getMenuBar() != null)
                removeNode(container.getMenuBar());

            int count = container.getComponentCount();
            for (int i = 0; i < count; i++)
                removeNode(container.getComponent(i));
        }

        ComponentNode compNode = componentToNode.remove(formComp);
        nodeToComponent.remove(compNode);

        // remove container handler
        ContainerHandler cont = containerHandlers.remove(formComp);
        if (cont != null)
            cont.release();

        return compNode;
    }

    private void applySpecialProperty(FormComponent formComp, String name, Object oldValue, Object newValue) {
        // "name" renames the node and re-applies its name. "className" removes the node with force
        // and adds it again at the same index and constraints; getNode then finds nothing, so
        // createNode builds a bean of the new class. "menuBar" drops the old menu's nodes and
        // gives the adapter the new menu node, which is null when there is none or creation
        // failed.
        ComponentNode node = getNode(formComp);

        if (name == "name") {
            adapter.renameNode(node, formComp.getName());
            if (setComponentNames)
                refreshNode(node, formComp, false);
        } else if (name == "className") {
            // remove the component and add it again at the same position
            FormContainer container = formComp.getParent();
            int index = container.getComponentIndex(formComp);
            FormLayoutConstraints constraints = formComp.getConstraints();
            moveComponent(formComp, container, true);
            addComponent(formComp, container, index, constraints);
        } else if (name == "menuBar") {
            // no support for menus
            if (!adapter.canEdit())
                return;

            // remove old menu nodes
            if (oldValue instanceof FormContainer)
                removeNode((FormComponent) oldValue);

            final BeanAccessor accessor = designer.getBeanAccessor();
            ComponentNode newMenuNode = null;
            if (newValue instanceof FormContainer) {
                FormContainer newMenu = (FormContainer) newValue;
                try {
                    // create node
                    newMenuNode = createNode(accessor, newMenu);
                } catch (Exception e) {
                    designer.reportError(newMenu.getName(), Messages4.getMessage(2308),
                        formComp.getName(), e);
                }
            }

            adapter.setMenuBar(node, newMenuNode, formComp);
        }
    }

    private void setComponentProperty(FormComponent formComp, String name, Object oldValue, Object newValue) {
        // For the root, only a change of "$setComponentNames" matters, and it re-applies all
        // names.
        if (formComp instanceof FormRoot) {
            // here to know when 'setComponentNames' has been changed on root
            if (name == "$setComponentNames")
                reloadComponentNames((FormRoot) formComp);
            return;
        }

        final ComponentNode node = getNode(formComp);
        if (node != null) {
            // get component
            Object comp = getComponentValue(formComp);

            // check if property can be set
            if (!adapter.canSetProperty(formComp, comp, name, oldValue, newValue))
                return;

            // get underlying bean accessor of designer
            final BeanAccessor accessor = designer.getBeanAccessor();

            try {
				// A reference is resolved to the referenced component's live value, or to null
				// when the component has no model or the name is not found.
				if (newValue instanceof FormReference) {
					// get the referenced component
					String refName = ((FormReference) newValue).getName();
					FormModel model = formComp.getModel();
					FormComponent refComp = (model != null) ? model.getFormComponent(refName) : null;

					// get reference value
					newValue = (refComp != null) ? getComponentValue(refComp) : null;
				}

				// The adapter may convert the value before it is set through the accessor with the
				// class's BeanInfo.
				newValue = adapter.convertValue(comp, name, oldValue, newValue);

				// set property so that BeanInfo is respected
				accessor.setBeanProperty(comp, name, newValue, accessor.getBeanInfo(comp.getClass()), formComp);

				// let node know that changed
				adapter.propertyChanged(comp, name, oldValue, newValue);

				// refresh node
				if (setComponentNames && newValue == null
						&& StringUtils.equalsSafe(designer.getFormToolkit().getClassLabel(comp.getClass()), name))
					refreshNode(node, formComp, false);
			} catch (Exception e) {
				designer.reportError(formComp.getName(), Messages4.getMessage(2310),
						new Object[] { name, newValue }, e);
			}

			// The parent node is invalidated and the node released after a failed set as well.
			node.getParent().invalidate();
			adapter.releaseNode(node);
		}
    }

    private void setLayoutProperty(FormContainer formContainer, FormLayoutManager formLayout,
            String name, Object oldValue, Object newValue) {
        // A null value is replaced by the default of the handler's DefaultPropertyDescriptor with
        // the same name. If it is still null, the layout manager is left unchanged, but the
        // handler is notified with null.
        BeanAccessor accessor = designer.getBeanAccessor();
        ContainerNode contNode = findContainerNode(formContainer);

        try {
            // set property
            ContainerHandler handler = getLayoutHandler(formContainer);
            if (newValue == null && handler != null) {
                PropertyDescriptor[] pds = handler.getPropertyDescriptors();
                if (pds != null) {
                    for (PropertyDescriptor pd : pds) {
                        if (name.equals(pd.getName()) && pd instanceof DefaultPropertyDescriptor) {
                            newValue = ((DefaultPropertyDescriptor)pd).getDefaultValue();
                            break;
                        }
                    }
                }
            }

            if (newValue != null) {
                LayoutNode layoutNode = adapter.getLayoutNode(contNode);
                if (layoutNode != null)
                    accessor.setBeanProperty(layoutNode.getLayoutManager(), name, newValue, null, formContainer);
            }

            if (handler != null) {
                // notify
                handler.setLayoutProperty(name, newValue);
            }
        } catch (Exception e) {
            designer.reportError(formContainer.getName(), Messages4.getMessage(2311),
                new Object[] { name, newValue, formLayout.getLayoutClass().getName() }, e);
        }

        contNode.invalidate();
        adapter.releaseNode(contNode);
    }

    private void setConstraintProperty(FormComponent formComp, FormLayoutConstraints formConstr,
            String name, Object oldValue, Object newValue) {
        // get parent
        final FormContainer formContainer = formComp.getParent();

        // Constraints with a class are rebuilt as a whole through updateConstraints. Otherwise the
        // single property goes to the parent's handler, with a FormMessage formatted first and
        // NULL_VALUE turned into null.
        if (formConstr.getConstraintsClass() != null) {
            // class constraints
            updateConstraints(formComp, formContainer, null, formConstr);
        } else {
            // node constraints
            ComponentNode node = getNode(formComp);

            // prepare value
            if (newValue instanceof FormMessage)
                newValue = designer.formatMessage((FormMessage) newValue);
            else if (newValue == FormObject.NULL_VALUE)
                newValue = null;

            // set property
            try {
                ContainerHandler handler = getLayoutHandler(formContainer);
                if (handler != null)
                    handler.setNodeProperty(node, name, newValue);
            } catch (Exception e) {
                designer.reportError(formComp.getName(), Messages4.getMessage(2312),
                    new Object[] { name, newValue, formComp.getClassName() }, e);
            }

            node.getParent().invalidate();
            adapter.releaseNode(node);
        }
    }

    //---- loading settings ---------------------------------------------------

	@Override
	public void valueChanged2(final ValueEvent evt) {
        // Only a null value or "setComponentNames" triggers the reload, and only while the
        // designer has a model.
        if (evt.value == null || evt.value == "setComponentNames") {
            FormModel model = designer.getModel();
            if (model != null) {
            	designer.getFormToolkit().invokeLater(() -> {
	        		reloadComponentNames(model.getRoot());
	            });
            }
        }
    }

    private void reloadComponentNames(FormRoot root) {
    	// Recomputes the flag as loadModel does and refreshes every node. When names are off,
    	// refreshNode gets useClassName true, which sets each node's name to null.
    	designer.checkDesignThread();
        setComponentNames = root.getPropertyBoolean("$setComponentNames", CodeGenSettings.load(designer.getProject()).isSetComponentNames());
        refreshComponent(root, !setComponentNames);
    }

    /**
     * Refreshes the component's node and then its children recursively; menu bars are not visited.
     */
    private void refreshComponent(FormComponent formComp, boolean useClassName) {
    	designer.checkDesignThread();
        // refresh node
        refreshNode(getNode(formComp), formComp, useClassName);

        // refresh child components
        if (formComp instanceof FormContainer) {
            FormContainer container = (FormContainer) formComp;
            int count = container.getComponentCount();
            for (int i = 0; i < count; i++)
                refreshComponent(container.getComponent(i), useClassName);
        }
    }

    private void refreshNode(ComponentNode node, FormComponent formComp, boolean useClassName) {
        // Nodes are named only when the toolkit gives a class label for the component's class and
        // the component has no value for the property of that name. The root and components
        // without a node are skipped.
        if (node == null || formComp instanceof FormRoot)
            return;

        designer.checkDesignThread();
        // get component from object node
        if (ComponentHelpers.isInstanceOf(node, HasTarget.class)) {
            // A HasTarget node is replaced by a toolkit wrapper around its object, and only that
            // wrapper is named.
            Object obj = ((HasTarget)node.getComponent()).getTarget();
            try {
                // A HasTarget is replaced by a toolkit wrapper around its object. Objects that
                // cannot be wrapped are left unnamed.
                node = designer.getFormToolkit().wrapComponent(obj);
                if (node == null)
                    return;
            } catch (ClassCastException ex) {
                // component does not extend required class
                return;
            }
        }

        String text;
        if ((text = designer.getFormToolkit().getClassLabel(node.getComponent().getClass())) != null
            && formComp.getProperty(text) == null)
        {
            node.setName(useClassName ? null : formComp.getName());
        }
    }

	final void releaseLayouts() {
		// Every handler releases all of its content before the adapter is notified through
		// onFocusChanged.
		designer.checkDesignThread();
		for (ContainerHandler h : containerHandlers.values()) {
			h.releaseAll();
		}
		adapter.onFocusChanged();
	}

    //---- class FocusPolicy --------------------------------------------------

    /**
     * The designed components never take the focus by traversal (Tab does not walk into the
     * form); the pane keeps it. Editors of the designer request the focus directly.
     */
    private static class FocusPolicy extends LayoutFocusTraversalPolicy {
        @Override
        protected boolean accept(Component c) {
            // No component is accepted, so traversal never lands on a designed component.
            return false;
        }
    }
}
