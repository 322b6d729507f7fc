/*
 * Converts a form container from its current layout manager to another one chosen by class name,
 * and reports which current layouts can be converted. Grid-based targets (FormLayout,
 * GridBagLayout, MigLayout, TableLayout, GridLayoutManager) take three steps. createGridBuilder
 * reads the current layout into a GridBuilder through the source layout's handler,
 * removeStaleComponents drops children the grid did not capture, and the target handler's
 * applyGridModel rebuilds the container from that grid. Other targets hand the container to a
 * handler-specific conversion or just install a new FormLayoutManager for the target class.
 * constraintsHandlerFor maps a constraints class to its cell model.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.TableConstraints;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;

import org.jdesktop.swingx.HorizontalLayout;
import org.jdesktop.swingx.VerticalLayout;

public class LayoutTypeRegistry implements LayoutConverter
{
	public static final LayoutTypeRegistry INSTANCE = new LayoutTypeRegistry();

	private LayoutTypeRegistry() {
	}

	@Override
	public boolean isSupportedLayout(FormContainer container) {
		FormLayoutManager layout = container.getLayout();
		// A container with no layout, or a layout whose class is null, is reported as not
		// convertible; changeLayout would fail on such a container.
		if (layout == null)
		{
			return false;
		}
		else
		{
			Class layoutClass = layout.getLayoutClass();
			if (layoutClass == null)
			{
				return false;
			}
			else
			{
				String name = layoutClass.getName();
				// The fourteen names accepted here are the same fourteen targets that changeLayout
				// dispatches on. Swing container classes such as JTabbedPane, known to
				// LayoutLookup, are not accepted.
				return name.equals("java.awt.BorderLayout") || name.equals("javax.swing.BoxLayout") || name.equals("java.awt.CardLayout") || name.equals("java.awt.FlowLayout") || name.equals("com.jgoodies.forms.layout.FormLayout") || name.equals("java.awt.GridBagLayout") || name.equals("java.awt.GridLayout") || name.equals("org.jdesktop.layout.GroupLayout") || name.equals("net.miginfocom.swing.MigLayout") || name.equals("info.clearthought.layout.TableLayout") || name.equals("com.intellij.uiDesigner.core.GridLayoutManager") || name.equals("org.jdesktop.swingx.HorizontalLayout") || name.equals("org.jdesktop.swingx.VerticalLayout") || name.equals("com.garvodor.runtime.NullLayout");
			}
		}
	}

	@Override
	public void changeLayout(FormContainer container, String layoutClassName, ComponentLookup lookup) {
		// Assumes the container has a layout with a non-null class, as isSupportedLayout checks;
		// otherwise this line throws NullPointerException.
		String currentName = container.getLayout().getLayoutClass().getName();
		// Choosing the layout the container already has does nothing at all, so the existing
		// constraints stay as they are.
		if (!currentName.equals(layoutClassName))
		{
			if (layoutClassName.equals("java.awt.BorderLayout"))
			{
				toBorderLayout(container);
			}
			else if (layoutClassName.equals("javax.swing.BoxLayout"))
			{
				toBoxLayout(container);
			}
			else if (layoutClassName.equals("java.awt.CardLayout"))
			{
				toCardLayout(container);
			}
			else if (layoutClassName.equals("java.awt.FlowLayout"))
			{
				toFlowLayout(container);
			}
			else if (layoutClassName.equals("com.jgoodies.forms.layout.FormLayout"))
			{
				toFormLayout(container, lookup);
			}
			else if (layoutClassName.equals("java.awt.GridBagLayout"))
			{
				toGridBagLayout(container, lookup);
			}
			else if (layoutClassName.equals("java.awt.GridLayout"))
			{
				toGridLayout(container);
			}
			else if (layoutClassName.equals("org.jdesktop.layout.GroupLayout"))
			{
				toGroupLayout(container, lookup);
			}
			else if (layoutClassName.equals("net.miginfocom.swing.MigLayout"))
			{
				toMigLayout(container, lookup);
			}
			else if (layoutClassName.equals("info.clearthought.layout.TableLayout"))
			{
				toTableLayout(container, lookup);
			}
			else if (layoutClassName.equals("com.intellij.uiDesigner.core.GridLayoutManager"))
			{
				toGridLayoutManager(container, lookup);
			}
			else if (layoutClassName.equals("org.jdesktop.swingx.HorizontalLayout"))
			{
				toHorizontalLayout(container);
			}
			else if (layoutClassName.equals("org.jdesktop.swingx.VerticalLayout"))
			{
				toVerticalLayout(container);
			}
			else
			{
				// Any name not matched above and not NullLayout throws IllegalArgumentException
				// before the container is touched.
				if (!layoutClassName.equals("com.garvodor.runtime.NullLayout"))
				{
					throw new IllegalArgumentException(MessageTable.getMessage(256));
				}

				toNullLayout(container, lookup);
			}

		}
	}

	private static void toBorderLayout(FormContainer container) {
		// BorderLayout has only five regions, so a container with six or more children throws
		// instead of converting; five or fewer are passed on to the BorderLayout handler.
		if (container.getComponentCount() > 5)
		{
			throw new IllegalArgumentException(MessageTable.getMessage(257));
		}
		else
		{
			BorderLayoutHandler.convertToBorderLayout(container);
		}
	}

	private static void toBoxLayout(FormContainer container) {
		// Box, flow, grid and the horizontal and vertical layouts only get a fresh
		// FormLayoutManager. No grid is built and no child is removed by this class.
		container.setLayout(new FormLayoutManager(BoxLayout.class));
	}

	private static void toCardLayout(FormContainer container) {
		DesignHost.convertToCardLayout(container);
	}

	private static void toFlowLayout(FormContainer container) {
		container.setLayout(new FormLayoutManager(FlowLayout.class));
	}

	private static void toFormLayout(FormContainer container, ComponentLookup lookup) {
		// The grid must be read while the container still has its old layout, because
		// createGridBuilder dispatches on the current layout class; stale children are dropped
		// before the target layout is applied.
		GridBuilder grid = createGridBuilder(container, lookup);
		removeStaleComponents(grid, container);
		FormLayoutHandler.applyGridModel(grid, container, lookup);
	}

	private static void toGridBagLayout(FormContainer container, ComponentLookup lookup) {
		GridBuilder grid = createGridBuilder(container, lookup);
		removeStaleComponents(grid, container);
		GridBagLayoutHandler.applyGridModel(grid, container);
	}

	private static void toGridLayout(FormContainer container) {
		container.setLayout(new FormLayoutManager(GridLayout.class));
	}

	private static void toGroupLayout(FormContainer container, ComponentLookup lookup) {
		GroupLayoutConverter.convertToGroupLayout(container, lookup);
	}

	private static void toMigLayout(FormContainer container, ComponentLookup lookup) {
		GridBuilder grid = createGridBuilder(container, lookup);
		removeStaleComponents(grid, container);
		FormMigConverter.applyGridModel(grid, container);
	}

	private static void toTableLayout(FormContainer container, ComponentLookup lookup) {
		GridBuilder grid = createGridBuilder(container, lookup);
		removeStaleComponents(grid, container);
		TableLayoutHandler.applyGridModel(grid, container);
	}

	private static void toGridLayoutManager(FormContainer container, ComponentLookup lookup) {
		GridBuilder grid = createGridBuilder(container, lookup);
		removeStaleComponents(grid, container);
		IntelliJGridLayoutHandler.applyGridModel(grid, container);
	}

	private static void toHorizontalLayout(FormContainer container) {
		container.setLayout(new FormLayoutManager(HorizontalLayout.class));
	}

	private static void toVerticalLayout(FormContainer container) {
		container.setLayout(new FormLayoutManager(VerticalLayout.class));
	}

	/**
	 * Dispatches on the container's current layout class, not the target, asking that layout's
	 * handler to describe component placement as a grid. A null class or an unlisted class throws
	 * IllegalArgumentException.
	 */
	private static GridBuilder createGridBuilder(FormContainer container, ComponentLookup lookup) {
		Class layoutClass = container.getLayout().getLayoutClass();
		if (layoutClass == null)
		{
			throw new IllegalArgumentException(MessageTable.getMessage(256));
		}
		else
		{
			String name = layoutClass.getName();
			if (name.equals("java.awt.BorderLayout"))
			{
				return BorderLayoutHandler.buildGridLayout(container);
			}
			else if (name.equals("javax.swing.BoxLayout"))
			{
				return BoxLayoutHandler.buildGridLayout(container);
			}
			else if (name.equals("java.awt.CardLayout"))
			{
				return DesignHost.buildGridLayout(container);
			}
			else if (name.equals("java.awt.FlowLayout"))
			{
				return FlowLayoutSupport.buildGridLayout(container);
			}
			else if (name.equals("com.jgoodies.forms.layout.FormLayout"))
			{
				return FormLayoutHandler.buildGridLayout(container, lookup);
			}
			else if (name.equals("java.awt.GridBagLayout"))
			{
				return GridBagLayoutHandler.buildGridLayout(container);
			}
			else if (name.equals("java.awt.GridLayout"))
			{
				return GridLayoutSupport.computeGrid(container);
			}
			else if (name.equals("org.jdesktop.layout.GroupLayout"))
			{
				// GroupLayout is read through the same NullLayoutSupport path used for NullLayout
				// below.
				return NullLayoutSupport.getComponentLayout(container, lookup);
			}
			else if (name.equals("net.miginfocom.swing.MigLayout"))
			{
				return FormMigConverter.fromFormContainer(container, lookup);
			}
			else if (name.equals("info.clearthought.layout.TableLayout"))
			{
				return TableLayoutHandler.buildGridLayout(container);
			}
			else if (name.equals("com.intellij.uiDesigner.core.GridLayoutManager"))
			{
				return IntelliJGridLayoutHandler.buildGridLayout(container);
			}
			else if (name.equals("org.jdesktop.swingx.HorizontalLayout"))
			{
				return HorizontalLayoutType.getContainerInfo(container);
			}
			else if (name.equals("org.jdesktop.swingx.VerticalLayout"))
			{
				return VerticalLayoutHandler.buildGridLayout(container);
			}
			else if (name.equals("com.garvodor.runtime.NullLayout"))
			{
				return NullLayoutSupport.getComponentLayout(container, lookup);
			}
			else
			{
				throw new IllegalArgumentException(MessageTable.getMessage(256));
			}
		}
	}

	private static void toNullLayout(FormContainer container, ComponentLookup lookup) {
		NullLayoutSupport.convertToNullLayout(container, lookup);
	}

	// removes components from the container that are not part of the grid
	private static void removeStaleComponents(GridBuilder grid, FormContainer container) {
		// Skips the scan when the grid holds as many components as the container. Otherwise every
		// child not found in grid.components is removed. For example, with 4 children and 3 in the
		// grid, the one left out is removed.
		if (grid.components.length != container.getComponentCount())
		{
			FormComponent[] components = container.getComponents();
			FormComponent[] componentArray = components;
			int count = components.length;

			for (int i = 0; i < count; ++i)
			{
				FormComponent component = componentArray[i];
				boolean found = false;
				FormComponent[] gridComponents = grid.components;
				FormComponent[] gridArray = gridComponents;
				int gridCount = gridComponents.length;

				// Compares references, so an equal but distinct component object does not count as
				// found; the work grows as children times grid entries.
				for (int j = 0; j < gridCount; ++j)
				{
					FormComponent gridComponent = gridArray[j];
					if (component == gridComponent)
					{
						found = true;
						break;
					}
				}

				if (!found)
				{
					container.remove(component);
				}
			}

		}
	}

	/**
	 * Picks the cell model by exact constraints class, so subclasses do not match. Unknown classes
	 * and a null class give null.
	 */
	static CellModel constraintsHandlerFor(FormLayoutConstraints constraints) {
		Class constraintsClass = constraints.getConstraintsClass();
		if (constraintsClass == CellConstraints.class)
		{
			return FormLayoutHandler.createCellModel(constraints);
		}
		else if (constraintsClass == GridBagConstraintsEx.class)
		{
			return GridBagLayoutHandler.createCellModel(constraints);
		}
		else if (constraintsClass == net.miginfocom.layout.CC.class)
		{
			return FormMigConverter.fromFormConstraints(constraints);
		}
		else if (constraintsClass == TableConstraints.class)
		{
			return TableLayoutHandler.createCellModel(constraints);
		}
		else
		{
			// GridConstraints is compared by name rather than by class literal, so this branch
			// needs no reference to a class that may not be loadable; a null class is checked
			// first to avoid NullPointerException.
			return constraintsClass != null && constraintsClass.getName().equals("com.intellij.uiDesigner.core.GridConstraints") ? IntelliJGridLayoutHandler.createCellModel(constraints) : null;
		}
	}
}
