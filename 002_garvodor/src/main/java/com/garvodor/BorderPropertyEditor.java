/*
 * Serves as the form designer's property editor for Swing Border values. It turns the current
 * border into short display text, into Java source that recreates it, into tooltip text and into
 * the class names that source refers to. borderToJavaCode checks the border's exact class and
 * hands it to one generator per type, recursing into compound and titled borders. bordersEqual
 * uses the same class checks to compare borders by value, and getAsText and getComparator rely on
 * it. JGoodies paddings are read by reflection and written in the form that suits the JGoodies
 * Forms version detected for the project. The i18n methods read and replace a localized title key
 * through I18nBorderHandler.
 */
package com.garvodor;

import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.IFormMessage;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.FormSpecCoder;
import com.garvodor.runtime.RuntimeUtils;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.Paddings;
import com.jgoodies.forms.layout.ConstantSize;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

/**
 * Reads its current value through the inherited getValue() and its editing context through the
 * inherited getFillOptions(). Most methods below depend on both, so they only give results once a
 * value and a context have been set.
 */
public class BorderPropertyEditor extends BasePropertyEditor
{
	private static final String borderChangedProperty = "borderChanged";

	static final String borderName = Messages.lookup(1280); //$NON-NLS-1$
	static final String borderDescription = Messages.lookup(1283); //$NON-NLS-1$

	/**
	 * These shared instances are also the values stored in borderSamples. getAsText can therefore
	 * recognise a chosen sample by identity before it falls back to comparing by value.
	 */
	static final TitledBorder defaultTitledBorder = new TitledBorder("text"); //$NON-NLS-1$
	private static final CompoundBorder titledDlu2Border = new CompoundBorder(
		new TitledBorder( "text" ), Borders.DLU2 ); //$NON-NLS-1$ //NOI18N
	private static final CompoundBorder titledEmptyBorder = new CompoundBorder(
		new TitledBorder( "text" ), new EmptyBorder( 5,5,5,5 ) ); //$NON-NLS-1$ //NOI18N
	private static final BevelBorder loweredBevelBorder = new BevelBorder( BevelBorder.LOWERED );
	static final LineBorder blackLineBorder = new LineBorder( Color.black );
	private static final MatteBorder blackMatteBorder = new MatteBorder( 1,1,1,1, Color.black );
	private static final SoftBevelBorder loweredSoftBevelBorder = new SoftBevelBorder( SoftBevelBorder.LOWERED );

	// triples of: display name, border value, Java code
	private static final Object[] borderSamples = {
		NO_VALUE.toString(), NO_VALUE, "???",
		borderName,               null,                      "null", //$NON-NLS-1$
		"TitledBorder",          defaultTitledBorder,       "new TitledBorder(\"text\")", //$NON-NLS-1$ //$NON-NLS-2$
		"[TitledBorder, DLU2 (JGoodies)]",                      titledDlu2Border,
		"new CompoundBorder(new TitledBorder(\"text\"), Borders.DLU2)",  //$NON-NLS-1$ //NOI18N
		"[TitledBorder, EmptyBorder(5,5,5,5)]",                 titledEmptyBorder,
		"new CompoundBorder(new TitledBorder(\"text\"), new EmptyBorder(5, 5, 5, 5))",  //$NON-NLS-1$ //NOI18N
		"BevelBorder",           loweredBevelBorder,        "new BevelBorder(BevelBorder.LOWERED)", //$NON-NLS-1$ //$NON-NLS-2$
		"EmptyBorder(5,5,5,5)",  new EmptyBorder(5,5,5,5),  "new EmptyBorder(5, 5, 5, 5)", //$NON-NLS-1$
		"EtchedBorder",          new EtchedBorder(),        "new EtchedBorder()", //$NON-NLS-1$
		"LineBorder",            blackLineBorder,           "new LineBorder(Color.black)", //$NON-NLS-1$
		"MatteBorder",           blackMatteBorder,          "new MatteBorder(1, 1, 1, 1, Color.black)", //$NON-NLS-1$
		"SoftBevelBorder",       loweredSoftBevelBorder,    "new SoftBevelBorder(SoftBevelBorder.LOWERED)", //$NON-NLS-1$ //$NON-NLS-2$
		"DIALOG (JGoodies)",     Borders.DIALOG,     "Borders.DIALOG_BORDER", //NOI18N
		"TABBED_DIALOG (JGoodies)", Borders.TABBED_DIALOG, "Borders.TABBED_DIALOG_BORDER", //NOI18N
		"BUTTON_BAR_PAD (JGoodies)", Borders.BUTTON_BAR_PAD, "Borders.BUTTON_BAR_GAP_BORDER", //NOI18N
		"DLU2 (JGoodies)",       Borders.DLU2,       "Borders.DLU2_BORDER", //NOI18N
		"DLU4 (JGoodies)",       Borders.DLU4,       "Borders.DLU4_BORDER", //NOI18N
		"DLU7 (JGoodies)",       Borders.DLU7,       "Borders.DLU7_BORDER", //NOI18N
		"DLU9 (JGoodies)",       Borders.DLU9,              "Borders.DLU9", //NOI18N
		"DLU14 (JGoodies)",      Borders.DLU14,      "Borders.DLU14_BORDER", //NOI18N
		"DLU21 (JGoodies)",      Borders.DLU21,      "Borders.DLU21_BORDER", //NOI18N
	};

	/**
	 * Uses the same triple layout as borderSamples: display name, TitledBorder constant, and the
	 * Java code for that constant.
	 */
	static final Object[] justificationChoices = new Object[] {
		"Default",		javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,	"TitledBorder.DEFAULT_JUSTIFICATION", //NOI18N
		"Left",			javax.swing.border.TitledBorder.LEFT,					"TitledBorder.LEFT", //NOI18N
		"Center",		javax.swing.border.TitledBorder.CENTER,					"TitledBorder.CENTER", //NOI18N
		"Right",		javax.swing.border.TitledBorder.RIGHT,					"TitledBorder.RIGHT", //NOI18N
		"Leading",		javax.swing.border.TitledBorder.LEADING,				"TitledBorder.LEADING", //NOI18N
		"Trailing",		javax.swing.border.TitledBorder.TRAILING,				"TitledBorder.TRAILING", //NOI18N
	};

