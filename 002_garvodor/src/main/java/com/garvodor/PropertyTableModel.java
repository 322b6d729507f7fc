/*
 * Table model that turns root property items into a flat, filterable list of rows for a two-column
 * property table. Items are added to rootItems, rebuildRows builds FilterTreeNode rows into
 * sourceRows (grouped by category, defining type or alphabetic order), and refreshRows filters
 * those into visibleRows, which all row-index methods read. On a node, filterMatched serves as its
 * expanded flag, and expansion is stored in preferences and in expandedNames. TableBridge
 * listeners save and restore the selection around every full row change. Adding or removing items
 * changes nothing visible until rebuildRows is called.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.beans.Customizer;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

class PropertyTableModel
	extends AbstractTableModel
{
	// column indices
	static final int NAME_COLUMN = 0;
	/**
	 * Row type values returned by getRowType.
	 */
	static final int VALUE_COLUMN = 1;

    // row types
    static final int ROW_PLAIN = 0;
    static final int ROW_GROUP_COLLAPSED = 1;
    static final int ROW_GROUP_EXPANDED = 2;
    static final int ROW_CHILD = 3;
    static final int ROW_GROUP_EMPTY = 4;

	private static final SortMode DEFAULT_GROUPING = SortMode.CATEGORY;
	private static final String GROUPING_TYPE_KEY = "properties.groupingtype";
	/**
	 * Prefixed to a group or property name to form the preference key for its expanded state.
	 */
	private static final String EXPANDED_KEY_PREFIX = "properties.expanded.";

	private final DesignContext	formModel;
	private final ArrayList<PropertyOwner>	rootItems = new ArrayList<>( 50 );
	/**
	 * All rows built from rootItems, before the filter is applied.
	 */
	private final ArrayList<FilterTreeNode>	sourceRows = new ArrayList<>( 50 );
	/**
	 * Rows currently shown; indices here are table row indices.
	 */
	private final ArrayList<FilterTreeNode>	visibleRows = new ArrayList<>( 50 );

	private SortMode		groupingType = DEFAULT_GROUPING;
	private String			filterText;
	/**
	 * Matcher built from filterText, or null when no filter applies.
	 */
	private RangeMatcher filter;
	/**
	 * Created lazily by setRowExpanded; isExpanded checks it together with the preferences.
	 */
	private HashSet<String>	expandedNames;

	PropertyTableModel( DesignContext formModel ) {
		this.formModel = formModel;
		groupingType = PreferencesUtils.getEnumByOrdinal( AppContext.getPreferences(), GROUPING_TYPE_KEY, DEFAULT_GROUPING );
	}

	DesignContext getOwner() {
		return formModel;
	}

	SortMode getGroupingType() {
		return groupingType;
	}

	/**
	 * Rows are rebuilt only when the mode actually changes, and the new mode is then saved to the
	 * preferences.
	 */
	void setGroupingType( SortMode groupingType ) {
		if( this.groupingType == groupingType )
			return;

		this.groupingType = groupingType;
		rebuildRows();

		PreferencesUtils.putEnumOrRemove( AppContext.getPreferences(), GROUPING_TYPE_KEY, groupingType, DEFAULT_GROUPING );
	}

	String getFilterText() {
		return filterText;
	}

	void setFilterText( String filterText ) {
		// check whether filter really changed
		if( StringUtils2.safeEquals( this.filterText, filterText ) )
			return;

		this.filterText = filterText;

		// build filter
		String trimmed = (filterText != null) ? StringUtils2.nullIfEmpty(filterText.trim()) : null;
		filter = null;
		if( trimmed != null ) {
			// Example: "font, color" splits on space, comma and semicolon into the masks "*font*"
			// and "*color*".
			String[] split = StringUtils2.split( trimmed, " ,;" );
			List<String> masks = new ArrayList<>( split.length );
			for( String mask : split ) {
				String trimmedMask = mask.trim();
				if( !trimmedMask.isEmpty() )
					masks.add( "*" + trimmedMask + "*" );
			}
			filter = new CompositeMatcher( masks.toArray( new String[masks.size()] ), true, false );
		}

		// refresh filtered rows
		refreshRows();
	}

	RangeMatcher getFilter() {
		return filter;
	}

	/**
	 * Returns the properties of the root items in insertion order.
	 */
	BindingHandle[] getRootValues() {
		BindingHandle[] array = new BindingHandle[rootItems.size()];
		for( int i = 0; i < array.length; i++ )
			array[i] = rootItems.get( i ).property;
		return array;
	}

	/**
	 * Adding items does not rebuild rows; call rebuildRows afterwards.
	 */
	void addItem( BindingHandle value ) {
		rootItems.add( new PropertyOwner( this, value ) );
	}

	void addItems( BindingHandle[] values ) {
		rootItems.ensureCapacity( rootItems.size() + values.length );
		for( BindingHandle value : values )
			rootItems.add( new PropertyOwner( this, value ) );
	}

	/**
	 * Compares by identity and removes only the first match.
	 */
	void removeItem( BindingHandle value ) {
		int size = rootItems.size();
		for( int i = 0; i < size; i++ ) {
			if( rootItems.get( i ).property == value ) {
				rootItems.remove( i );
				break;
			}
		}
	}

	void clearItems() {
		rootItems.clear();
	}

	// build and refresh rows

	void rebuildRows() {
		// (re)build tree nodes for all root rows
		sourceRows.ensureCapacity( rootItems.size() );
		collectRootRows( sourceRows );

		// refresh visible rows
		refreshRows();
	}

	/**
	 * The before and after notifications wrap fireTableDataChanged so listeners can save the
	 * selection first and restore it afterwards.
	 */
	private void refreshRows() {
		fireBeforeRowsChanged();

		// filter tree nodes
		visibleRows.ensureCapacity( rootItems.size() );
		filterRows( visibleRows, sourceRows );

		// notify table
		fireTableDataChanged();

		fireAfterRowsChanged();
	}

	/**
	 * A source row is kept if there is no filter, if it still has visible children after the
	 * filter is applied, or if its own display name matches; its children are appended right after
	 * it.
	 */
	private void filterRows( List<FilterTreeNode> toRows, List<FilterTreeNode> fromRows ) {
		toRows.clear();

		for( FilterTreeNode row : fromRows ) {
			row.applyFilter( filter );

			// add if matches filter
			if( filter == null ||
				row.hasVisibleChildren() ||
				matchesFilter( filter, row.model ) )
			{
				toRows.add( row );
				addChildRows( toRows, row );
			}
		}
	}

	static boolean matchesFilter( RangeMatcher filter, PropertyOwner item ) {
		return filter == null || filter.matches( item.property.getDisplayName() );
	}

	// build all rows for root items

	private void collectRootRows( List<FilterTreeNode> rows ) {
		rows.clear();
		addRootItems( rows, rootItems );
	}

	private void addRootItems( List<FilterTreeNode> rows, List<PropertyOwner> rootItems ) {
		for( PropertyOwner rootItem : rootItems ) {
			// BeanProperty2 roots are split into group rows by groupingType; any other root becomes
			// one row.
			if( rootItem.property instanceof BeanProperty2 ) {
				// group child rows
				addGroupedRows( rows, rootItem );
			} else {
				// add simple root row
				addRowWithChildren( rows, new FilterTreeNode( rootItem ) );
			}
		}
	}

	/**
	 * A group with visible children starts expanded if isExpanded reports so for its property.
	 */
	private void addRowWithChildren( List<FilterTreeNode> rows, FilterTreeNode row ) {
		// add row
		rows.add( row );

		// expand row if it should be expanded
		if( row.hasVisibleChildren() ) {
			if( isExpanded( row.model.property ) )
				row.filterMatched = true;
		}
	}

	/**
	 * An expanded parent shows all visible children. A collapsed but expandable parent shows only
	 * its expandable children, so nested rows stay reachable; any other collapsed parent shows
	 * none.
	 */
	private void addChildRows( List<FilterTreeNode> rows, FilterTreeNode parent ) {
		if( !parent.hasVisibleChildren() )
			return;

		if( parent.filterMatched ) {
			rows.addAll( parent.getVisibleChildren() );
		} else if( parent.model.property.isExpandable() ) {
			// if not expanded, only add expandable children
			for( FilterTreeNode child : parent.getVisibleChildren() ) {
				if( child.model.property.isExpandable() )
					rows.add( child );
			}
		}
	}

	// build visual rows

	private void addGroupedRows( List<FilterTreeNode> rows, PropertyOwner rootItem ) {
		// A root with no children produces no rows.
		if( rootItem.children == null )
			return;

		switch( groupingType ) {
			case CATEGORY:
			default:
				addCategorizedRows( rows, rootItem );
				break;
			case DEFINING_TYPE:
				addTypedRows( rows, rootItem );
				break;
			case ALPHABETIC:
				addAlphabeticRows( rows, rootItem );
				break;
		}
	}

	/**
	 * Output order is custom categories first, then the properties, expert and read-only groups. A
	 * property's own category takes precedence over its read-only or expert flags.
	 */
	private void addCategorizedRows( List<FilterTreeNode> rows, PropertyOwner bean ) {
		int childCount = bean.children.length;

		List<FilterTreeNode> propertiesRows = new ArrayList<>( childCount / 4 );
		List<FilterTreeNode> expertRows = new ArrayList<>( childCount / 2 );
		List<FilterTreeNode> readonlyRows = new ArrayList<>( childCount / 2 );

		HashMap<String, List<FilterTreeNode>> customCategoryRows = new HashMap<>();
		HashMap<String, Integer> customCategoryOrders = new HashMap<>();

		for( PropertyOwner childItem : bean.children ) {
			if( childItem.property.isHidden() )
				continue;

			FilterTreeNode childRow = new FilterTreeNode( childItem );

			// by default, add to read-only, expert or properties category
			String category = childItem.property.getCategory();
			if( category != null ) {
				// Example: category "Layout:2" is stored under "Layout" with sort order 2.
				List<FilterTreeNode> categoryRows = customCategoryRows.computeIfAbsent( splitGroupKey( category, customCategoryOrders ), key -> new ArrayList<>() );
				categoryRows.add( childRow );
			} else if( childItem.isReadOnly() )
				readonlyRows.add( childRow );
			else if( childItem.isExpert() )
				expertRows.add( childRow );
			else
				propertiesRows.add( childRow );
		}

		// sort custom categories
		if( !customCategoryRows.isEmpty() ) {
			String[] customCategoryArray = customCategoryRows.keySet().toArray( new String[customCategoryRows.size()] );
			Arrays.sort( customCategoryArray, groupKeyComparator( customCategoryOrders ) );
			for( String categoryName : customCategoryArray ) {
				// Example: "Font Style" gives the key "custom.font_style", which names the
				// expanded-state preference.
				String categoryKey = "custom." + categoryName.toLowerCase( Locale.ROOT ).replace( ' ', '_' );
				List<FilterTreeNode> categoryRows = customCategoryRows.get( categoryName );
				addGroupRow( rows, categoryKey, categoryName, true, categoryRows );
			}
		}

		// add properties, expert and read-only
		addGroupRow( rows, "category.properties", MessageTable.getString( 1034 ), true, propertiesRows );
		addGroupRow( rows, "category.expert", MessageTable.getString( 1035 ), true, expertRows );
		addGroupRow( rows, "category.readonly", MessageTable.getString( 1036 ), true, readonlyRows );
	}

	private void addTypedRows( List<FilterTreeNode> rows, PropertyOwner rootItem ) {
		// put children into type categories with their read-only properties
		HashMap<Class<?>, List<FilterTreeNode>[]> typeMap = new HashMap<>();
		for( PropertyOwner childItem : rootItem.children ) {
			if( childItem.property.isHidden() )
				continue;

			// get defining class from property
			Class<?> definingClass = null;
			if( childItem.property instanceof DescriptorProperty )
				definingClass = ((DescriptorProperty)childItem.property).getDeclaringClass();

			// build lists
			List<FilterTreeNode>[] lists = typeMap.computeIfAbsent( definingClass, key -> new List[] { new ArrayList<>(), new ArrayList<>() } );
			lists[childItem.isReadOnly() ? 1 : 0].add( new FilterTreeNode( childItem ) );
		}

		// sort types, so that subclass come before its superclasses
		Class<?>[] classes = typeMap.keySet().toArray( new Class[typeMap.size()] );
		// Null sorts last and a subclass sorts before its superclasses; unrelated classes compare
		// equal and keep their relative order, since object sorting is stable.
		Arrays.sort( classes, (c1, c2) -> {
			if( c1 == null )
				return 1;
			if( c2 == null )
				return -1;
			if( c1.isAssignableFrom( c2 ) )
				return 1;
			if( c2.isAssignableFrom( c1 ) )
				return -1;
			return 0;
		} );

		// build rows
		List<FilterTreeNode> readonlyRows = new ArrayList<>();
		for( int i = 0; i < classes.length; i++ ) {
			Class<?> cls = classes[i];
			List<FilterTreeNode>[] lists = typeMap.get( cls );

			// add category for type
			String key = (cls != null) ? ((i > 0) ? "type." + cls.getName() : "type.properties") : "type.unknown";
			String title = (cls != null)
					? cls.getSimpleName() + " (" + StringUtils2.formatTypeName( cls.getName() ) + ")"
					: "Unknown";
			addGroupRow( rows, key, title, false, lists[0] );

			// collect read-only properties into an artificial category
			if( !lists[1].isEmpty() ) {
				String readonlyKey = key + ".readonly";
				String readonlyTitle = title + " (" + lists[1].size() + ")";
				// The position passed is that of the first '(' in the title.
				BindingExpression titleNode = new BindingExpression( readonlyTitle, readonlyTitle.indexOf( '(' ), -1, TextStyle.GRAY );
				// The header row's NullValueNode is what lets isRowResettable accept this row.
				FilterTreeNode groupRow = new FilterTreeNode( new PropertyOwner( this, new NullValueNode( readonlyKey, readonlyTitle, titleNode ) ) );
				readonlyRows.add( groupRow );

				// treat read-only properties as children
				for( FilterTreeNode row : lists[1] )
					row.expanded = true;
				readonlyRows.addAll( lists[1] );
			}
		}
		addGroupRow( rows, "category.readonly", MessageTable.getString( 1036 ), false, readonlyRows );
	}

	/**
	 * Rows keep the order of the children array; no sorting happens here.
	 */
	private void addAlphabeticRows( List<FilterTreeNode> rows, PropertyOwner rootItem ) {
		List<FilterTreeNode> propertiesRows = new ArrayList<>( rootItem.children.length );
		List<FilterTreeNode> readonlyRows = new ArrayList<>( rootItem.children.length );

		for( PropertyOwner childItem : rootItem.children ) {
			if( childItem.property.isHidden() )
				continue;

			FilterTreeNode row = new FilterTreeNode( childItem );
			if( childItem.isReadOnly() )
				readonlyRows.add( row );
			else
				propertiesRows.add( row );
		}

		addGroupRow( rows, "alpha.properties", MessageTable.getString( 1034 ), false, propertiesRows );
		addGroupRow( rows, "category.readonly", MessageTable.getString( 1036 ), false, readonlyRows );
	}

	/**
	 * Empty groups are skipped. Subgroups are formed only when the caller asks, which among the
	 * three grouping modes only the category mode does.
	 */
	private void addGroupRow( List<FilterTreeNode> rows, String key, String title, boolean subgroups, List<FilterTreeNode> childRows ) {
		if( childRows.isEmpty() )
			return;

		if( subgroups )
			childRows = groupBySubgroup( key, childRows );

		BindingHandle groupItem = new ColoredGroupProperty( key, title, AppContext.getBeanGroupColor(), null );
		addRowWithChildren( rows, new FilterTreeNode( new PropertyOwner( this, groupItem ), childRows ) );
	}

	/**
	 * If no row has a category section, the list is returned unchanged. Otherwise rows are
	 * regrouped by section, and each non-empty section gets a header row before its rows.
	 */
	private List<FilterTreeNode> groupBySubgroup( String key, List<FilterTreeNode> rows ) {
		if( rows.isEmpty() )
			return rows;

		// check whether there are subgroups
		boolean hasSubgroups = false;
		for( FilterTreeNode row : rows ) {
			if( row.model.property.getCategorySection() != null ) {
				hasSubgroups = true;
				break;
			}
		}
		if( !hasSubgroups )
			return rows;

		// put properties into their subgroups
		HashMap<String, List<FilterTreeNode>> subgroupMap = new HashMap<>();
		HashMap<String, Integer> subgroupOrders = new HashMap<>();
		for( FilterTreeNode row : rows ) {
			// Rows without a section fall into the "" subgroup, which gets no header row.
			String subgroup = StringUtils2.defaultIfNull( row.model.property.getCategorySection(), "" );
			List<FilterTreeNode> subgroupRows = subgroupMap.computeIfAbsent( splitGroupKey( subgroup, subgroupOrders ), k -> new ArrayList<>() );
			subgroupRows.add( row );
		}

		// sort subgroups
		String[] subgroupArray = subgroupMap.keySet().toArray( new String[subgroupMap.size()] );
		Arrays.sort( subgroupArray, groupKeyComparator( subgroupOrders ) );

		// rebuild rows
		List<FilterTreeNode> newRows = new ArrayList<>();
		for( String subgroupName : subgroupArray ) {
			if( !subgroupName.isEmpty() ) {
				// add subgroup row if not empty
				String subgroupKey = key + "." + subgroupName.toLowerCase( Locale.ROOT ).replace( ' ', '_' );
				BindingHandle groupItem = new ColorPropertyInfo( subgroupKey, subgroupName, AppContext.getBeanGroupColor() );
				// Subgroup header nodes are created with null children.
				newRows.add( new FilterTreeNode( new PropertyOwner( this, groupItem ), null ) );
			}

			// add rows of subgroup
			List<FilterTreeNode> subgroupRows = subgroupMap.get( subgroupName );
			// treat subgroup properties as children
			for( FilterTreeNode row : subgroupRows )
				row.expanded = true;
			newRows.addAll( subgroupRows );
		}

		return newRows;
	}

	/**
	 * Splits at the last colon, stores the numeric suffix in orders and returns the part before
	 * it. Example: "a:b:3" gives "a:b" with order 3. A suffix that is not an integer makes
	 * parseInt throw NumberFormatException.
	 */
	private String splitGroupKey( String key, Map<String, Integer> orders ) {
		int colonPos = key.lastIndexOf( ':' );
		if( colonPos < 0 )
			return key;

		String realKey = key.substring( 0, colonPos );
		orders.put( realKey, Integer.parseInt( key.substring( colonPos + 1 ) ) );
		return realKey;
	}

	/**
	 * Keys with an order come first, ascending by number; keys without one follow, compared
	 * alphabetically ignoring case.
	 */
	private Comparator<String> groupKeyComparator( HashMap<String, Integer> orders ) {
		return (k1, k2) -> {
			Integer o1 = orders.get( k1 );
			Integer o2 = orders.get( k2 );
			if( o1 != null && o2 != null )
				return o1.intValue() - o2.intValue();
			if( o1 != null )
				return -1;
			if( o2 != null )
				return 1;
			return k1.compareToIgnoreCase( k2 );
		};
	}

	// resolve property editor

	PropertyEditor resolveEditor( BindingHandle item, FormObject owner ) {
		// check whether editor is defined
		PropertyEditor editor = item.getPropertyEditor();
		if( editor != null )
			return editor;

		// check whether value has enumerated values
		if( item.getOptionValues() != null ) {
			return new PropertyEditorSupport();
		}

		// resolve editor
		Class<?> valueClass = item.getType();
		Class<?> editorClass = item.getEditorClass();

		if( editorClass != null ) {
			try {
				// The editor class needs an accessible no-argument constructor; on any failure the
				// error is reported and null is returned.
				editor = (PropertyEditor) editorClass.getDeclaredConstructor().newInstance();
			} catch( Throwable ex ) {
				reportError( owner, MessageTable.getFormattedString( 1028, editorClass.getName(), item.getName() ), ex );
			}
		} else {
			if( valueClass != null )
				editor = EditorRegistry.getEditor( valueClass );
		}

		// if Customizer, set customized bean
		if( editor instanceof Customizer && owner instanceof FormComponent )
			((Customizer)editor).setObject( formModel.getComponentValue( (FormComponent) owner ) );

		return editor;
	}

	private void reportError( FormObject caused, String msg, Throwable cause ) {
		// Only a FormComponent owner has its name passed along with the error.
		String causedName = (caused instanceof FormComponent) ? ((FormComponent)caused).getName() : null;
		formModel.reportError( causedName, msg, cause );
	}

	// rows

	private FilterTreeNode getRow( int row ) {
		return visibleRows.get( row );
	}

	private PropertyOwner getRowItem( int row ) {
		return visibleRows.get( row ).model;
	}

	// property values

	BindingHandle getItem( int row ) {
		return getRowItem( row ).property;
	}

	BindingHandle[] getItemsAt( int[] rows ) {
		BindingHandle[] items = new BindingHandle[rows.length];
		for( int i = 0; i < rows.length; i++ )
			items[i] = getRowItem( rows[i] ).property;
		return items;
	}

	PropertyEditor getEditor( int row ) {
		return getRowItem( row ).getEditor();
	}

	FormObject getFormObject( int row ) {
		PropertyOwner owner = getRowItem( row );
		return (owner.property instanceof FormObjectHolder) ? ((FormObjectHolder)owner.property).getFormObject() : null;
	}

	/**
	 * Only the row's own property is asked, and only if it is a PropertyHolder.
	 */
	Object getObjectValue( int row ) {
		// get object-value of the row (and not of parent rows)
		PropertyOwner item = getRowItem( row );
		return (item.property instanceof PropertyHolder) ? ((PropertyHolder)item.property).getValue2() : null;
	}

	/**
	 * Joins property names from the root down with dots. Example: "font" under "label" gives
	 * "label.font".
	 */
	String getItemPath( int row ) {
		PropertyOwner path = getRowItem( row );
		if( path.parent == null )
			return path.property.getName();

		StringBuilder buf = new StringBuilder( 32 );
		while( path != null ) {
			if( buf.length() > 0 )
				buf.insert( 0, '.' );
			buf.insert( 0, path.property.getName() );
			path = path.parent;
		}
		return buf.toString();
	}

	// table methods

	public int getColumnCount() {
		return 2;
	}

	public int getRowCount() {
		return visibleRows.size();
	}

	public String getColumnName( int column ) {
		return column == 0
				? MessageTable.getString( 1024 )
				: MessageTable.getString( 1025 );
	}

	/**
	 * The name column shows the node label; the value column shows the property value.
	 */
	public Object getValueAt( int row, int column ) {
		if( column == 0 )
			return getRow( row ).getLabel();

		// get value of row
		return getItem( row ).getValue();
	}

	/**
	 * The design look and feel is swapped in while setting the value. Any Exception is caught and
	 * reported, so restoreDefaults still runs.
	 */
	public void setValueAt( Object aValue, int row, int column ) {
		if( column == 0 || aValue == PropertyCellEditor.NO_VALUE_MARKER )
			return;

		// property editing not allowed?
		if( !formModel.isEditable() )
			return;

		// activate the design look and feel while the value is set
		Object undo = LookAndFeelSupport.swapDefaults( formModel.getLookAndFeel() );

		// set new value to item
		BindingHandle item = getItem( row );
		try {
			item.setValue(  aValue );
		} catch( Exception ex ) {
			reportError( null, MessageTable.getFormattedString( 1031, new Object[] { item.getName() } ), ex );
		}

		LookAndFeelSupport.restoreDefaults( undo );
	}

	/**
	 * Read-only rows are editable only when their editor is a HelpProvider with its action
	 * enabled.
	 */
	public boolean isCellEditable( int row, int column ) {
		// do not allow editing of first column
		if( column == 0 )
			return false;

		// read-only rows are editable only if their HelpProvider editor allows it
		if (isReadOnlyRow( row )) {
			PropertyEditor editor = getRowItem( row ).getEditor();
			return editor instanceof HelpProvider && ((HelpProvider)editor).isActionEnabled();
		}

		return true;
	}

	boolean isReadOnlyRow( int row ) {
		return getRowItem( row ).isReadOnly();
	}

	boolean isExpertRow( int row ) {
		return getRowItem( row ).isExpert();
	}

    /**
     * Any row with a parent is a child. A row with visible children but an empty children list is
     * an empty group; otherwise filterMatched decides between expanded and collapsed.
     */
    int getRowType( int row )
    {
        FilterTreeNode rowObject = getRow( row );
        if( rowObject.parent != null )
            return ROW_CHILD;

        if( rowObject.hasVisibleChildren() ) {
			if( rowObject.children.isEmpty() )
				return ROW_GROUP_EMPTY;

			return rowObject.filterMatched
					? ROW_GROUP_EXPANDED
					: ROW_GROUP_COLLAPSED;
		}

        return ROW_PLAIN;
    }

	int getParentRowIndex( int row ) {
		FilterTreeNode rowObject = getRow( row );
		if( rowObject.parent == null )
			return -1;

		// Also returns -1 if the parent row is not currently visible.
		return visibleRows.indexOf( rowObject.parent );
	}

	/**
	 * Only valid for rows that have a parent; getRow(row).parent must not be null.
	 */
	boolean isRowCollapsible( int row ) {
		return !getRow( row ).parent.filterMatched;
	}

	/**
	 * True if the stored preference (defaulting to isExpandedByDefault) is set, or if the name was
	 * expanded earlier in this session.
	 */
	private boolean isExpanded( BindingHandle item ) {
		String name = item.getName();
		if( AppContext.getPreferences().getBoolean( PreferencesUtils.shortenKey( EXPANDED_KEY_PREFIX.concat( name ) ), isExpandedByDefault( item ) ) )
			return true;

		return expandedNames != null && expandedNames.contains( name );
	}

    /**
     * Preferred items and the three main property groups start expanded.
     */
    private boolean isExpandedByDefault( BindingHandle item ) {
    	// expand dirty items
    	if( item.isPreferred() )
    		return true;

		// expand selected categories and types
		String name = item.getName();
		return name.equals( "category.properties" ) ||
			   name.equals( "type.properties" ) ||
			   name.equals( "alpha.properties" );
	}

	boolean isRowExpanded( int row ) {
		return getRow( row ).filterMatched;
	}

	/**
	 * Updates visibleRows in place and fires fine-grained events. Expand example: row 2 with 3
	 * visible children, one already shown; that child is removed and all 3 re-added at 3, so count
	 * is 2, endId is 5 and fromModifiedId is 4, firing inserted 4..5 and updated 3..3. Collapse
	 * example: same row, one expandable child; 3 are removed and 1 re-added, so count is 1 and
	 * count2 is 2, firing deleted 4..5 and updated 3..3.
	 */
	void setRowExpanded( int row, boolean expanded ) {
		FilterTreeNode rowObject = getRow( row );
		if( !rowObject.hasVisibleChildren() || rowObject.filterMatched == expanded )
			return;

		rowObject.filterMatched = expanded;
		rowObject.filterMatchedBySelf = false;

		if( expandedNames == null )
			expandedNames = new HashSet<>();
		String name = rowObject.model.property.getName();
		// The preference key and default match those used by isExpanded, so the state survives a
		// rebuild.
		PreferencesUtils.putBooleanOrRemove( AppContext.getPreferences(), PreferencesUtils.shortenKey( EXPANDED_KEY_PREFIX.concat( name ) ), expanded, isExpandedByDefault( rowObject.model.property ) );

		List<FilterTreeNode> rowChildren = rowObject.getVisibleChildren();

		int offs = row + 1;
		if( expanded ) {
			expandedNames.add( name );

			// remember old count
			int oldCount = visibleRows.size();

			// expand all child rows: remove and re-add children
			visibleRows.removeAll( rowChildren );
			visibleRows.addAll( offs, rowChildren );

			// compute last row to update
			int count = visibleRows.size() - oldCount;
			int endId = offs + rowChildren.size() - 1;
			int fromModifiedId = endId - count + 1;

			// fire inserted
			if( count > 0 )
				fireTableRowsInserted( fromModifiedId, endId );

			// fire updated for child rows that were already shown
			if( fromModifiedId > offs )
				fireTableRowsUpdated( offs, fromModifiedId - 1);
		} else {
			expandedNames.remove( name );

			// remember old count
			int oldCount = visibleRows.size();

			// collapse all child rows: remove children
			visibleRows.removeAll( rowChildren );

			// if row keeps expandable children, show them (this allows
			// to collapse nested rows without collapsing the parent row first)
			int count = 0;
			if( rowObject.model.property.isExpandable() ) {
				int noOffs = offs;
				for( FilterTreeNode rowChild : rowChildren ) {
					if( rowChild.model.property.isExpandable() ) {
						visibleRows.add( noOffs++, rowChild );
						count++;
					}
				}
			}

			// compute last row to update
			int count2 = oldCount - visibleRows.size();
			int lastOffs = offs + count;

			// fire deleted
			if( count2 > 0 )
				fireTableRowsDeleted( lastOffs, lastOffs + count2 - 1 );

			// fire updated for child rows that stay visible
			if( count > 0 )
				fireTableRowsUpdated( offs, lastOffs - 1 );
		}

		// fire row updated
		fireTableRowsUpdated( row, row );
	}

	boolean isGroupRow( int row ) {
		return getRow( row ).hasVisibleChildren();
	}

    /**
     * Checks if a row can be reset. Rows with children that have a
     * <code>null</code> value and read-only type group rows can be reset.
     *
     * @param row Row index.
     */
    boolean isRowResettable( int row ) {
    	// Because && binds tighter than ||, a NullValueNode row is resettable regardless of
    	// children or value.
    	FilterTreeNode rowObject = getRow( row );
        return rowObject.hasChildren() && rowObject.model.property.getValue() == null ||
			   rowObject.model.property instanceof NullValueNode;
    }

    /**
     * Checks whether the row is shown as child of a subgroup or read-only group row.
     *
     * @param row Row index.
     */
	boolean isChildRow( int row ) {
		return getRow( row ).expanded;
	}

	/**
	 * Rows count as unchanged when the same models appear in the same order. In that case only an
	 * update of all rows is fired, with no selection save or restore.
	 */
	void updateRows() {
		// check whether rows would change after refresh
		ArrayList<FilterTreeNode> newRows = new ArrayList<>( visibleRows.size() + 10 );
		filterRows( newRows, sourceRows );

		if( !sameRows( newRows, visibleRows ) ) {
			// rows changed
			fireBeforeRowsChanged();
			visibleRows.clear();
			visibleRows.addAll( newRows );
			fireTableDataChanged();
			fireAfterRowsChanged();
		} else
			fireTableRowsUpdated( 0, getRowCount() - 1 );
	}

	void addRowChangeListener( TableBridge l ) {
		// TableBridge listeners share the table model's listenerList and are notified separately
		// from the table listeners.
		listenerList.add( TableBridge.class, l );
	}

	void removeRowChangeListener( TableBridge l ) {
		listenerList.remove( TableBridge.class, l );
	}

	private void fireBeforeRowsChanged() {
		Object[] l = listenerList.getListenerList();
		// The listener list holds alternating class and listener entries, hence the step of 2.
		for( int i = 0; i < l.length; i += 2 ) {
			if( l[i] == TableBridge.class )
				((TableBridge)l[i+1]).saveSelection();
		}
	}

	private void fireAfterRowsChanged() {
		Object[] l = listenerList.getListenerList();
		for( int i = 0; i < l.length; i += 2 ) {
			if( l[i] == TableBridge.class )
				((TableBridge)l[i+1]).restoreSelection();
		}
	}

	/**
	 * Compares models by identity, because the nodes themselves are recreated by each rebuild.
	 */
	private boolean sameRows( List<FilterTreeNode> toRows, List<FilterTreeNode> fromRows ) {
		if( toRows.size() != fromRows.size() )
			return false;

		int size = toRows.size();
		for( int i = 0; i < size; i++ ) {
			FilterTreeNode toRow = toRows.get( i );
			FilterTreeNode fromRow = fromRows.get( i );
			if( toRow.model != fromRow.model )
				return false;
		}
		return true;
	}

	static final PropertyEditor EMPTY_EDITOR = new PropertyEditorSupport();
}
