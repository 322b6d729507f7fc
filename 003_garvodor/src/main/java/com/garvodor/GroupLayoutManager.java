/*
 * Connects a designer container to a Swing GroupLayout whose horizontal and vertical group trees
 * are stored as two string properties on the form layout manager. updateLayout re-reads those
 * strings only when they change, rebuilds the tracker's group table and resolves the groups into a
 * fresh GroupLayout that becomes the container's layout data. Edits such as adding, copying,
 * wrapping, resizing or dragging components go through the GroupLayoutTracker held in gapHandler,
 * which exists only between initContainer and release. The class also builds the alignment, resize
 * and gap actions and the selection and highlight figures for the editor.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.UIManager;

import org.jdesktop.layout.GroupLayout;

/**
 * Layout support for GroupLayout containers.
 *
 */
public class GroupLayoutManager extends ComponentSupport
{
	public static final String HORIZONTAL_GROUP_PROPERTY =
			"$horizontalGroup";
	public static final String VERTICAL_GROUP_PROPERTY =
			"$verticalGroup";
	static final String AUTOCREATE_CONTAINER_GAPS =
			"autocreateContainerGaps";
	static final String AUTOCREATE_GAPS =
			"autocreateGaps";
	static final String HONORS_VISIBILITY =
			"honorsVisibility";
	static final boolean DEFAULT_AUTOCREATE_CONTAINER_GAPS = false;
	static final boolean DEFAULT_AUTOCREATE_GAPS = false;
	static final boolean DEFAULT_HONORS_VISIBILITY = true;
	static final String SHOW_GAPS_KEY =
			"grouplayout.showgaps";
	static final boolean DEFAULT_SHOW_GAPS = true;

	/**
	 * Static, so the cache is shared by every instance: it is filled on the first
	 * getPropertyDescriptors call and returned from then on.
	 */
	private static PropertyDescriptor[] propertyDescriptors;

	/**
	 * Built lazily on the first createConstraintsChildren call and reused afterwards, so each
	 * manager keeps one set of handles.
	 */
	private GroupLayoutHandle[] helpers;

	static boolean gapsShown = false;

	GroupLayoutTracker gapHandler;

	// last values seen by updateLayout() to prevent unneeded updates
	private String lastHorizontalGroup;
	private String lastVerticalGroup;

	public Class<?> getLayoutClass() {
		return GroupLayout.class;
	}

	@Override
	public void initContainer(
												ContainerNode containerNode,
												FormContainer container,
												LayoutNode layoutNode)
	{
		super.initContainer(containerNode, container, layoutNode);

		// The tracker is attached after the superclass setup, and release detaches it before
		// the superclass teardown. gapHandler stays null until this runs, and every gapHandler use
		// below relies on it.
		gapHandler = GroupLayoutTracker.attach(this);
	}

	@Override
	public void release() {
		GroupLayoutTracker.detach(this);
		super.release();
	}

	@Override
	public LayoutNode createLayoutNode(
			ContainerNode context, FormLayoutManager layout)
	{
		return NodeFactory.wrapLayout(new javax.swing.GroupLayout(NodeFactory.unwrapContainer(context)));
	}

	public boolean hasContainerGaps() {
		return false;
	}

	@Override
	public void addNode(
								ContainerNode host,
								ComponentNode component, Object constraints, int index)
	{
		super.addNode(host, component, constraints, index);

		// Clearing both cached strings makes the next updateLayout reapply the layout even when
		// the group properties have not changed.
		lastHorizontalGroup = null;
		lastVerticalGroup = null;
	}

	@Override
	public void finishBatch() {
		// Both the batch finish and the pre-update hook rely on updateLayout returning early when
		// neither group string has changed.
		updateLayout();
	}

	@Override
	public void prepareUpdate() {
		updateLayout();
	}

	@Override
	public void applyUpdate() {
		gapHandler.flushLayouts();
	}

