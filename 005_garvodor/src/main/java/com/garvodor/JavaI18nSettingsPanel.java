/*
 * Settings panel for the Java i18n options: a checkbox for the init-method flag and two template
 * fields, each with a reset button. The BasePanel hooks drive it. readSettings fetches the
 * JavaI18nSettings, loadFields copies the values into the widgets, isModified compares the widgets
 * with what was loaded, and applyFields writes them back and flushes. On load, a stored null
 * template goes through orDefault to its default text. On apply, each template goes through
 * nullIfEqual against that default. Each reset button is enabled only while the settings are
 * enabled and its field differs from its default.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class JavaI18nSettingsPanel
	extends BasePanel
	implements ActionListener, ChangeListener
{
	/**
	 * These default templates are what the reset buttons and resetToDefaults() put back into the
	 * fields; the ${...} placeholders stay as literal text here.
	 */
	private static final String DEFAULT_BUNDLE_TEMPLATE = "ResourceBundle.getBundle(${bundleName})";
	private static final String DEFAULT_STRING_TEMPLATE = "${bundle}.getString(${key})";

	private JavaI18nSettings settings;
	/**
	 * Template texts as last loaded or applied. isModified() compares against these shown texts
	 * rather than the stored values, which may be null.
	 */
	private String savedBundleTemplate;
	private String savedStringTemplate;

	public JavaI18nSettingsPanel() {
		// buildUi() must run before the listeners are added, because it creates the fields and
		// buttons they attach to.
		buildUi();

		bundleTemplateField.addChangeListener( this );
		stringTemplateField.addChangeListener( this );
		bundleResetButton.addActionListener( this );
		stringResetButton.addActionListener( this );
	}

	//---- BasePanel ------------------------------------------------------------------------------

	@Override
	protected void readSettings( DesignerContext2 context ) {
		settings = JavaI18nSettings.forProject( context );
	}

	@Override
	protected boolean hasSettings( DesignerContext2 context ) {
		return JavaI18nSettings.isEnabledFor( context );
	}

	@Override
	protected void writeSettings( DesignerContext2 context, boolean enabled ) {
		JavaI18nSettings.setEnabled( enabled, context );
	}

	@Override
	protected boolean isModified() {
		// A difference in any of the three values counts as modified. For example, a null stored
		// bundle format is shown as the default, so an untouched field equals savedBundleTemplate
		// and reports no change.
		return generateCheck.isSelected() != settings.isUseI18nInitMethod() ||
			!bundleTemplateField.getText().equals( savedBundleTemplate ) ||
			!stringTemplateField.getText().equals( savedStringTemplate );
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	protected void resetToDefaults() {
		// Only the widgets change here; nothing reaches the settings until applyFields() runs.
		generateCheck.setSelected( false );
		bundleTemplateField.setText( DEFAULT_BUNDLE_TEMPLATE );
		stringTemplateField.setText( DEFAULT_STRING_TEMPLATE );
	}

	@Override
	protected void loadFields() {
		generateCheck.setSelected( settings.isUseI18nInitMethod() );

		// A missing stored template is shown as its default, and that shown text is what
		// isModified() later compares against.
		savedBundleTemplate = StringUtils.orDefault( settings.getBundleFormat(),
			DEFAULT_BUNDLE_TEMPLATE );
		savedStringTemplate = StringUtils.orDefault( settings.getStringFormat(),
			DEFAULT_STRING_TEMPLATE );

		bundleTemplateField.setText( savedBundleTemplate );
		stringTemplateField.setText( savedStringTemplate );
	}

	@Override
	protected void applyFields() {
		settings.setUseI18nInitMethod( generateCheck.isSelected() );

		// The saved texts are updated first, so isModified() reports false right after applying.
		savedBundleTemplate = bundleTemplateField.getText();
		savedStringTemplate = stringTemplateField.getText();
		// Each template is passed through nullIfEqual with its default, which pairs with orDefault
		// in loadFields(); for example, text exactly matching DEFAULT_BUNDLE_TEMPLATE is compared
		// against that same constant.
		settings.setBundleFormat( StringUtils.nullIfEqual( savedBundleTemplate,
			DEFAULT_BUNDLE_TEMPLATE ) );
		settings.setStringFormat( StringUtils.nullIfEqual( savedStringTemplate,
			DEFAULT_STRING_TEMPLATE ) );

		// flush2() also flushes the sibling node that holds the init-method flag.
		settings.flush2();
	}

	@Override
	protected void setFieldsEnabled( boolean enabled ) {
		// The reset buttons are left out of this list; updateResetButtons() sets them from both
		// the enabled state and the field texts.
		SwingHelper.setEnabledAll( enabled, new Component[] {
			generateCheck, bundleLabel, bundleTemplateField, stringLabel, stringTemplateField
		} );

		updateResetButtons();
	}

	//---- ChangeListener/ActionListener ----------------------------------------------------------

	private void updateResetButtons() {
		// A reset button is enabled only when the settings are enabled and its field differs from
		// the default. For example, once a field holds exactly the default text, its button turns
		// off on the next update.
		boolean enabled = isSettingsEnabled();
		bundleResetButton.setEnabled( enabled &&
			!bundleTemplateField.getText().equals( DEFAULT_BUNDLE_TEMPLATE ) );
		stringResetButton.setEnabled( enabled &&
			!stringTemplateField.getText().equals( DEFAULT_STRING_TEMPLATE ) );
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		updateResetButtons();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		Object source = e.getSource();
		// Each reset button restores its own field's default text and then moves focus to that
		// field.
		if( source == bundleResetButton ) {
			bundleTemplateField.setText( DEFAULT_BUNDLE_TEMPLATE );
			bundleTemplateField.requestFocusInWindow();
		} else if( source == stringResetButton ) {
			stringTemplateField.setText( DEFAULT_STRING_TEMPLATE );
			stringTemplateField.requestFocusInWindow();
		}
	}

	//---- construction ---------------------------------------------------------------------------

	private void buildUi() {
		//---- initLabel ----
		SectionHeader initLabel = new SectionHeader();
		generateCheck = new CheckBox();

		//---- templatesLabel ----
		SectionHeader templatesLabel = new SectionHeader();

		bundleLabel = new MnemonicLabel();
		bundleTemplateField = new ValidatingTextField();
		bundleResetButton = new EditButton();

		//---- stringLabel ----
		stringLabel = new MnemonicLabel();
		stringTemplateField = new ValidatingTextField();
		stringResetButton = new EditButton();

		//---- hintLabel ----
		ReadOnlyTextArea hintLabel = new ReadOnlyTextArea();

		//======== this ========
		setSettingsEnabled( false );
		Container contentPane = getContentComponent();
		// Four columns: a fixed indent, the labels, a growing field column and the reset buttons,
		// with no gap after the indent. Six rows follow: the init header and checkbox, a paragraph
		// gap, the templates header and two template rows, another paragraph gap, and then the
		// hint.
		contentPane.setLayout( new MigLayout(
			"insets 0",
			// columns
			"[indent!,fill]" +
			"0" +
			"[]" +
			"[grow,fill]" +
			"[fill]",
			// rows
			"[center]" +
			"[center]" +
			"para" +
			"[center]" +
			"[center]" +
			"[center]" +
			"para" +
			"[center]" ) );

		//---- initLabel ----
		initLabel.setTitle( "Initialization" );
		// Section headers span all four columns starting at the indent column. The other widgets
		// start in column 1, so they sit indented beneath the headers.
		contentPane.add( initLabel, "cell 0 0 4 1" );

		//---- generateCheck ----
		generateCheck.setTextWithMnemonic( "&Generate initComponentsI18n() method" );
		contentPane.add( generateCheck, "cell 1 1 3 1" );

		//---- templatesLabel ----
		templatesLabel.setTitle( "Code templates to access resource bundles" );
		contentPane.add( templatesLabel, "cell 0 2 4 1" );

		//---- bundleLabel ----
		bundleLabel.setTextWithMnemonic( "'get&Bundle' template:" );
		bundleLabel.setLabelFor( bundleTemplateField );
		contentPane.add( bundleLabel, "cell 1 3" );

		//---- bundleTemplateField ----
		bundleTemplateField.setColumns( 15 );
		contentPane.add( bundleTemplateField, "cell 2 3" );

		//---- bundleResetButton ----
		bundleResetButton.setTextWithMnemonic( "&Reset" );
		contentPane.add( bundleResetButton, "cell 3 3" );

		//---- stringLabel ----
		stringLabel.setTextWithMnemonic( "'get&String' template:" );
		stringLabel.setLabelFor( stringTemplateField );
		contentPane.add( stringLabel, "cell 1 4" );

		//---- stringTemplateField ----
		stringTemplateField.setColumns( 15 );
		contentPane.add( stringTemplateField, "cell 2 4" );

		//---- stringResetButton ----
		stringResetButton.setTextWithMnemonic( "R&eset" );
		contentPane.add( stringResetButton, "cell 3 4" );

		//---- hintLabel ----
		hintLabel.setText( "To change the templates for a specific form only, "
				+ "select the \"(form)\" node in the Structure view and expand "
				+ "the \"Code Generation\" category in the Properties view. "
				+ "There you can set these templates for the active form." );
		// Spans the label, field and reset columns. width 200 gives the text area a preferred
		// width of 200, while growx lets it widen to fill the span.
		contentPane.add( hintLabel, "cell 1 5 3 1,growx,width 200" );
	}

	/**
	 * These widget fields are assigned in buildUi(), which the constructor calls first.
	 */
	private CheckBox generateCheck;
	private MnemonicLabel bundleLabel;
	private ValidatingTextField bundleTemplateField;
	private EditButton bundleResetButton;
	private MnemonicLabel stringLabel;
	private ValidatingTextField stringTemplateField;
	private EditButton stringResetButton;
}
