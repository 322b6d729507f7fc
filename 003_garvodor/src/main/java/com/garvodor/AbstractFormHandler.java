/*
 * Gives container handlers a default for every editing, drop, selection, property and
 * code-generation hook, so a subclass overrides only what its layout needs. initContainer stores
 * the container view, the form container, its layout manager and the layout node. The accessors,
 * setLayoutData, setNodeConstraints, getComponentIndex, addComponentAtDrop and isContainerLocked
 * read those fields, so initContainer must run before them. setSupport supplies the design context
 * that both getParentHandler and getDesigner return, and translateDrag and createLayoutNode reach
 * through it. Most other hooks return null, false, true or their argument, or do nothing; the
 * code-generation references are only stored and returned.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyDescriptor;

import javax.swing.TransferHandler;

public abstract class AbstractFormHandler
	implements CodeGenerator, ContainerHandler, DropFeedbackLayer
{
	/**
	 * Null until setSupport runs; the same object serves as both parent handler and designer.
	 */
	private DesignContext2 dcontext;
	private FormContainer container;
	/**
	 * Taken from the form container once, in initContainer; setLayoutData replaces the layout node
	 * but leaves this field as it is.
	 */
	private FormLayoutManager fmanager;
	/**
	 * The layout node that setNodeConstraints registers children with; initContainer and
	 * setLayoutData replace it.
	 */
	private LayoutNode mManager;
	private ContainerNode mContainer;
	/**
	 * Set by markAttached; nothing in this class sets it back to false, and unbind leaves it
	 * unchanged.
	 */
	private boolean isAttached;
	/**
	 * Holds the feedback area while a drag is over the container; resetDragBounds sets it back to
	 * null.
	 */
	private Rectangle dragBounds;
	/**
	 * Code-generation context: the project, bean-info lookup and variable namer, each touched only
	 * by its own getter and setter.
	 */
	private FormProject bde;
	private BeanInfoLookup bdr;
	private CompVarNamer naming;

	public void setSupport(DesignContext2 n) {
		dcontext = n;
	}


	/**
	 * Invoked when setting a container.
	 */
	public void initContainer(ContainerNode container2, FormContainer fc, LayoutNode mlm)
	{
		// All four fields are replaced together; fc must not be null, since its layout is read at
		// once.
		mContainer  = container2;
		container = fc;
		// Read only here, so if fc's layout changes later, getLayoutManager still returns the old
		// one.
		fmanager  = fc.getLayout();
		mManager  = mlm;
	}

	public void markAttached() {
		isAttached = true;
	}


	public void unbind()
	{
		// Nothing to do
	}


	public boolean isAttached()
	{
		return isAttached;
	}



	public String getDisplayName()
	{
		return null;
	}


	public Class<?> getTargetClass() {
		return null;
	}


	public boolean isLayoutLocked() {
		return false;
	}


	public Point getHotSpot()
	{
		return null;
	}


	public EditListener createDragHandler(EditAction evt)
	{
		return null;
	}


	public boolean isSelectable(FormComponent comp)
	{
		return true;
	}


	public boolean acceptsDrops()
	{
		return true;
	}


	public boolean acceptsClass(Class<?> type)
	{
		return true;
	}


	public float getScale()
	{
		return 1.0f;
	}


	/**
	 * getParentHandler and getDesigner return the same context, so translateDrag and
	 * createLayoutNode both depend on setSupport.
	 */
	public DesignContext2 getParentHandler()
	{
		return dcontext;
	}


	public DesignContext2 getDesigner()
	{
		return dcontext;
	}


	public FormContainer getContainer() {
		return container;
	}


	public ContainerNode getView() {
		return mContainer;
	}


	protected FormLayoutManager getLayoutManager() {
		return fmanager;
	}


	protected LayoutNode getLayoutData() {
		return mManager;
	}


	/**
	 * Returns the container view's isLeftToRight2() result, so it needs initContainer to have run first.
	 */
	public boolean isContainerLocked()
	{
		return mContainer.isLeftToRight2();
	}



	protected void setLayoutData(LayoutNode mlm)
	{
		// The field and the view change together, so getLayoutData and the container view name the
		// same layout node.
		mManager = mlm;
		mContainer.setLayout(mlm);
	}



	public boolean allowsDrop() {
		return true;
	}



	public DropResult resolveDropTarget(DragEvent de)
	{
		return null;
	}



	public DropResult resolveInsertTarget(DropEvent de)
	{
		return null;
	}



	/**
	 * The area of the container that the drop feedback covers while a drag is over it.
	 */
	public void setDragBounds(Rectangle bounds)
	{
		dragBounds = bounds;
	}



	public void resetDragBounds()
	{
		dragBounds = null;
	}



	/**
	 * Adds the dropped component to the container at the drop location (appended when there is
	 * none) and returns it.
	 */
	public FormComponent addComponentAtDrop(FormComponent comp, DropResult location)
	{
		// The location's constraints and index go to the container unchanged; a null location adds
		// the component with no constraints or index.
		if (location != null)
			container.add(comp, location.getConstraints(), location.getIndex());
		else
			container.add(comp);
		return comp;
	}



	public FormComponent resolveComponent(FormComponent comp)
	{
		return comp;
	}



	/**
	 * Returning false reports that this handler moved nothing.
	 */
	public boolean moveComponents(FormComponent active, int firstIndex, int insertIndex, FormComponent[] comp, boolean copy)
	{
		return false;
	}



	public void addComponents(FormComponent[] comp, FormLayoutConstraints[] constraints, Rectangle[] bounds, int index)
	{
	}



	/**
	 * Returns false, which matches appendComponents below, whose body is empty.
	 */
	public boolean canAppend(FormComponent[] comp)
	{
		return false;
	}



	public void appendComponents(FormComponent[] comp)
	{
	}


	public FormComponent getComponentAt(Point pnt) {
		return null;
	}



	public void addNode(ContainerNode nmv, ComponentNode vmv, Object constr, int index)
	{
		// Delegates to the parent view and passes the constraint object and index through
		// untouched.
		nmv.addChild(vmv, constr, index);
	}



	public void attachNode(ContainerNode nmv, ComponentNode vmv)
	{
		// Only removes vmv from nmv's children; nothing is added.
		nmv.removeChild(vmv);
	}



	public void removeNode(ComponentNode child)
	{
	}

	public void finishBatch()
	{
	}


	public void release()
	{
	}


	public void releaseAll()
	{
	}


	public void refreshAll()
	{
	}


	public boolean isLayoutSupported()
	{
		return true;
	}


	public void prepareUpdate()
	{
	}


	public void applyUpdate()
	{
	}


	public void beginUpdate()
	{
	}


	public void endUpdate()
	{
	}


	public void beginChange()
	{
	}


	public void endChange()
	{
	}


	public int getComponentIndex(FormComponent comp)
	{
		// Asks the form container, not the view, so the index follows the model's child order.
		return container.getComponentIndex(comp);
	}


	public boolean acceptsComponent(FormComponent comp)
	{
		return true;
	}



	public void onEnter()
	{
	}



	public void onExit()
	{
	}



	public void onShow()
	{
		// By default does nothing
	}



	public void onHide()
	{
		// By default does nothing
	}



	public void onSelect()
	{
	}



	public void onDeselect()
	{
	}



	public Object getConstraintsValue(ComponentNode vmv)
	{
		return null;
	}



	/**
	 * Needs initContainer to have set the layout node first.
	 */
	public void setNodeConstraints(ComponentNode child, Object constr)
	{
		// The constraint object goes to the layout node as is; its type is not checked here.
		mManager.addLayoutComponent2(child, constr);
	}



	/**
	 * Returns null for any input; this class has no conversion from model constraints.
	 */
	public Object toConstraints(FormLayoutConstraints comp) {return null; }



	/**
	 * Returns this handler for any action and component, so the handler that received the edit
	 * keeps it.
	 */
	public ContainerHandler withComponent(EditAction evt, FormComponent comp)
	{
		return this;
	}



	/**
	 * Returns the action unchanged.
	 */
	public EditAction adjustDrag(EditAction act) {
		return act;
	}


	/**
	 * @return true if the layout editor supports resizing.
	 */
	public boolean supportsResizing() {
		return true;
	}



	public Figure createSelection(Point click, boolean dragging) {
		return null;
	}



	public boolean updateSelection(Figure sel, Point delta) {
		return true;
	}




	public Figure createDefaultSelection()
	{
		return null;
	}



	public InteractiveFigure createHighlight(FormComponent comp) {
		return null;
	}


	public boolean isHighlightSet(InteractiveFigure comp)
	{
		return false;
	}


	public ValueCell getValueCell() {
		return null;
	}


	public void showComponent(ComponentNode child) {
	}



	public IconCellOverlay createDecorator()
	{
		return null;
	}



	public ComponentTraversalBase createIndicator()
	{
		return null;
	}


	public TransferHandler createTransferHandler()
	{
		return null;
	}



	public LayoutSaver createLayoutSaver(FormProject project)
	{
		return null;
	}



	public ActionGroup getActions(FormComponent[] comp, int x)
	{
		return null;
	}



	public ActionGroup createToolbarActions(FormComponent[] comp, int x)
	{
		return null;
	}



	public boolean isMoving()
	{
		return false;
	}


	/**
	 * Only works for LocationProvider events; any other type throws ClassCastException. The point
	 * is converted into this handler's coordinates by the parent.
	 */
	protected Point translateDrag(EditAction evt) {
		LocationProvider dde = (LocationProvider) evt;
		// A null design context from setSupport makes this line throw NullPointerException.
		return getParentHandler().convertPointFromWindow(dde.getLocation(), this);
	}


	public void handleEvent(FormChangeEvent evt) {
		// By default, do nothing
	}



	public void handleEvents(FormChangeEvent[] evts) {
		// By default, do nothing
	}


	public void handleKeyPressed(KeyEvent evt, FormComponent[] comp) {
		// By default, do nothing
	}


	public void handleMousePressed(MouseEvent evt) {
		// By default, do nothing
	}



	public void onLoad()
	{
	}


	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}



	public PropertyDescriptor[] getConstraintsPropertyDescriptors()
	{
		return null;
	}



	/**
	 * Ignores the selection and returns the same list as getConstraintsPropertyDescriptors().
	 */
	public PropertyDescriptor[] getConstraintsPropertyDescriptors(FormComponent[] comp)
	{
		return getConstraintsPropertyDescriptors();
	}



	public PropertyDescriptor[] getPropertiesAt(int x)
	{
		return null;
	}



	public boolean supportsProperties()
	{
		return false;
	}



	public BindingHandle[] getChildProperties(FormContainer[] fc)
	{
		return null;
	}



	public BindingHandle createConstraintsProperty(FormComponent[] fc)
	{
		return null;
	}



	public BindingHandle[] createConstraintsChildren(FormComponent[] fc)
	{
		return null;
	}



	public void setLayoutProperty(String name, Object o)
	{
	}


	public void setNodeProperty(ComponentNode item, String property,
			Object value)
	{
	}


	public String getDetail(FormLayoutManager lm) {
		return null;
	}


	public String describeConstraints(FormLayoutConstraints constr) {
		return null;
	}


	public LayoutHandler createLayoutEditor() {
		return null;
	}


	/**
	 * Creates the layout by reflection, so the form layout's class must name a class with an accessible
	 * no-argument constructor; the checked reflection exceptions go to the caller.
	 */
	public LayoutNode createLayoutNode(ContainerNode container2, FormLayoutManager flm) throws IllegalAccessException, InstantiationException {
		// Class.newInstance passes on any exception the no-argument constructor throws, without
		// wrapping it; the new layout is then wrapped by the designer's form toolkit.
		return getParentHandler().getDesigner().getFormToolkit().wrapLayout(flm.getLayoutClass().newInstance());
	}


	/**
	 * The handler is its own code generator, since the class implements CodeGenerator.
	 */
	public CodeGenerator asHandler() {
		return this;
	}


	//---- Code Generation support ----------------------------------------

	/**
	 * @return The current project context
	 */
	public FormProject getContext() {
		return bde;
	}

	/**
	 * Sets the current project context.
	 */
	public void setContext(FormProject bde_) {
		bde = bde_;
	}

	/**
	 * Null until setSpec is called.
	 */
	public BeanInfoLookup getSpec() {
		return bdr;
	}


	public void setNamer(CompVarNamer naming) {
		this.naming = naming;
	}


	public CompVarNamer getNamer() {
		return naming;
	}

	public void setSpec(BeanInfoLookup bdr) {
		this.bdr = bdr;
	}


	/**
	 * @return always true
	 */
	public boolean isStandalone() {
		return true;
	}


	/**
	 * These code-fragment methods return null, so as written this generator emits no layout,
	 * constraint or component code.
	 */
	public String getLayoutInit(FormLayoutManager lm, String varname) {
		return null;
	}


	public String getLayoutSetup(FormLayoutManager lm, String varname) {
		return null;
	}


	public String getLayoutTail(FormLayoutManager lm, String varname) {
		return null;
	}


	public String getLayoutCode(FormLayoutManager lm, String varname, boolean formCoding) {
		return null;
	}


	public String getHeaderCode() {
		return null;
	}


	public String formatName(String component) {
		return null;
	}


	public String getConstraintsCode(FormLayoutConstraints constr, String lmname) {
		return null;
	}


	public String getConstraintsDecl(FormLayoutConstraints constr, String lmname) {
		return null;
	}


	/**
	 * Answers true for any component, null included.
	 */
	public boolean isVariableNeeded(FormComponent comp) {
		return true;
	}


	public boolean isCustomised() {
		return false;
	}


	public String getComponentCode(FormComponent comp, String name) {
		return null;
	}


	public String getLayoutManagerCode(FormLayoutManager lm, String name, Class<?> superType, FormComponent[] components, String[] names) {
		return null;
	}


	public String getAddComponentCode(FormComponent comp, String name, String lmname) {
		return null;
	}


	public String getSetPropertyCode(FormComponent comp, String name, String prop) {
		return null;
	}



	public String[] getLayoutPropertyNames(FormLayoutManager lm) {
		return null;
	}
}