	private void updateLayout() {
		FormLayoutManager layout = getLayoutManager();
		// The horizontal and vertical group trees are read back as encoded strings, the same form
		// initDefaultProperties writes with LayoutStringCodec.
		String hgroup = layout.getPropertyString(HORIZONTAL_GROUP_PROPERTY);
		String vgroup = layout.getPropertyString(VERTICAL_GROUP_PROPERTY);
		if (StringUtils.equal(hgroup, lastHorizontalGroup) &&
			StringUtils.equal(vgroup, lastVerticalGroup))
		{
			return;
		}

		lastHorizontalGroup = hgroup;
		lastVerticalGroup = vgroup;
		// the group table follows the strings first (an undo or redo sets them, not the engine)
		gapHandler.rebuild(false);

		DesignContext2 context = getDesigner();
		FormModel model = getContainer().getModel();
		FormLayoutBase loader = new GroupComponentResolver(this,
														  gapHandler.layoutTable,
														  NodeFactory.unwrapContainer(getView()),
														  getContainer().getName(),
														  context,
														  model);
		try {
			// createGroupLayout installs the new layout as layout data before the resolver fills
			// it, so getGroupLayout sees it from then on.
			loader.applyLayout(createGroupLayout());
		} catch (Exception ex) {
			// Any failure while applying is reported under the container's name, with text key
			// NONE_BASE, which resolves to ALL_TEXTS[0][0].
			getDesigner()
					.getDesigner()
					.reportError(getContainer().getName(),
											  GroupLayoutText.getText(GroupLayoutText.NONE_BASE),
											  ex);
		}
	}

	private javax.swing.GroupLayout createGroupLayout() {
		Container container = NodeFactory.unwrapContainer(getView());
		// The three flags are copied from the layout being replaced, so rebuilding keeps the
		// container gaps, gaps and visibility settings.
		javax.swing.GroupLayout oldLayout = getGroupLayout();
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(container);
		layout.setAutoCreateContainerGaps(
															oldLayout.getAutoCreateContainerGaps());
		layout.setAutoCreateGaps(oldLayout.getAutoCreateGaps());
		layout.setHonorsVisibility(oldLayout.getHonorsVisibility());
		setLayoutData(NodeFactory.wrapLayout(layout));
		return layout;
	}

	final void refreshGaps() {
		gapHandler.refreshContainer(getContainer());
	}

	private javax.swing.GroupLayout getGroupLayout() {
		return (javax.swing.GroupLayout) NodeFactory.unwrapLayout(getLayoutData());
	}

	final ArrayList<String> componentNames(FormComponent[] select) {
		// One name per selected component, in selection order; an empty selection gives an empty
		// list.
		ArrayList<String> dependencies = new ArrayList<String>(select.length);
		for (FormComponent component : select) {
			dependencies.add(component.getName());
		}
		return dependencies;
	}

	static boolean isGroupLayoutContainer(FormComponent component) {
		// The instanceof check also makes a null argument return false, which createToolbarActions
		// needs when a selected component has no parent.
		return component instanceof FormContainer &&
			((FormContainer)component).getLayout() != null
			&& (((FormContainer)component).getLayout().getLayoutClass() ==
				GroupLayout.class);
	}

	static boolean showGaps() {
		return AppContext.getPreferences().getBoolean(SHOW_GAPS_KEY,
																DEFAULT_SHOW_GAPS);
	}

	@Override
	public void setLayoutProperty(String propertyName, Object value) {
		if (propertyName.equals(AUTOCREATE_GAPS)) {
			javax.swing.GroupLayout layout = getGroupLayout();
			boolean containerGaps =
					layout.getAutoCreateContainerGaps();
			// The container-gaps flag is flipped and then set back, so the layout ends with its
			// original value.
			layout.setAutoCreateContainerGaps(!containerGaps);
			layout.setAutoCreateContainerGaps(containerGaps);
		}
	}

	@Override
	public EditListener createDragHandler(
													EditAction action)
	{
		Object payload = action.getPayload();
		if ("create".equals(payload)) {
			return new CreateDragTool(this);
		}
		if ("resize".equals(payload) || "move".equals(payload)) {
			return new MoveDragTool(this);
		}
		return super.createDragHandler(action);
	}

	@Override
	public EditAction adjustDrag(
													EditAction action)
	{
		// the GroupLayout's move tool takes all dragged figures
		return action;
	}

