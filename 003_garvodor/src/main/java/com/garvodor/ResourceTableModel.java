/*
 * Table model for the i18n table, with five columns: checkbox, element, description, value and
 * key. The constructor collects the rows once from the form model root, as candidate properties in
 * properties mode or existing messages otherwise, and sorts them; a parallel boolean array holds
 * each row's checked state, and all rows start checked. Changing the key prefix or the locale only
 * fires a data change, because values and keys are computed in getValueAt each time. applyChanges
 * writes the checked rows into the bundles of the current locale.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;

import java.util.Arrays;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for properties/strings in form.
 */
class ResourceTableModel
	extends AbstractTableModel
{
	/**
	 * These indices are the column positions that I18nTable.setup configures: 0 for the checkbox
	 * and 1 for the element.
	 */
	private static final int COLUMN_CHECKED = 0;
	private static final int COLUMN_ELEMENT = 1;
	private static final int COLUMN_DESCRIPTION = 2;
	private static final int COLUMN_VALUE = 3;
	private static final int COLUMN_KEY = 4;

	// show properties or strings
	private final boolean showProperties;

	private final I18nManager formResources;

	// key prefix to apply to keys
	private String keyPrefix = "";

	// current locale to show values of
	private Locale locale;

	// array of resources shown in table
	private BundleEntry[] rows;

	// checked state of each row
	final boolean[] selected;

	/**
	 * formSource is used only here; rows and their order are fixed for the life of the model.
	 */
	ResourceTableModel( boolean showProperties, DesignContext formSource, String keyPrefix, Locale locale ) {
		this.showProperties = showProperties;
		formResources = formSource.getI18nManager();
		this.keyPrefix = keyPrefix;
		this.locale = locale;

		// get resource keys
		if( showProperties ) {
			rows = BundleUtils.createEntries( formResources.getModel().getRoot(), "",
				formSource.getBeanInfoLookup(), formResources.getProject() );
		} else
			rows = BundleUtils.findMessages( formResources.getModel().getRoot(), true );

		// sort resource keys by element and name
		Arrays.sort( rows, ( o1, o2 ) -> {
			// Sorts case-insensitively by element text, then by key; for example, two rows of
			// "button1" with keys "text" and "toolTipText" are ordered by those keys.
			int result = BundleUtils.toText( o1.formObject ).compareToIgnoreCase( BundleUtils.toText( o2.formObject ) );
			if( result != 0 )
				return result;
			return o1.key.compareToIgnoreCase( o2.key );
		} );

		// select all rows initially
		selected = new boolean[rows.length];
		// selected has exactly one slot per row and is indexed by model row, as in getValueAt and
		// setValueAt.
		Arrays.fill( selected, true );
	}

	void setKeyPrefix( String keyPrefix ) {
		this.keyPrefix = keyPrefix;
		fireTableDataChanged();
	}

	void setLocale( Locale locale ) {
		this.locale = locale;
		fireTableDataChanged();
	}

	@Override
	public String getColumnName( int c ) {
		switch( c ) {
			case COLUMN_CHECKED:
				return null;
			case COLUMN_ELEMENT:
				return BundleMessages.getText( 1024 );
			case COLUMN_DESCRIPTION:
				return BundleMessages.getText( 1025 );
			case COLUMN_VALUE:
				return BundleMessages.getText( 1026 );
			case COLUMN_KEY:
				return BundleMessages.getText( 1027 );
			default:
				return null;
		}
	}

	@Override
	public Class<?> getColumnClass( int columnIndex ) {
		// Reporting Boolean for column 0 makes JTable use its checkbox renderer and editor there.
		return (columnIndex == 0) ? Boolean.class : String.class;
	}

	@Override
	public int getColumnCount() {
		return 5;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public Object getValueAt( int row, int column ) {
		BundleEntry entry = rows[row];

		switch( column ) {
			case COLUMN_CHECKED:
				return selected[row];

			case COLUMN_ELEMENT:
				return entry.formObject;

			case COLUMN_DESCRIPTION: {
				String name = entry.key;
				// A non-negative index marks one element of an array; for example, key "items"
				// with index 2 is shown as "items[2]".
				if( entry.index >= 0 )
					name += '[' + String.valueOf( entry.index ) + ']';

				if( entry.formObject instanceof FormLayoutConstraints ) {
					// append constraints
					FormLayoutManager layout = ((FormLayoutConstraints) entry.formObject).getLayout();
					if( layout != null && layout.getLayoutClass() != null )
						return StringUtils2.appendDetail( name, StringUtils2.unqualifiedClassName( layout.getLayoutClass() ) );
				} else if( entry.formObject instanceof FormBinding ) {
					// append binding expression
					String expression = ((FormBinding) entry.formObject).getSourcePath();
					if( expression != null )
						return StringUtils2.appendDetail( name, expression );
				}

				return name;
			}

			case COLUMN_VALUE:
				if( showProperties ) {
					// the text that goes into the bundle (e.g. a titled border's title)
					return BundleUtils.toText( entry.defaultValue );
				}

				// Each message is resolved for the current locale, and an array message has each
				// of its messages resolved and joined. A MissingKeyException becomes error text in
				// the cell instead of escaping.
				try {
					if( entry.message instanceof FormMessage ) {
						FormMessage message = (FormMessage) entry.message;
						return formResources.getMessage( message, locale );
					}

					if( entry.message instanceof FormMessageArray ) {
						FormMessageArray array = (FormMessageArray) entry.message;
						int length = array.getLength();
						String[] texts = new String[length];
						for( int i = 0; i < length; i++ )
							texts[i] = formResources.getMessage( array.getMessage( i ), locale );

						return BundleUtils.joinMessages( texts );
					}
				} catch( MissingKeyException ex ) {
					return BundleUtils.errorText( ex.getMessage() );
				}
				// other messages show their key
				// fall through

			case COLUMN_KEY: {
				// In properties mode the key is built from the current prefix on each call;
				// otherwise it is the message's own key. For an index of 3 the suffix ".[1...3]"
				// is appended.
				String key = showProperties
					? BundleUtils.buildKey( keyPrefix, entry.formObject, entry.key, formResources.getProject() )
					: entry.message.getKey();
				if( entry.index >= 0 )
					key += ".[1..." + entry.index + "]";
				return key;
			}
		}

		return null;
	}

	@Override
	public void setValueAt( Object value, int row, int column ) {
		// Only column 0 is editable, so the value here is the Boolean from the checkbox column.
		selected[row] = (Boolean) value;

		fireTableCellUpdated( row, column );
	}

	@Override
	public boolean isCellEditable( int row, int column ) {
		return column == COLUMN_CHECKED;
	}

	/**
	 * Only checked rows are applied. In properties mode each row's property gets a new key: the
	 * prefixed key that the resolver makes unique.
	 */
	void applyChanges() {
		LocalizedBundle bundle = formResources.getBundle( null, locale );
		LocalizedBundle defaultBundle = formResources.getDefaultBundle( null, locale );
		// A resolver is created only in properties mode, where it is needed to make the new keys
		// unique.
		MessageResolver messageResolver = (showProperties) ? formResources.createResolver() : null;

		// apply keys of checked rows
		for( int row = 0; row < rows.length; row++ ) {
			if( !selected[row] )
				continue;

			BundleEntry entry = rows[row];

			if( showProperties ) {
				String key = BundleUtils.buildKey( keyPrefix, entry.formObject, entry.key, formResources.getProject() );
				key = I18nManager.makeUniqueKey( key, messageResolver );

				BundleUtils.applyEntry( entry, key, formResources, bundle, defaultBundle, "TODO" );
			} else
				BundleUtils.applyEntry( entry, formResources, bundle );
		}
	}
}
