/*
 * Property editor for a JTable's TableModel. It shows a row and column summary and offers a
 * TableCellEditorOwner as the custom editor for SwingTableModel or DefaultTableModel values. It
 * also generates Java source. getJavaInitializationString writes a "new DefaultTableModel(...)"
 * expression, followed by an anonymous subclass body when column types or editability need it.
 * getColumnSetupCode writes column-model calls for the per-column info, and getNames lists the
 * class names that the generated code refers to. A plain DefaultTableModel is first turned into a
 * SwingTableModel by toSwingTableModel.
 */
package com.garvodor;

import com.garvodor.model.FormModel;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.Component;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A PropertyEditor for JTable's TableModel.
 */
public class TableModelPropertyEditor
	extends BaseEditor
{
	/**
	 * Returns null for a null value or any non-TableModel value, which every caller below checks
	 * before going on.
	 */
	final TableModel getTableModel() {
		Object value = getValue();
		return( (value instanceof TableModel) ? (TableModel) value : null );
	}

	/**
	 * Returns the number of columns and rows as text.
	 */
	@Override
	public String getAsText() {
		TableModel tableModel = getTableModel();
		if( tableModel == null )
			return( null );

		// Gives text such as "3 columns, 2 rows".
		return( "" + tableModel.getColumnCount() + " columns, " +
			tableModel.getRowCount() + " rows" );
	}

	/**
	 * Returns a description of the current property value as a String.
	 */
	@Override
	public String getDisplayText() {
		// A missing model is shown as ChoiceUtils.NULL_TEXT instead of the null that getAsText
		// returns.
		if( getTableModel() == null )
			return( ChoiceUtils.NULL_TEXT );

		return( getAsText() );
	}

	@Override
	public boolean supportsCustomEditor() {
		return( true );
	}

	/**
	 * Returns the component in which the table model can be edited.
	 */
	@Override
	public Component getCustomEditor() {
		TableModel tableModel = getTableModel();
		// Compares exact classes, so any other subclass of DefaultTableModel gets an explanatory
		// label instead of the editor. A null model still opens the editor.
		if( tableModel != null &&
			tableModel.getClass() != SwingTableModel.class &&
			tableModel.getClass() != DefaultTableModel.class ) {
			return( new JLabel( "<html>Editing of table model class \""+
				tableModel.getClass().getName() + "\" is not supported.<br>" +
				"<br>" +
				"You can only edit \"" + DefaultTableModel.class.getName() + "\" and<br>" +
				"\"" + SwingTableModel.class.getName() + "\" table models.</html>" ) );
		}

		return( new TableCellEditorOwner( this ) );
	}

	@Override
	public boolean isExpandable() {
		return( false );
	}

	@Override
	public String getJavaInitializationString() {
		TableModel tableModel = getTableModel();
		if( tableModel == null )
			return( "null" );

		StringBuilder buf;

		if( tableModel instanceof DefaultTableModel ) {
			DefaultTableModel defaultTableModel;
			// A plain DefaultTableModel is converted so that the SwingTableModel accessors for
			// data, column names, types and editables can be used.
			if( tableModel instanceof SwingTableModel )
				defaultTableModel = (SwingTableModel) tableModel;
			else
				defaultTableModel = toSwingTableModel( (DefaultTableModel) tableModel );

			SwingTableModel swingTableModel = (SwingTableModel) defaultTableModel;
			int rowCount = swingTableModel.getRowCount();
			int columnCount = swingTableModel.getColumnCount();

			// An empty model gives "new DefaultTableModel()", and 3 rows with no columns give "new
			// DefaultTableModel(3, 0)". No cell data is written in either case.
			if( rowCount == 0 && columnCount == 0 ) {
				return( "new DefaultTableModel()" );
			} else if( columnCount == 0 ) {
				return( "new DefaultTableModel(" + rowCount + ", 0)" );
			} else {
				// The flag selects plain boolean literals, "<?>" generics and @Override
				// annotations; without it, Boolean.TRUE and Boolean.FALSE and raw types are
				// written.
				final boolean java5 = CodeGenOptions.isJava5OrLater( getContext().getFormModel() );

				buf = new StringBuilder();
				buf.append( "new DefaultTableModel(\n" );

				DateFormat df = null;

				// rows
				Vector dataVector = swingTableModel.getDataVector();
				buf.append( "\tnew Object[][] {\n" );
				for( int r = 0; r < rowCount; r++ ) {
					Vector rowData = (Vector) dataVector.get( r );
					buf.append( "\t\t{" );
					for( int c = 0; c < columnCount; c++ ) {
						if( c > 0 )
							buf.append( ", " );

						// Strings are quoted and numbers become wrapper literals. Dates become
						// their milliseconds with the formatted date in a comment, and any other
						// value is appended as its string form, so null appears as "null".
						Object value = rowData.get( c );
						if( value instanceof String ) {
							buf.append( CodeGenContext2.quote( (String) value ) );
						} else if( value instanceof Boolean ) {
							boolean b = ((Boolean)value).booleanValue();
							buf.append( (java5)
								? (b ? "true" : "false")
								: (b ? "Boolean.TRUE" : "Boolean.FALSE") );
						} else if( value instanceof Number ) {
							buf.append( CodeGenContext2.wrapperLiteral( (Number) value, java5 ) );
						} else if( value instanceof Date ) {
							// The formatter is created only when the first Date cell is met, and
							// then reused for the rest of the call.
							if( df == null )
								df = DateFormat.getDateTimeInstance();
							buf.append( "new Date(" + ((Date)value).getTime() + "L) /* " +
								df.format( (Date)value ) + " */" );
						} else
							buf.append( value );
					}
					// Every row, including the last, ends with "},", which a Java array
					// initializer accepts.
					buf.append( "},\n" );
				} // for rows
				buf.append( "\t},\n" );

				// columns
				Vector columnNames = swingTableModel.getColumnNames();
				buf.append( "\tnew String[] {\n" );
				for( int c = 0; c < columnCount; c++ ) {
					buf.append( (c == 0) ? "\t\t" : ", " );
					String columnName = (String) columnNames.get( c );
					buf.append( (columnName != null)
							? CodeGenContext2.quote( columnName )
							: "null" );
				}
				if( columnCount > 0 )
					buf.append( '\n' );
				buf.append( "\t}\n" );
				buf.append( ')' );

				// additional code for column data class
				Vector columnTypes = swingTableModel.getColumnTypes();
				Vector columnEditables = swingTableModel.getColumnEditables();
				boolean writeSetupColumnsCode = false;
				boolean writeSetupIsEditableCode = false;
				// The anonymous subclass body is only needed when some column has a type other
				// than Object or null, or is marked non-editable; one such column is enough.
				for( int c = 0; c < columnCount; c++ ) {
					Class columnType = (Class) columnTypes.get( c );
					if( columnType != null && columnType != Object.class )
						writeSetupColumnsCode = true;

					Boolean editable = (Boolean) columnEditables.get( c );
					if( editable != null && !editable.booleanValue() )
						writeSetupIsEditableCode = true;
				}
				if( writeSetupColumnsCode || writeSetupIsEditableCode ) {
					buf.append( " {\n" );

					if( writeSetupColumnsCode ) {
						buf.append( "\tClass" );
						if( java5 )
							buf.append( "<?>" );
						buf.append( "[] columnTypes = new Class" );
						if( java5 )
							buf.append( "<?>" );
						buf.append( "[] {\n" );
						for( int c = 0; c < columnCount; c++ ) {
							buf.append( (c == 0) ? "\t\t" : ", " );
							Class columnType = (Class) columnTypes.get( c );
							if( columnType != null )
								buf.append( StringUtils.getShortClassName( columnType ) ).append( ".class" );
							else
								buf.append( "Object.class" );
						}
						if( columnCount > 0 )
							buf.append( '\n' );
						buf.append( "\t};\n" );
					} // writeSetupColumnsCode

					if( writeSetupIsEditableCode ) {
						buf.append( "\tboolean[] columnEditable = new boolean[] {\n" );
						for( int c = 0; c < columnCount; c++ ) {
							buf.append( (c == 0) ? "\t\t" : ", " );
							Boolean editable = (Boolean) columnEditables.get( c );
							// A column with no editable flag is written as editable.
							buf.append( (editable != null) ? editable.toString() : "true" );
						}
						if( columnCount > 0 )
							buf.append( '\n' );
						buf.append( "\t};\n" );
					} // writeSetupIsEditableCode

					// The form root's auxiliary property overrides the code-generation setting and
					// decides whether the generated methods prefix their arrays with "this.".
					boolean memberVariableThis = ModelUtil.getFormModel( getContext().getFormObject() ).getRoot().getAuxiliaryPropertyBoolean(
						"JavaCodeGenerator.memberVariableThis",
						CodeGenSettings.load( getContext().getFormModel() ).isMemberVariableThis() );

					if( writeSetupColumnsCode ) {
						if( java5 )
							buf.append( "\t@Override\n\tpublic Class<?> getColumnClass(int columnIndex) {\n" );
						else
							buf.append( "\tpublic Class getColumnClass(int columnIndex) {\n" );
						buf.append( "\t\treturn " );
						if( memberVariableThis )
							buf.append( "this." );
						buf.append( "columnTypes[columnIndex];\n" );
						buf.append( "\t}\n" );
					} // writeSetupColumnsCode

					if( writeSetupIsEditableCode ) {
						if( java5 )
							buf.append( "\t@Override\n" );
						buf.append( "\tpublic boolean isCellEditable(int rowIndex, int columnIndex) {\n" );
						buf.append( "\t\treturn " );
						if( memberVariableThis )
							buf.append( "this." );
						buf.append( "columnEditable[columnIndex];\n" );
						buf.append( "\t}\n" );
					} // writeSetupIsEditableCode

					// The closing brace follows the constructor's ")", so the result reads "new
					// DefaultTableModel(...) { ... }".
					buf.append( '}' );
				} // writeSetupColumnsCode || writeSetupIsEditableCode
			}
		} else {
			// Models that are not DefaultTableModel instances cannot be expressed and yield "???".
			return( "???" );
		}

		return( buf.toString() );
	}

	public String getColumnSetupCode( String tablePrefix ) {
		TableModel tableModel = getTableModel();
		// Only a SwingTableModel carries per-column info, so a plain DefaultTableModel gets no
		// setup code.
		if( tableModel == null || !(tableModel instanceof SwingTableModel) )
			return( null );

		SwingTableModel swingTableModel = (SwingTableModel) tableModel;
		int columnCount = swingTableModel.getColumnCount();

		// exit if there is no column info
		boolean hasColumnInfo = false;
		for( int c = 0; c < columnCount; c++ ) {
			if( swingTableModel.getColumnInfo( c ) != null ) {
				hasColumnInfo = true;
				break;
			}
		}
		// Returning null when no column has info lets the caller emit nothing at all.
		if( !hasColumnInfo )
			return( null );

		// build code
		StringBuilder buf = new StringBuilder();
		buf.append( "{\n" );
		// tablePrefix is pasted directly before getColumnModel(), so it must be empty or end in a
		// dot, such as "table1.".
		buf.append( "\tTableColumnModel cm = " ).append( tablePrefix ).append( "getColumnModel();\n" );
		for( int c = 0; c < columnCount; c++ ) {
			SwingTableColumn columnInfo = swingTableModel.getColumnInfo( c );
			if( columnInfo == null )
				continue;

			if( !columnInfo.getResizable() )
				buf.append( "\tcm.getColumn(" ).append( c ).append( ").setResizable(false);\n" );

			// Zero widths count as unset and produce no call; resizable columns likewise produce
			// nothing.
			if( columnInfo.getMinWidth() != 0 )
				buf.append( "\tcm.getColumn(" ).append( c ).append( ").setMinWidth(" ).append( columnInfo.getMinWidth() ).append( ");\n" );
			if( columnInfo.getMaxWidth() != 0 )
				buf.append( "\tcm.getColumn(" ).append( c ).append( ").setMaxWidth(" ).append( columnInfo.getMaxWidth() ).append( ");\n" );
			if( columnInfo.getPreferredWidth() != 0 )
				buf.append( "\tcm.getColumn(" ).append( c ).append( ").setPreferredWidth(" ).append( columnInfo.getPreferredWidth() ).append( ");\n" );

			Object[] values = columnInfo.getValues();
			Class columnClass = swingTableModel.getColumnClass( c );
			// A combo-box editor is only written for Object or String columns that have at least
			// one value.
			if( values != null && values.length > 0 &&
				(columnClass == Object.class || columnClass == String.class) )
			{
				buf.append( "\tcm.getColumn(" ).append( c ).
					append( ").setCellEditor(new DefaultCellEditor(\n" ).
					append( "\t\tnew JComboBox(new DefaultComboBoxModel(new String[] {\n" );
				for( int i = 0; i < values.length; i++ ) {
					buf.append( "\t\t\t" );
					Object value = values[i];
					if( value == null )
						buf.append( "null" );
					else if( value instanceof String )
						buf.append( CodeGenContext2.quote( (String) value ) );
					else if( value instanceof Number )
						buf.append( CodeGenContext2.primitiveLiteral( (Number) value ) );
					else
						buf.append( "???" );
					// Values are separated by commas, with none after the last one.
					if( i < values.length-1 )
						buf.append( ',' );
					buf.append( '\n' );
				}
				buf.append( "\t\t}))));\n" );
			}
		}
		buf.append( "}\n" );
		return( buf.toString() );
	}

	/**
	 * Lists the class names that the generated initialization and column setup code refer to,
	 * following the same column-info checks as getColumnSetupCode.
	 */
	@Override
	public String[] getNames() {
		// required classes
		TableModel tableModel = getTableModel();
		if( tableModel == null )
			return( null );

		String[] local = null;
		if( tableModel instanceof SwingTableModel ) {
			boolean hasColumnInfo = false;
			boolean hasComboBoxInfo = false;

			SwingTableModel swingTableModel = (SwingTableModel) tableModel;
			int columnCount = swingTableModel.getColumnCount();
			for( int c = 0; c < columnCount; c++ ) {
				SwingTableColumn columnInfo = swingTableModel.getColumnInfo( c );
				if( columnInfo != null ) {
					hasColumnInfo = true;

					// A non-null value array marks combo-box use even when it is empty, which adds
					// the combo-box editor classes.
					if( columnInfo.getValues() != null )
						hasComboBoxInfo = true;
				}
			}

			if( hasComboBoxInfo ) {
				local = new String[] {
					DefaultTableModel.class.getName(),
					TableColumnModel.class.getName(),
					DefaultCellEditor.class.getName(),
					JComboBox.class.getName(),
					DefaultComboBoxModel.class.getName()
				};
			} else if( hasColumnInfo ) {
				local = new String[] {
					DefaultTableModel.class.getName(),
					TableColumnModel.class.getName()
				};
			}
		}
		// DefaultTableModel is always required, since the initialization code constructs one.
		if( local == null ) {
			local = new String[] {
				DefaultTableModel.class.getName()
			};
		}

		// if table model contains date columns, add "java.util.Date"
		int columnCount = tableModel.getColumnCount();
		for( int c = 0; c < columnCount; c++ ) {
			// At most one Date entry is added, however many date columns there are.
			if( tableModel.getColumnClass( c ) == Date.class ) {
				local = StringUtils.appendToArray( local, Date.class.getName() );
				break;
			}
		}

		return( local );
	}

	/**
	 * Builds a SwingTableModel from a DefaultTableModel's data vector and its column identifiers,
	 * read through reflection. getDeclaredField searches only the runtime class itself. If the
	 * lookup or the read fails, a vector of nulls sized to the column count stands in for the
	 * names.
	 */
	static SwingTableModel toSwingTableModel( DefaultTableModel tableModel ) {
		Vector dataVector = tableModel.getDataVector();
		Vector columnIdentifiers;
		try {
			Field fld = tableModel.getClass().getDeclaredField( "columnIdentifiers" );
			fld.setAccessible( true );
			columnIdentifiers = (Vector) fld.get( tableModel );
		} catch( Exception ex ) {
			columnIdentifiers = new Vector();
			columnIdentifiers.setSize( tableModel.getColumnCount() );
		}

		return( new SwingTableModel( dataVector, columnIdentifiers ) );
	}
}
