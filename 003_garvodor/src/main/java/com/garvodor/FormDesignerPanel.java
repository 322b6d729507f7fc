/*
 * Adapts the generic designer handler to Swing forms. It owns a content panel, plus a popup panel
 * and a selection overlay that are created lazily on higher layers of the designer pane. Form
 * beans are turned into nodes, with windows, popup menus and non-visual beans wrapped. Containers
 * are wrapped in DesignLayoutManager instances that read layoutEnabled and isDesignLafActive back
 * from this panel. Look-and-feel switches, focus changes and application settings each invalidate,
 * validate and repaint the same three panels.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingResource;
import com.garvodor.runtime.BeanInfoEx;
import com.jgoodies.uif_lite.component.UIFSplitPane;
import com.jgoodies.uif_lite.panel.SimpleInternalFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.LookAndFeel;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;

public class FormDesignerPanel
extends AbstractDesignerHandler
implements StateHandler, PropertyChangeListener
{
	/**
	 * The float speed factors are used as given and tied to the names "slow" and "fast";
	 * applyAnimationSpeed picks among these three kinds.
	 */
	private static AnimationKind slowAnimationKind = new AnimationKind(new AnimationSpeed(1.4285715f),
																	   "slow");
	private static AnimationKind defaultAnimationKind = AnimationKind.DEFAULT;
	private static AnimationKind fastAnimationKind = new AnimationKind(new AnimationSpeed(3.3333333f),
																	   "fast");

	/**
	 * POPUP_LAYER is 300, so the selection overlay sits on layer 301, above the popup panel.
	 */
	private static final Integer overlayLayer = Integer.valueOf(JLayeredPane.POPUP_LAYER.intValue() + 1);

	final DesignContext						context;
	private final DesignContentPanel				contentPanel;
	private PopupPanel						popupPanel;
	private SelectionOverlayPanel				selectionOverlay;
	final SelectionBoundsHandler					selectionHandler = new SelectionBoundsHandler(this);

	/**
	 * Cleared while the look and feel changes or focus changes; DesignLayoutManager then lays out
	 * with the delegate instead of the designer layout.
	 */
	boolean									layoutEnabled = true;
	/**
	 * Shared by all instances; the constructor fills these only while they are still null, and
	 * onInit reloads them.
	 */
	static Color							textFieldBackground;
	static Color							textFieldForeground;
	static Font								textFieldFont;

	public FormDesignerPanel(FormDesignPane formDesigner) {
		super(formDesigner);

		context = formDesigner.designer;

		contentPanel = new DesignContentPanel(this, new ContentPanelHandler(this));
		contentPanel.setBackground(AppContext.getBackgroundColor());
		formDesigner.add(contentPanel, JLayeredPane.DEFAULT_LAYER);

		if(textFieldBackground == null)
			loadTextFieldDefaults();


		// The speed is set once here and again on each "animationSpeed" change; the listener added
		// next is removed in onUndo.
		applyAnimationSpeed();
		AppContext.addChangeListener(this);
	}

	@Override
	protected void onInit() {
		contentPanel.setBackground(AppContext.getBackgroundColor());
		loadTextFieldDefaults();
	}

	final void loadTextFieldDefaults()
	{
		textFieldBackground = UIManager.getColor("TextField.background");
		textFieldForeground = UIManager.getColor("TextField.foreground");
		textFieldFont = UIManager.getFont("TextField.font");
	}

	/**
	 * Maps the application setting to a kind: 0 gives slow, 2 gives fast, and any other value
	 * keeps the default, for example 1 or 5.
	 */
	private void applyAnimationSpeed() {
		AnimationKind kind = defaultAnimationKind;
		switch(AppContext.getAnimationSpeed()) {
			case 0:		kind = slowAnimationKind; break;
			case 2:		kind = fastAnimationKind; break;
		}

		// Stored as a client property on the designer pane, where the animation code can read it.
		formDesigner.putClientProperty("lafwidgets.animationKind", kind);
	}

	@Override
	protected DesignContext2 createContext() {
		return new FormDesignerContext(this);
	}

	@Override
	protected ContainerHandler getRootView() {
		return new PanelContainerHandler(this);
	}

	@Override
	protected ContainerNode getModel() {
		return NodeFactory.wrapContainer(contentPanel);
	}

	/**
	 * Built on first use and then reused; the adding flag is raised only while the panel is being
	 * added to the popup layer.
	 */
	final PopupHost getOrCreatePopupPanel() {
		if(popupPanel == null) {
			popupPanel = new PopupPanel(this);

			popupPanel.adding = true;
			formDesigner.add(popupPanel, JLayeredPane.POPUP_LAYER);
			popupPanel.adding = false;
		}

		return popupPanel;
	}

	/**
	 * Same lazy pattern as the popup panel, but on overlayLayer; onRedo may drop it so the next
	 * call builds a fresh one.
	 */
	private SelectionOverlayPanel getOrCreateOverlay() {
		if(selectionOverlay == null) {
			selectionOverlay = new SelectionOverlayPanel(this);

			selectionOverlay.adding = true;
			formDesigner.add(selectionOverlay, overlayLayer);
			selectionOverlay.adding = false;
		}

		return selectionOverlay;
	}

	/**
	 * Undoes what the constructor and the lazy getters attached: the settings listener, the three
	 * panels and the animation client property.
	 */
	@Override
	protected void onUndo() {
		AppContext.removeChangeListener(this);
		formDesigner.remove(contentPanel);
		if(popupPanel != null)
			formDesigner.remove(popupPanel);
		if(selectionOverlay != null)
			formDesigner.remove(selectionOverlay);

		formDesigner.putClientProperty("lafwidgets.animationKind", null);
	}

	/**
	 * Empties the content and popup panels but keeps them attached. The overlay is removed and
	 * nulled, so a later getOrCreateOverlay builds a new one.
	 */
	@Override
	protected void onRedo() {
		contentPanel.removeAll();
		if(popupPanel != null)
			popupPanel.removeAll();
		if(selectionOverlay != null) {
			formDesigner.remove(selectionOverlay);

			selectionOverlay = null;
		}
	}

	@Override
	protected void processNode(ComponentNode menu) {
		if(ComponentHelpers.isInstanceOf(menu, WindowDecorationPanel.class))
			((WindowDecorationPanel)menu.getComponent()).dispose();
	}

	/**
	 * A popup menu opened by a JMenu is mapped to the menu itself; every other node is returned
	 * unchanged.
	 */
	@Override
	protected ComponentNode unwrapNode(ComponentNode menu) {
		Object component = menu.getComponent();

		if(component instanceof JPopupMenu &&
		   ((JPopupMenu)component).getInvoker() instanceof JMenu)
			return NodeFactory.wrap((((JPopupMenu)component).getInvoker()));

		return menu;
	}

	@Override
	protected ContainerNode getRootNode() {
		return NodeFactory.wrapContainer(formDesigner);
	}

	/**
	 * Visibility decides selectability. A hidden JPopupMenu is the exception when its parent is a
	 * PopupWrapper, because such menus are shown through the wrapper.
	 */
	@Override
	protected boolean isSelectable(ComponentNode component) {
		boolean visible = component.isVisible();

		// popup menus inside a popup menu wrapper count as visible
		if(!visible &&
		   ComponentHelpers.isInstanceOf(component, JPopupMenu.class) &&
		   ComponentHelpers.isInstanceOf(component.getParent(), PopupWrapper.class))
			visible = true;

		return visible;
	}

	/**
	 * Rejects the popup panel itself and any DesignerDecoration, so neither is treated as a form
	 * component.
	 */
	@Override
	protected boolean isAcceptable(ComponentNode component) {
		return component.getComponent() != popupPanel &&
			   !(component.getComponent() instanceof DesignerDecoration);
	}

	/**
	 * Non-visual beans become a ComponentLabel with the component's name and its class icon.
	 * Windows are hidden and shown inside a decoration panel, and popup menus inside a
	 * PopupWrapper. Every other bean gets null here.
	 */
	@Override
	protected ComponentNode createComponentNode(FormComponent component, Object bean) {
		if(component instanceof FormNonVisual)
			return NodeFactory.wrap(new ComponentLabel(bean, component.getName(),
					context.getBeanAccessor().getIcon(component.getClassName())));

		if(bean instanceof Window) {
			((Window)bean).setVisible(false);
			return NodeFactory.wrap(WindowDecorationPanel.createFor((Window)bean));
		}

		if(bean instanceof JPopupMenu)
			return NodeFactory.wrap(new PopupWrapper((JPopupMenu)bean));

		return null;
	}

	/**
	 * A decoration panel takes the menu bar directly. Any other target gets the "JMenuBar" bean
	 * property, with a null menu bar passed as FormObject.NULL_VALUE instead of null.
	 */
	@Override
	protected void setMenuBar(ComponentNode container, ComponentNode menuBar, FormComponent component) {
		Component target = NodeFactory.unwrapComponent(container);
		if(target instanceof WindowDecorationPanel)
			((WindowDecorationPanel)target).setMenuBar((JMenuBar)NodeFactory.unwrapComponent(menuBar));
		else
			context.getBeanAccessor().setBeanProperty(target, "JMenuBar",
					(menuBar != null) ? menuBar.getComponent() : FormObject.NULL_VALUE, null, component);
	}

	/**
	 * Finds the container that children are really added to. The checks run in order: popup
	 * wrapper, window decoration, HasTarget, content panel, then a delegate method named in the
	 * bean info.
	 */
	@Override
	protected ContainerNode wrapContainer(ContainerNode container) {
		Container component = NodeFactory.unwrapContainer(container);

		// check if this is a popup menu
		if(component instanceof PopupWrapper)
			return NodeFactory.wrapContainer(((PopupWrapper)component).getMenu());

		// check if this is a decorated container, maybe we need the client container and
		// not the whole decoration
		if(component instanceof WindowDecorationPanel)
			return NodeFactory.wrapContainer(((WindowDecorationPanel)component).getClientContainer());

		if(component instanceof HasTarget)
			return container;

		if(component instanceof DesignContentPanel)
			return container;

		// the bean info may name a method (designerContainerDelegate) that returns
		// the container to design into
		Class cls = component.getClass();
		BeanInfoEx beanInfo = context.getBeanAccessor().getBeanInfo(cls);
		String property = BeanInfoUtils.getPaletteCategory(beanInfo);
		if(property == null)
			property = (String)BeanInfoUtils.getBeanValue(beanInfo, "designerContainerDelegate");
		// an empty name (the JDK's BeanInfo of a Swing container without delegate, e.g. JToolBar) names none
		if(property == null || property.isEmpty())
			return container;

		try {
			// The delegate is a public no-argument method on the container's class, and its result
			// must be a Container.
			return NodeFactory.wrapContainer((Container)cls.getMethod(property)
											  .invoke(component));
		} catch(Exception e) {
			// Any failure, such as a missing method, a thrown exception or a failed cast, is
			// reported with the component's name and the method name, and the undelegated
			// container is kept.
			FormComponent comp = getComponentOf(container);
			context.reportError((comp != null) ? comp.getName() : null,
								MessageCatalog.getMessage(2560),
								new Object[] { component.getClass().getName(), property },
								e);
			return container;
		}
	}

	/**
	 * A layout that is itself a FormDesigner is replaced by the layout it delegates to, so callers
	 * see the real manager.
	 */
	@Override
	protected LayoutNode getLayoutNode(ContainerNode container) {
		LayoutNode layoutTarget = container.getLayout();

		// check if this is a container delegating to an inner FormDesigner
		if(ComponentHelpers.isInstanceOf(layoutTarget, FormDesigner.class))
			layoutTarget = NodeFactory.wrapLayout(((FormDesigner)layoutTarget.getLayoutManager()).getDelegate());

		return layoutTarget;
	}

	@Override
	protected void attachLayout(final ContainerHandler parent,
								 final ContainerNode container,
								 final LayoutNode currentLayoutManager) {
		// A new wrapper is built before the check below, which only needs its class.
		LayoutNode layout = createLayoutWrapper(parent, container, currentLayoutManager);

		Object containerLayoutManager = ComponentHelpers.unwrap(container.getLayout());
		// When the container already has a design wrapper of the same class, only its delegate is
		// swapped and the container invalidated, instead of setting a new layout.
		if(containerLayoutManager instanceof DesignLayoutManager &&
		   containerLayoutManager.getClass() == layout.getLayoutManager().getClass()) {
			((DesignLayoutManager)containerLayoutManager).setLayoutManager(NodeFactory.unwrapLayout(currentLayoutManager));
			container.invalidate();
		} else
			container.setLayout(layout);
	}

	/**
	 * Wraps the layout only when the parent handler supports layouts; otherwise the given node is
	 * returned unchanged. Delegates that implement LayoutManager2 get DesignLayoutManager2, all
	 * others get DesignLayoutManager.
	 */
	final LayoutNode createLayoutWrapper(final ContainerHandler parent,
										 final ContainerNode container,
										 final LayoutNode currentLayoutManager) {
		LayoutNode layout = currentLayoutManager;

		if(parent.isLayoutSupported()) {
			Container panel = NodeFactory.unwrapContainer(container);
			LayoutManager existingLayout = NodeFactory.unwrapLayout(currentLayoutManager);

			layout = NodeFactory.wrapLayout((existingLayout instanceof LayoutManager2 ?
											 new DesignLayoutManager2(this, panel, existingLayout) :
											 new DesignLayoutManager(this, panel, existingLayout)));
		}
		return layout;
	}

	/**
	 * convertNode first maps a selected root to its selection wrapper, so the wrapper is what gets
	 * refreshed. A null node refreshes the selected wrapper, if any, and the whole designer pane.
	 */
	@Override
	protected void releaseNode(ComponentNode component) {
		if(component != null) {
			Component editor = NodeFactory.unwrapComponent(convertNode(component));

			// reset the view size of enclosing scroll panes
			disableViewportSizing(editor);

			// not for content panel itself
			if(editor == contentPanel)
				return;

			// repaint the enclosing stateful component
			StatefulComponent stateful = (editor instanceof StatefulComponent ?
														(StatefulComponent)editor :
														(StatefulComponent)SwingUtilities.getAncestorOfClass(StatefulComponent.class, editor));
			if(stateful != null) stateful.repaint();
		} else {
			if(selectionOverlay != null && selectionOverlay.selectedWrapper != null) {
				selectionOverlay.selectedWrapper.revalidate();
				selectionOverlay.selectedWrapper.repaint();
			}

			// no component given: refresh everything
			formDesigner.revalidate();
			formDesigner.repaint();
		}
	}

	@Override
	protected void onDispose() {
		formDesigner.validate();
	}

	/**
	 * Cached reflective handle to JViewport's private size flag, looked up once and reused.
	 */
	private static Field viewSizeSetField;

	/**
	 * Walks from the child up to the enclosing FormDesignPane and resets every qualifying scroll
	 * pane's viewport on the way. Components outside a designer pane are left alone.
	 */
	static void disableViewportSizing(Component child) {
		Container designer = SwingUtilities.getAncestorOfClass(FormDesignPane.class, child);
		if(designer == null)
			return; // not in designer

		while(child != null &&
			  child != designer) {
			if(child instanceof JScrollPane) {
				final JScrollPane scrollPane = (JScrollPane)child;

				// only for scroll panes with default policies whose viewport view
				// is not Scrollable
				if(scrollPane.getHorizontalScrollBarPolicy() == JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED &&
				   scrollPane.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED &&
				   !(scrollPane.getViewport().getView() instanceof Scrollable)) {
					try {
						if(viewSizeSetField == null) {
							viewSizeSetField = JViewport.class.getDeclaredField("isViewSizeSet");
							viewSizeSetField.setAccessible(true);
						}

						// Clearing the flag makes the viewport take its view size from the view's
						// preferred size again. Reflection errors are printed and the walk
						// continues.
						viewSizeSetField.setBoolean(scrollPane.getViewport(), false);
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}

			child = child.getParent();
		}
	}

	@Override
	protected boolean isEnabledForDrag() {
		return false;
	}

	/**
	 * Creates the overlay if needed and puts a SelectionWrapper around the root component. The
	 * wrapper becomes the overlay's selected wrapper, and the target joins the overlay's component
	 * list.
	 */
	@Override
	protected ComponentNode wrapRootNode(ComponentNode component) {
		SelectionOverlayPanel overlay = getOrCreateOverlay();

		Component target = (Component)component.getComponent();
		SelectionWrapper wrapper = new SelectionWrapper(this, target);
		overlay.selectedWrapper = wrapper;
		overlay.components.add(target);

		return NodeFactory.wrap(wrapper);
	}

	/**
	 * The reverse mapping of wrapRootNode: only the component that the selected wrapper targets,
	 * compared by identity, is mapped to the wrapper node.
	 */
	@Override
	protected ComponentNode convertNode(ComponentNode component) {
		if(selectionOverlay == null ||
		   selectionOverlay.selectedWrapper == null ||
		   selectionOverlay.selectedWrapper.target != component.getComponent())
			return component;

		return NodeFactory.wrap(selectionOverlay.selectedWrapper);
	}

	/**
	 * True only when the point, taken in overlay coordinates, lies inside the overlay but over
	 * none of its children. Without an overlay nothing is contained.
	 */
	@Override
	protected boolean containsPoint(Point locationInPane) {
		if(selectionOverlay == null)
			return false;

		return SwingUtilities.getDeepestComponentAt(selectionOverlay, locationInPane.x, locationInPane.y) == selectionOverlay;
	}

	/**
	 * Switches to the design look and feel and reports any error the switch left in lastError;
	 * onModelChanged restores the previous one.
	 */
	@Override
	protected void onSelectionChanged() {
		LookAndFeelSupport.switchLookAndFeel(context.getLookAndFeel());
		if(LookAndFeelSupport.lastError != null) {
			context.reportError(null, "UIManager.setLookAndFeel", LookAndFeelSupport.lastError);
		}
	}

	@Override
	protected void onModelChanged() {
		LookAndFeelSupport.restoreLookAndFeel();
	}

	/**
	 * Leaving Synth rebuilds everything from the form model. Other switches update each
	 * component's UI in place with layoutEnabled cleared, and the finally block re-enables layout
	 * and restores the look and feel even if a step throws.
	 */
	@Override
	protected void changeLookAndFeel(LookAndFeel old, LookAndFeel lf) {
		// coming from Synth: reload the whole form model
		if(old instanceof SynthLookAndFeel) {
			setModel(context.getFormModel());
			return;
		}

		try {
			layoutEnabled = false;
			LookAndFeelSupport.switchLookAndFeel(lf);
			if(LookAndFeelSupport.lastError != null)
				context.reportError(null, "UIManager.setLookAndFeel", LookAndFeelSupport.lastError);

			// update component UIs
			int count = contentPanel.getComponentCount();
			for(int i = 0; i < count; i++) {
				Component c = contentPanel.getComponent(i);

				if(!(c instanceof ComponentLabel))
					LookAndFeelSupport.revalidateComponent(c);
			}
			if(popupPanel != null)
				LookAndFeelSupport.revalidateComponent(popupPanel);
			if(selectionOverlay != null)
				LookAndFeelSupport.revalidateComponent(selectionOverlay);

			// apply any resources that specify look and feel defaults
			applyResources(context.getBeanAccessor(), context.getFormModel().getRoot());
		} finally {
			layoutEnabled = true;
			LookAndFeelSupport.restoreLookAndFeel();
		}

		// Validation runs only after the original look and feel is back and layout is enabled
		// again.
		contentPanel.invalidate();
		contentPanel.validate();
		contentPanel.repaint();

		if(popupPanel != null) {
			popupPanel.invalidate();
			popupPanel.validate();
			popupPanel.repaint();
		}

		if(selectionOverlay != null) {
			selectionOverlay.invalidate();
			selectionOverlay.validate();
			selectionOverlay.repaint();
		}
	}

	/**
	 * Walks the form tree depth first, the menu bar before the children. Only SwingResource and
	 * SwingDerivedFont values are set again, because they depend on the look and feel.
	 */
	private void applyResources(BeanAccessor ba, FormComponent root) {
		Object component = null;
		BeanInfoEx info = null;

		for(Map.Entry<String, Object> e : root.properties()) {
			final String name = e.getKey();
      final Object val = e.getValue();

			if(!(val instanceof SwingResource) &&
			   !(val instanceof SwingDerivedFont))
				continue;

			// The bean and its info are looked up lazily, on the first matching property, so
			// components without such values are never looked up.
			if(component == null) {
				component = getComponentValue(root);
				info = ba.getBeanInfo(component.getClass());
			}

			ba.setBeanProperty(component, name, val, info, root);
		}

		if(root instanceof FormContainer) {
			FormContainer container = (FormContainer)root;

			if(container.getMenuBar() != null)
				applyResources(ba, container.getMenuBar());

			int count = container.getComponentCount();
			for(int i = 0; i < count; i++)
				applyResources(ba, container.getComponent(i));
		}
	}

	/**
	 * Container.validate lays out only invalid containers, so every descendant is invalidated
	 * first to force a full relayout, with the design layout off.
	 */
	@Override
	protected void onFocusChanged() {
		try {
			layoutEnabled = false;
			invalidateTree(contentPanel);
			contentPanel.validate();
			contentPanel.repaint();

			if(popupPanel != null) {
				invalidateTree(popupPanel);
				popupPanel.validate();
				popupPanel.repaint();
			}

			if(selectionOverlay != null) {
				invalidateTree(selectionOverlay);
				selectionOverlay.validate();
				selectionOverlay.repaint();
			}
		} finally {
			layoutEnabled = true;
		}
	}

	private static void invalidateTree(Component parent) {
		parent.invalidate();

		if(parent instanceof Container) {
			for(Component child : ((Container)parent).getComponents())
				invalidateTree(child);
		}
	}

	/**
	 * Paired with restoreState: the returned object is the only thing restoreState needs to put
	 * the swapped defaults back.
	 */
	@Override
	public Object saveState(StatefulComponent source) {
		return LookAndFeelSupport.swapDefaults(context.getLookAndFeel());
	}

	@Override
	public void restoreState(StatefulComponent source, Object state) {
		LookAndFeelSupport.restoreDefaults(state);
	}

	/**
	 * Reaches only the content panel's direct children.
	 */
	private void propagateFlag(boolean active) {
		for(Component child : contentPanel.getComponents())
			if(child instanceof StatefulComponent)
				((StatefulComponent)child).setActive(active);
	}

	@Override
	protected void renameNode(ComponentNode nonVisual, String name) {
		// check if we have a non-visual, that needs to rename itself
		if(ComponentHelpers.isInstanceOf(nonVisual, ComponentLabel.class))
			((ComponentLabel)nonVisual.getComponent()).setName(name);
	}

	@Override
	protected void beginRemove(ComponentNode component) {
		selectionHandler.handleSelection(NodeFactory.unwrapComponent(component));
	}

	/**
	 * Example: setting "visible" to Boolean.FALSE on a Component whose form parent is the FormRoot
	 * is refused. Every other change is allowed.
	 */
	@Override
	protected boolean canSetProperty(FormComponent c, Object component, String property, Object oldValue, Object newValue) {
		// top-level components may not be made invisible
		if("visible".equals(property) && Boolean.FALSE.equals(newValue) &&
		   component instanceof Component &&
		   c.getParent() instanceof FormRoot)
			return false;

		return true;
	}

	/**
	 * Returns the value to apply, which may differ from newValue. Some properties first switch to
	 * the design look and feel, and some have side effects on the component.
	 */
	@Override
	protected Object convertValue(Object component, String name, Object oldValue, Object newValue) {
		// switch to the design look and feel for values that depend on it
		if(newValue instanceof SwingResource ||
		   ("tabLayoutPolicy".equals(name) && component instanceof JTabbedPane) ||
		   ("tabPlacement".equals(name) && component instanceof JTabbedPane) ||
		   ("selected".equals(name) && component instanceof SimpleInternalFrame) ||
		   ("dividerBorderVisible".equals(name) && component instanceof UIFSplitPane) ||
		   (component instanceof JOptionPane)) {
			LookAndFeelSupport.switchLookAndFeel(context.getLookAndFeel());
		}

		// reset the label table when the tick spacing changes
		if("majorTickSpacing".equals(name) && component instanceof JSlider)
			((JSlider)component).setLabelTable(null);

		// removed selected index clears the selection
		if(newValue == null && "selectedIndex".equals(name) && component instanceof JList)
			((JList<?>)component).clearSelection();

		// removed displayedMnemonicIndex: compute it from the mnemonic
		if(newValue == null && "displayedMnemonicIndex".equals(name)) {
			int displayedMI = -1;
			if(component instanceof AbstractButton) {
				int mnemonic = ((AbstractButton)component).getMnemonic();
				if(mnemonic > 0)
					displayedMI = MessageUtils.indexOfMnemonic(((AbstractButton)component).getText(), (char)mnemonic);
			} else if(component instanceof JLabel) {
				int displayedMnemonic =  ((JLabel)component).getDisplayedMnemonic();
				if(displayedMnemonic > 0)
					displayedMI = MessageUtils.indexOfMnemonic(((JLabel)component).getText(), (char)displayedMnemonic);
			}

			if(displayedMI != -1)
				newValue = Integer.valueOf(displayedMI);
		}

		return newValue;
	}

	/**
	 * Runs after a property is applied and fixes dependent state that Swing does not update by
	 * itself.
	 */
	@Override
	protected void propertyChanged(Object component, String name, Object oldValue, Object newValue) {
		// re-layout the split pane after the resize weight changed
		if("resizeWeight".equals(name) && component instanceof JSplitPane)
			((JSplitPane)component).resetToPreferredSizes();

		// apply the spinner font to the editor text field
		if("font".equals(name) && component instanceof JSpinner) {
			JSpinner spinner = (JSpinner)component;

			JComponent editor = spinner.getEditor();
			if(editor != null &&
			   editor instanceof JSpinner.DefaultEditor) {
				JTextField textField = ((JSpinner.DefaultEditor)editor).getTextField();

				// The font is copied only when it differs from the editor field's current font.
				if(textField != null &&
				   !StringUtils.isSameFont(textField.getFont(), spinner.getFont()))
					textField.setFont(spinner.getFont());
			}
		}
	}

	/**
	 * Reacts to two application settings, the design buffer flag and the animation speed, and
	 * ignores all other property names.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		final String name = e.getPropertyName();

		if(name == "bufferDesign")
			propagateFlag(AppContext.isBufferDesign());
		else if(name == "animationSpeed")
			applyAnimationSpeed();
	}

	/**
	 * Read by DesignLayoutManager before each layout: true only when animation is enabled and the
	 * design look and feel is not Synth.
	 */
	final boolean isDesignLafActive() {
		return AppContext.isAnimationEnabled() &&
			   !(context.getLookAndFeel() instanceof SynthLookAndFeel);
	}
}