	static final Object[] positionChoices = new Object[] {
		"Default",			javax.swing.border.TitledBorder.DEFAULT_POSITION,	"TitledBorder.DEFAULT_POSITION", //NOI18N
		"Above Top",		javax.swing.border.TitledBorder.ABOVE_TOP,			"TitledBorder.ABOVE_TOP", //NOI18N
		"Top",				javax.swing.border.TitledBorder.TOP,				"TitledBorder.TOP", //NOI18N
		"Below Top",		javax.swing.border.TitledBorder.BELOW_TOP,			"TitledBorder.BELOW_TOP", //NOI18N
		"Above Bottom",		javax.swing.border.TitledBorder.ABOVE_BOTTOM,		"TitledBorder.ABOVE_BOTTOM", //NOI18N
		"Bottom",			javax.swing.border.TitledBorder.BOTTOM,				"TitledBorder.BOTTOM", //NOI18N
		"Below Bottom",		javax.swing.border.TitledBorder.BELOW_BOTTOM,		"TitledBorder.BELOW_BOTTOM", //NOI18N
	};

	/**
	 * describeBorder looks names up in these triples, and jgoodiesBorderToJavaCode matches padding
	 * constants against them by identity. The code strings use the older "_BORDER" naming, and
	 * adjustBorderName rewrites them for newer JGoodies versions.
	 */
	static final Object[] sharedBorderChoices = new Object[] {
		"DIALOG",			Borders.DIALOG,				"Borders.DIALOG_BORDER", //NOI18N
		"TABBED_DIALOG",	Borders.TABBED_DIALOG,		"Borders.TABBED_DIALOG_BORDER", //NOI18N
		"BUTTON_BAR_PAD",	Borders.BUTTON_BAR_PAD,		"Borders.BUTTON_BAR_GAP_BORDER", //NOI18N
		"DLU2",				Borders.DLU2,				"Borders.DLU2_BORDER", //NOI18N
		"DLU4",				Borders.DLU4,				"Borders.DLU4_BORDER", //NOI18N
		"DLU7",				Borders.DLU7,				"Borders.DLU7_BORDER", //NOI18N
		"DLU9",				Borders.DLU9,						"Borders.DLU9", //NOI18N
		"DLU14",			Borders.DLU14,				"Borders.DLU14_BORDER", //NOI18N
		"DLU21",			Borders.DLU21,				"Borders.DLU21_BORDER", //NOI18N
	};


	/**
	 * Any value that is not a Border, including null and the NO_VALUE marker, is reported as null.
	 * Callers can then treat all of these as "no border".
	 */
	Border getBorderValue() {
		Object value = getValue();
		return (value instanceof Border) ? (Border) value : null;
	}

	@Override
	public String getAsText() {
		// A null border shows as empty text, not as the "null" sample name.
		Border value = getBorderValue();
		if( value == null )
			return ""; //$NON-NLS-1$

		// use static string of identical sample
		for( int i = 0; i < borderSamples.length; i+=3 ) {
			if( borderSamples[i+1] instanceof Border && value == (Border) borderSamples[i+1] )
				return (String) borderSamples[i];
		}

		// use static string of equal sample
		for( int i = 0; i < borderSamples.length; i+=3 ) {
			if( borderSamples[i+1] instanceof Border && bordersEqual( value, (Border) borderSamples[i+1] ) )
				return (String) borderSamples[i];
		}

		return describeBorder( value );
	}

	/**
	 * Builds a description for borders that match no sample. A CompoundBorder of a TitledBorder
	 * around a null inside border becomes "[TitledBorder, null]" by recursing on each part.
	 */
	private String describeBorder( Border value ) {
		if( value == null )
			return "null"; //$NON-NLS-1$

		if( value instanceof SwingBorder )
			return ((SwingBorder)value).getKey();

		if( value instanceof CompoundBorder ) {
			CompoundBorder compoundBorder = (CompoundBorder) value;
			return "[" + describeBorder( compoundBorder.getOutsideBorder() ) + ", " + describeBorder( compoundBorder.getInsideBorder() ) + "]"; //NOI18N
		}

		// JGoodies
		if( value instanceof Paddings.Padding ) {
			// Only a shared constant such as Borders.DLU4 has a name in sharedBorderChoices. Any
			// other padding gets the generic JGoodies label.
			String name = BeanInfoUtils.lookupName( value, sharedBorderChoices );
			if( name != null )
				return name;
			return "EmptyBorder (JGoodies)"; //NOI18N
		}

		return StringUtils2.unqualifiedClassName( value.getClass() );
	}

	@Override
	public String getJavaInitializationString()  {
		// The form model is looked up from the edited form object. getFillOptions().getFormModel()
		// is passed as the project argument, and the JGoodies generators use it to detect the
		// layout version.
		return borderToJavaCode( getBorderValue(), ModelUtil.getFormModel( getFillOptions().getFormObject() ), getFillOptions().getFormModel() );
	}

	/**
	 * Dispatches on the exact runtime class using ==, so a subclass of a handled Swing border is
	 * not handled by that type's generator. It falls through to the generic "new X()" at the end,
	 * unless it is a SwingBorder, which is checked with instanceof.
	 */
	private static String borderToJavaCode( Border value, FormModel formModel, FormProject project ) {
		if( value == null )
			return "null"; //$NON-NLS-1$

		// A SwingBorder stands for a look-and-feel border under a UIManager key, so the code
		// fetches it by that key instead of constructing it.
		if( value instanceof SwingBorder )
			return "UIManager.getBorder(\"" +((SwingBorder)value).getKey() + "\")"; //$NON-NLS-1$ //$NON-NLS-2$

		Class<?> cls = value.getClass();
		if( cls == TitledBorder.class || cls == KeyedTitledBorder.class )
			return titledBorderToJavaCode( (TitledBorder) value, formModel, project );

		if( cls == EmptyBorder.class )
			return emptyBorderToJavaCode( (EmptyBorder) value );

		if( cls == MatteBorder.class )
			return matteBorderToJavaCode( (MatteBorder) value );

		if( cls == LineBorder.class )
			return lineBorderToJavaCode( (LineBorder) value );

		if( cls == EtchedBorder.class )
			return etchedBorderToJavaCode( (EtchedBorder) value );

		if( cls == BevelBorder.class )
			return bevelBorderToJavaCode( (BevelBorder) value, false );

		if( cls == SoftBevelBorder.class )
			return bevelBorderToJavaCode( (BevelBorder) value, true );

		// JGoodies
		if( cls == Paddings.Padding.class )
			return jgoodiesBorderToJavaCode( (Paddings.Padding) value, project );

		if( cls == CompoundBorder.class )
			return compoundBorderToJavaCode( (CompoundBorder) value, formModel, project );

		// DropShadowBorder is matched by class name rather than by a class literal, so this class
		// refers to no SwingX type directly.
		if( cls.getName().equals( "org.jdesktop.swingx.border.DropShadowBorder" ) ) //NOI18N
			return dropShadowToJavaCode( value );

		// Unknown borders become a no-argument constructor call. An inner class name such as
		// Outer$Inner is written as "new Outer.Inner()".
		return "new " + StringUtils2.unqualifiedClassName( cls ).replace( '$', '.' ) + "()"; //NOI18N
	}

