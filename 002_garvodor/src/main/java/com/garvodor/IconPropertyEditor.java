/*
 * Edits icon-valued form properties stored as SwingIcon values, each pairing an integer type with
 * a name: 0 for a classpath resource, 1 for a file, 2 for a UIManager key and 100 for an
 * icon-cache reference. The same type codes drive the display and tooltip text, the generated Java
 * initializer and the class names that initializer references, so a new type must be handled in
 * each of them. Text editing is off. Values change through the custom editor, through
 * setIconTypeAndName, or through the resource chooser, which writes a resource icon straight into
 * the form object.
 */
package com.garvodor;

import com.formdev.flatlaf.extras.FlatSVGIcon;
import com.formdev.flatlaf.util.StringUtils;
import com.garvodor.model.FormObject;
import com.garvodor.model.SwingIcon;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Editor for properties of type javax.swing.Icon
 */
public class IconPropertyEditor
	extends BasePropertyEditor
{
	private final static String RESOURCE_TYPE_NAME = "Resource";
	private final static String FILE_TYPE_NAME = "File";
	private final static String SWING_TYPE_NAME = "Swing";

	private final static String FILE_CHOOSER_KEY = "iconeditor.filechooser";

	/**
	 * Type code for icon-cache references, whose name holds a class name with '$' or '#' before
	 * the member, as parsed by buildIconInitializer and getIconClassNames.
	 */
	private final static int ICON_CACHE_TYPE = 100;
	private final static String ICON_CACHE_PREFIX = "100:";


	//---- override ---------------------------------------------------------------

	/**
	 * If the property value is a SwingIcon, returns it; otherwise null.
	 *
	 * @return	the property ({@link SwingIcon} or null) or null
	 */
	protected SwingIcon getSwingIcon() {
		Object value = getValue();
		return (value instanceof SwingIcon) ? (SwingIcon)value : null;
	}

	/**
	 * If the property value is an Icon, returns it; otherwise null.
	 *
	 * @return	the property (an {@link Icon}) or null
	 */
	private Icon getIconValue() {
		Object value = getValue();
		return (value instanceof Icon) ? (Icon)value : null;
	}

	/**
	 *
	 * @return a {@link FormNode} containing icon's name and type
	 */
	@Override
	public FormNode getDisplayText() {
		return buildIconDisplay( false );
	}

	/**
	 * Return String with the icon's name and type as tooltip text.
	 *
	 * @return a String containing icon's name and type
	 */
	@Override
	public String getToolTipText() {
		return buildIconDisplay( true ).toString();
	}

	/**
	 * Construct the {@link FormNode} from the icon's name and type.
	 *
	 * @param forToolTip includes the type as string also for resources
	 * @return a {@link FormNode} containing icon's name and type
	 */
	private FormNode buildIconDisplay(final boolean forToolTip) {
		Icon icon = getIconValue();
		if( icon == null )
			return new FormNode( "" );

		if( !(icon instanceof SwingIcon) )
			return new FormNode( icon.toString() );

		SwingIcon swingIcon = (SwingIcon) icon;
		int type = swingIcon.getType();
		String name = swingIcon.getName();

		// handle classpath resources (type 0) differently
		if( type == 0 && !forToolTip ) {
			// e.g. "org/example/Logo.png" -> "Logo.png" ["org/example/"]
			// or "/org/example/Logo.svg" -> "Logo.svg" ["/org/example/"]
			int slash = name.lastIndexOf( '/' );
			// For example "org/example/Logo.png" has its last slash at index 11, giving the name
			// "Logo.png" and the path "org/example/"; a name without a slash is shown as it is.
			return (slash < 0)
				? new FormNode( name )
				: StringUtils2.nameWithPath( name.substring( slash + 1 ),
					name.substring( 0, slash + 1 ) );
		}

		String typeName;
		switch( type ) {
			case 0:		typeName = RESOURCE_TYPE_NAME; break;
			case 1:		typeName = FILE_TYPE_NAME; break;
			case 2:		typeName = SWING_TYPE_NAME; break;
			// Unknown types fall back to their number, so an icon-cache icon reads as "100: name".
			default:	typeName = Integer.toString( type ); break;
		}

		// e.g. Resource: org/example/Logo.png
		return new FormNode()
			.style( Colors.SECONDARY ).append( typeName ).append( ": " )
			.resetStyle().append( name );
	}

	@Override
	public void setAsText(String text) {
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	/**
	 * Returns early when type and name equal the current icon, so re-entering the same choice does
	 * not set a new value.
	 */
	void setIconTypeAndName(int type, String name) {
		SwingIcon oldIcon = getSwingIcon();
		if (oldIcon != null &&
			oldIcon.getType() == type &&
			oldIcon.getName().equals(name))
			return;

		// A non-negative type with a non-empty name makes a new icon, while a null or empty name
		// clears the value. Among negative types only -2 maps to HelpProvider.NO_VALUE; any other
		// clears the value.
		setValue((type >= 0)
			? ((name != null && name.length() > 0) ? new SwingIcon(type, name) : null)
			: ((type == -2)
				? HelpProvider.NO_VALUE
				: null));
	}


	//---- override BasePropertyEditor ----------------------------------------------

	@Override
	public String getJavaInitializationString() {
		return buildIconInitializer(getSwingIcon());
	}

	static String buildIconInitializer(SwingIcon icon) {
		if (icon == null)
			return "null";

		int type = icon.getType();
		// Resource SVG names lose a leading slash for FlatSVGIcon, while getResource keeps the
		// stored name; e.g. "/a/b.svg" is quoted as "a/b.svg", but "/a/b.png" is quoted unchanged.
		if( type == 0 )
			return isSvgName( icon.getName() )
				? "new FlatSVGIcon(" + CodeGenContext2.quote(StringUtils.removeLeading(icon.getName(), "/")) + ")"
				: "new ImageIcon(getClass().getResource(" + CodeGenContext2.quote(icon.getName()) + "))";
		if( type == 1 )
			return isSvgName( icon.getName() )
				? "new FlatSVGIcon(new File(" + CodeGenContext2.quote(icon.getName()) + "))"
				: "new ImageIcon(" + CodeGenContext2.quote(icon.getName()) + ")";
		if( type == 2 )
			return "UIManager.getIcon(" + CodeGenContext2.quote(icon.getName()) + ")";
		// The text after the last dot becomes the argument, with '$' and '#' turned into dots;
		// e.g. "com.example.Icons$Save" yields "IconCache.getIcon(Icons.Save)".
		if( type == ICON_CACHE_TYPE ) {
			String name = icon.getName();
			return "IconCache.getIcon(" +
				name.substring( name.lastIndexOf( '.' ) + 1 )
				.replace( '$', '.' ).replace( '#', '.' ) + ")";
		}

		return "???";
	}

	@Override
	public String[] getValueClassNames() {
		return getIconClassNames(getSwingIcon());
	}

	/**
	 * Lists the classes that the matching buildIconInitializer output refers to: UIManager for
	 * type 2, the outer class for cache icons, FlatSVGIcon (plus File for type 1) for SVG names,
	 * and ImageIcon for any other non-null icon. A null icon gives null.
	 */
	static String[] getIconClassNames(Icon icon) {
		if( icon instanceof SwingIcon && ((SwingIcon)icon).getType() == 2 )
			return new String[] { UIManager.class.getName() };

		if( icon instanceof SwingIcon && ((SwingIcon)icon).getType() == ICON_CACHE_TYPE ) {
			// get outer class name
			String name = ((SwingIcon)icon).getName();
			// The outer class is the text before the first '$', or before the first '#' when there
			// is no '$'; e.g. "com.example.Icons$Save" gives "com.example.Icons".
			int dollar = name.indexOf( '$' );
			if( dollar < 0 )
				dollar = name.indexOf( '#' );
			return new String[] { name.substring( 0, dollar ) };
		}

		if( icon instanceof SwingIcon && isSvgName( ((SwingIcon)icon).getName() ) )
			return (((SwingIcon)icon).getType() == 1)
				? new String[] { FlatSVGIcon.class.getName(), File.class.getName() }
				: new String[] { FlatSVGIcon.class.getName() };

		return (icon != null) ? new String[] { ImageIcon.class.getName() } : null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		return new IconCustomEditor( this );
	}

	@Override
	public boolean hasChooser() {
		return true;
	}

	@Override
	public boolean isChooserEnabled() {
		SwingIcon icon = getSwingIcon();
		// The chooser only picks resources, so it is offered only when there is no SwingIcon yet
		// or the current one is a resource.
		return (icon == null || icon.getType() == 0);
	}

	/**
	 * Choose an icon from resource or file.
	 */
	@Override
	public void showChooser(Component source) {
		PropertyContext context = getPropertyContext();
		FormObject fo = context.getFormObject();
		String property = context.getPropertyName();

		// Only a current resource icon preselects its name in the chooser; any other value opens
		// it with no selection.
		Object oldValue = fo.getProperty(property);
		String relativePath = chooseIconFile(source,
			(oldValue instanceof SwingIcon && ((SwingIcon)oldValue).getType() == 0)
				? ((SwingIcon)oldValue).getName()
				: null );
		if( relativePath == null )
			return;

		// The chooser returns a relative path, and a leading "/" is added before storing it, e.g.
		// "org/example/Logo.png" becomes "/org/example/Logo.png".
		FormPropertyUtils.setProperty( fo, property, new SwingIcon( 0, "/" + relativePath ) );
	}

	String chooseIconFile(Component source, String oldResourceName) {
		ResourceChooser fc = new ResourceChooser( source, getEditorChoices() );
		fc.setTitle( Messages.lookup( 2561 ) );
		fc.setStateKey( "ui.property_editors.icon" );

		// preselect a resource
		if( oldResourceName != null && !oldResourceName.isEmpty() )
			fc.selectResource( oldResourceName );

		// Any dialog result other than 0 returns null, which showChooser treats as no change.
		if( fc.showDialog() != 0 )
			return null;

		return fc.getSelectedPath();
	}

	@Override
	public Icon getChooserIcon() {
		return IconLoader.loadIcon( "com/formdev/toolkit/resources/actions/add_small.svg;10x10" );
	}

	FormProject getIconEditorContext() {
		FormProject context = getPropertyContext().getFormContext().getProject();
		// When the form context has no project, the application's default project is used instead,
		// so the chooser still has a root.
		if( context == null ) {
			// fall back to the default project
			context = DesignerApp.getInstance().getDefaultProject( null );
		}
		return context;
	}

	private FormProject[] getEditorChoices() {
		FormProject context = getIconEditorContext();
		return StringUtils2.concat( new FormProject[] { context }, FormFileUtils.getDescendants( context ) );
	}

	static String formatDimension(Dimension size) {
		// A null size shows the same fallback text that formatSize uses for a negative size.
		return (size != null)
			? MessageFormat.format( Messages.lookup( 2569 ), size.width, size.height )
			: Messages.lookup( 2571 );
	}

	static String formatSize(long size) {
		return (size >= 0)
			? MessageFormat.format( Messages.lookup( 2570 ), size )
			: Messages.lookup( 2571 );
	}

	static boolean isSvgName(String name) {
		// The check is case-sensitive, so "Logo.SVG" is handled as a bitmap image.
		return name.endsWith( ".svg" );
	}
}