	public boolean canAlignComponents() {
		return false;
	}

	@Override
	public void handleKeyPressed(KeyEvent e, FormComponent[] selection) {
		int code = e.getKeyCode();
		if (code == KeyEvent.VK_LEFT || code == KeyEvent.VK_RIGHT ||
			code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN)
		{
			// Only plain Ctrl+arrow is handled; with Alt or Shift as well the event is left
			// unconsumed. The ternaries give LEFT (0,0), RIGHT (0,1), UP (1,0) and DOWN (1,1) as
			// the two direction arguments.
			if (!e.isControlDown() || e.isAltDown() || e.isShiftDown())
				return;
			e.consume();
			moveComponents(selection,
																	 code != KeyEvent.VK_LEFT &&
																	 code != KeyEvent.VK_RIGHT ? +1 : 0,
																	 code != KeyEvent.VK_LEFT &&
																	 code != KeyEvent.VK_UP ? +1 : 0);
			return;
		}
		// Ctrl+Alt+D prints the layout table for debugging
		if (code == KeyEvent.VK_D &&
			e.isControlDown() &&
			e.isAltDown())
		{
			System.out.println(
					gapHandler.layoutTable.dump((Map) null));
		}
	}

	@Override
	public void addComponents(
			FormComponent[] components, final FormLayoutConstraints[] ignored,
			Rectangle[] boundsList, int index)
	{
		FormContainer container = getContainer();
		for (FormComponent component : components) {
			// Components are inserted at consecutive indices starting at index, keeping their
			// array order.
			container.add(component, index++);
		}

		boolean layoutEstablished = false;
		DesignContext designContext = getDesigner().getDesigner();
		// The engine measures components under the designer's look and feel, so it is switched in
		// only when it differs from the current one and restored in the finally block.
		final boolean switchLaF =
				UIManager.getLookAndFeel() != designContext.getLookAndFeel();
		try {
			if (switchLaF)
				LookAndFeelSupport.switchLookAndFeel(designContext.getLookAndFeel());
			// The bounds are keyed by component name in parallel with components; if boundsList is
			// null the lookup throws, layoutEstablished stays false and the fallback below runs.
			Map<String, Rectangle> boundsTable = new HashMap<String, Rectangle>();
			for (int i = 0; i < components.length; i++) {
				String name = components[i].getName();
				boundsTable.put(name, boundsList[i]);
				Object nativeComp = NodeFactory.unwrapComponent(designContext.getComponentNode(components[i]));
				// Native components are registered in the gap model only for this call; the
				// finally block removes them again even when the engine throws.
				if (nativeComp instanceof Component)
					gapHandler.gapModel.putComponent(name,
																		 (Component) nativeComp);
			}
			gapHandler.layoutEngine.addComponents(boundsTable,
															   container.getName(), true);
			layoutEstablished = true;
		} catch (Exception ignored2) {
		} finally {
			if (switchLaF)
				LookAndFeelSupport.restoreLookAndFeel();

			for (FormComponent component : components) {
				gapHandler.gapModel.removeComponent(
						component.getName());
			}
		}
		if (!layoutEstablished) {
			// Fallback path: each component is handed to the engine one at a time with only its
			// size, or a null size when no bounds were given.
			for (int i = 0; i < components.length; i++) {
				gapHandler.layoutEngine.addComponent(components[i].getName(),
						null,
						boundsList != null
								? boundsList[i].getSize()
								: null,
						container.getName());
			}
		}
		// The refresh runs on both paths, after the component list and the engine state are
		// complete.
		gapHandler.refreshContainerAndChildren(container, false);

		getDesigner().selectComponents(components);
	}

	@Override
	public boolean canAppend(FormComponent[] components) {
		return true;
	}

	@Override
	public void appendComponents(FormComponent[] components) {
		// The direction pair (-1, -1) is passed on unchanged to the engine's duplicateComponents.
		moveComponents(components, -1, -1);
	}

