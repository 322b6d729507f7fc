/*
 * Describes a new form as a root node and an optional dialog button bar, driven by public fields
 * that the new-form panel fills in. populateModel tags the model with the file format and the
 * Swing content type. createRoot picks the root node class, optionally nests the chosen layout
 * inside a dialogPane/contentPanel/buttonBar structure, and places the root in a FormRoot. The
 * button bar's column specs, constraint class and property keys depend on whether the chosen
 * layout class is MigLayout, FormLayout or TableLayout. Any other class falls back to
 * GridBagLayout.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.GridBagConstraintsEx;
import com.garvodor.runtime.TableConstraints;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.IDEUtil;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * The model (resulting from the new form dialog) that describes the root
 * component and a button bar.
 */
public class NewFormModel
	extends FormModelBuilder
{
	public String className;
	public boolean isContainer;
	public boolean isWindow;
	public boolean isVisible;
	public boolean isNonVisual;
	/**
	 * Used for the content panel when a button bar is built, otherwise for the root container
	 * itself. Null leaves the layout unset on that path.
	 */
	public FormLayoutManager layoutManager;
	public boolean hasButtonBar;
	/**
	 * When both flags are set, hasOkCancel takes precedence over hasOkOnly.
	 */
	public boolean hasOkCancel;
	public boolean hasOkOnly;
	public boolean hasHelpButton;

	@Override
	protected void populateModel( FormModel model ) {
		model.putClientProperty( "format", AppContext.getFormFileFormat() );
		model.setContentType( "form/swing" );
	}

	@Override
	protected FormRoot createRoot() {
		// create the root component
		FormComponent fc;
		// Priority order: non-visual, then window, then container, then plain component.
		if( isNonVisual )
			fc = new FormNonVisual( className );
		else if( isWindow )
			fc = new FormWindow( className );
		else if( isContainer )
			fc = new FormContainer( className );
		else
			fc = new FormComponent( className );
		fc.setName( "this" );

		// set visible flag
		if( isVisible )
			fc.setPropertyBoolean( "visible", true );

		// create button bar
		if( fc instanceof FormContainer && hasButtonBar &&
			(hasOkCancel || hasOkOnly) )
		{
			// A button bar is built only for containers with OK/Cancel or OK selected; a Help
			// button alone is not enough.
			Class<?> layoutManagerClass = layoutManager.getLayoutClass();
			boolean isMiGLayout = (layoutManagerClass == MigLayout.class);
			boolean isFormLayout = (layoutManagerClass == FormLayout.class);
			boolean isTableLayout = (layoutManagerClass == TableLayout.class);
			// Any layout class other than the three named ones falls back to GridBagLayout for the
			// button bar.
			boolean isGridBagLayout = !(isMiGLayout|| isFormLayout || isTableLayout);

			// create lists of button names and button texts
			java.util.List<String> buttonNames = new ArrayList<>();
			java.util.List<String> buttonTexts = new ArrayList<>();
			// Example: OK/Cancel plus Help gives okButton, cancelButton and helpButton, in that
			// order.
			if( hasOkCancel ) {
				buttonNames.add( "okButton" );
				buttonNames.add( "cancelButton" );
				buttonTexts.add( "OK" );
				buttonTexts.add( "Cancel" );
			} else if( hasOkOnly ) {
				buttonNames.add( "okButton" );
				buttonTexts.add( "OK" );
			}
			if( hasHelpButton ) {
				buttonNames.add( "helpButton" );
				buttonTexts.add( "Help" );
			}

			// get column and row specs and constraints class
			String colSpec;
			String rowSpec;
			Class<?> constraintsClass;
			String columnKey = "$columnSpecs";
			String rowKey = "$rowSpecs";

			if( isMiGLayout ) {
				// MigLayout uses different property keys. With three buttons the column spec is
				// "[button,fill][button,fill][button,fill]".
				columnKey = "$columnConstraints";
				rowKey = "$rowConstraints";

				colSpec = "";
				for( int i=0; i < buttonNames.size(); i++ )
					colSpec += "[button,fill]";
				rowSpec = "[fill]";
				constraintsClass = CC.class;
			} else if( isGridBagLayout ) {
				// A leading filler column comes before one column per button; two buttons give
				// "0:1.0, 80, 80".
				colSpec = "0:1.0";
				for( int i=0; i < buttonNames.size(); i++ )
					colSpec += ", 80";
				rowSpec = "0";
				constraintsClass = GridBagConstraintsEx.class;
			} else if( isTableLayout ) {
				// Two buttons give "fill, pref, pref".
				colSpec = "fill";
				for( int i=0; i < buttonNames.size(); i++ )
					colSpec += ", pref";
				rowSpec = "-2.0";
				constraintsClass = TableConstraints.class;
			} else {
				// A relgap column goes between buttons, so two buttons give "glue, button, relgap,
				// button". This is why FormLayout buttons later sit in even columns.
				colSpec = "glue";
				for( int i=0; i < buttonNames.size(); i++ ) {
					if( i > 0 )
						colSpec += ", relgap";
					colSpec += ", button";
				}
				rowSpec = "pref";
				constraintsClass = CellConstraints.class;
			}

			// use border layout for the root container
			FormContainer dialogPaneFC = (FormContainer) fc;
			// The root always uses BorderLayout; the layout the user chose moves down to
			// contentPanel.
			dialogPaneFC.setLayout( new FormLayoutManager( BorderLayout.class ) );

			// create container with border layout for dialog pane
			FormContainer dialogPane_contentPanelFC = new FormContainer( JPanel.class.getName() );
			dialogPane_contentPanelFC.setName( "dialogPane" );
			if( !isMiGLayout )
				dialogPane_contentPanelFC.setProperty( "border", (isFormLayout) ? Borders.DIALOG : new EmptyBorder( 12, 12, 12, 12 ) );
			dialogPane_contentPanelFC.setLayout( new FormLayoutManager( BorderLayout.class ) );
			dialogPaneFC.add( dialogPane_contentPanelFC,
					new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );

			// create content panel
			FormContainer contentPanelFC = new FormContainer( JPanel.class.getName() );
			contentPanelFC.setName( "contentPanel" );
			if( layoutManager != null ) {
				if( isMiGLayout ) {
					// add insets to layout constraints
					String layoutConstraints = layoutManager.getPropertyString( "$layoutConstraints" );
					if( layoutConstraints != null ) {
						LC lc = ConstraintParser.parseLayoutConstraint( layoutConstraints );
						if( lc.getInsets() == null ) {
							lc.insets( "dialog" );
							layoutConstraints = IDEUtil.getConstraintString( lc, false );
						}
					} else
						layoutConstraints = "insets dialog";

					layoutManager.setProperty( "$layoutConstraints", layoutConstraints );
				}
				contentPanelFC.setLayout( layoutManager );
			}
			dialogPane_contentPanelFC.add( contentPanelFC,
					new FormLayoutConstraints( String.class, BorderLayout.CENTER ) );

			// create container with specified layout manager for button bar
			FormContainer buttons_buttonBarFC = new FormContainer( JPanel.class.getName() );
			buttons_buttonBarFC.setName( "buttonBar" );
			if( !isMiGLayout )
				buttons_buttonBarFC.setProperty( "border", (isFormLayout) ? Borders.BUTTON_BAR_PAD : new EmptyBorder( 12, 0, 0, 0 ) );
			// The button bar reuses the content layout class, except in the GridBagLayout fallback
			// case.
			FormLayoutManager buttonBarLM = new FormLayoutManager( isGridBagLayout ? GridBagLayout.class : layoutManagerClass );
			if( isMiGLayout )
				buttonBarLM.setProperty( "$layoutConstraints", "insets dialog,alignx right" );
			buttonBarLM.setProperty( columnKey, colSpec );
			buttonBarLM.setProperty( rowKey, rowSpec );
			if( isGridBagLayout ) {
				// The gap property keys differ by layout: "$hGap" for GridBagLayout, "hGap" for
				// TableLayout.
				buttonBarLM.setPropertyInt( "$hGap", 5 );
				buttonBarLM.setPropertyInt( "$vGap", 5 );
			} else if( isTableLayout ) {
				buttonBarLM.setPropertyInt( "hGap", 5 );
				buttonBarLM.setPropertyInt( "vGap", 5 );
			}
			buttons_buttonBarFC.setLayout( buttonBarLM );

			// create buttons
			int row = (isFormLayout) ? 1 : 0;
			for( int i=0; i < buttonNames.size(); i++ ) {
				FormComponent buttonFC = new FormComponent( JButton.class.getName() );
				buttonFC.setName( buttonNames.get( i ) );
				buttonFC.setProperty( "text", buttonTexts.get( i ) );

				// FormLayout has a gap column between the buttons
				int col = (isFormLayout) ? i * 2 + 2 : i + 1;
				FormLayoutConstraints fcc = new FormLayoutConstraints( constraintsClass );
				if( isMiGLayout )
					fcc.setPropertyString( "value", "cell "+ (col-1) +" 0");
				else {
					fcc.setPropertyInt( (isGridBagLayout) ? "gridx" : "gridX", col );
					fcc.setPropertyInt( (isGridBagLayout) ? "gridy" : "gridY", row );
				}
				buttons_buttonBarFC.add( buttonFC, fcc );
			}
			dialogPane_contentPanelFC.add( buttons_buttonBarFC,
					new FormLayoutConstraints( String.class, BorderLayout.SOUTH ) );

		} else if( layoutManager != null && fc instanceof FormContainer ) {
			// simply set layout manager without adding a button bar
			((FormContainer)fc).setLayout( layoutManager );
		}

		// create root
		FormLayoutConstraints rootFLC = new FormLayoutConstraints( null );
		rootFLC.setProperty( "location", new Point( 0, 0 ) );
		if( fc instanceof FormContainer )
			rootFLC.setProperty( "size", new Dimension( 400, 300 ) );

		FormRoot root = new FormRoot();
		root.add( fc, rootFLC );
		return root;
	}
}
