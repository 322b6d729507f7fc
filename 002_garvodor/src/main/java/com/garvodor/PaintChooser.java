package com.garvodor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

import javax.swing.JComboBox;
import javax.swing.JPanel;

//---- class PaintChooser -------------------------------------------------

/**
 * Custom editor of {@link PaintEditor}: the combo box chooses the kind of paint (a color or a
 * gradient), the panel below edits it; each change becomes the editor's value.
 */
class PaintChooser
	extends JPanel
{
	private static final String COLOR = "Color";
	private static final String GRADIENT = "GradientPaint";

	private final PaintEditor editor;
	private final ColorEditor colorEditor = new ColorEditor();
	private final GradientPaintEditor gradientEditor;
	private final JComboBox<String> typeCombo = new JComboBox<>( new String[] { COLOR, GRADIENT } );
	private final CardLayout cardLayout = new CardLayout();
	private final JPanel cardPanel = new JPanel( cardLayout );

	PaintChooser( PaintEditor editor ) {
		super( new BorderLayout( 0, UIScaler.scale2( 6 ) ) );
		this.editor = editor;

		Paint paint = editor.getPaint();
		gradientEditor = new GradientPaintEditor( editor );
		if( paint instanceof GradientPaint )
			gradientEditor.setPaint( paint );
		colorEditor.setFillOptions( editor.getFillOptions() );
		colorEditor.setValue( (paint instanceof Color) ? paint : null );

		cardPanel.add( colorEditor.getCustomEditor(), COLOR );
		cardPanel.add( gradientEditor, GRADIENT );
		add( typeCombo, BorderLayout.NORTH );
		add( cardPanel, BorderLayout.CENTER );

		String type = (paint instanceof GradientPaint) ? GRADIENT : COLOR;
		typeCombo.setSelectedItem( type );
		cardLayout.show( cardPanel, type );

		colorEditor.addPropertyChangeListener( e -> editor.setValue( colorEditor.getValue() ) );
		typeCombo.addActionListener( e -> typeChanged() );
	}

	private void typeChanged() {
		boolean gradient = (typeCombo.getSelectedItem() == GRADIENT);
		cardLayout.show( cardPanel, gradient ? GRADIENT : COLOR );
		editor.setValue( gradient ? gradientEditor.getPaint() : colorEditor.getValue() );
	}
}
