/*
 * Settings page for indent size, tab size, tab use, line separator and file encoding, backed by a
 * TextFormatSettings object. loadSettings must run before loadComponents, isModified or
 * saveComponents, since those read the settings field. loadComponents copies settings into the
 * widgets, isModified compares the widgets with the settings, and saveComponents writes the
 * widgets back and flushes. In both combos the empty string stands for the platform default and
 * maps to null in the settings.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Text format settings.
 */
public class TextFormatSettingsPage
		extends AbstractEditorPanel
{
   /**
    * Each value is the separator string itself; the empty value means platform default and is
    * stored as null.
    */
   private static final LabeledValue[] LINE_SEPARATORS = {
      new LabeledValue( "Platform Default", "" ),
      new LabeledValue( "Windows (\\r\\n)", "\r\n" ),
      new LabeledValue( "Unix (\\n)", "\n" ),
   };

    /**
     * Null until loadSettings runs.
     */
    private TextFormatSettings settings;

   private StyledLabel indentLabel;
   private IntSpinner indentSpinner;
   private StyledLabel tabLabel;
   private IntSpinner tabSpinner;
   private MnemonicCheckBox useTabsBox;
   private StyledLabel lineSeparatorLabel;
   private ItemComboBox lineSeparatorCombo;
   private JLabel lineSeparatorNote;
   private StyledLabel encodingLabel;
   private ItemComboBox encodingCombo;
   private JLabel encodingNote;

   public TextFormatSettingsPage()
   {
      // Must come first, because the combos and the note label used below are created in buildUi.
      buildUi();

      // setup line separators
      lineSeparatorCombo.setItems( LINE_SEPARATORS );

      // setup encodings (sorted by name)
      encodingCombo.setItems( buildEncodingItems() );
      // Fills the {0} placeholder set in buildUi with the JVM default charset name, such as UTF-8.
      encodingNote.setText( MessageFormat.format( encodingNote.getText(), Charset.defaultCharset().name() ) );
   }

   @Override
   public void initialize(String pageID, Object context, Map<String,Object> options)
   {
      super.initialize(pageID, context, options);

      // hide encoding fields
      if( hasExternalEncoding() ) {
         encodingLabel.setVisible( false );
         encodingCombo.setVisible( false );
         encodingNote.setVisible( false );
      }
   }

    private LabeledValue[] buildEncodingItems() {
        SortedMap<String, Charset> charsetMap = Charset.availableCharsets();
        // One extra slot is reserved for the Platform Default entry at index 0. Each charset's
        // canonical name is then both label and value, in the map's sorted order.
        LabeledValue[] charsets = new LabeledValue[1 + charsetMap.size()];

        int i = 0;
        charsets[i++] = new LabeledValue("Platform Default", "");

        for (String name : charsetMap.keySet()) {
            charsets[i++] = new LabeledValue(name, name);
        }

        return charsets;
    }

   @Override
   protected void loadSettings(DataSource dataSource) {
      settings = TextFormatSettings.getSettings( dataSource );
   }

   @Override
   protected boolean hasSettings(DataSource dataSource )
   {
      return TextFormatSettings.isSettingsEnabled( dataSource );
   }

   @Override
   protected void setSettingsEnabled(DataSource dataSource, boolean enabled )
   {
      TextFormatSettings.setSettingsEnabled( enabled, dataSource );
   }

   @Override
   protected boolean isModified()
   {
      // Combo values pass through emptyToNull before comparing, so "" matches a null setting and
      // the platform default never counts as a change.
      return indentSpinner.getIntValue() != settings.getIndentSize() ||
             tabSpinner.getIntValue() != settings.getTabSize() ||
             useTabsBox.isSelected() != settings.isUseTabs() ||
             !StringUtil.safeEquals( StringUtil.emptyToNull( (String) lineSeparatorCombo.getValue() ), settings.getLineSeparator() ) ||
             !StringUtil.safeEquals( StringUtil.emptyToNull( (String) encodingCombo.getValue() ), settings.getEncoding() );
   }

   @Override
   protected void resetToDefaults()
   {
      // Sets the widgets only: indent 4, tab 4, tabs on, and both combos on platform default.
      // Nothing reaches the settings object here.
      indentSpinner.setIntValue( 4 );
      tabSpinner.setIntValue( 4 );
      useTabsBox.setSelected( true );
      lineSeparatorCombo.setValue( "" );
      encodingCombo.setValue( "" );
   }

   @Override
   protected void loadComponents()
   {
      indentSpinner.setIntValue( settings.getIndentSize() );
      tabSpinner.setIntValue( settings.getTabSize() );
      useTabsBox.setSelected( settings.isUseTabs() );

      String lineSeparator = settings.getLineSeparator();
      // A null separator selects the "" item, which is the Platform Default entry.
      lineSeparatorCombo.setValue( (lineSeparator != null) ? lineSeparator : "" );

      String encoding = settings.getEncoding();
      encodingCombo.setValue( (encoding != null) ? encoding : "" );
   }

   @Override
   protected void saveComponents()
   {
      settings.setIndentSize( indentSpinner.getIntValue() );
      settings.setTabSize( tabSpinner.getIntValue() );
      settings.setUseTabs( useTabsBox.isSelected() );
      // Platform Default ("") is saved as null, the inverse of what loadComponents does.
      settings.setLineSeparator( StringUtil.emptyToNull( (String) lineSeparatorCombo.getValue() ) );
      settings.setEncoding( StringUtil.emptyToNull( (String) encodingCombo.getValue() ) );
      // Called after all five setters so the values are flushed together.
      settings.flush();
   }

   @Override
   protected void setComponentsEnabled( boolean enabled )
   {
      // Includes the labels and notes too, so the whole page greys out when settings are disabled.
      SwingHelper.setEnabledAll( enabled, new Component[] {
            indentLabel, indentSpinner, tabLabel, tabSpinner, useTabsBox,
            lineSeparatorLabel, lineSeparatorCombo, lineSeparatorNote,
            encodingLabel, encodingCombo, encodingNote } );
   }

   private void buildUi() {
      TitleLabel indentationTitle = new TitleLabel();
      indentLabel = new StyledLabel();
      indentSpinner = new IntSpinner();
      tabLabel = new StyledLabel();
      tabSpinner = new IntSpinner();
      useTabsBox = new MnemonicCheckBox();
      TitleLabel otherTitle = new TitleLabel();
      lineSeparatorLabel = new StyledLabel();
      lineSeparatorCombo = new ItemComboBox();
      lineSeparatorNote = new JLabel();
      encodingLabel = new StyledLabel();
      encodingCombo = new ItemComboBox();
      encodingNote = new JLabel();

      //======== this ========
      setResizable(false);
      Container contentPane = getContentPane();
      // Column 0 only indents the rows under the titles, which span all five columns. Labels go in
      // column 1, inputs in column 2 (combos span columns 2 and 3) and notes in column 4. The para
      // gap separates the Indentation group from Other.
      contentPane.setLayout(new MigLayout(
         "insets 0",
         // columns
         "[indent!,fill]0" +
         "[75:n]" +
         "[40:n,fill]" +
         "[60:n]" +
         "[grow]",
         // rows
         "[center]" +
         "[center]" +
         "[center]" +
         "[center]para" +
         "[center]" +
         "[center]" +
         "[center]"));

      //---- indentationTitle ----
      indentationTitle.setText("Indentation");
      contentPane.add(indentationTitle, "cell 0 0 5 1");

      //---- indentLabel ----
      indentLabel.setTextWithMnemonic("&Indent size:");
      indentLabel.setLabelFor(indentSpinner);
      contentPane.add(indentLabel, "cell 1 1");

      //---- indentSpinner ----
      indentSpinner.setMinimum(1);
      // Starts at 4, the same value resetToDefaults uses; the minimum set above keeps it at least
      // 1.
      indentSpinner.setIntValue(4);
      contentPane.add(indentSpinner, "cell 2 1");

      //---- tabLabel ----
      tabLabel.setTextWithMnemonic("&Tab size:");
      tabLabel.setLabelFor(tabSpinner);
      contentPane.add(tabLabel, "cell 1 2");

      //---- tabSpinner ----
      tabSpinner.setMinimum(1);
      tabSpinner.setIntValue(4);
      contentPane.add(tabSpinner, "cell 2 2");

      //---- useTabsBox ----
      useTabsBox.setTextWithMnemonic("&Use tab character");
      contentPane.add(useTabsBox, "cell 1 3 2 1");

      //---- otherTitle ----
      otherTitle.setText("Other");
      contentPane.add(otherTitle, "cell 0 4 5 1");

      //---- lineSeparatorLabel ----
      lineSeparatorLabel.setTextWithMnemonic("&Line separator:");
      lineSeparatorLabel.setLabelFor(lineSeparatorCombo);
      contentPane.add(lineSeparatorLabel, "cell 1 5");
      contentPane.add(lineSeparatorCombo, "cell 2 5 2 1");

      //---- lineSeparatorNote ----
      lineSeparatorNote.setText("(applies to new files only)");
      contentPane.add(lineSeparatorNote, "cell 4 5");

      //---- encodingLabel ----
      encodingLabel.setTextWithMnemonic("&Encoding:");
      encodingLabel.setLabelFor(encodingCombo);
      contentPane.add(encodingLabel, "cell 1 6");
      contentPane.add(encodingCombo, "cell 2 6 2 1");

      //---- encodingNote ----
      encodingNote.setText("(platform default is \"{0}\")");
      // The note text is a MessageFormat pattern that the constructor fills in after buildUi
      // returns.
      contentPane.add(encodingNote, "cell 4 6");
   }
}
