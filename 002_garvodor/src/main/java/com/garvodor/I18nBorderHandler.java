/*
 * Resource resolver for translatable mnemonic integer properties and border titles. A border
 * counts as translated when a TitledBorder title starts with "i18nKey=" followed by the bundle
 * key. CompoundBorders are searched recursively, outside before inside. matchesValue and
 * formatValue select and render values that are not yet translated, resolveValue turns them into
 * key form, getMessage reads the key back, and resolveValueWithDefault and lookupValue rewrite key
 * titles again. Holds no mutable state, so the single INSTANCE is shared.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.IFormMessage;
import com.garvodor.runtime.RuntimeUtils;

import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Handles translatable mnemonic and border title properties of bindings.
 */
@SuppressWarnings( "RedundantIfStatement" )
public class I18nBorderHandler
	implements ResourceResolver
{
	public static final I18nBorderHandler INSTANCE = new I18nBorderHandler();
	/**
	 * Returned by layoutArguments only for tabbed pane layouts.
	 */
	private static final String[] TABBED_PANE_KEYS = { "title", "toolTipText", "mnemonic", "mnemonicIndex" };
	/**
	 * Empty, so the property loops in collectBindings and collectAllBindings do nothing and only
	 * sub-binding column names are handled.
	 */
	private static final String[] EMPTY_KEYS = { };

	private I18nBorderHandler() {
	}

	@Override
	public boolean isSupported( Object value ) {
		// True when any TitledBorder in the compound nesting already carries the key prefix. For
		// example, CompoundBorder(EmptyBorder, TitledBorder("i18nKey=a.b")) gives true through the
		// inside border.
		if( value instanceof Border ) {
			if( value instanceof TitledBorder ) {
				String title = ((TitledBorder)value).getTitle();
				if( title != null && title.startsWith( "i18nKey=" ) )
					return true;
			} else if( value instanceof CompoundBorder ) {
				CompoundBorder cb = (CompoundBorder) value;
				if( isSupported( cb.getOutsideBorder() ) ||
					isSupported( cb.getInsideBorder() ) )
					return true;
			}
		}

		return false;
	}

	@Override
	public boolean isKnownKey( String property ) {
		if( property.startsWith( "$action." ) )
			return true;

		return false;
	}

	@Override
	public String normalizeKey( String property ) {
		// For example, "$action.MnemonicKey" becomes "MnemonicKey"; other names pass through
		// unchanged.
		if( property.startsWith( "$action." ) )
			property = property.substring( "$action.".length() );
		return property;
	}

	@Override
	public String toLayoutString( FormLayoutConstraints constraints ) {
		// Only tabbed pane layouts get the "tab." prefix; every other layout gives null.
		if( constraints.getLayout().getLayoutClass() == JTabbedPane.class )
			return "tab.";

		return null;
	}

	@Override
	public boolean isConvertible( String property, Class<?> propertyType, Class<?> editorType ) {
		if( isMnemonicProperty( property, propertyType ) )
			return true;

		// Any Border subtype counts, whatever its property name.
		if( Border.class.isAssignableFrom( propertyType ) )
			return true;

		return false;
	}

	private static boolean isMnemonicProperty( String property, Class<?> propertyType ) {
		// Both the type and the name must match, so "mnemonic" declared as String gives false.
		if( (propertyType == Integer.TYPE || propertyType == Integer.class) &&
			("mnemonic".equals( property ) ||
			"displayedMnemonic".equals( property ) ||
			"approveButtonMnemonic".equals( property ) ||
			"mnemonicIndex".equals( property ) ||
			"displayedMnemonicIndex".equals( property ) ||
			"$action.MnemonicKey".equals( property ) ||
			"$action.SwingDisplayedMnemonicIndexKey".equals( property )) )
				return true;

		return false;
	}

	/**
	 * These names hold a character position rather than a key code, which changes how formatValue
	 * and resolveValueWithDefault convert them.
	 */
	private static boolean isMnemonicIndexProperty( String property ) {
		return "mnemonicIndex".equals( property ) ||
			"displayedMnemonicIndex".equals( property ) ||
			"$action.SwingDisplayedMnemonicIndexKey".equals( property );
	}

	@Override
	public boolean matchesValue( String property, Object value ) {
		if( value instanceof Integer ) {
			// mnemonic property of label or button
			if( isMnemonicProperty( property, Integer.TYPE ) )
				return true;
		} else if( value instanceof Border ) {
			// If any nested title already carries the prefix, the whole border is skipped, even
			// when another nested TitledBorder still has plain text.
			if( getMessage( value ) != null )
				return false; // skip if border title is already a message key

			if( value instanceof TitledBorder ) {
				String title = ((TitledBorder)value).getTitle();
				// A null title gives false.
				if( title != null && !title.startsWith( "i18nKey=" ) )
					return true; // contains translatable title text
			} else if( value instanceof CompoundBorder ) {
				CompoundBorder cb = (CompoundBorder) value;
				return matchesValue( property, cb.getOutsideBorder() ) ||
					matchesValue( property, cb.getInsideBorder() );
			}
		}

		return false;
	}

	@Override
	public String formatValue( String property, Object value ) {
		if( value instanceof Integer ) {
			// mnemonic property of label or button
			if( isMnemonicProperty( property, Integer.TYPE ) ) {
				Integer mnemonic = (Integer) value;
				// Index properties format as decimal text, e.g. 2 becomes "2"; key codes become
				// one character, e.g. 65 becomes "A".
				return isMnemonicIndexProperty( property )
					? mnemonic.toString()
					: new String( new char[] { (char) mnemonic.intValue() } );
			}
		} else if( value instanceof Border ) {
			if( value instanceof TitledBorder ) {
				return ((TitledBorder)value).getTitle();
			} else if( value instanceof CompoundBorder ) {
				CompoundBorder cb = (CompoundBorder) value;
				// Only the direct children are checked here, outside first; a TitledBorder nested
				// deeper in compounds gives null.
				if( cb.getOutsideBorder() instanceof TitledBorder )
					return ((TitledBorder)cb.getOutsideBorder()).getTitle();
				else if( cb.getInsideBorder() instanceof TitledBorder )
					return ((TitledBorder)cb.getInsideBorder()).getTitle();
			}
		}

		return null;
	}

	@Override
	public String[] layoutArguments( FormLayoutManager layout ) {
		if( layout.getLayoutClass() == JTabbedPane.class )
			return TABBED_PANE_KEYS;

		return null;
	}

	@Override
	public void collectBindings( FormBinding fb, String bundleName, FormProject conflictChecker,
		ArrayList<BundleEntry> messages )
	{
		// check EMPTY_KEYS properties on bindings
		for( String property : EMPTY_KEYS ) {
			Object value = fb.getProperty( property );
			if( matchesValue( property, value ) ) {
				String msg = BundleUtils.buildKey( bundleName, fb, property, conflictChecker );

				messages.add( new BundleEntry( fb, property, -1, msg ) );
			}
		}

		// check subBindings
		FormBinding[] subBindings = (FormBinding[]) fb.getProperty( "subBindings" );
		if( subBindings != null ) {
			for( int i = 0; i < subBindings.length; i++ ) {
				FormBinding sfb = subBindings[i];

				// check "columnName" property
				Object v = sfb.getProperty( "columnName" );
				if( v instanceof String ) {
					// Keys are built on the parent binding with a 1-based suffix, so the third
					// sub-binding gets "columnName.3", while the entry itself refers to the
					// sub-binding.
					String msg = BundleUtils.buildKey( bundleName, fb, "columnName." + (i + 1), conflictChecker );
					messages.add( new BundleEntry( sfb, "columnName", -1, msg ) );
				}
			}
		}
	}

	@Override
	public Object resolveValue( String property, Object value, String bundleKey ) {
		if( value instanceof Integer && isMnemonicProperty( property, Integer.TYPE ) ) {
			// The mnemonic is replaced by a message that holds only the bundle key.
			return new FormMessage( null, bundleKey );
		} else if( value instanceof Border ) {
			return setTitleKey( (Border) value, "i18nKey=".concat( bundleKey ) );
		}

		return null;
	}

	/**
	 * Gives every TitledBorder in the tree the same title. A new CompoundBorder is built only when
	 * a child was replaced; otherwise the original instance comes back, which is what the identity
	 * checks rely on.
	 */
	private static Border setTitleKey( Border border, String title ) {
		if( border instanceof TitledBorder ) {
			return RuntimeUtils.cloneTitledBorder( (TitledBorder) border, title );
		} else if( border instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) border;
			Border out = setTitleKey( cb.getOutsideBorder(), title );
			Border in = setTitleKey( cb.getInsideBorder(), title );
			if( out != cb.getOutsideBorder() ||
				in != cb.getInsideBorder() )
				return new CompoundBorder( out, in );
		}
		return border;
	}

	@Override
	public IFormMessage getMessage( Object value ) {
		if( value instanceof Border ) {
			if( value instanceof TitledBorder ) {
				String title = ((TitledBorder)value).getTitle();
				if( title != null && title.startsWith( "i18nKey=" ) )
					return new FormMessage( null, title.substring( "i18nKey=".length() ) );
			} else if( value instanceof CompoundBorder ) {
				CompoundBorder cb = (CompoundBorder) value;
				IFormMessage out = getMessage( cb.getOutsideBorder() );
				if( out != null )
					return out;

				IFormMessage in = getMessage( cb.getInsideBorder() );
				if( in != null )
					return in;
			}
		}

		return null;
	}

	@Override
	public void collectAllBindings( FormBinding fb, ArrayList<BundleEntry> messages ) {
		// check EMPTY_KEYS properties
		for( String property : EMPTY_KEYS ) {
			Object value = fb.getProperty( property );
			// Only values already resolved to FormMessage are collected; plain strings are
			// ignored.
			if( value instanceof FormMessage )
				messages.add( new BundleEntry( fb, property, (FormMessage) value ) );
		}

		// check subBindings
		FormBinding[] subBindings = (FormBinding[]) fb.getProperty( "subBindings" );
		if( subBindings != null ) {
			for( FormBinding sfb : subBindings ) {
				// check "columnName" property
				Object value = sfb.getProperty( "columnName" );
				if( value instanceof FormMessage )
					messages.add( new BundleEntry( sfb, "columnName", (FormMessage) value ) );
			}
		}
	}

	@Override
	public Object resolveValueWithDefault( String property, Object value, String messageText, String bundleKey ) {
		// Requires a FormMessage value, a non-null key and a mnemonic name.
		if( value instanceof FormMessage && bundleKey != null && isMnemonicProperty( property, Integer.TYPE ) ) {
			if( isMnemonicIndexProperty( property ) ) {
				try {
					// Index text is parsed as a number, e.g. "3" gives 3 and "x" gives null.
					return Integer.valueOf( bundleKey );
				} catch( NumberFormatException ex ) {
					return null;
				}
			} else
				return (int) bundleKey.charAt( 0 );
		} else if( value instanceof Border ) {
			// Titles equal to the prefix plus messageText are replaced by the bare bundleKey,
			// without the prefix.
			return replaceTitle( (Border) value, "i18nKey=".concat( messageText ), bundleKey );
		}

		return null;
	}

	@Override
	public Object lookupValue( Object value, String newKey, String oldKey ) {
		if( value instanceof Border )
			return replaceTitle( (Border) value, "i18nKey=".concat( newKey ), "i18nKey=".concat( oldKey ) );

		return null;
	}

	/**
	 * Every TitledBorder whose title equals the first string gets the second string, with the same
	 * identity rule as setTitleKey.
	 */
	private static Border replaceTitle( Border border, String newKey, String oldKey ) {
		if( border instanceof TitledBorder ) {
			TitledBorder tb = (TitledBorder) border;
			if( newKey.equals( tb.getTitle() ) )
				return RuntimeUtils.cloneTitledBorder( tb, oldKey );
		} else if( border instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) border;
			Border out = replaceTitle( cb.getOutsideBorder(), newKey, oldKey );
			Border in = replaceTitle( cb.getInsideBorder(), newKey, oldKey );
			if( out != cb.getOutsideBorder() ||
				in != cb.getInsideBorder() )
				return new CompoundBorder( out, in );
		}
		return border;
	}

	/**
	 * Searches a {@link KeyedTitledBorder} in given border.
	 *
	 * @param border border to search
	 * @return {@link KeyedTitledBorder} or null if not found
	 */
	public static KeyedTitledBorder findI18nTitledBorder( Object border ) {
		// The outside border is searched first. Anything that is neither compound nor
		// KeyedTitledBorder gives null.
		if( border instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) border;

			KeyedTitledBorder tb = findI18nTitledBorder( cb.getOutsideBorder() );
			if( tb != null )
				return tb;

			return findI18nTitledBorder( cb.getInsideBorder() );

		} else
			return (border instanceof KeyedTitledBorder) ? (KeyedTitledBorder)border : null;
	}
}