	/**
	 * Serves as the reference for default values. Any getter result that differs from this blank
	 * border's result counts as explicitly set and is written into the generated constructor call.
	 */
	private static TitledBorder blankTitledBorder = new TitledBorder( "" ); //$NON-NLS-1$

	/**
	 * TitledBorder constructor arguments are positional: border, title, justification, position,
	 * font, color. So once a later argument is needed, every earlier one must be written too. For
	 * example, a titled border with title "Name" and only a custom color gives: new
	 * TitledBorder(null, <title>, TitledBorder.DEFAULT_JUSTIFICATION,
	 * TitledBorder.DEFAULT_POSITION, null, <color>).
	 */
	private static String titledBorderToJavaCode( TitledBorder value, FormModel formModel, FormProject project ) {
		// TitledBorder getters fall back to look-and-feel defaults when nothing is set. Comparing
		// against the blank border's getters therefore treats a border left at the look-and-feel
		// default as not set.
		boolean hasBorder = !StringUtils2.safeEquals( value.getBorder(), blankTitledBorder.getBorder() );
		boolean hasJustificationOrPosition = !(value.getTitleJustification() == blankTitledBorder.getTitleJustification()
			&& value.getTitlePosition() == blankTitledBorder.getTitlePosition());
		boolean hasFont = !StringUtils2.safeEquals( value.getTitleFont(), blankTitledBorder.getTitleFont() );
		boolean hasColor = !StringUtils2.safeEquals( value.getTitleColor(), blankTitledBorder.getTitleColor() );

		StringBuilder buf = new StringBuilder( 100 );
		buf.append( "new TitledBorder(" ); //$NON-NLS-1$

		// The border argument is omitted entirely only when nothing after the title is needed.
		// That gives the one-argument new TitledBorder(title) form.
		if( hasBorder )
			buf.append( borderToJavaCode( value.getBorder(), formModel, project ) ).append( ", " ); //$NON-NLS-1$
		else if( hasJustificationOrPosition || hasFont || hasColor )
			buf.append( "null, " ); //$NON-NLS-1$

		String title = value.getTitle();
		String key = null;
		// An "i18nKey=" title prefix takes precedence over the key carried by an KeyedTitledBorder.
		// Either one makes the title a resource lookup instead of a quoted literal.
		if( title != null && title.startsWith( "i18nKey=" ) ) //NOI18N
			key = title.substring( "i18nKey=".length() ); //NOI18N
		else if( value instanceof KeyedTitledBorder )
			key = ((KeyedTitledBorder)value).getKey();
		// A key makes the title a message lookup generated by StringPropertyEditor from a
		// FormMessage. Without a key, the title is emitted as a quoted literal.
		if( key != null )
			buf.append( StringPropertyEditor.toJavaSource( new FormMessage( null, key ), formModel, project ) );
		else
			buf.append( CodeGenContext2.quote( title ) );

		if( hasJustificationOrPosition || hasFont || hasColor ) {
			// The justification and position are always written as a pair once any later argument
			// is present. A value outside the known constants is written as "???".
			switch( value.getTitleJustification() ) {
				case javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION:
					buf.append( ", TitledBorder.DEFAULT_JUSTIFICATION" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.LEFT:
					buf.append( ", TitledBorder.LEFT" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.CENTER:
					buf.append( ", TitledBorder.CENTER" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.RIGHT:
					buf.append( ", TitledBorder.RIGHT" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.LEADING:
					buf.append( ", TitledBorder.LEADING" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.TRAILING:
					buf.append( ", TitledBorder.TRAILING" ); //$NON-NLS-1$
					break;
				default:
					buf.append( ", ???" ); //$NON-NLS-1$
					break;
			}

			switch( value.getTitlePosition() ) {
				case javax.swing.border.TitledBorder.DEFAULT_POSITION:
					buf.append( ", TitledBorder.DEFAULT_POSITION" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.ABOVE_TOP:
					buf.append( ", TitledBorder.ABOVE_TOP" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.TOP:
					buf.append( ", TitledBorder.TOP" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.BELOW_TOP:
					buf.append( ", TitledBorder.BELOW_TOP" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.ABOVE_BOTTOM:
					buf.append( ", TitledBorder.ABOVE_BOTTOM" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.BOTTOM:
					buf.append( ", TitledBorder.BOTTOM" ); //$NON-NLS-1$
					break;
				case javax.swing.border.TitledBorder.BELOW_BOTTOM:
					buf.append( ", TitledBorder.BELOW_BOTTOM" ); //$NON-NLS-1$
					break;
				default:
					buf.append( ", ???" ); //$NON-NLS-1$
					break;
			}

			// The font code comes from a FontPropertyEditor given a TitledBorderFontSource
			// context, and it starts on a new indented line. When only the color is set, "null"
			// takes the font's place so the color lands in the sixth argument.
			if( hasFont ) {
				FontPropertyEditor fontEditor = new FontPropertyEditor();
				fontEditor.setContext(
					new TitledBorderFontSource( null, null, null, null, null, false, false ) );
				fontEditor.setValue( value.getTitleFont() );
				buf.append( ",\n\t" ).append( fontEditor.getJavaInitializationString() ); //$NON-NLS-1$
			} else if( hasColor )
				buf.append( ", null" ); //$NON-NLS-1$

			if( hasColor )
				buf.append( ", " ).append( ColorEditor.toInitializationString( value.getTitleColor() ) ); //$NON-NLS-1$
		}

		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * Zero insets on all four sides produce the BorderFactory call. collectClassNames makes the
	 * same check, so the reported class names match this code.
	 */
	private static String emptyBorderToJavaCode( EmptyBorder value ) {
		// translate zero insets into a BorderFactory method call
		Insets insets = value.getBorderInsets();
		if( insets.top == 0 && insets.bottom == 0 && insets.left == 0 && insets.right == 0 )
			return "BorderFactory.createEmptyBorder()"; //$NON-NLS-1$

		return "new EmptyBorder(" + CodeGenContext2.insetsToArgs( insets ) + ")"; //NOI18N
	}

	/**
	 * Chooses which MatteBorder constructor to emit. A color wins over a tile icon. With neither,
	 * "(Color) null" is written because a bare null would be ambiguous between the Color and Icon
	 * overloads.
	 */
	private static String matteBorderToJavaCode( MatteBorder value ) {
		// get insets
		Insets insets = RuntimeUtils.getRawMatteBorderInsets( value );

		// get color or icon
		Color color = value.getMatteColor();
		Icon tileIcon = value.getTileIcon();
		String colorIconString;
		if( color != null )
			colorIconString = ColorEditor.toInitializationString( color );
		else if( tileIcon != null ) {
			// Only a SwingIcon can be turned into init code by IconPropertyEditor. Any other icon
			// is written as "???".
			colorIconString = tileIcon instanceof SwingIcon
				? IconPropertyEditor.buildInitCode( (SwingIcon) tileIcon )
				: "???"; //$NON-NLS-1$

			// omit insets if all of them are -1
			if( insets.top == -1 && insets.left == -1 && insets.bottom == -1 && insets.right == -1 )
				insets = null;
		} else
			colorIconString = "(Color) null"; //$NON-NLS-1$

		// compose result
		return "new MatteBorder(" + //$NON-NLS-1$
			   (insets != null ? CodeGenContext2.insetsToArgs( insets ) + ", " : "") + //NOI18N
			   colorIconString + ")"; //$NON-NLS-1$
	}

	/**
	 * The factory methods are used only for thickness 1, square corners and a color whose class is
	 * exactly Color. A Color subclass with the same RGB value would pass Color.equals, but the
	 * class check keeps it on the explicit constructor path.
	 */
	private static String lineBorderToJavaCode( LineBorder value ) {
		// translate black and gray line borders into LineBorder factory method calls
		Color lineColor = value.getLineColor();
		int thickness = value.getThickness();
		boolean roundedCorners = value.getRoundedCorners();

		if( thickness == 1 && !roundedCorners && lineColor.getClass() == Color.class ) {
			if( Color.black.equals( lineColor ) )
				return "LineBorder.createBlackLineBorder()"; //$NON-NLS-1$
			if( Color.gray.equals( lineColor ) )
				return "LineBorder.createGrayLineBorder()"; //$NON-NLS-1$
		}

		StringBuilder buf = new StringBuilder( 100 );
		buf.append( "new LineBorder(" ); //$NON-NLS-1$
		buf.append( ColorEditor.toInitializationString( lineColor ) );
		// Thickness is written only when it is not 1 or the corners are rounded, and the flag only
		// when it is true. For example, thickness 1 with rounded corners gives new
		// LineBorder(<color>, 1, true).
		if( thickness != 1 || roundedCorners ) {
			buf.append( ", " ).append( thickness ); //$NON-NLS-1$
			if( roundedCorners )
				buf.append( ", " ).append( roundedCorners ); //$NON-NLS-1$
		}
		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * LOWERED is the no-argument default and is never written, while any other etch type is
	 * written as EtchedBorder.RAISED. For example, a lowered border with colors gives new
	 * EtchedBorder(<highlight>, <shadow>), and a raised border with no colors gives new
	 * EtchedBorder(EtchedBorder.RAISED).
	 */
	private static String etchedBorderToJavaCode( EtchedBorder value ) {
		int etchType = value.getEtchType();
		Color highlightColor = value.getHighlightColor();
		Color shadowColor = value.getShadowColor();

		StringBuilder buf = new StringBuilder( 100 );
		buf.append( "new EtchedBorder(" ); //$NON-NLS-1$
		if( etchType != EtchedBorder.LOWERED )
			buf.append( "EtchedBorder.RAISED" ); //$NON-NLS-1$
		// Both colors are written as soon as either one is set, because the constructors take them
		// as a pair. An unset one goes through ColorEditor as null.
		if( highlightColor != null || shadowColor != null ) {
			if( etchType != EtchedBorder.LOWERED )
				buf.append( ", " ); //$NON-NLS-1$
			buf.append( ColorEditor.toInitializationString( highlightColor ) );
			buf.append( ", " ); //$NON-NLS-1$
			buf.append( ColorEditor.toInitializationString( shadowColor ) );
		}
		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * The same code serves both classes. The "Soft" prefix goes on both the class name and the
	 * constant, for example new SoftBevelBorder(SoftBevelBorder.LOWERED).
	 */
	private static String bevelBorderToJavaCode( BevelBorder value, boolean soft ) {
		int bevelType = value.getBevelType();
		Color highlightOuterColor = value.getHighlightOuterColor();
		Color highlightInnerColor = value.getHighlightInnerColor();
		Color shadowOuterColor = value.getShadowOuterColor();
		Color shadowInnerColor = value.getShadowInnerColor();

		StringBuilder buf = new StringBuilder( 100 );
		buf.append( "new " ); //$NON-NLS-1$
		if( soft )
			buf.append( "Soft" ); //$NON-NLS-1$
		buf.append( "BevelBorder(" ); //$NON-NLS-1$
		if( soft )
			buf.append( "Soft" ); //$NON-NLS-1$
		buf.append( bevelType == BevelBorder.LOWERED
			? "BevelBorder.LOWERED"  //$NON-NLS-1$
			: "BevelBorder.RAISED" ); //$NON-NLS-1$
		// All four colors are written as soon as any one is set. They follow the BevelBorder
		// constructor order: highlight outer, highlight inner, shadow outer, shadow inner.
		if( highlightOuterColor != null || highlightInnerColor != null ||
			shadowOuterColor != null || shadowInnerColor != null )
		{
			buf.append( ", " ).append( ColorEditor.toInitializationString( highlightOuterColor ) ); //$NON-NLS-1$
			buf.append( ", " ).append( ColorEditor.toInitializationString( highlightInnerColor ) ); //$NON-NLS-1$
			buf.append( ", " ).append( ColorEditor.toInitializationString( shadowOuterColor ) ); //$NON-NLS-1$
			buf.append( ", " ).append( ColorEditor.toInitializationString( shadowInnerColor ) ); //$NON-NLS-1$
		}
		buf.append( ')' );
		return buf.toString();
	}

	/**
	 * The version is detected once per call and used for both the constant path and the spec path.
	 */
	private static String jgoodiesBorderToJavaCode( Paddings.Padding value, FormProject project ) {
		int layoutVersion = getLayoutVersion( project );

		// check for constants
		for( int i = 0; i < sharedBorderChoices.length; i += 3 ) {
		   if( value == sharedBorderChoices[i+1] )
			   return adjustBorderName( (String) sharedBorderChoices[i+2], project, layoutVersion );
		}

		// The spec lists the four sides in the order top, left, bottom, right, each encoded by
		// FormSpecCoder.encodeSize.
		String spec = FormSpecCoder.encodeSize( paddingSize( value, "top" ) ) + ", " +
					  FormSpecCoder.encodeSize( paddingSize( value, "left" ) ) + ", " +
			  		  FormSpecCoder.encodeSize( paddingSize( value, "bottom" ) ) + ", " +
					  FormSpecCoder.encodeSize( paddingSize( value, "right" ) );
		return layoutVersion < 11400
			? "Borders.createEmptyBorder(\"" + spec + "\")" //NOI18N
			: "Paddings.createPadding(\"" + spec + "\")"; //NOI18N
	}

	/**
	 * Builds a new BeanInfoLoader on the project's class loader on every call. The version comes
	 * from FormLayoutSettings for that project.
	 */
	private static int getLayoutVersion( FormProject project ) {
		BeanInfoLoader beanInfoLoader = new BeanInfoLoader( ProjectClassLoaders.getClassLoader( project ) );
		return FormLayoutSettings.getInstance( AbstractEditorPanel.createDataSource( project ) ).detectFormsVersion( beanInfoLoader );
	}

	/**
	 * Worked example for "Borders.BUTTON_BAR_GAP_BORDER": below 10600 it stays unchanged. From
	 * 10600 to 11399 it becomes "Borders.BUTTON_BAR_PAD". From 11400 on it becomes
	 * "Paddings.BUTTON_BAR_PAD".
	 */
	private static String adjustBorderName( String name, FormProject project, int layoutVersion ) {
		if( layoutVersion < 10600 )
			return name;

		// newer layout versions use names without the "_BORDER" suffix
		String s = StringUtils2.removeSuffix( name, "_BORDER" ); //$NON-NLS-1$
		if( s.equals( "Borders.BUTTON_BAR_GAP" ) ) //$NON-NLS-1$
			s = "Borders.BUTTON_BAR_PAD"; //NOI18N

		// from layout version 11400 on, use Paddings instead of Borders
		if( layoutVersion < 11400 )
			return s;
		return s.replace( "Borders.", "Paddings." ); //NOI18N
	}

	/**
	 * Each part goes on its own line with one tab of indent. A single null part is written as
	 * "null" by borderToJavaCode.
	 */
	private static String compoundBorderToJavaCode( CompoundBorder value, FormModel formModel, FormProject project ) {
		Border outsideBorder = value.getOutsideBorder();
		Border insideBorder = value.getInsideBorder();
		if( outsideBorder == null && insideBorder == null )
			return "new CompoundBorder()"; //$NON-NLS-1$

		return "new CompoundBorder(\n" + //$NON-NLS-1$
			   CodeGenContext2.indent( borderToJavaCode( outsideBorder, formModel, project ), "\t" ) + ",\n" + //$NON-NLS-1$ //NOI18N
			   CodeGenContext2.indent( borderToJavaCode( insideBorder, formModel, project ), "\t" ) + ")"; //$NON-NLS-1$ //NOI18N
	}

	/**
	 * Property values are read through DropShadowBorderWrapper, so the border is handled without a
	 * compile-time SwingX type.
	 */
	private static String dropShadowToJavaCode( Border value  ) {
		DropShadowBorderWrapper wrapper = new DropShadowBorderWrapper( value );
		Color shadowColor = wrapper.getShadowColor();
		int shadowSize = wrapper.getShadowSize();
		float shadowOpacity = wrapper.getShadowOpacity();
		int cornerSize = wrapper.getCornerSize();
		boolean showTopShadow = wrapper.isShowTopShadow();
		boolean showLeftShadow = wrapper.isShowLeftShadow();
		boolean showBottomShadow = wrapper.isShowBottomShadow();
		boolean showRightShadow = wrapper.isShowRightShadow();

		// The shortened forms apply only when opacity is 0.5, corner size is 12, there is no top
		// shadow, and there are bottom and right shadows. With the default color and size 5, the
		// call has no arguments, or just "true" when a left shadow is shown. Otherwise, with no
		// left shadow, it takes the color and size. Every other combination gets the full
		// eight-argument call.
		if( shadowOpacity == 0.5f && cornerSize == 12 && !showTopShadow && showBottomShadow && showRightShadow ) {
			if( DropShadowBorderWrapper.SHADOW_COLOR.equals( shadowColor ) && shadowSize == 5 ) {
				return !showLeftShadow
					? "new DropShadowBorder()" //NOI18N
					: "new DropShadowBorder(" + showLeftShadow + ")"; //NOI18N
			}

			if( !showLeftShadow )
				return "new DropShadowBorder(" + ColorEditor.toInitializationString( shadowColor ) + ", " + //NOI18N
					   shadowSize + ")"; //NOI18N
		}

		return "new DropShadowBorder(" + ColorEditor.toInitializationString( shadowColor ) + ", " + //NOI18N
			   shadowSize + ", " + shadowOpacity + "f, " + //NOI18N
			   cornerSize + ", " + showTopShadow + ", " + showLeftShadow + //NOI18N
			   ", " + showBottomShadow + ", " + showRightShadow + ")"; //NOI18N
	}

	/**
	 * The overlay icon shows whenever I18nBorderHandler finds a localized message in the current
	 * value. Otherwise no icon is shown.
	 */
	public Icon getIcon() {
		Object value = getValue();

		// if value is a localized string indicate it by an icon
		if( I18nBorderHandler.INSTANCE.getMessage( value ) != null )
			return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_ovr.svg;11x9" ); //NOI18N

		return null;
	}

	@Override
	public boolean supportsCustomEditor() {
		return true;
	}

	@Override
	public Component getCustomEditor() {
		// A new panel is created on each call and is given this editor.
		return new BorderPropertyPanel( this );
	}

	public boolean supportsI18nKeys() {
		return false;
	}

	/**
	 * Shortens the generated Java code for display. For example, "new
	 * EtchedBorder(EtchedBorder.RAISED)" becomes "EtchedBorder(RAISED)", and
	 * "LineBorder.createBlackLineBorder()" becomes "LineBorder(black, 1)".
	 */
	@Override
	public String getToolTipText()  {
		// prefixes that can be deleted
		String[] deletePrefixes = new String[] {
			"new ", //$NON-NLS-1$
			"TitledBorder.", //$NON-NLS-1$
			"EtchedBorder.", //$NON-NLS-1$
			"SoftBevelBorder.", //$NON-NLS-1$
			"BevelBorder.", //$NON-NLS-1$
			"Borders.create", //$NON-NLS-1$
			"Borders.", //$NON-NLS-1$
			"SystemColor.", //$NON-NLS-1$
			"Color.", //$NON-NLS-1$
			"Font.", //$NON-NLS-1$
			"getClass().getResource" //$NON-NLS-1$
		};

		// prefixes that must be replaced
		String[] replaceWords = new String[] {
			"BorderFactory.createEmptyBorder()", "EmptyBorder(0, 0, 0, 0)", //NOI18N
			"LineBorder.createBlackLineBorder()", "LineBorder(black, 1)", //NOI18N
			"LineBorder.createGrayLineBorder()", "LineBorder(gray, 1)", //NOI18N
			"UIManager.getBorder",		"UIManager", //NOI18N
			"UIManager.getColor",		"UIManager", //NOI18N
			"UIManager.getIcon",		"UIManager", //NOI18N
			"UIManager.getFont(\"font\").deriveFont(UIManager.getFont(\"font\").getSize() + ", "Font.deriveFont(+", //$NON-NLS-1$ //NOI18N
			"UIManager.getFont(\"font\").deriveFont(UIManager.getFont(\"font\").getSize() - ", "Font.deriveFont(-", //$NON-NLS-1$ //NOI18N
			"UIManager.getFont(\"font\").getStyle()", "style", //NOI18N
			"UIManager.getFont(\"font\").getSize()", "size", //NOI18N
			"UIManager.getFont(\"font\").deriveFont(", "Font.deriveFont(" }; //NOI18N

		// get border
		Border border = getBorderValue();
		// Both a missing border and code that is only "???" give no tooltip.
		if( border == null )
			return null;

		String js = borderToJavaCode( border, ModelUtil.getFormModel( getFillOptions().getFormObject() ), getFillOptions().getFormModel() );
		if( js.equals( "???" ) ) //$NON-NLS-1$
			return null;

		StringBuilder buf = new StringBuilder( js );

		// remove prefixes that can be deleted
		for( String deletePrefix : deletePrefixes ) {
			int start;
			while( (start = buf.indexOf( deletePrefix )) >= 0 )
				buf.delete( start, start+deletePrefix.length() );
		}

		// replace words that must be replaced
		for( int i=0; i < replaceWords.length; i+=2 ) {
			String search = replaceWords[i];
			int start;
			while( (start = buf.indexOf( search )) >= 0 )
				buf.replace( start, start+search.length(), replaceWords[i+1] );
		}

		return buf.toString();
	}

	public String getName()  {
		return borderName;
	}

	@Override
	public Object[] getValues()  {
		// Without a context or selection model there is no choice list at all.
		PropertyEditContext context = getFillOptions();
		if( context == null || context.getSelectionModel() == null )
			return null;

		// When localisation is inactive, the NO_VALUE choice is left out. The full triple array is
		// returned only while i18n is active.
		if( context != null && !context.getSelectionModel().getI18nManager().isI18nActive() )
			return BeanInfoUtils.removeEntry( borderSamples, NO_VALUE );
		return borderSamples;
	}

	@Override
	public Comparator<Object> getComparator() {
		// The comparator reports only equal or not equal, never an order: 0 for equal, otherwise
		// 1. Two separate new EtchedBorder() instances compare as 0 through bordersEqual. Two
		// non-border values count as equal when their classes match, and two nulls are equal.
		return ( value1, value2 ) -> {
			boolean equal;
			if( value1 instanceof Border && value2 instanceof Border )
				equal = bordersEqual( (Border) value1, (Border) value2 );
			else if( value1 != null && value2 != null )
				equal = value1.getClass() == value2.getClass();
			else
				equal = value1 == value2;

			return equal ? 0 : 1;
		};
	}

	/**
	 * Editing requires a form object, active localisation, and either a value I18nBorderHandler
	 * accepts for this property name or one that already carries a message.
	 */
	public boolean canEditI18n() {
		if( getFillOptions().getFormObject() == null )
			return false;

		// check whether UI localisation is enabled
		if( !getFillOptions().getSelectionModel().getI18nManager().isI18nActive() )
			return false;

		// check whether the text of a border is i18n'd
		Object value = getValue();
		return (I18nBorderHandler.INSTANCE.matchesValue( getFillOptions().getName(), value ) ||
				I18nBorderHandler.INSTANCE.getMessage( value ) != null);
	}

	/**
	 * The current key, or null if the value has none, is passed to the dialog. The property is
	 * replaced with a value that I18nBorderHandler resolves for the new key, and only if that key
	 * differs from the old one.
	 */
	public void editI18nMessage( Component parent )  {
		Object value = getValue();
		if( value == null )
			return;

		PropertyEditContext context = getFillOptions();
		FormObject formObject = context.getFormObject();
		String propertyName = context.getName();

		// get key
		String key = null;
		IFormMessage message = I18nBorderHandler.INSTANCE.getMessage( value );
		if( message != null )
			key = message.getKey();

		// edit key
		I18nMessageDialog dialog = new I18nMessageDialog( parent, getFillOptions().getSelectionModel() );
		dialog.setKey( key );
		// anything but 0 means the dialog was not confirmed
		if( dialog.showDialog() != 0 )
			return;

		String newKey = dialog.getKey();
		if( !newKey.equals( key ) )
			formObject.setProperty( propertyName, I18nBorderHandler.INSTANCE.resolveValue( propertyName, value, newKey ) );

	}

	public Icon getButtonIcon() {
		return IconLoader.loadIcon( "com/garvodor/designer/resources/i18n_button.svg;11x9" ); //NOI18N
	}

	/**
	 * Reports the classes named by the code from borderToJavaCode. A SwingBorder needs only
	 * UIManager, because its code is a UIManager.getBorder call.
	 */
	@Override
	public String[] getValueClassNames() {
		Border border = getBorderValue();
		if( border == null )
			return null;

		// SwingBorder
		if( border instanceof SwingBorder )
			return new String[] { UIManager.class.getName() };

		// others
		ArrayList<String> classNamesList = new ArrayList<>();
		collectClassNames( border, classNamesList );
		return classNamesList.toArray( new String[ classNamesList.size() ] );
	}

	/**
	 * Adds the border's own class name first, then the names its arguments need, recursing into
	 * nested borders. Duplicate names are not filtered out.
	 */
	private void collectClassNames( Border border, ArrayList<String> classNamesList ) {
		if( border == null )
			return;

		Class<?> cls = border.getClass();
		String borderCls = cls.getName();

		// JGoodies
		if( border instanceof Paddings.Padding ) {
			// Mirrors jgoodiesBorderToJavaCode, whose code names Borders below layout version
			// 11400 and Paddings from then on.
			classNamesList.add( getLayoutVersion( getFillOptions().getFormModel() ) < 11400
				? Borders.class.getName()
				: "com.jgoodies.layout.factories.Paddings" ); //NOI18N
		} else {
			if( cls == EmptyBorder.class ) {
				// zero insets are generated as BorderFactory.createEmptyBorder()
				Insets insets = ((EmptyBorder)border).getBorderInsets();
				boolean emptyPadding = (insets.top == 0 && insets.bottom == 0 &&
										insets.left == 0 && insets.right == 0);

				classNamesList.add( emptyPadding ? BorderFactory.class.getName() : borderCls );
			} else
				classNamesList.add( borderCls );
		}

		if( border instanceof CompoundBorder ) {
			collectClassNames( ((CompoundBorder)border).getOutsideBorder(), classNamesList );
			collectClassNames( ((CompoundBorder)border).getInsideBorder(), classNamesList );
		} else if( border instanceof TitledBorder ) {
			TitledBorder tborder = (TitledBorder) border;
			// Reads the title border, font and color through the RuntimeUtils raw accessors. A
			// part that comes back null adds no names.
			collectClassNames( RuntimeUtils.getRawTitledBorderBorder( (TitledBorder) border ), classNamesList );

			Font font = RuntimeUtils.getRawTitledBorderFont( tborder );
			if( font != null ) {
				addAllNames( classNamesList, FontPropertyEditor.getClassNames( font ) );

				// A SwingDerivedFont also needs UIManager, on top of the names FontPropertyEditor
				// reports.
				if( font instanceof SwingDerivedFont )
					classNamesList.add( UIManager.class.getName() );
			}

			Color titleColor = RuntimeUtils.getRawTitledBorderColor( tborder );
			if( titleColor != null )
				addAllNames( classNamesList, ColorEditor.getClassNames( titleColor ) );
		} else if( border instanceof MatteBorder ) {
			MatteBorder mborder = (MatteBorder) border;

			// Follows matteBorderToJavaCode's choice of color, then icon. With neither, Color is
			// added for the "(Color) null" cast.
			if( mborder.getMatteColor() != null )
				addAllNames( classNamesList, ColorEditor.getClassNames( mborder.getMatteColor() ) );
			else if( mborder.getTileIcon() != null )
				addAllNames( classNamesList, IconPropertyEditor.getRequiredClassNames( mborder.getTileIcon() ) );
			else
				addAllNames( classNamesList, new String[] { Color.class.getName() } );
		} else if( border instanceof LineBorder ) {
			LineBorder lborder = (LineBorder) border;
			Color lineColor = lborder.getLineColor();

			// special borders
			if( lborder.getThickness() != 1 || lborder.getRoundedCorners() ||
				(!Color.black.equals( lineColor ) && !Color.gray.equals( lineColor )) )
			{
				addAllNames( classNamesList, ColorEditor.getClassNames( lineColor ) );
			}
		} else if( border instanceof EtchedBorder ) {
			EtchedBorder eborder = (EtchedBorder) border;
			addAllNames( classNamesList, ColorEditor.getClassNames( eborder.getHighlightColor() ) );
			addAllNames( classNamesList, ColorEditor.getClassNames( eborder.getShadowColor() ) );
		} else if( border instanceof BevelBorder ) {
			BevelBorder bborder = (BevelBorder) border;
			addAllNames( classNamesList, ColorEditor.getClassNames( bborder.getHighlightOuterColor() ) );
			addAllNames( classNamesList, ColorEditor.getClassNames( bborder.getHighlightInnerColor() ) );
			addAllNames( classNamesList, ColorEditor.getClassNames( bborder.getShadowOuterColor() ) );
			addAllNames( classNamesList, ColorEditor.getClassNames( bborder.getShadowInnerColor() ) );
		} else if( "org.jdesktop.swingx.border.DropShadowBorder".equals( borderCls ) ) { //NOI18N
			DropShadowBorderWrapper wrapper = new DropShadowBorderWrapper( border );

			// skip default values
			if( !DropShadowBorderWrapper.SHADOW_COLOR.equals( wrapper.getShadowColor() ) ||
				wrapper.getShadowSize() != 5 ||
				wrapper.getShadowOpacity() != 0.5f ||
				wrapper.getCornerSize() != 12 ||
				wrapper.isShowTopShadow() ||
				!wrapper.isShowBottomShadow() ||
				!wrapper.isShowRightShadow() )
			{
				addAllNames( classNamesList, ColorEditor.getClassNames( wrapper.getShadowColor() ) );
			}
		}
	}

	/**
	 * A null array is ignored, so callers can pass straight through whatever the ColorEditor,
	 * FontPropertyEditor or IconPropertyEditor lookups return.
	 */
	private static void addAllNames( ArrayList<String> destList, String[] srcNames ) {
		if( srcNames == null )
			return;

		for( String srcName : srcNames )
			destList.add( srcName );
	}

	/**
	 * Compares by value only for the border types listed here, and both borders must have exactly
	 * the same class. Any other class, including SwingBorder and DropShadowBorder, counts as equal
	 * only when it is the same instance, which the first check already caught.
	 */
	private static boolean bordersEqual( Border border, Border other ) {
		if( border == other )
			return true;
		if( border == null || other == null )
			return false;
		if( border.getClass() != other.getClass() )
			return false;

		Class<?> cls = border.getClass();
		if( cls == TitledBorder.class || cls == KeyedTitledBorder.class )
			return titledBordersEqual( (TitledBorder) border, (TitledBorder) other );
		if( cls == EmptyBorder.class )
			return emptyBordersEqual( (EmptyBorder) border, (EmptyBorder) other );
		if( cls == MatteBorder.class )
			return matteBordersEqual( (MatteBorder) border, (MatteBorder) other );
		if( cls == LineBorder.class )
			return lineBordersEqual( (LineBorder) border, (LineBorder) other );
		if( cls == EtchedBorder.class )
			return etchedBordersEqual( (EtchedBorder) border, (EtchedBorder) other );
		if( cls == BevelBorder.class )
			return bevelBordersEqual( (BevelBorder) border, (BevelBorder) other );
		if( cls == SoftBevelBorder.class )
			return bevelBordersEqual( (SoftBevelBorder) border, (SoftBevelBorder) other );

		if( cls == Paddings.Padding.class )
			return jgoodiesBordersEqual( (Paddings.Padding) border, (Paddings.Padding) other );
		if( cls == CompoundBorder.class )
			return compoundBordersEqual( (CompoundBorder) border, (CompoundBorder) other );
		return false;
	}

	/**
	 * Compares the title border recursively through bordersEqual, and fonts and colors through
	 * StringUtils2.safeEquals.
	 */
	private static boolean titledBordersEqual( TitledBorder o1, TitledBorder o2 ) {
		return StringUtils2.safeEquals( o1.getTitle(), o2.getTitle() ) &&
			   bordersEqual( o1.getBorder(), o2.getBorder() ) &&
			   o1.getTitlePosition() == o2.getTitlePosition() &&
			   o1.getTitleJustification() == o2.getTitleJustification() &&
			   StringUtils2.safeEquals( o1.getTitleFont(), o2.getTitleFont() ) &&
			   StringUtils2.safeEquals( o1.getTitleColor(), o2.getTitleColor() );
	}

	private static boolean emptyBordersEqual( EmptyBorder o1, EmptyBorder o2 ) {
		return o1.getBorderInsets().equals( o2.getBorderInsets() );
	}

	/**
	 * Insets are read through RuntimeUtils.getRawMatteBorderInsets, the same accessor
	 * matteBorderToJavaCode uses.
	 */
	private static boolean matteBordersEqual( MatteBorder o1, MatteBorder o2 ) {
		return RuntimeUtils.getRawMatteBorderInsets( o1 ).equals( RuntimeUtils.getRawMatteBorderInsets( o2 ) ) &&
			   StringUtils2.safeEquals( o1.getMatteColor(), o2.getMatteColor() ) &&
			   StringUtils2.safeEquals( o1.getTileIcon(), o2.getTileIcon() );
	}

	private static boolean lineBordersEqual( LineBorder o1, LineBorder o2 ) {
		return StringUtils2.safeEquals( o1.getLineColor(), o2.getLineColor() ) &&
			   o1.getThickness() == o2.getThickness() &&
			   o1.getRoundedCorners() == o2.getRoundedCorners();
	}

	private static boolean etchedBordersEqual( EtchedBorder o1, EtchedBorder o2 ) {
		return o1.getEtchType() == o2.getEtchType() &&
			   StringUtils2.safeEquals( o1.getHighlightColor(), o2.getHighlightColor() ) &&
			   StringUtils2.safeEquals( o1.getShadowColor(), o2.getShadowColor() );
	}

	/**
	 * Handles SoftBevelBorder as well, since it is a BevelBorder subclass and bordersEqual has
	 * already made sure both classes are the same.
	 */
	private static boolean bevelBordersEqual( BevelBorder o1, BevelBorder o2 ) {
		return o1.getBevelType() == o2.getBevelType() &&
			   StringUtils2.safeEquals( o1.getHighlightOuterColor(), o2.getHighlightOuterColor() ) &&
			   StringUtils2.safeEquals( o1.getHighlightInnerColor(), o2.getHighlightInnerColor() ) &&
			   StringUtils2.safeEquals( o1.getShadowInnerColor(), o2.getShadowInnerColor() ) &&
			   StringUtils2.safeEquals( o1.getShadowOuterColor(), o2.getShadowOuterColor() );
	}

	/**
	 * Compares the four reflected side sizes with StringUtils2.safeEquals, in the same side order
	 * as the generated spec.
	 */
	private static boolean jgoodiesBordersEqual( Paddings.Padding o1, Paddings.Padding o2 ) {
		return StringUtils2.safeEquals( paddingSize( o1, "top" ), paddingSize( o2, "top" ) ) &&
				StringUtils2.safeEquals( paddingSize( o1, "left" ), paddingSize( o2, "left" ) ) &&
				StringUtils2.safeEquals( paddingSize( o1, "bottom" ), paddingSize( o2, "bottom" ) ) &&
				StringUtils2.safeEquals( paddingSize( o1, "right" ), paddingSize( o2, "right" ) );
	}

	/**
	 * One side ("top", "left", "bottom" or "right") of a JGoodies padding: JGoodies Forms 1.9 keeps
	 * the sizes of a Paddings.Padding in private fields, without accessors.
	 */
	static ConstantSize paddingSize( Paddings.Padding padding, String side ) {
		try {
			// The field name is the side name plus "Margin", so "top" reads the field "topMargin".
			Field field = Paddings.Padding.class.getDeclaredField( side + "Margin" );
			field.setAccessible( true );
			return (ConstantSize) field.get( padding );
		} catch( ReflectiveOperationException ex ) {
			// A missing or inaccessible field is rethrown unchecked, so callers of paddingSize
			// never handle reflection exceptions.
			throw new IllegalStateException( ex );
		}
	}

	private static boolean compoundBordersEqual( CompoundBorder o1, CompoundBorder o2 ) {
		return bordersEqual( o1.getOutsideBorder(), o2.getOutsideBorder() ) &&
			   bordersEqual( o1.getInsideBorder(), o2.getInsideBorder() );
	}

	/**
	 * Returns the defaults for the look and feel set on the selection model of the current editing
	 * context.
	 */
	UIDefaults getUIDefaults()  {
		return ComponentUtils.getDefaultsFor( getFillOptions().getSelectionModel().getLookAndFeel() );
	}
}
