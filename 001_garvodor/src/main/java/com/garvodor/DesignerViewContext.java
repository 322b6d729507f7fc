/*
 * Declares what a form designer view offers on top of DesignerContext: access to the selection,
 * root component, form container and the shared form, palette, property and undo models; editing
 * operations such as move, delete, copy, cut and paste; property and layout queries; drop-target
 * feedback, grid and zoom settings; and mouse and key input. The interface holds no state. Its
 * only fields are int constants, which are implicitly public static final.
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
import java.lang.reflect.InvocationTargetException;

public interface DesignerViewContext
	extends DesignerContext
{
	SelectionState getSelection();

	EditEvent resolveTarget( EditEvent e );

	ContainerComponent getRootComponent();

	FormContainer getFormContainer();

	FormComponent getComponentAt( Point location );

	FormComponent getParentOf( FormComponent child );

	boolean isDesignerActive();

	boolean isLeftToRight();

	boolean isReadOnly();

	GlobalFormModel getFormModel();

	PaletteModel getPaletteModel();

	PropertyModel getPropertyModel();

	UndoHistory getUndoManager();

	Palette getPalette();

	public void setSelection( SelectionState selection );

	public void selectAll();

	public void deleteSelection();

	boolean isInstanceOf( Class<?> flavor );

	public boolean isSelected( FormComponent comp );

	public boolean hasSelection();

	public ResolvedComponent resolveComponent( FormProject codeContext );

	DropResult createAction( DropEvent event );

	DropResult createActionFor( PasteEvent event );

	DesignerViewContext withComponent( EditEvent editEvent, FormComponent model );

	boolean moveComponent( FormComponent targetContainer, int x, int y, FormComponent[] comps, boolean changeBoundsToDropTarget );

	public void applyBounds( FormComponent[] source, FormLayoutConstraints[] target, Rectangle[] targetBounds, int dropResult );

	boolean canDelete( FormComponent[] comps );

	void deleteComponents( FormComponent[] multiSelection );

	public boolean canCopy();

	public void copySelection();

	public void cutSelection();

	public void pasteSelection();

	public boolean isModified();

	PropertyDescriptor[] getLayoutProperties();

	PropertyDescriptor[] getContainerProperties();

	PropertyDescriptor[] getPropertiesOf( FormComponent[] multiSelection );

	PropertyDescriptor[] getPropertiesForKind( int kind );

	void setPropertyByName( SizedComponent comp, String propertyName, Object value );

	void setPropertyValueAt( ContainerComponent parent, SizedComponent comp, Object propertyName, int row );

	void setProperty( SizedComponent comp, Object value );

	void resetProperty( ContainerComponent parent, SizedComponent comp );

	Object getProperty( SizedComponent comp );

	void updateComponent( SizedComponent comp );

	void putClientProperty( String key, Object value );

	LayoutInfo[] getContainerLayouts( FormContainer[] multiSelection );

	LayoutInfo[] getConstraintsOf( FormComponent[] multiSelection );

	LayoutInfo getLayoutsOf( FormComponent[] multiSelection );

	public void clearSelection();

	void addListener( DesignerListener listener );

	/**
	 * Takes an array, unlike addListener which takes a single listener, so several listeners can
	 * be removed in one call.
	 */
	void removeListeners( DesignerListener[] listener );

	void updateLayout();

	public String getLayoutName( FormLayoutManager layout );
	public String getConstraintsName( FormLayoutConstraints convertToMig );

	boolean isRegistered( LayoutMap eventSource );

	LayoutMap getLayoutOf( FormComponent eventSource );

	Class<?> getLayoutClass();

	Class<?> getConstraintsClass();

	/**
	 * Declares four checked reflection exceptions, so every caller must catch or declare
	 * IllegalAccessException, InstantiationException, NoSuchMethodException and
	 * InvocationTargetException.
	 */
	LayoutHandle createLayoutManager( ContainerComponent comp, FormLayoutManager layout ) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

	Object createLayoutConstraints( FormLayoutConstraints cons );

	ActionGroup getInsertionParent( FormComponent[] resolveComponent, int ix );

	ActionGroup findInsertionIndex( FormComponent[] selected, int dropResultIndex );

	SelectionHandles getSelectionHandles();

	boolean isSnapToGrid();

	Point getGridOffset();

	FeedbackState findDropTarget( Point nearbyPoint, boolean rollover );

	FeedbackState getDropTarget();

	boolean canDropAt( FeedbackState fdb, Point where );

	float getZoomFactor();

	void mousePressed( MouseEvent event );

	public void handleKeyPress( KeyEvent e, FormComponent[] selection );

	void refresh();

	String getComponentName();

	void addComponentTo( ContainerComponent parent, FormContainer form, LayoutHandle added );

	void onClose();

	/**
	 * MODE_DEFAULT (0), MODE_MOVE (1) and MODE_RESIZE (2) fit in the two lowest bits, so they
	 * cannot overlap the two high flag bits below when combined in one int.
	 */
	public final static int MODE_MOVE = 1;
	public final static int MODE_RESIZE = 2;
	/**
	 * 1 << 30 is 1073741824, the highest single bit that still yields a positive int.
	 */
	public final static int FLAG_BIT_30 = 1 << 30;
	/**
	 * 1 << 31 sets the sign bit, so this constant equals Integer.MIN_VALUE (-2147483648), and any
	 * int that has it set tests as negative.
	 */
	public final static int FLAG_BIT_31 = 1 << 31;
	public final static int MODE_DEFAULT = 0;
}
