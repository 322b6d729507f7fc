/*
 * Shows and edits the style and size part of the font held by a FontPropertyEditor. refresh reads
 * the editor's font into two tri-state icons (set, clear, unchanged) and the size spinner. The
 * button and spinner handlers write a new value back to the editor and then refresh again; the
 * button handler also runs the onChange callback. The updating flag is raised only during refresh,
 * so the spinner's own change events cannot write back a value that refresh has just loaded.
 */
package com.garvodor;

import com.garvodor.model.SwingDerivedFont;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Panel with font style buttons (bold, italic) and a size spinner for {@link FontPropertyEditor}.
 */
class FontStylePanel
	extends JPanel
{
	/**
	 * Resource strings handed to IconLoader.loadIcon, three per style, for the set, clear and
	 * unchanged states.
	 */
	private static final String ICON_BOLD_UNCHANGED = "com/garvodor/designer/resources/editors/font_bold_unchanged.svg;9x9";
	private static final String ICON_BOLD_SET = "com/garvodor/designer/resources/editors/font_bold_set.svg;9x9";
	private static final String ICON_BOLD_CLEAR = "com/garvodor/designer/resources/editors/font_bold_clear.svg;9x9";
	private static final String ICON_ITALIC_UNCHANGED = "com/garvodor/designer/resources/editors/font_italic_unchanged.svg;9x9";
	private static final String ICON_ITALIC_SET = "com/garvodor/designer/resources/editors/font_italic_set.svg;9x9";
	private static final String ICON_ITALIC_CLEAR = "com/garvodor/designer/resources/editors/font_italic_clear.svg;9x9";

	final FontPropertyEditor editor;
	private final Runnable onChange;

	private final JButton boldButton;
	private final JButton italicButton;
	private final IntSpinner sizeSpinner;

	/**
	 * True while refresh pushes values into the widgets; onSizeChanged ignores spinner events
	 * during that time.
	 */
	private boolean updating;

	FontStylePanel( FontPropertyEditor editor, int segmentPos, Runnable onChange ) {
		super( null );

		this.editor = editor;

		setLayout( new BoxLayout( this, BoxLayout.X_AXIS ) );
		this.onChange = onChange;

		// bold/italic buttons
		boldButton = new FontStyleButton( segmentPos );
		boldButton.addActionListener( this::onStyleButton );
		add( boldButton );
		italicButton = new FontStyleButton( segmentPos );
		italicButton.addActionListener( this::onStyleButton );
		add( italicButton );

		// size spinner
		sizeSpinner = new IntSpinner();
		sizeSpinner.setAutoRepeat( true );
		sizeSpinner.setBorder( new EmptyBorderFactory( 0, 3, 0, 0 ) );
		sizeSpinner.addChangeListener( this::onSizeChanged );
		if( SwingHelper.isAqua() ) {
			sizeSpinner.putClientProperty( "JComponent.sizeVariant", "mini" );
			sizeSpinner.setFont( SegmentedButtons.getIconButtonFont( sizeSpinner ) );
		}
		add( sizeSpinner );

		// Initial sync with the editor's font. The size listener is already attached, but updating
		// is raised and the panel is not yet showing, so the listener returns early and writes
		// nothing.
		refresh();
	}

	void refresh() {
		updating = true;

		String boldIcon = ICON_BOLD_UNCHANGED;
		String italicIcon = ICON_ITALIC_UNCHANGED;
		int sizeChange = 0;
		boolean absoluteSize = false;

		Font value = editor.getFontValue();
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) value;
			int styleChange = derivedFont.getStyleChange();
			// A derived font stores style in two halves. The low bits mark a style being set, and
			// the same bits shifted left by 16 mark it being cleared. For example, 1 (Font.BOLD)
			// means bold set, 65536 means bold cleared, and neither means unchanged.
			boldIcon = ((styleChange & Font.BOLD) != 0) ? ICON_BOLD_SET
					: ((styleChange & (Font.BOLD << 16)) != 0) ? ICON_BOLD_CLEAR : ICON_BOLD_UNCHANGED;
			italicIcon = ((styleChange & Font.ITALIC) != 0) ? ICON_ITALIC_SET
					: ((styleChange & (Font.ITALIC << 16)) != 0) ? ICON_ITALIC_CLEAR : ICON_ITALIC_UNCHANGED;
			sizeChange = derivedFont.getSizeChange();
			absoluteSize = derivedFont.isAbsoluteSize();
		} else if( value != null && !value.equals( editor.getFontDefaults().getDefaultFont() ) ) {
			// current font is not the default font
			int style = value.getStyle();
			// A concrete font that is not the default has an exact style, so each button shows set
			// or clear, never unchanged. Its point size is shown as an absolute size.
			boldIcon = ((style & Font.BOLD) != 0) ? ICON_BOLD_SET : ICON_BOLD_CLEAR;
			italicIcon = ((style & Font.ITALIC) != 0) ? ICON_ITALIC_SET : ICON_ITALIC_CLEAR;

			sizeChange = value.getSize();
			absoluteSize = true;
		}

		boldButton.setIcon( IconLoader.loadIcon( boldIcon ) );
		italicButton.setIcon( IconLoader.loadIcon( italicIcon ) );

		int minSize;
		if( absoluteSize )
			minSize = 1;
		else {
			Font defaultFont = (Font)editor.getFontDefaults().getDefaultFont();
			// Relative changes are bounded so the resulting font keeps at least 1 point. With a
			// 12-point default the minimum change is 1 - 12 = -11, and 12 is also assumed when
			// there is no default font.
			minSize = 1 - ((defaultFont != null) ? defaultFont.getSize() : 12);
		}
		// A plus sign is allowed only while the spinner shows a relative change.
		sizeSpinner.setAllowPlusSign( !absoluteSize );
		sizeSpinner.setMinimum( minSize );
		sizeSpinner.setIntValue( sizeChange );

		// On these look and feels the column count follows the current text length, so the spinner
		// narrows or widens for values such as "-11" or "+2".
		if( SwingHelper.isFlatLaf() || SwingHelper.isIntelliJ() ) {
			// reset spinner size
			sizeSpinner.setColumns( sizeSpinner.getText().length() );
		}
		sizeSpinner.revalidate();

		updating = false;
	}

	private void onStyleButton( ActionEvent e ) {
		int styleChange = 0;
		Object source = e.getSource();
		if( source == boldButton )
			styleChange = Font.BOLD;
		else if( source == italicButton )
			styleChange = Font.ITALIC;
		else
			return;

		Font value = editor.getFontValue();
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) value;
			int newStyleChange = derivedFont.getStyleChange();
			// Cycles the pressed style through set, clear and unchanged. With bold, a style change
			// of 1 becomes 65536, then 0, then 1 again.
			if( (newStyleChange & styleChange) != 0 )
				newStyleChange = (newStyleChange & ~styleChange) | (styleChange<<16); // set --> clear
			else if( (newStyleChange & (styleChange<<16)) != 0 )
				newStyleChange = (newStyleChange & ~(styleChange<<16)); // clear --> unchanged
			else
				newStyleChange = newStyleChange | styleChange; // unchanged --> set

			String nameChange = derivedFont.getNameChange();
			int newSizeChange = derivedFont.getSizeChange();
			boolean absoluteSize = derivedFont.isAbsoluteSize();

			// When nothing remains changed, the property is reset to NO_VALUE rather than kept as
			// an empty derived font.
			if( nameChange == null && newStyleChange == 0 && newSizeChange == 0 )
				editor.setValue( HelpProvider.NO_VALUE );
			else
				editor.setValue( new SwingDerivedFont( nameChange, newStyleChange, newSizeChange, absoluteSize ) );
		} else if( value != null ) {
			if( value.equals( (Font) editor.getFontDefaults().getDefaultFont() ) ) {
				// default font: set a style change only
				int changedStyle = ((value.getStyle() & styleChange) != 0) ? (styleChange<<16) : styleChange;
				editor.setValue( new SwingDerivedFont( null, changedStyle, 0, false ) );
			} else {
				// set a derived font based on current value
				int style = value.getStyle();
				// For any other concrete font the style bit is toggled directly, and
				// deriveFont(int) keeps the font's family and size.
				if( (style & styleChange) != 0 )
					style = style & ~styleChange;
				else
					style = style | styleChange;
				editor.setValue( value.deriveFont( style ) );
			}
		} else
			return;

		// Refresh updates the icons before the callback reports the change.
		refresh();
		onChange.run();
	}

	private void onSizeChanged( ChangeEvent e ) {
		// revalidate runs for every spinner event so that width changes are laid out. The
		// write-back is skipped during refresh and while the panel is not showing.
		revalidate();
		if( updating || !isShowing() )
			return;

		int sizeChange = sizeSpinner.getIntValue();

		Font value = editor.getFontValue();
		if( value instanceof SwingDerivedFont ) {
			SwingDerivedFont derivedFont = (SwingDerivedFont) value;
			String nameChange = derivedFont.getNameChange();
			int styleChange = derivedFont.getStyleChange();
			boolean absoluteSize = derivedFont.isAbsoluteSize();
			if( nameChange == null && styleChange == 0 && sizeChange == 0 )
				editor.setValue( HelpProvider.NO_VALUE );
			else
				editor.setValue( new SwingDerivedFont( nameChange, styleChange, sizeChange, absoluteSize ) );
		} else if( value != null ) {
			// The default font gets a relative size change. Any other concrete font is rederived
			// with the spinner value as its absolute point size, which matches how refresh showed
			// it.
			if( value.equals( (Font) editor.getFontDefaults().getDefaultFont() ) ) {
				// default font: set a size change only
				editor.setValue( new SwingDerivedFont( null, 0, sizeChange, false ) );
			} else {
				// set a derived font based on current value
				editor.setValue( value.deriveFont( (float) sizeChange ) );
			}
		} else
			return;

		// Deferred so the spinner finishes handling the current event before refresh resets its
		// minimum, plus-sign mode and value.
		EventQueue.invokeLater( this::refresh );
	}
}
