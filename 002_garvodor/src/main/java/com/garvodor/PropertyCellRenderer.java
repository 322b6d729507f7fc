/*
 * Renders both cells of a property table row: the name column with expand/collapse icons, tree
 * lines, status icons, bold or italic fonts and filter highlights, and the value column through
 * the row's property editor, a check box, enumeration text or an editor that paints itself. Each
 * call to getTableCellRendererComponent resets the per-cell fields, works out value, tooltip,
 * colors, border and font, and returns this label, a check box panel, or a panel that adds editor
 * buttons for hovered editable cells. paintComponent then draws from the fields that call left
 * behind: indentWidth, valueEditor, leftIcon, rightIcon, treeLineStyle and textParts. Helper
 * components are created lazily, and updateUI drops them so they are rebuilt for the new look and
 * feel.
 */
package com.garvodor;

import com.formdev.flatlaf.util.ColorFunctions;
import com.garvodor.model.FormObject;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Array;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for property names and property values.
 */
class PropertyCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * Spacings in unscaled pixels; every use passes them through UIScaler.scale2 first.
	 */
	private static final int ICON_GAP_SMALL = 3;
	private static final int TREE_ICON_SIZE = 9;
	private static final int CELL_PAD_SMALL = 3;
	private static final int ROW_ICON_SPACE = 15;
	private static final int TREE_INDENT_WIDE = 25;
	private static final int TREE_INDENT_EXTRA = 35;
	/**
	 * Left inset of value cells and right margin for a painted editor value and the right icon.
	 */
	static final int CELL_PAD = 2;

	private static final int INDENT_OFFSET = 7;

	/**
	 * Tree line styles set per name cell and read by paintComponent: KIND_LEAF draws a short stub
	 * at the bottom of an expanded row, KIND_EXPANDED a full-height line, KIND_LAST_CHILD a half
	 * line ending in a horizontal elbow.
	 */
	private static final int KIND_NONE = 0;
	private static final int KIND_LEAF = 1;
	private static final int KIND_EXPANDED = 2;
	private static final int KIND_LAST_CHILD = 3;

	/**
	 * One border shared by every rendered cell; its extra left, extra right and paint flag are set
	 * again on each call, so a stale value from the previous cell must not be relied on.
	 */
	private final SwitchableBorder focusBorder = new SwitchableBorder( UIManager.getBorder( "Table.focusCellHighlightBorder" ),
		null, 0, 0, 0, 0 );

	private final Icon collapsedIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/editors/collapsed.svg;9x9" );
	private final Icon expandedIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/editors/expanded.svg;9x9" );
	/**
	 * Disabled variant wraps a second load of the collapsed icon in TranslucentIcon.
	 */
	private final Icon disabledCollapsedIcon = new TranslucentIcon( IconLoader.loadIcon(
		"com/garvodor/designer/resources/editors/collapsed.svg;9x9" ) );

	/**
	 * Set only for name cells and painted by hand in paintComponent rather than through setIcon.
	 */
	private Icon leftIcon;
	private Icon rightIcon;

	/**
	 * Positive values widen the component to the right over the value column, negative values
	 * shift it left over the name column; applied by applyIndent.
	 */
	int indentWidth;
	private int treeLineStyle;
	private Color treeLineColor;
	/**
	 * Non-null only for paintable editors; paintComponent calls its paintValue.
	 */
	private PropertyEditor valueEditor;

	/**
	 * Lazily created helper components, reused across calls until updateUI clears them.
	 */
	private ToolTipPanel actionPanel;
	JCheckBox checkBox;
	private JPanel checkBoxPanel;
	private JLabel popupArrowLabel;
	private IntSpinner popupTextField;
	private EllipsisButton ellipsisButton;
	private EllipsisButton iconButton;
	private EllipsisButton actionButton;

	/**
	 * Derived from the table font on first need and cached.
	 */
	private Font boldFont;
	private Font italicFont;
	private Font boldItalicFont;

	/**
	 * Copy of isSelected for paintComponent, which tints icons and skips italic antialiasing when
	 * it is set.
	 */
	private boolean selected;
	private Color normalForeground;
	/**
	 * Filled once by initColors, which uses normalForeground being null as its trigger.
	 */
	private Color disabledForeground;

	/**
	 * Highlight ranges of a FormNode value, handed to StyledTextPainter when painting.
	 */
	private HighlightRange[] textParts;
	private boolean renderSelected;

	/**
	 * With HTML disabled, a value beginning with "<html>" is drawn as literal text instead of
	 * being interpreted.
	 */
	PropertyCellRenderer() {
		// disable HTML rendering of values
		putClientProperty( "html.disable", Boolean.TRUE );
	}

	/**
	 * Clears every cached component, font and color before super.updateUI so they are recreated
	 * with the new look and feel on the next render.
	 */
	@Override
	public void updateUI() {
		actionPanel = null;
		checkBox = null;
		checkBoxPanel = null;
		popupArrowLabel = null;
		popupTextField = null;
		ellipsisButton = null;
		iconButton = null;
		actionButton = null;
		boldFont = null;
		italicFont = null;
		boldItalicFont = null;
		normalForeground = null;
		disabledForeground = null;
		super.updateUI();
	}

	/**
	 * The renderer instance is reused for every cell, so the fields below are reset first; nothing
	 * from the previous cell may leak into this one.
	 */
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column )
	{
		selected = isSelected;
		leftIcon = null;
		rightIcon = null;
		indentWidth = 0;
		treeLineStyle = KIND_NONE;
		// Default color; child rows that are collapsible switch to the active tree line color
		// further down.
		treeLineColor = UIColors.getTreeLineColor();
		valueEditor = null;

		// is cell focused?
		ComponentTable pec = (ComponentTable) table;
		// "Focused" here means the mouse hover cell, not keyboard focus; it decides whether editor
		// buttons and actions are shown.
		boolean isFocused = (row == pec.getHoverRow() && column == pec.getHoverColumn());

		PropertyTableModel pcModel = (PropertyTableModel) table.getModel();
		boolean resettable = pcModel.isRowResettable( row );
		// Resettable rows span both columns: both cells render column 0's value, the name cell
		// widened by the value column's width and the value cell shifted left by the name column's
		// width. Example: name column 120 and value column 200 give indentWidth 200 for the name
		// cell and -120 for the value cell, so each draws the same full-width content clipped to
		// its own cell.
		if( resettable ) {
			if( column == 0 ) {
				indentWidth = table.getCellRect( row, 1, false ).width;
			} else {
				indentWidth = -table.getCellRect( row, 0, false ).width;
				column = 0;

				value = pcModel.getValueAt( row, column );
				hasFocus = false;
			}

			// rows spanning both columns are focused in any column
			isFocused = (row == pec.getHoverRow() && pec.getHoverColumn() >= 0);
		}
		// Editability is always read from column 1, whichever column is being rendered.
		boolean editable = pcModel.isCellEditable( row, 1 );

		// get property info
		BindingHandle item = pcModel.getItem( row );
		String warning = item.getWarning();

		// Height without the row margin; passed to every button created for this row.
		int rowHeight = table.getRowHeight( row ) - table.getRowMargin();

		String toolTipText = null;
		// bkgr, taken from item.getForeground, overrides the unselected background; fgr, set only
		// for name cells from item.getBackground, overrides the foreground.
		Color bkgr = item.getForeground();
		Color fgr = null;
		Icon icon = null;
		Font font = table.getFont();
		// Receives colors, border, font and tooltip; stays this label unless a boolean property
		// swaps in the check box panel.
		JComponent component = this;
		Component button = null;
		boolean hasExpandIcon = false;
		boolean isNull = false;
		// These stay at their defaults except for hovered editable value cells; any non-default
		// value makes the method wrap the component in actionPanel.
		int dropdownArrow = 0;
		boolean textEditable = false;
		boolean withCustomEditor = false;
		boolean buttonAvailable = false;
		Icon buttonIcon = null;

		// Keeps the FormObject.NULL_VALUE marker after value is mapped to null, so later branches
		// can tell an explicit null from an unset value.
		Object originalValue = value;
		FormPropertyEditor helpProvider = null;

		// value column
		if( column == 1 ) {
			// get value from model
			PropertyEditor editor = pcModel.getEditor( row );

			helpProvider = editor instanceof FormPropertyEditor ? (FormPropertyEditor) editor : null;

			// Editors receive a real null instead of the marker object.
			if( value == FormObject.NULL_VALUE )
				value = null;

			// A ValueProperty whose hasSameValues is false shows message 257 instead of a value; a
			// null value whose object value is an UnsetValue shows message 258. Either way the
			// text doubles as tooltip.
			boolean checkedInvalid = (item instanceof ValueProperty);
			if( checkedInvalid && !((ValueProperty)item).hasSameValues() ) {
				value = toolTipText = MessageTable.getString( 257 );
			} else if( originalValue == null && pcModel.getObjectValue( row ) instanceof UnsetValue ) {
				value = toolTipText = MessageTable.getString( 258 );
			} else if( editor != null ) {
				try {
					Class<?> valueType = item.getType();
					// Primitive types cannot hold null, so a zero or false default is passed to
					// the editor; the isPrimitive check keeps defaultValueOf from throwing.
					if( value == null && valueType != null && valueType.isPrimitive() )
						value = defaultValueOf( valueType );

					// set value and paint
					editor.setValue( value );

					if( helpProvider != null )
					{
						// The context carries project, owner, form object, object value, property
						// name and flags, and is set after setValue and before the icon and
						// display text are read from the helper.
						helpProvider.setContext( new ComponentValueDelegate( this, pcModel.getOwner().getProject(),
							pcModel.getOwner(), pcModel.getFormObject( row ), pcModel.getObjectValue( row ),
							item.getName(), checkedInvalid, item.isForceValue(), item ) );

						// get icon and tooltip text
						icon = !editor.isPaintable() ? helpProvider.getDisabledIcon() : null;
						toolTipText = helpProvider.getDisplayText();
					}

					if( valueType == boolean.class || valueType == Boolean.class ) {
						// lazy create check box
						if( checkBox == null )
						{
							// Built once: flat, borderless and non-opaque so the panel's
							// background shows through, with the mini size variant on Aqua.
							checkBox = new JCheckBox();

							checkBox.setBorderPaintedFlat( true );
							checkBox.setBorder( null );
							checkBox.setOpaque( false );

							if( SwingHelper.isAqua() )
								checkBox.putClientProperty( "JComponent.sizeVariant", "mini" );

							// panel that contains the check box
							checkBoxPanel = new CheckBoxPanel( this, new BorderLayout() );
							checkBoxPanel.add( checkBox );
						}

						// set check box value
						boolean booleanValue = (value instanceof Boolean && (Boolean)value);
						// Enabled for editable rows, and also for selected ones.
						checkBox.setEnabled( editable || isSelected );
						checkBox.setSelected( booleanValue );

						// Example: a null Boolean wrapper shows the editor's label when the
						// original value was NULL_VALUE, otherwise "(not set)"; any other value
						// shows "true" or "false", a primitive null having already become FALSE.
						String checkBoxText = valueType == Boolean.class && value == null
							? (originalValue == FormObject.NULL_VALUE
								? getEditorDisplayText( editor )
								: "(not set)" )
							: booleanValue ? "true" : "false";
						checkBox.setText( checkBoxText );
						toolTipText = checkBoxText;

						// use check box panel
						component = checkBoxPanel;
					} else if( !editor.isPaintable() ) {
						// create string representation if enumeration value
						boolean foundEnumValue = false;
						// Option values are flat triples: element i is the display value, i+1 the
						// value compared against, and icons are indexed by i/3. Example: a match
						// at enumerationValues[4] gives i=3, text enumerationValues[3] and icon
						// index 1.
						Object[] enumerationValues = item.getOptionValues();
						if( enumerationValues != null ) {
							for( int i = 0; i < enumerationValues.length; i += 3) {
								if( StringUtils2.safeEquals( value, enumerationValues[i + 1] ) ) {
									value = enumerationValues[i];

									if( value != null )
										value = parseCallValue( value.toString() );

									foundEnumValue = true;

									if( icon == null ) {
										// enumeration icon
										Icon[] enumerationIcons = item.getIcons( enumerationValues );
										if( enumerationIcons != null &&
											!(enumerationIcons[i/3] instanceof SpacerIcon))
										{
											icon = enumerationIcons[i/3];

											// Lets the icon draw its selected state.
											if( icon instanceof SelectableIcon )
												((SelectableIcon)icon).setSelected( isSelected );
										}
									}
									break;
								}
							}
						}

						// Text fallback chain: editor settings, then display names (the first one
						// if there is one name and tooltips exist or the value is NULL_VALUE,
						// otherwise labelled text with an HTML table tooltip), then for hovered
						// cells the option labels, and finally editor.getAsText.
						if( !foundEnumValue ) {
							// get text from editor
							if( helpProvider != null ) {
								value = helpProvider.getEditorSettings();
								if( value == null ) {
									// create value from tags and texts
									String[] tagIcons = helpProvider.getDisplayNames();
									if( tagIcons != null ) {
										if( (tagIcons.length == 1 && helpProvider.getToolTips() != null) ||
											originalValue == FormObject.NULL_VALUE)
										{
											value = tagIcons[0];
										} else {
											value = FormValueUtils.buildLabelledText(
												helpProvider.getOptionLabels(), tagIcons );

											if( toolTipText == null )
											{
												toolTipText = SwingHelper.toHtmlTableArrays(
													helpProvider.getOptionValues(), tagIcons );
											}
										}
									}
									if( isFocused && value == null ) {
										// display tags when focused
										String[] tags = helpProvider.getOptionLabels();
										if( tags != null )
											value = FormValueUtils.buildLabelledText( tags, null );
									}

									if( value == null )
										value = editor.getAsText();
								}
							} else {
								value = editor.getAsText();
							}

							// Example: "foo(a, b)" becomes a FormNode whose highlight starts at
							// index 3 with length 6.
							if( value instanceof String )
								value = parseCallValue( (String) value );

							// if value is NULL_VALUE and text is empty, then use the editor's null text
							if( originalValue == FormObject.NULL_VALUE &&
								(value == null ||
									(value instanceof String && ((String)value).length() == 0) ||
									(value instanceof FormNode && ((FormNode)value).length() == 0)) )
								value = getEditorDisplayText( editor );
						}

						// create text for tooltip if none
						if( toolTipText == null ) {
							// Literal backslash-n sequences in the text become real line breaks in
							// the tooltip; an enumeration match with a null value uses NULL_TEXT.
							if( value != null )
								toolTipText = value.toString().replace( "\\n", "\n" );
							else if( foundEnumValue )
								toolTipText = BasePropertyEditor.NULL_TEXT;
						}
					} else {
						// editor is paintable
						// -> value is painted in paintComponent()
						value = null;

						// get text from editor
						if( toolTipText == null )
							toolTipText = editor.getAsText();

						valueEditor = editor;
					}

					if( editable && isFocused ) {
						withCustomEditor = editor.supportsCustomEditor();

						if( helpProvider != null ) {
							// The arrow shows when the helper has tooltips, or in design mode when
							// it has option labels.
							dropdownArrow = (helpProvider.getToolTips() != null ||
								(helpProvider.getContext().isDesignMode() &&
									helpProvider.getOptionLabels() != null))
										? 1
										: 0;

							textEditable = helpProvider.isNullable();

							// additional button from editor
							button = helpProvider.createEditorComponent( rowHeight, null );

							buttonAvailable = helpProvider.isModified();
							if( buttonAvailable )
								buttonIcon = helpProvider.getIcon();
						}
					}
				} catch( Exception ex ) {
					// report exception and show it as value
					pcModel.getOwner().reportError( null,
						"Exception occurred in renderer of property \"" + item.getName() + "\".",
						ex );
					value = toolTipText = ex.toString();
					icon = IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.svg;7x7" );
				}
			} else {
				// no editor available
				// -> convert value to string
				if( value != null && value.getClass().isArray() )
					value = arrayToString( value );

				toolTipText = (value != null) ? value.toString() : null;
			}

			// Editor may be null here; getEditorDisplayText then returns the NULL_VALUE text.
			if( (toolTipText == null || toolTipText.length() == 0) &&
				(originalValue == null || originalValue == FormObject.NULL_VALUE) )
				toolTipText = getEditorDisplayText( editor );

			// Value cells paint the focus border for real table focus, or for hover over an
			// editable cell.
			focusBorder.setPaintEnabled( hasFocus || (isFocused && editable) );
			focusBorder.setExtraLeft( UIScaler.scale2( CELL_PAD ) );
		} else {
			// name column
			AWTEvent event = EventQueue.getCurrentEvent();
			if( event instanceof InputEvent && ((InputEvent) event).isAltDown() &&
				item instanceof DescriptorProperty)
			{
				toolTipText = describeProperty( ((DescriptorProperty) item).getDescriptor() );
			} else {
				toolTipText = item.getCategory();
			}
			fgr = item.getBackground();
			leftIcon = item.getStatusIcon();
			rightIcon = item.getAuxiliaryIcon();
			// The warning icon is placed in front of any auxiliary icon.
			if( warning != null ) {
				rightIcon = CompositeIcon.combineHorizontally(
					IconLoader.loadIcon( "com/garvodor/designer/resources/warning.svg;16x16" ), rightIcon );
			}

			isNull = (item instanceof NullValueNode);

			int rowKind = pcModel.getRowType( row );
			if( rowKind == 1 ) {
				// collapsed
				icon = collapsedIcon;
				hasExpandIcon = true;
			} else if( rowKind == 2 ) {
				// expanded
				icon = expandedIcon;
				treeLineStyle = KIND_LEAF;
				hasExpandIcon = true;
			} else if( rowKind == 4 ) {
				// collapsed, disabled
				icon = disabledCollapsedIcon;
				hasExpandIcon = true;
			} else if( rowKind == 3 ) {
				// child row: line continues if next row is also a child row
				int nextRow = row + 1;
				// Example: rows 5, 6 and 7 are child rows and row 8 is not, so rows 5 and 6 get a
				// full line and row 7 the elbow.
				treeLineStyle = (nextRow < pcModel.getRowCount() &&
					pcModel.getRowType( nextRow ) == 3)
						? KIND_EXPANDED
						: KIND_LAST_CHILD;
				if( pcModel.isRowCollapsible( row ) )
					treeLineColor = UIColors.getActiveTreeLineColor();
			}

			// Child rows indent text 35 or 25 depending on isChildRow; other rows use a small gap
			// after an icon or a wider gap that keeps text aligned without one.
			focusBorder.setExtraLeft( UIScaler.scale2( rowKind == 3
				? (pcModel.isChildRow( row ) ? TREE_INDENT_EXTRA : TREE_INDENT_WIDE)
				: (icon != null ? ICON_GAP_SMALL : ROW_ICON_SPACE) ) );

			// Reserves room for the right icon, which paintComponent draws at the right edge.
			focusBorder.setExtraRight( (rightIcon != null) ? rightIcon.getIconWidth() : 0 );
			focusBorder.setPaintEnabled( hasFocus );

			// use bold and/or italic font
			boolean bold = item.isExpandable();
			boolean italic = pcModel.isExpertRow( row );
			if( bold && italic ) {
				if( boldItalicFont == null )
					boldItalicFont = font.deriveFont( (Font.ITALIC | Font.BOLD) );
				font = boldItalicFont;
			} else if( bold ) {
				if( boldFont == null )
					boldFont = font.deriveFont( Font.BOLD );
				font = boldFont;
			} else if( italic ) {
				if( italicFont == null )
					italicFont = font.deriveFont( Font.ITALIC );
				font = italicFont;
			}

			// Filter matches are applied to a new FormNode built from the value or its text, and
			// the node replaces the value so its ranges reach the painter.
			RangeMatcher filter = pcModel.getFilter();
			if( filter != null )
			{
				String text = (value != null) ? value.toString() : "";
				int[] matchIndices = filter.getRanges( text );

				if( matchIndices != null )
				{
					FormNode node;
					if( value instanceof FormNode )
						node = new FormNode( (FormNode) value );
					else
						node = new FormNode( text );

					MatchHighlighter.highlight( node, matchIndices, isSelected );
					value = node;
				}
			}
		}

		// create tooltip
		if( warning != null ) {
			StringBuilder buf = new StringBuilder( 100 );
			buf.append( "<html>" );

			if( toolTipText != null )
			{
				String text;
				if( toolTipText.startsWith( "<html>" ) )
				{
					text = toolTipText.substring( 6 );
					if( text.endsWith( "</html>" ) )
						text = text.substring( 0, text.length() - 7 );
				}
				else
					text = StringUtils2.escapeHtml( toolTipText );

				buf.append( text );
				buf.append( "<br><br>" );
			}

			SwingHelper.appendHtmlTable( buf, "Warning", warning );
			buf.append( "</html>" );
			toolTipText = buf.toString();
		}

		// set colors
		if( isSelected ) {
			boolean isTableFocused = table.isFocusOwner();
			component.setForeground( isTableFocused
				? table.getSelectionForeground()
				: LookAndFeelUtils.getInactiveSelectionForeground() );
			component.setBackground( isTableFocused
				? table.getSelectionBackground()
				: LookAndFeelUtils.getInactiveSelectionBackground() );

			// tint background of editable items
			if( item.isModified() )
			{
				// The mix weight is the share of selection background kept: 0.6 or 0.8 on light
				// themes and 0.7 or 0.9 on dark ones, the larger value when the table lacks focus.
				component.setBackground( ColorFunctions.mix( component.getBackground(), HIGHLIGHT_COLOR,
					(LookAndFeelUtils.isDarkLaf() ? (isTableFocused ? 0.7f : 0.9f) : (isTableFocused ? 0.6f : 0.8f)) ) );
			}
		} else {
			// set colors
			initColors( table );
			// Non-editable rows without an expand icon that are not NullValueNode items get the
			// disabled color; otherwise value cells use normalForeground and name cells the table
			// foreground. Modified items get about 12.5% highlight mixed into the table
			// background.
			component.setForeground( fgr != null ? fgr
				: (!editable && !hasExpandIcon && !isNull)
					? disabledForeground
					: (column == 1) ? normalForeground : table.getForeground() );
			component.setBackground( (bkgr != null) ? bkgr
				: item.isModified() ? ColorFunctions.mix( HIGHLIGHT_COLOR, table.getBackground(), 0.1254902f )
					: table.getBackground() );
		}
		// set value and tooltip
		setValue( value );

		component.setToolTipText( (toolTipText != null && toolTipText.length() > 0)
			? toolTipText : null );

		// create text parts for StyledTextPainter
		textParts = (value instanceof FormNode) ? ((FormNode)value).getHighlightRanges() : null;
		renderSelected = isSelected;

		// only set icon, border and font if changed
		setIconTextGap( UIScaler.scale2( ICON_GAP_SMALL ) );
		if( getIcon() != icon )
			setIcon( icon );
		if( component.getBorder() != focusBorder )
			component.setBorder( focusBorder );
		if( component.getFont() != font )
			component.setFont( font );

		Action[] actions = null;
		// Actions apply only to hovered value cells or resettable rows; the item's actions take
		// precedence over the helper's.
		if( isFocused && (column == 1 || resettable) )
		{
			actions = item.getActions();
			if( actions == null && helpProvider != null )
				actions = helpProvider.getActions();
		}

		//---- wrap component in panel with buttons ----
		if( dropdownArrow != 0 || textEditable || button != null || buttonAvailable || withCustomEditor ||
			actions != null )
		{
			// The panel is reused: removeAll, then the component first and the extras in a fixed
			// order, laid out by RowLayout; the component's tooltip is copied to the panel.
			if( actionPanel == null )
				actionPanel = new ToolTipPanel( new RowLayout() );
			actionPanel.setToolTipText( component.getToolTipText() );
			actionPanel.removeAll();
			actionPanel.add( component );

			// dropdown arrow
			if( dropdownArrow != 0 )
			{
				if( popupArrowLabel == null )
					popupArrowLabel = new JLabel( IconLoader.loadIcon( "com/formdev/toolkit/resources/text_popup_arrow2.svg;12x12" ) );
				actionPanel.add( popupArrowLabel );
			}

			// text field if text is editable
			if( textEditable )
			{
				if( popupTextField == null )
				{
					popupTextField = new IntSpinner();
					popupTextField.setRendererMode( true );
					popupTextField.setBorder( null );
					popupTextField.setText( "" );
					if( SwingHelper.isFlatLaf() )
					{
						popupTextField.putClientProperty( "JComponent.minimumWidth", 0 );
					}
					else if( SwingHelper.isIntelliJ() ) {
						popupTextField.setColumns( 1 );
					}
				}
				actionPanel.add( popupTextField );
			}

			if( button != null )
				actionPanel.add( button );

			if( actions != null )
			{
				if( actionButton == null )
					actionButton = new EllipsisButton( rowHeight );
				for( int i = 0; i < actions.length; i++ )
				{
					// The first action reuses the cached button; each further action gets a new
					// button on every call.
					EllipsisButton tipButton = (i == 0)
						? actionButton
						: new EllipsisButton( rowHeight );
					configureActionButton( tipButton, actions[i] );
					actionPanel.add( tipButton );
				}
			}

			if( buttonAvailable )
			{
				if( iconButton == null )
					iconButton = new EllipsisButton( rowHeight );
				iconButton.setIconOrDefault( buttonIcon );
				actionPanel.add( iconButton );
			}

			if( withCustomEditor )
			{
				if( ellipsisButton == null )
					ellipsisButton = new EllipsisButton( rowHeight );
				actionPanel.add( ellipsisButton );
			}

			return actionPanel;
		}

		return component;
	}

	/**
	 * Tooltip comes from SHORT_DESCRIPTION, or NAME when absent; a PaddedIcon is unwrapped and a
	 * SpacerIcon counts as no icon, leaving the choice to setIconOrDefault.
	 */
	static void configureActionButton( EllipsisButton button, Action action )
	{
		String toolTipText  = (String) action.getValue( Action.SHORT_DESCRIPTION );
		Icon  buttonIcon = (Icon) action.getValue( Action.SMALL_ICON );
		if( toolTipText == null )
			toolTipText = (String) action.getValue( Action.NAME );
		if( buttonIcon instanceof PaddedIcon )
			buttonIcon = ((PaddedIcon) buttonIcon).getIcon();
		else if( buttonIcon instanceof SpacerIcon )
			buttonIcon = null;
		button.setIconOrDefault( buttonIcon );
		button.setToolTipText( toolTipText );
	}

	/**
	 * Returns the FormPropertyEditor's label when it has one, otherwise the NULL_VALUE text; a
	 * null editor takes the second path.
	 */
	private String getEditorDisplayText( PropertyEditor editor ) {
		if( editor instanceof FormPropertyEditor ) {
			String desc = ((FormPropertyEditor)editor).getLabel();
			if( desc != null )
				return desc;
		}
		return FormObject.NULL_VALUE.toString();
	}

	/**
	 * Returns a FormNode with the call-argument highlight, or the string unchanged when there is
	 * no suffix.
	 */
	static Object parseCallValue( String str )
	{
		HighlightRange range = parseCallSuffix( str );
		return (range != null) ? new FormNode( str, range ) : str;
	}

	/**
	 * Matches the last '(' at index above 0 in a string ending with ')'. Example: "size(10)" gives
	 * start 4, length 4; "(x)" gives null because '(' is at index 0.
	 */
	static HighlightRange parseCallSuffix( String str )
	{
		if( str == null )
			return null;
		int idx = str.lastIndexOf( '(' );
		if( idx > 0 && str.endsWith( ")" ) )
			return new HighlightRange( idx, str.length() - idx, Colors.CALL_ARGUMENTS );
		else
			return null;
	}

	/**
	 * The decoration of a combo box item's name: its trailing "(...)" in the call arguments
	 * color (see parseCallSuffix), or null.
	 */
	static Decoration lookup( String str )
	{
		HighlightRange range = parseCallSuffix( str );
		return (range != null)
			? new Decoration( range.getStart(), range.getLength(), new TextStyle( range.getStyle(),
				range.getSizeDelta(), range.getForeground(), range.getBackground(), range.getDecorationColor() ) )
			: null;
	}

	/**
	 * Array.get boxes primitive elements, so any array type works; an empty array yields "".
	 */
	private String arrayToString( Object value )
	{
		StringBuilder buf = new StringBuilder();
		int length = Array.getLength( value );
		for( int i = 0; i < length; i++ )
		{
			if( i > 0 )
				buf.append( ", " );
			buf.append( Array.get( value, i ) );
		}
		return buf.toString();
	}

	/**
	 * Example with x=-120: bounds move 120 left and grow 120 wider, and the graphics is translated
	 * by -120 so content lines up with the start of the name column; validate re-lays out children
	 * after the size change.
	 */
	static void applyIndent( Component c, Graphics g, int x )
	{
		if( x > 0 )
		{
			c.setSize( c.getWidth() + x, c.getHeight() );
			c.validate();
		}
		else if( x < 0 )
		{
			c.setBounds( c.getX() + x, c.getY(), c.getWidth() - x, c.getHeight() );
			c.validate();
			g.translate( x, 0 );
		}
	}

	/**
	 * Inside actionPanel the indent is skipped because the panel's layout sizes the component.
	 * Painting order is text, editor value, right icon, tree lines, then left icon.
	 */
	@Override
	protected void paintComponent( Graphics gr )
	{
		// apply indent for rows spanning both columns
		if( getParent() != actionPanel )
			applyIndent( this, gr, indentWidth );

		Font f = gr.getFont();
		// Antialiasing is turned on only around the text painting and the previous hint is
		// restored afterwards.
		if( (f == italicFont || f == boldItalicFont) && !selected )
		{
			// enable text antialiasing for italic fonts
			Graphics2D g2 = (Graphics2D) gr;
			Object hint = g2.getRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING );

			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
			StyledTextPainter.paintLabel( this, gr, textParts, renderSelected );

			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, hint );
		}
		else
			StyledTextPainter.paintLabel( this, gr, textParts, renderSelected );

		// paint property editor
		if( valueEditor != null )
		{
			// The editor paints into a copy of the graphics shifted right by CELL_PAD with width
			// reduced by the same amount; the copy is disposed in finally.
			Rectangle bounds = new Rectangle( 0, 0, getWidth() - UIScaler.scale2( CELL_PAD ), getHeight() );
			Graphics gx = gr.create();
			try
			{
				SwingHelper.applyDesktopHints( gx );
				gx.translate( UIScaler.scale2( CELL_PAD ), 0 );
				valueEditor.paintValue( gx, bounds );
			}
			finally
			{
				gx.dispose();
			}
		}

		// paint right icon (e.g used for name column to indicate warning)
		if( rightIcon != null )
		{
			// Right-aligned with a CELL_PAD margin and centered vertically; tinted with the
			// foreground when selected.
			Icon icon = selected ? TintedIcon.getInstance( rightIcon, getForeground() ) : rightIcon;
			icon.paintIcon( this, gr, getWidth() - icon.getIconWidth() - UIScaler.scale2( CELL_PAD ), (getHeight() - icon.getIconHeight()) / 2 );
		}

		// paint tree lines
		if( treeLineStyle != KIND_NONE )
		{
			// The line sits INDENT_OFFSET past the border's inset without its extra left padding,
			// so it stays at the same place whatever padding the row kind chose.
			int x = focusBorder.getBorderInsets( this ).left - focusBorder.getExtraLeft() + UIScaler.scale2( INDENT_OFFSET );
			int height = getHeight();

			gr.setColor( treeLineColor );
			if( treeLineStyle == KIND_LEAF )
				gr.drawLine( x, height - UIScaler.scale2( CELL_PAD_SMALL ), x, height );
			else if( treeLineStyle == KIND_EXPANDED )
				gr.drawLine( x, 0, x, height );
			else if( treeLineStyle == KIND_LAST_CHILD )
			{
				// Elbow: down to mid-height, then right by TREE_ICON_SIZE-1 scaled pixels.
				gr.drawLine( x, 0, x, height/2 );
				gr.drawLine( x, height/2, x + UIScaler.scale2( TREE_ICON_SIZE - 1), height/2 );
			}
		}

		// paint left icon
		if( leftIcon != null )
		{
			Icon icon = selected ? TintedIcon.getInstance( leftIcon, getForeground() ) : leftIcon;
			// The icon's right edge sits at 23 scaled pixels, centered vertically.
			icon.paintIcon( this, gr, UIScaler.scale2( 23 ) - icon.getIconWidth(), (getHeight() - icon.getIconHeight()) / 2 );
		}
	}

	/**
	 * Runs once until updateUI resets the colors; Label.disabledForeground is preferred, with a
	 * fallback derived from the table foreground (darkened on dark themes, brightened on light
	 * ones).
	 */
	private void initColors( JTable table )
	{
		if( normalForeground != null )
			return;

		Color foreground = table.getForeground();
		disabledForeground = UIManager.getColor( "Label.disabledForeground" );
		if( LookAndFeelUtils.isDarkLaf() ) {
			normalForeground = foreground;
			if( disabledForeground == null )
				disabledForeground = LookAndFeelUtils.adjustColor( foreground, -20 );
		} else {
			normalForeground = new Color( 0x80 );
			if( disabledForeground == null )
				disabledForeground = LookAndFeelUtils.brighter( foreground, 50 );
		}
	}

	/**
	 * Boxed zero or false for each primitive type; any other class throws
	 * IllegalArgumentException.
	 */
	static Object defaultValueOf( Class<?> valueType )
	{
		Object value;
		if( valueType == boolean.class )
			value = Boolean.FALSE;
		else if( valueType == char.class )
			value = (char) 0;
		else if( valueType == byte.class )
			value = (byte) 0;
		else if( valueType == short.class )
			value = (short) 0;
		else if( valueType == int.class )
			value = 0;
		else if( valueType == long.class )
			value = 0L;
		else if( valueType == float.class )
			value = 0.0f;
		else if( valueType == double.class )
			value = 0.0;
		else
			throw new IllegalArgumentException();
		return value;
	}

	/**
	 * Tint mixed into the background of modified items, selected or not.
	 */
	private static final Color HIGHLIGHT_COLOR = new Color( 0x48FF00 );

	/**
	 * Collects label and value pairs into an HTML table: flags space-separated, enumeration
	 * triples one per line as "[n] a, b, c", descriptor attributes, and imports one per line; buf
	 * is reused and cleared after each entry.
	 */
	private String describeProperty( PropertyDescriptor descriptor )
	{
		ArrayList<LabeledValue> info = new ArrayList<>();
		StringBuilder buf = new StringBuilder( 200 );

		info.add( new LabeledValue( "Name", descriptor.getName() ) );
		if( descriptor.getDisplayName() != descriptor.getName() )
			info.add( new LabeledValue( "Display name", descriptor.getDisplayName() ) );
		if( descriptor.getShortDescription() != descriptor.getDisplayName() )
			info.add( new LabeledValue( "Short description", descriptor.getShortDescription() ) );

		if( descriptor.isBound() )
			buf.append( "bound " );
		if( descriptor.isConstrained() )
			buf.append( "constrained " );
		if( descriptor.isExpert() )
			buf.append( "expert " );
		if( descriptor.isHidden() )
			buf.append( "hidden " );
		if( descriptor.isPreferred() )
			buf.append( "preferred " );
		info.add( new LabeledValue( "Flags", buf.toString() ) );
		buf.setLength( 0 );

		info.add( new LabeledValue( "Type", descriptor.getPropertyType() ) );
		info.add( new LabeledValue( "Read method", descriptor.getReadMethod() ) );
		info.add( new LabeledValue( "Write method", descriptor.getWriteMethod() ) );
		info.add( new LabeledValue( "Editor class", descriptor.getPropertyEditorClass() ) );

		Object[] enumerationValues = BeanInfoUtils.getEnumerationValues( descriptor );
		if( enumerationValues != null )
		{
			for( int i = 0; i < enumerationValues.length; i += 3 )
			{
				if( i > 0 )
					buf.append( '\n' );
				buf.append( '[' ).append( i / 3 ).append( "] " );
				buf.append( enumerationValues[i] ).append( ", " );
				buf.append( enumerationValues[i + 1] ).append( ", " );
				buf.append( enumerationValues[i + 2] );
			}
			info.add( new LabeledValue( "Enumeration values", buf.toString() ) );
			buf.setLength( 0 );
		}

		info.add( new LabeledValue( "Transient", descriptor.getValue( "transient" ) ) );
		info.add( new LabeledValue( "Late setting", descriptor.getValue( "lateSetting" ) ) );
		info.add( new LabeledValue( "Read-only", descriptor.getValue( "readOnly" ) ) );
		info.add( new LabeledValue( "Recreate", descriptor.getValue( "recreate" ) ) );

		Object imports = descriptor.getValue( "imports" );
		if( imports != null )
		{
			if( imports instanceof String[] )
			{
				String[] imp = (String[]) imports;
				for( int i = 0; i < imp.length; i++ )
				{
					if( i > 0 )
						buf.append( '\n' );
					buf.append( imp[i] );
				}
			}
			else
				buf.append( imports );

			info.add( new LabeledValue( "Imports", buf.toString() ) );
			buf.setLength( 0 );
		}

		return SwingHelper.toHtmlTable( info.toArray( new LabeledValue[info.size()] ) );
	}
}