	private void moveComponents(FormComponent[] components, int hdir,
																int vdir)
	{
		DesignContext context = getDesigner().getDesigner();
		FormContainer container = getContainer();
		FormComponent[] moved = new FormComponent[components.length];
		String[] oldNames = new String[components.length];
		String[] newNames = new String[components.length];
		for (int i = 0, itemCount = components.length;
			 i < itemCount;
			 i++)
		{
			FormComponent component = components[i];
			// Each component is copied into this container by ComponentCreator; old and new names
			// are kept in parallel arrays so the engine can place each copy relative to its
			// source.
			FormComponent mc = ComponentCreator.create(container, component, null, -1, true, context);
			moved[i] = mc;
			oldNames[i] = component.getName();
			newNames[i] = mc.getName();
		}
		gapHandler.layoutEngine.duplicateComponents(oldNames, newNames, hdir,
																 vdir);
		// After the engine has placed the copies, the gaps are refreshed and the copies, not the
		// originals, become the selection.
		refreshGaps();
		getDesigner().selectComponents(moved);
	}

	@Override
	public Figure createSelection(
			Point point, boolean alternate)
	{
		return new SelectionFigure(this, point,
																			  alternate);
	}

	@Override
	public boolean updateSelection(Figure figure, Point end) {
		if (figure instanceof SelectionFigure)
			((SelectionFigure)figure).updateBounds(end);
		return true;
	}

	@Override
	public InteractiveFigure createHighlight(FormComponent component) {
		HandledFigure figure = new HandledFigure(255);
		// The hint text, ALL_TEXTS[0][2], is shown only for a component the engine reports as
		// unplaced and only while the designer is editable.
		if (gapHandler.layoutEngine.isUnplaced(
				component.getName()) &&
			getDesigner().getDesigner().isEditable())
		{
			figure.setText(
					GroupLayoutText.getText(GroupLayoutText.NONE_BASE + 2));
		}
		return figure;
	}


	@Override
	public ActionGroup getActions(
											  FormComponent[] selection,
											  int flags)
	{
		DesignContext context = getDesigner().getDesigner();
		// A null result, meaning no actions, comes back when isParentOf fails for this manager and
		// the selection.
		if (!AbstractSequenceHandler.isParentOf(this, context, selection))
			return null;
		ActionGroup group = new ActionGroup();
		group.addAction(
				createAlignActions(context, selection, true));
		group.addAction(
				createAlignActions(context, selection, false));
		group.addAction(
				createResizeActions(context, selection));
		group.addActions(new Action[]{
				new GroupAlignmentAction(this, context, selection, 0),
				new GroupAlignmentAction(this, context, selection, 1)
		});
		group.addActions(new Action[]{
				new ToggleFlagAction(this, context, selection, 0),
				new ToggleFlagAction(this, context, selection, 1)
		});
		group.addAction(
				new GroupLayoutDeleteAction(this, context, selection));
		group.addAction(
				new RenameAction(this, context, selection));
		// the canvas's context menu (bit 30 of the mask) also offers Show Gaps
		ActionGroup gapActions = createToolbarActions(selection, flags);
		if (gapActions != null)
			group.addAction(gapActions);
		return group;
	}

	private ActionGroup createAlignActions(
										   DesignContext context,
										   FormComponent[] selection, final boolean horizontal)
	{
		ActionGroup group = new ActionGroup();
		group.addAction(new AlignAction(this, context, selection,
																   horizontal, 0, 0));
		group.addAction(new AlignAction(this, context, selection,
																   horizontal, 0, 1));
		group.addAction(new AlignAction(this, context, selection,
																   horizontal, 1, 0));
		group.addAction(new AlignAction(this, context, selection,
																   horizontal, 1, 1));
		if (horizontal) {
			group.addAction(new AlignAction(this, context, selection,
																	   true, 0, 2));
			group.addAction(new AlignAction(this, context, selection,
																	   true, 1, 2));
		}
		// addTexts reads five consecutive keys: SIZE_BASE (0x0500) selects ALL_TEXTS[5], the
		// "Align in column/row" texts, and EDIT_BASE (0x0c00) selects ALL_TEXTS[12], the "Align"
		// texts.
		GroupLayoutText.addTexts(group,
											  horizontal ? GroupLayoutText.SIZE_BASE
														 : GroupLayoutText.EDIT_BASE);
		group.setHidden(true);
		group.setShowIcons(true);
		// Alignment needs at least two selected components, and the engine must accept their
		// names.
		group.setEnabled(selection.length > 1 &&
						 gapHandler.layoutEngine.canAlign(
								 componentNames(selection)));
		return group;
	}

