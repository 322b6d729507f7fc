/*
 * Holds English UI texts in seven string tables and resolves an int id to one entry. The bits
 * above the low byte (id >> 8) choose the table in TABLES, and the low byte (id & 255) gives the
 * index in that table, so each table owns a 256-wide id block that starts at its *_BASE value. get
 * returns the stored string, format fills in its MessageFormat placeholders, and getDecoded and
 * formatDecoded first reverse a chained XOR over the characters. Null entries pad the tables so
 * that each id constant lands on its slot. An id whose table or index is out of range throws
 * ArrayIndexOutOfBoundsException; a negative id does too, because its table index is negative.
 */
package com.garvodor;

import java.text.MessageFormat;

class Messages3 {
   /**
    * Each base is its table's position in TABLES times 256; e.g. PARSER_BASE 512 >> 8 is 2, the
    * slot that holds PARSER_TOKENS.
    */
   private static final int LABELS_BASE = 0;
   private static final int MESSAGES_BASE = 256;
   private static final int PARSER_BASE = 512;
   private static final int EMPTY_BASE = 768;
   private static final int NOTES_BASE = 1024;
   private static final int VALIDATION_BASE = 1280;
   private static final int IGNORED_BASE = 1536;
   /**
    * Label ids 0 to 12 are also their indices in LABELS, and each matching description id is 20
    * higher (20 to 32).
    */
   static final int VARIABLE_NAME_LABEL = 0;
   static final int VARIABLE_MODIFIERS_LABEL = 1;
   static final int USE_LOCAL_VARIABLE_LABEL = 2;
   static final int GETTER_METHOD_LABEL = 3;
   static final int VARIABLE_ANNOTATIONS_LABEL = 4;
   static final int TYPE_PARAMETERS_LABEL = 5;
   static final int CUSTOM_CREATION_CODE_LABEL = 6;
   static final int PRE_CREATION_CODE_LABEL = 7;
   static final int POST_CREATION_CODE_LABEL = 8;
   static final int PRE_INITIALIZATION_CODE_LABEL = 9;
   static final int POST_INITIALIZATION_CODE_LABEL = 10;
   static final int NESTED_CLASS_NAME_LABEL = 11;
   static final int CUSTOM_CREATE_LABEL = 12;
   static final int VARIABLE_NAME_DESCRIPTION = 20;
   static final int VARIABLE_MODIFIERS_DESCRIPTION = 21;
   static final int USE_LOCAL_VARIABLE_DESCRIPTION = 22;
   static final int GETTER_METHOD_DESCRIPTION = 23;
   static final int VARIABLE_ANNOTATIONS_DESCRIPTION = 24;
   static final int TYPE_PARAMETERS_DESCRIPTION = 25;
   static final int CUSTOM_CREATION_CODE_DESCRIPTION = 26;
   static final int PRE_CREATION_CODE_DESCRIPTION = 27;
   static final int POST_CREATION_CODE_DESCRIPTION = 28;
   static final int PRE_INITIALIZATION_CODE_DESCRIPTION = 29;
   static final int POST_INITIALIZATION_CODE_DESCRIPTION = 30;
   static final int NESTED_CLASS_NAME_DESCRIPTION = 31;
   static final int CUSTOM_CREATE_DESCRIPTION = 32;
   static final int GENERATE_SOURCE_LABEL = 40;
   static final int DEFAULT_VARIABLE_MODIFIERS_LABEL = 41;
   static final int DEFAULT_USE_LOCAL_VARIABLE_LABEL = 42;
   static final int DEFAULT_GETTER_METHOD_LABEL = 43;
   static final int DEFAULT_EVENT_HANDLER_MODIFIERS_LABEL = 44;
   static final int MEMBER_VARIABLE_PREFIX_LABEL = 45;
   static final int USE_THIS_LABEL = 46;
   static final int I18N_INIT_METHOD_LABEL = 47;
   static final int I18N_GET_BUNDLE_TEMPLATE_LABEL = 48;
   static final int I18N_GET_STRING_TEMPLATE_LABEL = 49;
   static final int I18N_TRANSLATE_TEMPLATE_LABEL = 50;
   static final int I18N_KEY_CONSTANTS_CLASS_LABEL = 51;
   static final int BINDING_INIT_METHOD_LABEL = 52;
   static final int MIGLAYOUT_API_CONSTRAINTS_LABEL = 53;
   static final int GENERATE_SOURCE_DESCRIPTION = 60;
   static final int DEFAULT_VARIABLE_MODIFIERS_DESCRIPTION = 61;
   static final int DEFAULT_USE_LOCAL_VARIABLE_DESCRIPTION = 62;
   static final int DEFAULT_GETTER_METHOD_DESCRIPTION = 63;
   static final int DEFAULT_EVENT_HANDLER_MODIFIERS_DESCRIPTION = 64;
   static final int MEMBER_VARIABLE_PREFIX_DESCRIPTION = 65;
   static final int USE_THIS_DESCRIPTION = 66;
   static final int I18N_INIT_METHOD_DESCRIPTION = 67;
   static final int I18N_GET_BUNDLE_TEMPLATE_DESCRIPTION = 68;
   static final int I18N_GET_STRING_TEMPLATE_DESCRIPTION = 69;
   static final int I18N_TRANSLATE_TEMPLATE_DESCRIPTION = 70;
   static final int I18N_KEY_CONSTANTS_CLASS_DESCRIPTION = 71;
   static final int BINDING_INIT_METHOD_DESCRIPTION = 72;
   static final int MIGLAYOUT_API_CONSTRAINTS_DESCRIPTION = 73;
   /**
    * Indices 13 to 19 and 33 to 39 hold null padding, so the descriptions start at 20 and the form
    * settings at 40. For example, id 45 (MEMBER_VARIABLE_PREFIX_LABEL) resolves to index 45,
    * "Member Variables Prefix".
    */
   private static final String[] LABELS = new String[]{"Variable Name", "Variable Modifiers", "Use Local Variable", "Gen. Getter Method", "Variable Annotations", "Type Parameters", "Custom Creation Code", "Pre-Creation Code", "Post-Creation Code", "Pre-Initialization Code", "Post-Initialization Code", "Nested Class Name", "Custom Create", null, null, null, null, null, null, null, "The variable name.", "The modifiers of the variable generated for the component.", "If true, the variable is declared as local in the initialization method. Otherwise at class level.", "If true, generate a public getter method for the component.", "Annotations of component variable.", "Parameter types of component variable.", "Custom code for creation of the component.", "Code included before creation of the component.", "Code included after creation of the component.", "Code included before initialization of the component.", "Code included after initialization of the component.", "The name of the generated nested Java class.", "Create component in createUIComponents() method.", null, null, null, null, null, null, null, "Generate Java Source Code", "Default Variable Modifiers", "Default Use Local Variable", "Default Gen. Getter Method", "Default Event Handler Modifiers", "Member Variables Prefix", "Use 'this' for member variables", "I18n Initialization Method", "I18n 'getBundle' Template", "I18n 'getString' Template", "I18n 'translate' Template", "I18n Key Constants Class", "Binding Initialization Method", "MigLayout: API Constraints", null, null, null, null, null, null, null, "If true, generate Java source code for the form.", "The default modifiers of the variables generated for components.", "If true, the variables are declared as local in the initialization method. Otherwise at class level.", "If true, generate public getter methods for components.", "The default modifiers of the event handler methods.", "The prefix used for component member variables.", "Use 'this' to access component member variables.", "Generate initComponentsI18n() method, which can be used to switch locale at runtime.", "The code template to get the resource bundle.", "The code template to get strings from a resource bundle.", "The code template to translate a string into another locale (e.g. \"tr(${value})\".", "The name of a class that contains constants for resource keys.", "Generate initComponentsBinding() method, which can be used to re-create bindings at runtime.", "MigLayout: Use API constraints in generated code."};
   /**
    * Message ids 256 to 268 map to indices 0 to 12 of MESSAGES, since 256 & 255 is 0.
    */
   static final int MESSAGE_FAILED_READ = 256;
   static final int MESSAGE_FAILED_WRITE = 257;
   static final int MESSAGE_FAILED_GENERATE = 258;
   static final int MESSAGE_DUPLICATE_CLASS_NAME = 259;
   static final int MESSAGE_DUPLICATE_COMPONENT_NAME = 260;
   static final int MESSAGE_PROPERTY_EDITOR_INSTANTIATION = 261;
   static final int MESSAGE_NO_PROPERTY_EDITOR = 262;
   static final int MESSAGE_NO_BEAN_INFO = 263;
   static final int MESSAGE_CLASS_NOT_FOUND = 264;
   static final int MESSAGE_LISTENER_NOT_SUPPORTED = 265;
   static final int MESSAGE_LISTENER_INTERFACE_NOT_FOUND = 266;
   static final int MESSAGE_LISTENER_METHOD_NOT_FOUND = 267;
   static final int MESSAGE_INVOKE_FAILED = 268;
   /**
    * The {0}, {1} and {2} slots are filled by format. For example, format(MESSAGE_FAILED_READ,
    * "a", "b") gives Failed to read "a", two line breaks, then Reason: b. Double quotes are plain
    * characters for MessageFormat.
    */
   private static final String[] MESSAGES = new String[]{"Failed to read \"{0}\".\n\nReason: {1}", "Failed to write \"{0}\".\n\nReason: {1}", "Failed to generate code for \"{0}\".\n\nReason: {1}", "Class name \"{0}\" used more than once in the form (in \"{1}\" and \"{2}\"). You must use unique class names.", "Component name \"{0}\" used more than once in the form. You must use unique component names.", "Failed to instantiate a property editor of class \"{0}\".", "No property editor for type \"{0}\" found (used in property \"{1}\" of component \"{2}\".", "No bean info for class \"{0}\" available.", "Class \"{0}\" not found.", "Listener \"{0}\" is not supported by \"{1}\" ({2}).", "Listener interface \"{0}\" not found.", "Method \"{0}\" not found in listener interface \"{1}\".", "Failed to invoke {0}.getJavaPostInitializationString(String componentName, String propertyName)"};
   /**
    * Parser ids 512 to 545 map to indices 0 to 33 of PARSER_TOKENS. Ids 520, 531, 532, 540 and 541
    * have no constant and point at null padding.
    */
   static final int PARSER_PACKAGE_KEYWORD = 512;
   static final int PARSER_IMPORT_KEYWORD = 513;
   static final int PARSER_CLASS_KEYWORD = 514;
   static final int PARSER_INTERFACE_KEYWORD = 515;
   static final int PARSER_EXTENDS_KEYWORD = 516;
   static final int PARSER_GEN_BEGIN_KEYWORD = 517;
   static final int PARSER_GEN_END_KEYWORD = 518;
   static final int PARSER_GEN_MARK_KEYWORD = 519;
   static final int PARSER_SYNTAX_ERROR = 521;
   static final int PARSER_PACKAGE_NAME_EXPECTED = 522;
   static final int PARSER_PACKAGE_ALREADY_DECLARED = 523;
   static final int PARSER_PACKAGE_IN_CLASS = 524;
   static final int PARSER_IMPORT_TYPE_EXPECTED = 525;
   static final int PARSER_IMPORT_IN_CLASS = 526;
   static final int PARSER_CLASS_IDENTIFIER_EXPECTED = 527;
   static final int PARSER_SUPERCLASS_IDENTIFIER_EXPECTED = 528;
   static final int PARSER_COLON_EXPECTED = 529;
   static final int PARSER_IDENTIFIER_EXPECTED = 530;
   static final int PARSER_MISSING_GEN_BEGIN = 533;
   static final int PARSER_MISSING_GEN_END = 534;
   static final int PARSER_GEN_END_MISMATCH = 535;
   static final int PARSER_OPEN_BRACE_IN_CLASS_ONLY = 536;
   static final int PARSER_CLOSE_BRACE_IN_CLASS_ONLY = 537;
   static final int PARSER_MISSING_OPEN_BRACKETS = 538;
   static final int PARSER_MISSING_CLOSE_BRACKETS = 539;
   static final int PARSER_EOF_TOKEN = 542;
   static final int PARSER_EMPTY_TOKEN = 543;
   static final int PARSER_WORD_TOKEN = 544;
   static final int PARSER_NOTHING_TOKEN = 545;
   /**
    * Through format, MessageFormat quoting changes some entries. The doubled quotes in index 17
    * (id 529) become single quotes around the colon. The quoted braces in indices 24 and 25 (ids
    * 536 and 537) become bare braces. get returns the raw text unchanged.
    */
   private static final String[] PARSER_TOKENS = new String[]{"package", "import", "class", "interface", "extends", "GEN-BEGIN", "GEN-END", "GEN-MARK", null, "syntax error in line {0}: unexpected {1}; {2}", "package name expected", "package already declared", "package declaration not allowed within a class", "import type declaration expected", "import declaration not allowed within a class", "class identifier expected", "superclass identifier expected in \"extends\" clause", "'':'' expected after \"{0}\"", "identifier expected after \"{0}:\"", null, null, "missing \"GEN-BEGIN\" before \"GEN-END\"", "missing \"GEN-END\" after \"GEN-BEGIN\" (line {0})", "\"GEN-END\" identifier \"{0}\" must be equal to preceding \"GEN-BEGIN\" identifier \"{1}\"", "'{' only allowed within classes", "'}' only allowed within classes", "missing {0} opening curly bracket(s)", "missing {0} closing curly bracket(s)", null, null, "EOF", "", "word \"{0}\"", "NOTHING"};
   /**
    * These map to indices 1 to 4 of EMPTY_ENTRIES; index 0 (id 768) has no constant and holds
    * null.
    */
   static final int EMPTY_ENTRY_1 = 769;
   static final int EMPTY_ENTRY_2 = 770;
   static final int EMPTY_ENTRY_3 = 771;
   static final int EMPTY_ENTRY_4 = 772;
   private static final String[] EMPTY_ENTRIES = new String[]{null, "", "", "", ""};
   /**
    * Ids 1024 and 1025 map to indices 0 and 1 of NOTES.
    */
   static final int EVENT_HANDLER_SECTION_TITLE = 1024;
   static final int EVENT_HANDLER_NOTE = 1025;
   private static final String[] NOTES = new String[]{"Default Event Handler Modifiers", "Note that existing event handler methods are not updated. Please change them if necessary in an editor."};
   /**
    * Id 1280 maps to index 0, the only entry in VALIDATION_MESSAGES.
    */
   static final int INVALID_IDENTIFIER_MESSAGE = 1280;
   private static final String[] VALIDATION_MESSAGES = new String[]{"\"{0}\" is not a valid Java variable identifier."};
   /**
    * Ids 1536 to 1538 map to indices 0 to 2 of IGNORED_NOTES.
    */
   static final int IGNORED_DEFAULT_LOCAL_NOTE = 1536;
   static final int IGNORED_LOCAL_NOTE = 1537;
   static final int IGNORED_CUSTOM_CREATE_NOTE = 1538;
   private static final String[] IGNORED_NOTES = new String[]{"Ignored because \"Default Use Local Variable\" is true.", "Ignored because \"Use Local Variable\" is true.", "Ignored because \"Custom Create\" is true."};
   /**
    * The order here must match the *_BASE values, because moving a table shifts the meaning of
    * every id in its block.
    */
   private static final String[][] TABLES = new String[][]{LABELS, MESSAGES, PARSER_TOKENS, EMPTY_ENTRIES, NOTES, VALIDATION_MESSAGES, IGNORED_NOTES};

