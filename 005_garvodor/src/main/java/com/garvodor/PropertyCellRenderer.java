/*
 * Renders both columns of the property table, the property name in column 0 and its value in
 * column 1. getTableCellRendererComponent resets the per-cell state, then builds the text, icon,
 * font and colors. For values it asks the row's PropertyEditor and, for the focused editable cell,
 * which editor buttons to show. For names it uses the node's display text, expander icons, tree
 * lines and search highlights. The fields it sets (cellOffset, lineStyle, valueIcon, endIcon,
 * customEditor, textRanges) are read by paintComponent, so painting relies on a preceding render
 * call for the same cell. The returned component is this label, the check-box panel, or an
 * ActionCellPanel that wraps one of them with buttons. Child components are created lazily and
 * reused; updateUI discards them.
 */
package com.garvodor;

import com.garvodor.model.FormObject;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.DefaultTableCellRenderer;

class PropertyCellRenderer
	extends DefaultTableCellRenderer
{
	/**
	 * Unscaled pixel sizes, always passed through UIScaler.scale2 before use. ICON_GAP is the
	 * icon-to-text gap, the left inset when an expander icon is shown, and the length of the stub
	 * line below a minus icon.
	 */
	private static final int ICON_GAP = 3;
	private static final int DEFAULT_ICON_SLOT = 15;
	/**
	 * Left inset for name cells of rows with node state 3, which draw tree lines instead of an
	 * icon.
	 */
	private static final int SPINNER_SLOT = 25;
	static final int PADDING = 2;
	/**
	 * X position of the vertical tree line, and also the length of the horizontal branch drawn for
	 * LINE_LAST.
	 */
	private static final int TREE_LINE_X = 8;

	/**
	 * Chosen per row in getTableCellRendererComponent and drawn in paintComponent: FIRST is a
	 * short stub below the minus icon, MIDDLE is a full-height vertical line, and LAST is a
	 * vertical line to mid-height plus a branch to the right.
	 */
	private static final int LINE_NONE = 0;
	private static final int LINE_FIRST = 1;
	private static final int LINE_MIDDLE = 2;
	private static final int LINE_LAST = 3;

	/**
	 * A single border shared by every cell; its insets and focused flag are overwritten on each
	 * render call, so every branch must set the insets it relies on.
	 */
	private final FocusBorder focusBorder = new FocusBorder(UIManager.getBorder("Table.focusCellHighlightBorder"), null, 0, 0, 0, 0);
	private final Icon plusIcon = IconLoader.loadIcon("com/garvodor/designer/resources/editors/plus.png");
	private final Icon minusIcon = IconLoader.loadIcon("com/garvodor/designer/resources/editors/minus.png");
	/**
	 * Same image as plusIcon wrapped in a TranslucentIcon, shown for node state 4.
	 */
	private final Icon dimmedPlusIcon = new TranslucentIcon( IconLoader.loadIcon("com/garvodor/designer/resources/editors/plus.png") );

	private Icon valueIcon;
	private Icon endIcon;
	/**
	 * Positive values widen the painted cell and negative values shift it left. It is read by
	 * adjustForOffset from both this renderer and ActionCellPanel.
	 */
	int cellOffset;
	private int lineStyle;
	private Color lineColor;
	/**
	 * Set only for paintable editors; paintComponent then calls its paintValue, because the label
	 * itself shows no text for such values.
	 */
	private PropertyEditor customEditor;
	private SelectorPanel cellPanel;
	/**
	 * Package-visible so that CheckBoxPanel can forward its colors to it.
	 */
	JCheckBox checkBox;
	private JPanel checkBoxPanel;
	private JLabel popupArrowLabel;
	private JSpinner spinner;
	private ValueButton customEditorButton;
	private ValueButton iconButton;
	private ValueButton actionButton;

	/**
	 * Derived lazily from the table font the first time a bold or italic name is rendered, and
	 * cached until updateUI clears them.
	 */
	private Font boldFont;
	private Font italicFont;
	private Font boldItalicFont;

	/**
	 * Holds isSelected from the last render call; paintComponent uses it to decide on
	 * anti-aliasing and on tinting the icons.
	 */
	private boolean selected;
	/**
	 * Filled once by initColors; a null alternateBackground means they have not been computed yet.
	 */
	private Color alternateBackground;
	private Color editorForeground;
	private Color mutedForeground;

	/**
	 * Style runs of a RichText value, or null, which RichTextRenderer.paintStyled applies when
	 * painting.
	 */
	private StyleRun[] textRanges;
	private boolean focused;

	/**
	 * On Java 5 and later, HTML is switched off through the client property. Older versions are
	 * handled by the space prefix near the end of getTableCellRendererComponent.
	 */
	PropertyCellRenderer() {
		// disable HTML rendering in table cells
		if( PlatformInfo.getJavaVersion() >= PlatformInfo.JAVA_1_5 )
			putClientProperty( "html.disable", Boolean.TRUE );
	}

	/**
	 * Clearing the lazily built components, fonts and colors makes the next render rebuild them
	 * under the new look and feel.
	 */
	@Override
	public void updateUI() {
		cellPanel = null;
		checkBox = null;
		checkBoxPanel = null;
		popupArrowLabel = null;
		spinner = null;
		customEditorButton = null;
		iconButton = null;
		actionButton = null;
		boldFont = null;
		italicFont = null;
		boldItalicFont = null;
		alternateBackground = null;
		editorForeground = null;
		mutedForeground = null;

		super.updateUI();
	}

	/**
	 * Called for every cell with the same renderer object. The flow is: reset state, handle
	 * tree-row column spanning, compute text and value for column 1 or column 0, wrap warnings
	 * into the tooltip, pick colors, and wrap the component with buttons when needed. Afterwards,
	 * text only feeds the tooltip; the label shows value.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// to update colors in paint()
		selected = isSelected;

		// These fields must be reset on every call, otherwise paintComponent would draw icons,
		// lines or an editor value left over from the previous cell.
		valueIcon = null;
		endIcon = null;
		cellOffset = 0;
		lineStyle = LINE_NONE;
		lineColor = Preferences2.getDefaultLineColor();
		customEditor = null;

		ComponentTable ownerTable = (ComponentTable) table;
		// Uses the table's own focused row and column, which is separate from the hasFocus
		// argument.
		boolean focusedCell = row == ownerTable.getFocusedRow() && column == ownerTable.getFocusedColumn();

		PropertyTableModel model = (PropertyTableModel) table.getModel();
		boolean treeRow = model.isTreeRow( row );
		// Example with columns 100 and 200 pixels wide: column 0 gets cellOffset 200 and paints
		// 300 wide. Column 1 gets cellOffset -100, repaints column 0's content shifted left by
		// 100, and so covers the same 300 pixels.
		if( treeRow ) {
			// in tree rows paint only first column, which is twice as wide (i.e. including name column),
			//   and move second column out of the table to simulate colspan
			if( column == 0 ) {
				// rendering column 0 - use width of column 1 to make cell wider than actual column
				cellOffset = table.getCellRect( row, 1, false ).width;
			} else {
				// rendering column 1 - use width of column 0 to move paint position left
				cellOffset = -table.getCellRect( row, 0, false ).width;

				// render column 0 instead
				column = 0;
				value = model.getValueAt( row, 0 );
				hasFocus = false; // ignore focus in column 1 because we can only paint column 0
			}

			// In tree rows the row counts as focused whichever column holds the focus.
			focusedCell = row == ownerTable.getFocusedRow() && ownerTable.getFocusedColumn() >= 0;
		}

		// Editability is always taken from column 1, the value column, even when a name cell is
		// rendered.
		boolean cellEditable = model.isCellEditable( row, 1 );
		PropertyNode node = model.getNode( row );
		String warning = node.getWarning();
		// The row margin is excluded; this height sizes the popup component and the ValueButtons.
		int rowHeight = table.getRowHeight( row ) - table.getRowMargin();
		String text = null;
		Color nodeForeground = null;
		Icon icon = null;
		Font font = table.getFont();

		JComponent component = this;
		Component buttonsComponent = null;
		boolean hasExpander = false;
		boolean comboBoxButton = false;
		boolean spinnerButton = false;
		boolean customEditorButtonVisible = false;
		boolean valueButton = false;
		Icon valueButtonIcon = null;

		// Kept so that FormObject.NULL_VALUE can still be told apart from a plain null after value
		// has been replaced below.
		Object orgValue = value;
		if( column == 1 ) {
			// property value
			PropertyEditor editor = model.getEditor( row );
			ExtendedPropertyEditor extended = (editor instanceof ExtendedPropertyEditor)
				? (ExtendedPropertyEditor) editor
				: null;

			// replace FormObject.NULL_VALUE to avoid display of 'NULL' text
			if( value == FormObject.NULL_VALUE )
				value = null;

			boolean binding = (node instanceof BindingPropertyModel);
			if( binding && !((BindingPropertyModel)node).isResolved() ) {
				// binding is not resolved - show message
				text = Messages4.getMessage( 257 );
				value = text;
			} else if( orgValue == null && model.getRowOwner( row ) instanceof BindingRowOwner ) {
				// row owner without value - show message
				text = Messages4.getMessage( 258 );
				value = text;
			} else if( editor == null ) {
				// array properties have no editor
				if( value != null && value.getClass().isArray() )
					value = arrayToString( value );
				// An array is shown as its elements joined by commas, for example int[]{1, 2}
				// becomes "1, 2".
				text = (value != null) ? value.toString() : null;
			} else {
				try {
					// get default value for primitive property type if value is null
					//    otherwise editor would set property value to null which may be invalid
					Class<?> propertyType = node.getValueType();
					// Example: a null value for an int property becomes 0, so the editor never
					// receives null for a primitive type.
					if( value == null && propertyType != null && propertyType.isPrimitive() )
						value = defaultValue( propertyType );

					editor.setValue( value );

					if( extended != null ) {
						// update editor context for rendering
						extended.setContext( new PropertyEditorContext( this, model.getContext().getDesignContext(),
							model.getContext(), model.getFormObject( row ), model.getRowOwner( row ),
							node.getPropertyName(), binding, node.isReadOnly(), node ) );

						// get icon and text from editor for display
						icon = editor.isPaintable() ? null : extended.getFallbackIcon();
						text = extended.getDisplayText();
					}

					// Boolean properties render as a check box inside CheckBoxPanel, built once
					// and then reused.
					if( propertyType == boolean.class || propertyType == Boolean.class ) {
						if( checkBox == null ) {
							checkBox = new JCheckBox();
							checkBox.setBorderPaintedFlat( true );
							checkBox.setBorder( null );
							checkBox.setOpaque( false );
							if( PlatformInfo.IS_MAC_JAVA_FIX_OK )
								checkBox.putClientProperty( "JComponent.sizeVariant", "mini" );

							checkBoxPanel = new CheckBoxPanel( this, new BorderLayout() );
							checkBoxPanel.add( checkBox );
						}

						// The check box is enabled when the cell is editable or selected, so that
						// a selected read-only row is not drawn greyed.
						boolean selected = (value instanceof Boolean) && (Boolean) value;
						checkBox.setEnabled( cellEditable || isSelected );
						checkBox.setSelected( selected );

						// Shows "true" or "false" unless a Boolean wrapper property is null. In
						// that case it shows editorText when the original was NULL_VALUE, and
						// "(not set)" otherwise. A null primitive boolean already became FALSE
						// above.
						String checkText = !(propertyType == Boolean.class && value == null)
							? (selected ? "true" : "false")
							: (orgValue == FormObject.NULL_VALUE
								? editorText( editor )
								: "(not set)");

						checkBox.setText( checkText );
						text = checkText;

						if( PlatformInfo.IS_MAC_OS_X && !PlatformInfo.IS_MAC_JAVA_FIX_OK )
							checkBox.setFont( font );

						component = checkBoxPanel;
					} else {
						// A non-paintable editor needs a text value: first the node's enumeration
						// labels are searched, then the editor is asked.
						if( !editor.isPaintable() ) {
							// find label in enumeration
							boolean enumerationValueFound = false;
							Object[] enumerationValues = node.getEnumerationValues();
							if( enumerationValues != null ) {
								// Enumeration values come in triples: entry i is the label and
								// entry i+1 the value to match; entry i+2 is not read here.
								for( int i = 0; i < enumerationValues.length; i += 3 ) {
									if( StringUtils.valuesEqual( value, enumerationValues[i+1] ) ) {
										enumerationValueFound = true;
										// On a match the value is replaced by its label, and a
										// trailing argument list is styled through
										// styleArgumentList.
										value = enumerationValues[i];
										if( value != null )
											value = styleArgumentList( value.toString() );
										break;
									}
								}
							}

							if( !enumerationValueFound ) {
								// No enumeration values provided - get text from property editor.
								if( extended != null ) {
									value = extended.getNullLabel();
									if( value == null ) {
										// get text for value from editor getEnumeratedValues()
										String[] displayNames = extended.getDisplayNames();
										if( displayNames != null ) {
											// The first display name is used when the editor
											// reports a single value or the original value was
											// NULL_VALUE; otherwise the current value is matched
											// against the choices.
											if( displayNames.length == 1 && extended.getSingleValue() != null ||
											    orgValue == FormObject.NULL_VALUE)
											{
												value = displayNames[0];
											} else {
												value = ChoiceUtils.matchChoice( extended.getValues(), displayNames );
												if( text == null )
													text = PlatformUtils.matchIcons( extended.getIcons(), displayNames );
											}
										}
										// Only the focused cell tries this second lookup through
										// ChoiceUtils.matchChoice with a null second argument.
										if( focusedCell && value == null ) {
											// get text for value from editor getEnumeratedValues()
											String[] values = extended.getValues();
											if( values != null )
												value = ChoiceUtils.matchChoice( values, null );
										}
										if( value == null )
											value = editor.getAsText();
									}
								} else
									value = editor.getAsText();

								// create text for display
								if( orgValue == FormObject.NULL_VALUE && (value == null ||
									((value instanceof String) && ((String)value).length() == 0) ||
									(value instanceof RichText) && ((RichText)value).length() == 0) )
								{
									value = editorText( editor );
								}
							}

							if( text == null ) {
								if( value != null )
									text = value.toString();
								else if( enumerationValueFound )
									text = ChoiceUtils.NO_MATCH_TEXT; // value is not in list of available values
							}
						} else {
							// A null value leaves the label without text; the editor paints the
							// value itself in paintComponent, while text still fills the tooltip.
							value = null;
							if( text == null )
								text = editor.getAsText();

							customEditor = editor;
						}
					}

					// Editor buttons are computed only for the focused, editable cell, so other
					// rows show plain text.
					if( cellEditable && focusedCell ) {
						// draw custom editor button if property editor supports it
						customEditorButtonVisible = editor.supportsCustomEditor();

						if( extended != null ) {
							comboBoxButton = ((extended.getSingleValue() != null))
								|| (extended.getEditMode().isEditable() && extended.getValues() != null);

							spinnerButton = extended.hasSpinner();
							buttonsComponent = extended.createPopupComponent( rowHeight, null );
							valueButton = extended.hasValueButton();
							if( valueButton )
								valueButtonIcon = extended.getValueButtonIcon();
						}
					}
				} catch( Exception e ) {
					model.getContext().reportError( null, "Exception occurred in renderer of property \"" +
						node.getPropertyName() + "\".", e );
					text = e.toString();
					value = text;
					icon = IconLoader.loadIcon( "com/garvodor/designer/resources/error_ovr.png" );
				}
			}

			// create text for empty value
			if( (text == null || text.length() == 0) &&
				(orgValue == null || orgValue == FormObject.NULL_VALUE) )
			{
				text = editorText( editor );
			}

			// The value cell shows the focus border when the table passes focus or when this is
			// the table's focused cell.
			focusBorder.setFocused( hasFocus || focusedCell );
			focusBorder.setLeftInset( UIScaler.scale2( PADDING ) );
		} else {
			// property name

			// show property descriptor details when using <alt> key
			AWTEvent currentEvent = EventQueue.getCurrentEvent();
			// When the current input event has Alt held, a component property's name cell shows a
			// descriptor details table instead of its display text.
			if( currentEvent instanceof InputEvent && ((InputEvent)currentEvent).isAltDown() &&
				node instanceof ComponentPropertyNode )
			{
				text = describeProperty( ((ComponentPropertyNode)node).getFullName() );
			} else
				text = node.getDisplayText();

			nodeForeground = node.getForegroundColor();

			valueIcon = node.getIcon();
			endIcon = node.getEndIcon();
			if( warning != null )
				endIcon = IconOverlay.overlay( IconLoader.loadIcon( "com/garvodor/designer/resources/warning.png" ), endIcon );

			int nodeState = model.getNodeState( row );
			if( nodeState == 1 ) {
				// show plus icon
				icon = plusIcon;
				hasExpander = true;
			} else if( nodeState == 2 ) {
				// show minus icon
				icon = minusIcon;

				// draw line from under minus icon downwards
				lineStyle = LINE_FIRST;
				hasExpander = true;
			} else if( nodeState == 4 ) {
				// show dimmed plus icon
				icon = dimmedPlusIcon;
				hasExpander = true;
			} else if( nodeState == 3 ) {
				// draw line to the right
				lineStyle = (row + 1 < model.getRowCount() && model.getNodeState( row+1 ) == 3)
					? LINE_MIDDLE
					: LINE_LAST;
				if( model.isHighlighted( row ) )
					lineColor = Preferences2.getHighlightLineColor();
			}

			// The left inset is 25 for tree-line rows, 3 when an expander icon is shown, and 15
			// otherwise. The right inset reserves the end icon's width, which paintComponent draws
			// there.
			focusBorder.setLeftInset( UIScaler.scale2( (nodeState == 3) ? SPINNER_SLOT : (icon != null) ? ICON_GAP : DEFAULT_ICON_SLOT ) );
			focusBorder.setRightInset( (endIcon != null) ? endIcon.getIconWidth() : 0 );
			focusBorder.setFocused( hasFocus );

			// check for bold font
			boolean bold = node.isBold();
			boolean italic = model.isItalic( row );
			// Each font variant is derived once and cached, so repeated renders reuse the same
			// Font object.
			if( bold && italic ) {
				if( boldItalicFont == null )
					boldItalicFont = font.deriveFont( Font.BOLD|Font.ITALIC );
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

			// highlight search string occurrences
			RangeMatcher highlightMatcher = model.getHighlightMatcher();
			// value here is still column 0's value from the model. Each consecutive pair from
			// getRanges becomes one StyleRun, for example {0,3,7,2} gives two runs. Selected rows
			// use black text on the highlight background.
			if( highlightMatcher != null ) {
				String str = (value != null) ? value.toString() : "";
				int[] foundRanges = highlightMatcher.getRanges( str );
				if( foundRanges != null ) {
					// create highlighted ranges
					TextStyle highlightStyle = isSelected
						? new TextStyle( 65536, 0, Color.BLACK, TextStyle.HIGHLIGHTED.getBackground(), null )
						: TextStyle.HIGHLIGHTED;
					StyleRun[] highlightedRanges = new StyleRun[foundRanges.length / 2];
					for( int j = 0; j < foundRanges.length; j += 2 )
						highlightedRanges[j / 2] = new StyleRun( foundRanges[j], foundRanges[j+1], highlightStyle );

					// plug ranges into value
					if( value instanceof RichText )
						value = new RichText( (RichText) value, highlightedRanges );
					else
						value = new RichText( str, highlightedRanges );
				}
			}
		}

		// Wraps the text and the warning into one HTML tooltip. An existing "<html>" prefix (6
		// chars) and "</html>" suffix (7 chars) are stripped so that the text can be nested; plain
		// text is escaped.
		if( warning != null ) {
			StringBuilder warningHtml = new StringBuilder( 100 );
			warningHtml.append( "<html>" );
			if( text != null ) {
				String htmlText;
				if( text.startsWith( "<html>" ) ) {
					htmlText = text.substring( 6 );
					if( htmlText.endsWith( "</html>" ) )
						htmlText = htmlText.substring( 0, htmlText.length() - 7 );
				} else
					htmlText = StringUtils.escapeHtml( text );
				warningHtml.append( htmlText ).append( "<br><br>" );
			}
			SwingHelper.appendHtmlTable( warningHtml, new Object[] { "Warning", warning } );
			warningHtml.append( "</html>" );

			text = warningHtml.toString();
		}

		// Selection colors are used only while the table owns focus. Otherwise non-editable rows
		// without an expander are muted, values use editorForeground, names use the node's color
		// or the table's, and the background alternates unless the node asks for the table
		// background.
		if( isSelected ) {
			boolean hasFocus2 = table.isFocusOwner();
			component.setForeground( hasFocus2 ? table.getSelectionForeground() : PlatformUtils.getDefaultForeground() );
			component.setBackground( hasFocus2 ? table.getSelectionBackground() : PlatformUtils.getDefaultBackground() );
		} else {
			initColors( table );
			boolean usesTableBackground = node.usesTableBackground();
			component.setForeground( (!cellEditable && !hasExpander)
				? mutedForeground
				: (column == 1) ? editorForeground : (nodeForeground != null) ? nodeForeground : table.getForeground() );
			component.setBackground( usesTableBackground ? table.getBackground() : alternateBackground );
		}

		// Before Java 5 the client property is not applied, so any HTML-looking string gets a
		// leading space and is not rendered as HTML.
		if( PlatformInfo.getJavaVersion() < PlatformInfo.JAVA_1_5 ) {
			// render value as string and prefix HTML text with a space
			// so that it is not rendered as HTML
			String checkValueString = (value != null) ? value.toString() : "";
			if( BasicHTML.isHTMLString( checkValueString ) )
				checkValueString = " " + checkValueString;
			value = checkValueString;
		}
		// DefaultTableCellRenderer.setValue sets the label text from value, with null giving empty
		// text.
		setValue( value );
		component.setToolTipText( (text != null && text.length() > 0) ? text : null );
		// Captures the style runs for paintComponent; plain string values paint without runs.
		textRanges = (value instanceof RichText) ? ((RichText)value).getRuns() : null;
		focused = isSelected;

		// use icon-text-gap to show plus/minus icons and draw icon in paint()
		setIconTextGap( UIScaler.scale2( ICON_GAP ) );
		if( getIcon() != icon )
			setIcon( icon );

		// The border and font go onto the returned component, which may be the check-box panel
		// instead of this label.
		if( component.getBorder() != focusBorder )
			component.setBorder( focusBorder );

		if( component.getFont() != font )
			component.setFont( font );

		// Actions appear only on the focused cell, in the value column or in a tree row.
		Action[] actions = focusedCell && (column == 1 || treeRow)
			? node.getActions()
			: null;

		// The cached ActionCellPanel is emptied and refilled on every call. Its order is the cell
		// component, popup arrow, spinner, popup component, value icon button, custom editor
		// button, then the action buttons.
		if( comboBoxButton || spinnerButton || buttonsComponent != null || 
			valueButton || customEditorButtonVisible || actions != null ) 
		{
			// combine cell component with editor buttons
			if( cellPanel == null )
				cellPanel = new ActionCellPanel( this, new EditorButtonLayout() );

			// remove all components from cell panel
			cellPanel.setToolTipText( component.getToolTipText() );
			cellPanel.removeAll();

			// add cell component
			cellPanel.add( component );

			// add popup button
			if( comboBoxButton ) {
				if( popupArrowLabel == null )
					popupArrowLabel = new JLabel( IconLoader.loadIcon( "com/formdev/toolkit/resources/text_popup_arrow2.png" ) );
				cellPanel.add( popupArrowLabel );
			}

			if( spinnerButton ) {
				if( spinner == null ) {
					spinner = new JSpinner();
					spinner.setBorder( null );
					// The spinner's editor asks for zero size, so the spinner itself takes little
					// room in the cell.
					spinner.getEditor().setPreferredSize( new Dimension( 0, 0 ) );
					if( PlatformInfo.IS_MAC_JAVA_FIX_OK )
						spinner.putClientProperty( "JComponent.sizeVariant", "mini" );
				}
				cellPanel.add( spinner );
			}

			if( buttonsComponent != null )
				cellPanel.add( buttonsComponent );

			// draw value icon button if supported by property editor
			if( valueButton ) {
				if( iconButton == null )
					iconButton = new ValueButton( rowHeight );

				// draw value icon in button
				iconButton.setValueIcon( valueButtonIcon );

				cellPanel.add( iconButton );
			}

			// draw custom editor button if property editor supports it
			if( customEditorButtonVisible ) {
				if( customEditorButton == null )
					customEditorButton = new ValueButton( rowHeight );
				cellPanel.add( customEditorButton );
			}

			// add action buttons
			if( actions != null ) {
				if( actionButton == null )
					actionButton = new ValueButton( rowHeight );

				// The first action reuses the cached actionButton; each further action gets a new
				// ValueButton on every render.
				for( int i = 0; i < actions.length; i++ ) {
					Action action = actions[i];
					ValueButton button = (i == 0) ? actionButton : new ValueButton( rowHeight );
					setActionButton( button, action );
					cellPanel.add( button );
				}
			}

			component = cellPanel;
		}

		return component;
	}

	/**
	 * The tooltip comes from SHORT_DESCRIPTION, falling back to NAME. An IconWrapper is unwrapped,
	 * an icon that is an ActionKeyConstants is dropped, and the result, possibly null, is set as
	 * the button's icon.
	 */
	static void setActionButton( ValueButton button, Action action ) {
		String toolTip = (String) action.getValue( Action.SHORT_DESCRIPTION );
		Icon smallIcon = (Icon) action.getValue( Action.SMALL_ICON );

		// fall back to action name if tooltip is not set
		if( toolTip == null )
			toolTip = (String) action.getValue( Action.NAME );

		if( smallIcon instanceof IconWrapper )
			smallIcon = ((IconWrapper)smallIcon).unwrap();
		else if( smallIcon instanceof ActionKeyConstants )
			smallIcon = null;

		// draw action with custom icon (if provided by action)
		button.setValueIcon( smallIcon );

		button.setToolTipText( toolTip );
	}

	/**
	 * Returns the extended editor's text for empty values when it has one, otherwise the string
	 * form of FormObject.NULL_VALUE.
	 */
	private String editorText( PropertyEditor editor ) {
		if( editor instanceof ExtendedPropertyEditor ) {
			String text = ((ExtendedPropertyEditor)editor).getEditorText();
			if( text != null )
				return text;
		}
		return FormObject.NULL_VALUE.toString();
	}

	static Object styleArgumentList( String str ) {
		StyleRun argumentRange = findArgumentRange( str );
		return (argumentRange != null) ? new RichText( str, argumentRange ) : str;
	}

	/**
	 * Example: "dispose()" has '(' at index 7, giving a run of start 7 and length 2 in INACTIVE
	 * style. "(x)" has '(' at index 0 and "foo(a) b" does not end in ')', so both give null.
	 */
	static StyleRun findArgumentRange( String str ) {
		if( str == null )
			return null;

		// render a trailing parenthesized part (e.g. "dispose()") in inactive style,
		// but not if there is nothing before the opening parenthesis
		int argumentListStart = str.lastIndexOf( '(' );
		if( argumentListStart <= 0 || !str.endsWith( ")" ) )
			return null;

		return new StyleRun( argumentListStart, str.length() - argumentListStart, TextStyle.INACTIVE );
	}

	/**
	 * Array.get boxes primitive elements, so primitive and object arrays both work; each element
	 * is appended through its string form.
	 */
	private String arrayToString( Object array ) {
		StringBuilder buf = new StringBuilder();
		int length = Array.getLength( array );
		for( int i = 0; i < length; i++ ) {
			if( i > 0 )
				buf.append( ", " );
			buf.append( Array.get( array, i ) );
		}
		return buf.toString();
	}

	/**
	 * Example: width 100 with offset 200 becomes width 300. At x 100, width 200 and offset -100,
	 * the bounds become x 0 and width 300, and g is translated by -100 so that content drawn at 0
	 * lands where column 0 starts.
	 */
	static void adjustForOffset( Component component, Graphics g, int cellOffset ) {
		if( cellOffset > 0 ) {
			// enlarge cell
			component.setSize( component.getWidth() + cellOffset, component.getHeight() );
			component.validate();
		} else if( cellOffset < 0 ) {
			// move cell out of table coordinates
			component.setBounds( component.getX() + cellOffset, component.getY(),
				component.getWidth() - cellOffset, component.getHeight() );
			component.validate();
			g.translate( cellOffset, 0 );
		}
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// Inside cellPanel the ActionCellPanel has already applied the offset, so it is skipped
		// here to avoid shifting twice.
		if( getParent() != cellPanel )
			adjustForOffset( this, g, cellOffset );

		// turn text anti-aliasing on for unselected italic fonts
		Font paintFont = g.getFont();
		// Only unselected italic fonts get text anti-aliasing, and the previous hint is restored
		// afterwards because g is shared with later painting.
		if( (paintFont == italicFont || paintFont == boldItalicFont) && !selected ) {
			Graphics2D g2 = (Graphics2D) g;

			// get current anti-alias setting
			Object oldAA = g2.getRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING );

			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

			RichTextRenderer.paintStyled( this, g, textRanges, focused );

			// revert to current anti-alias setting
			g2.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, oldAA );
		} else
			RichTextRenderer.paintStyled( this, g, textRanges, focused );

		// A copy of the Graphics keeps the translation and desktop hints away from the rest of the
		// painting; the value is drawn 2 scaled pixels from the left.
		if( customEditor != null ) {
			Rectangle rect = new Rectangle( 0, 0, getWidth() - UIScaler.scale2( 2 ), getHeight() );
			Graphics g2 = g.create();
			try {
				SwingHelper.applyDesktopHints( g2 );
				g2.translate( UIScaler.scale2( 2 ), 0 );
				customEditor.paintValue( g2, rect );
			} finally {
				g2.dispose();
			}
		}

		// The end icon is right-aligned with PADDING and tinted with the foreground color when the
		// row is selected.
		if( endIcon != null ) {
			Icon icon = (selected) ? IconTint.tint( endIcon, getForeground() ) : endIcon;
			icon.paintIcon( this, g, getWidth() - icon.getIconWidth() - UIScaler.scale2( PADDING), (getHeight() - icon.getIconHeight()) / 2 );
		}

		if( lineStyle != LINE_NONE ) {
			// draw tree lines beside the expander icons, which have been set
			// via Component.setIcon()
			int x = UIScaler.scale2( TREE_LINE_X );
			int height = getHeight();
			g.setColor( lineColor );
			if( lineStyle == LINE_FIRST )
				g.drawLine( x, height - UIScaler.scale2( ICON_GAP ), x, height );
			else if( lineStyle == LINE_MIDDLE )
				g.drawLine( x, 0, x, height );
			else if( lineStyle == LINE_LAST ) {
				// Example with height 20 (unscaled): a vertical line from 0 to 10 at x 8, then a
				// branch from x 8 to 16 at y 10.
				int mid = height / 2;
				g.drawLine( x, 0, x, mid );
				g.drawLine( x, mid, x + UIScaler.scale2( TREE_LINE_X ), mid );
			}
		}

		// The value icon's right edge sits at 23 scaled pixels; a 16-pixel icon starts at x 7.
		if( valueIcon != null ) {
			Icon icon = (selected) ? IconTint.tint( valueIcon, getForeground() ) : valueIcon;
			icon.paintIcon( this, g, UIScaler.scale2( 23 ) - icon.getIconWidth(),
				(getHeight() - icon.getIconHeight()) / 2 );
		}
	}

	/**
	 * Computed once from the table's colors and kept until updateUI clears them. Dark backgrounds
	 * are lightened and light ones darkened to get the alternate row color.
	 */
	private void initColors( JTable table ) {
		if( alternateBackground != null )
			return;

		// colors are computed once from the table colors
		Color bg = table.getBackground();
		if( SwingHelper.isDarkColor( bg ) ) {
			alternateBackground = SwingHelper.lighten( bg, 8 );
			editorForeground = table.getForeground();
			mutedForeground = SwingHelper.darken( table.getForeground(), 20 );
		} else {
			alternateBackground = SwingHelper.darken( bg, 4 );
			editorForeground = new Color( 128 );
			mutedForeground = new Color( 128, 128, 128 );
		}
	}

	/**
	 * Maps each primitive type to its zero value; any other type throws IllegalArgumentException,
	 * which the render method's catch turns into an error cell.
	 */
	static Object defaultValue( Class<?> type ) {
		if( type == boolean.class )
			return Boolean.FALSE;
		if( type == char.class )
			return '\0';
		if( type == byte.class )
			return (byte) 0;
		if( type == short.class )
			return (short) 0;
		if( type == int.class )
			return 0;
		if( type == long.class )
			return 0L;
		if( type == float.class )
			return 0f;
		if( type == double.class )
			return 0d;
		throw new IllegalArgumentException();
	}

	/**
	 * Builds the Alt-key tooltip table. Display name and short description are compared by
	 * reference, so an equal but distinct String is still listed.
	 */
	private String describeProperty( PropertyDescriptor pd ) {
		ArrayList<LabeledValue> info = new ArrayList<LabeledValue>();
		StringBuilder buf = new StringBuilder( 200 );

		info.add( new LabeledValue( "Name", pd.getName() ) );
		if( pd.getDisplayName() != pd.getName() )
			info.add( new LabeledValue( "Display name", pd.getDisplayName() ) );
		if( pd.getShortDescription() != pd.getDisplayName() )
			info.add( new LabeledValue( "Short description", pd.getShortDescription() ) );

		if( pd.isBound() )
			buf.append( "bound " );
		if( pd.isConstrained() )
			buf.append( "constrained " );
		if( pd.isExpert() )
			buf.append( "expert " );
		if( pd.isHidden() )
			buf.append( "hidden " );
		if( pd.isPreferred() )
			buf.append( "preferred " );
		// Flags are space-separated words and end in a trailing space; with no flags the value is
		// empty.
		info.add( new LabeledValue( "Flags", buf.toString() ) );
		buf.setLength( 0 );

		info.add( new LabeledValue( "Type", pd.getPropertyType() ) );
		info.add( new LabeledValue( "Read method", pd.getReadMethod() ) );
		info.add( new LabeledValue( "Write method", pd.getWriteMethod() ) );
		info.add( new LabeledValue( "Editor class", pd.getPropertyEditorClass() ) );

		Object[] enumerationValues = BeanInfoUtils.getEnumerationValues( pd );
		if( enumerationValues != null ) {
			// Each enumeration triple becomes one line such as "[0] a, b, c", with the index
			// counting triples.
			for( int i = 0; i < enumerationValues.length; i += 3 ) {
				if( i > 0 )
					buf.append( '\n' );
				buf.append( '[' ).append( i / 3 ).append( "] " );
				buf.append( enumerationValues[i] ).append( ", " );
				buf.append( enumerationValues[i+1] ).append( ", " );
				buf.append( enumerationValues[i+2] );
			}
			info.add( new LabeledValue( "Enumeration values", buf.toString() ) );
			buf.setLength( 0 );
		}

		info.add( new LabeledValue( "Transient", pd.getValue( "transient" ) ) );
		info.add( new LabeledValue( "Late setting", pd.getValue( "lateSetting" ) ) );
		info.add( new LabeledValue( "Read-only", pd.getValue( "readOnly" ) ) );
		info.add( new LabeledValue( "Recreate", pd.getValue( "recreate" ) ) );

		// A String[] is listed one import per line; any other object is appended through its
		// string form.
		Object imports = pd.getValue( "imports" );
		if( imports != null ) {
			if( imports instanceof String[] ) {
				String[] importsArray = (String[]) imports;
				for( int i = 0; i < importsArray.length; i++ ) {
					if( i > 0 )
						buf.append( '\n' );
					buf.append( importsArray[i] );
				}
			} else
				buf.append( imports );
			info.add( new LabeledValue( "Imports", buf.toString() ) );
			buf.setLength( 0 );
		}

		return SwingHelper.toHtmlTable( info.toArray( new LabeledValue[info.size()] ) );
	}
}