	private ActionGroup createResizeActions(
										DesignContext context,
										FormComponent[] selection)
	{
		ActionGroup group = new ActionGroup(new Action[]{
				new BitToggleAction(this, context,
																						 selection, 0, 0),
				new BitToggleAction(this, context,
																						 selection, 0, 1),
				new BitToggleAction(this, context,
																						 selection, 1, 0),
				new BitToggleAction(this, context,
																						 selection, 1, 1)
		});
		// GROUP_BASE (0x1400) selects ALL_TEXTS[20], so this group is labeled with the "Anchor"
		// texts.
		GroupLayoutText.addTexts(group,
											  GroupLayoutText.GROUP_BASE);
		group.setHidden(true);
		group.setShowIcons(true);
		return group;
	}

	@Override
	public ActionGroup createToolbarActions(
			FormComponent[] selection, int mask)
	{
		// Bit 30 of mask must be set; otherwise no toolbar group is offered.
		if ((mask & (1 << 30)) == 0)
			return null;
		boolean ok = false;
		for (FormComponent component : selection) {
			if (isGroupLayoutContainer(component) ||
				isGroupLayoutContainer(
						component.getParent()))
			{
				ok = true;
				break;
			}
		}
		if (!ok) return null;
		ActionGroup group = new ActionGroup();
		group.addAction(new ShowGapsAction());
		return group;
	}

	@Override
	public LayoutHandler createLayoutEditor() {
		return new LayoutHandlerImpl(this);
	}

	@Override
	public LayoutSaver createLayoutSaver(
												   FormProject project)
	{
		return new GroupLayoutSaver();
	}

	public static void initDefaultProperties(
				FormLayoutManager layout, boolean create)
	{
		// One sequential element holding one gap; the same element is encoded twice, and only the
		// gap's preferred size changes between the two encodings.
		LayoutElement sequential = new LayoutElement(103);
		LayoutElement gap = new LayoutElement(101);
		gap.setMinSize(0);
		gap.setPreferredSize(100);
		gap.setMaxSize(32767);
		sequential.addChild(gap, 0);
		// With create the horizontal gap prefers 400 and the vertical one 300; without it both
		// keep the preferred size of 100 set above.
		if (create) gap.setPreferredSize(400);
		layout.setProperty(HORIZONTAL_GROUP_PROPERTY,
																			   LayoutStringCodec
																					   .encodeHorizontalElement(
																							   sequential));
		if (create) gap.setPreferredSize(300);
		layout.setProperty(VERTICAL_GROUP_PROPERTY,
																			   LayoutStringCodec
																					   .encodeVerticalElement(
																							   sequential));
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (propertyDescriptors != null) return propertyDescriptors;
		try {
			DefaultPropertyDescriptor d =
					new DefaultPropertyDescriptor(
							HONORS_VISIBILITY, javax.swing.GroupLayout.class);
			d.setDisplayName("honors visibility");
			d.setDefaultValue(Boolean.TRUE);
			propertyDescriptors = new PropertyDescriptor[]{d};
		} catch (IntrospectionException ex) {
			// On failure an empty array is cached, so introspection is not attempted again.
			propertyDescriptors = new PropertyDescriptor[0];
		}
		return propertyDescriptors;
	}

	@Override
	public BindingHandle[] createConstraintsChildren(FormComponent[] context) {
		if (helpers == null) {
			helpers = new GroupLayoutHandle[] {
					new SizeHandle(this, 0),
					new SizeHandle(this, 1),
					new SpringHandle(this, 0),
					new SpringHandle(this, 1),
					new GapHandle(this, 1, 0),
					new GapHandle(this, 0, 0),
					new GapHandle(this, 1, 1),
					new GapHandle(this, 0, 1),
					new EdgeGapHandle(this, 1, 0),
					new EdgeGapHandle(this, 0, 0),
					new EdgeGapHandle(this, 1, 1),
					new EdgeGapHandle(this, 0, 1)
			};
		}
		GroupLayoutHandle[] helpers = this.helpers;
		// Each handle is updated with the current selection before the shared array is returned.
		for (GroupLayoutHandle helper : helpers)
			helper.update(context);
		return this.helpers;
	}