   static String get(int id) {
      // For example, PARSER_MISSING_GEN_END is 534: 534 >> 8 = 2 picks PARSER_TOKENS, and 534 &
      // 255 = 22 picks the "missing GEN-END" message. Padding ids such as 13 or 520 return null.
      return TABLES[id >> 8][id & 255];
   }

   static String format(int id, Object... args) {
      // The arguments fill {0}, {1} and so on in order, under MessageFormat's quoting rules for
      // the stored text.
      return MessageFormat.format(get(id), args);
   }

   static String getDecoded(int id) {
      // Uses the same table and index lookup as get.
      String text = TABLES[id >> 8][id & 255];
      if (text == null) {
         // A null padding entry is returned before any decoding is tried.
         return text;
      } else {
         // undo the chained XOR encoding, last character first
         char[] chars = text.toCharArray();

         // Going right to left means each character is XORed with its left neighbour's
         // still-encoded value; e.g. encoded characters e0, e1, e2 decode to e0^29, e1^e0, e2^e1.
         for(int i = chars.length - 1; i > 0; --i) {
            chars[i] ^= chars[i - 1];
         }

         // The first character has no left neighbour, so the fixed value 29 takes its place.
         chars[0] = (char)(chars[0] ^ 29);
         return new String(chars);
      }
   }

   static String formatDecoded(int id, Object... args) {
      // Decoding comes first, so the placeholders only need to be present in the decoded text.
      return MessageFormat.format(getDecoded(id), args);
   }

   Messages3() {
   }
}