	public boolean acceptsDrop(FormComponent[] droppedComponents) {
		// allow any components
		return true;
	}

	public void wrapInContainer(FormComponent[] components, int index) {
		// The wrapper gets a freshly generated name before its group definition is registered,
		// because both the table and the engine refer to it by that name.
		FormContainer wrapper = createWrapperContainer();
		wrapper.setName(getDesigner().getDesigner().getNameValidator().generateName(wrapper.getClassName()));
		String[] componentNames = new String[components.length];
		for (int i = 0; i < components.length; i++)
			componentNames[i] = components[i].getName();

		gapHandler.layoutTable.addGroup(new GroupDef(wrapper.getName(),
																			true));
		gapHandler.layoutEngine.wrapComponents(componentNames, wrapper.getName());

		FormContainer parent = getContainer();
		// Both containers are refreshed while the components still belong to the parent.
		gapHandler.refreshContainer(parent);
		gapHandler.refreshContainer(wrapper);
		// The wrapper takes the position of components[0] in the parent, so the array must not be
		// empty and its first element must be a child of this container.
		parent.add(wrapper, parent.getComponentIndex(components[0]));
		for (FormComponent component : components) {
			parent.remove(component);
			wrapper.add(component);
		}
		getDesigner().selectComponent(wrapper);
	}

	/**
	 * A panel with a GroupLayout (the default groups of a container) that takes the wrapped
	 * components.
	 */
	private static FormContainer createWrapperContainer() {
		FormLayoutManager layout = new FormLayoutManager(GroupLayout.class);
		initDefaultProperties(layout, false);
		FormContainer wrapper = new FormContainer("javax.swing.JPanel");
		wrapper.setLayout(layout);
		return wrapper;
	}

	// size values: -2 = preferred size, -1 = current size, other negative values skip the component
	void resizeComponents(FormComponent[] components, int width,
																	final int height)
	{
		DesignContext context = getDesigner().getDesigner();
		Component[] swingSelection = new Component[components.length];
		Dimension[] oldSizes = new Dimension[components.length];
		for (int i = 0; i < components.length; i++) {
			FormComponent component = components[i];
			if (component == null) continue;
			Component swingComp = NodeFactory
												   .unwrapComponent(
														   context.getComponentNode(
																   component));
			if (swingComp == null) continue;
			// For example, width -2 with a preferred width of 80 and height -1 with a current
			// height of 30 gives setSize(80, 30).
			int itemCount = width;
			if (itemCount == -2)
				itemCount = swingComp.getPreferredSize().width;
			else if (itemCount == -1)
				itemCount = swingComp.getWidth();
			else if (width < 0)
				continue;
			int y = height;
			if (y == -2)
				y = swingComp.getPreferredSize().height;
			else if (y == -1)
				y = swingComp.getHeight();
			else if (y < 0)
				continue;
			Dimension oldSize = swingComp.getSize();
			// The new size is applied only for the engine's measuring below; restoreSizes then
			// sets each component back to its old size.
			swingComp.setSize(itemCount, y);
			swingComp.validate();
			// A skipped or missing component leaves null in both arrays, and restoreSizes skips
			// those entries.
			swingSelection[i] = swingComp;
			oldSizes[i] = oldSize;
		}
		gapHandler.layoutEngine.updateSizes();
		gapHandler.layoutEngine.update();
		restoreSizes(swingSelection, oldSizes);
	}

	private static void restoreSizes(Component[] selection,
																 Dimension[] oldSizes)
	{
		for (int i = 0; i < selection.length; i++) {
			Component swingComp = selection[i];
			if (swingComp == null) continue;
			swingComp.setSize(oldSizes[i]);
			swingComp.validate();
		}
	}
}
