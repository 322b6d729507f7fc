/*
 * Maps integer keys to fixed English UI texts and java.text.MessageFormat patterns, held in one
 * String array per area that messageTables collects in key order. A key stores the position in
 * messageTables in bits 8 and up and the entry index in its low 8 bits, so every constant below is
 * a base plus an offset. The positions in messageTables must match those bases, which is why gaps
 * hold null; for example, removeHistoryBase 0x3700 still lands on position 55. getString does the
 * two-step lookup, getFormattedString fills a pattern's {n} placeholders, and applyActionText
 * hands five consecutive entries from a key to an action's configure method. All state is static
 * final and is built once when the class is initialized.
 */
package com.garvodor;

import java.text.MessageFormat;

/*
 * Message texts.
 * A key holds the table index in its high byte and the entry index in its low byte.
 */
class MessageTable {

	// 00 nameError
	private static final int nameErrorBase = 0x0;
	/**
	 * Table 0x00 (nameErrorMessages). Constant names give the entry index in decimal, and the
	 * offset is written in hex, so nameErrorKey3 is entry 3. Entries 1 to 3 take the offending
	 * name as argument {0}. Entry 0 has no placeholder and can be read with getString.
	 */
	static final int nameErrorKey0 = nameErrorBase + 0x0;
	/**
	 * Example: getFormattedString(nameErrorKey1, "label1") gives Name "label1" already in use.
	 * Please choose another name.
	 */
	static final int nameErrorKey1 = nameErrorBase + 0x1;
	static final int nameErrorKey2 = nameErrorBase + 0x2;
	static final int nameErrorKey3 = nameErrorBase + 0x3;

	// 01 propStatus
	private static final int propStatusBase = 0x100;
	/**
	 * Table 0x01 (propertyStatusLabels). Indices 3 and 4 hold null and have no keys, so the
	 * offsets jump from 0x2 to 0x5. The nulls stay in the array so that "Code Generation" remains
	 * at index 5, where propStatusKey5 = 0x105 finds it.
	 */
	static final int propStatusKey0 = propStatusBase + 0x0;
	static final int propStatusKey1 = propStatusBase + 0x1;
	static final int propStatusKey2 = propStatusBase + 0x2;
	static final int propStatusKey5 = propStatusBase + 0x5;
	static final int propStatusKey6 = propStatusBase + 0x6;
	static final int propStatusKey7 = propStatusBase + 0x7;
	/**
	 * propStatusKey8 = 0x108 is the last slot of the nine-entry table.
	 */
	static final int propStatusKey8 = propStatusBase + 0x8;

	// 02 structure
	private static final int structureBase = 0x200;
	/**
	 * Table 0x02 (structureLabels) has exactly eight entries, one per key from 0x200 to 0x207.
	 * structureKey2 takes two arguments: the property name as {0} and the component name as {1}.
	 */
	static final int structureKey0 = structureBase + 0x0;
	static final int structureKey1 = structureBase + 0x1;
	static final int structureKey2 = structureBase + 0x2;
	static final int structureKey3 = structureBase + 0x3;
	static final int structureKey4 = structureBase + 0x4;
	static final int structureKey5 = structureBase + 0x5;
	static final int structureKey6 = structureBase + 0x6;
	/**
	 * structureKey7 = 0x207 is the final slot, so offset 0x8 in this table would be out of range.
	 */
	static final int structureKey7 = structureBase + 0x7;

	// 03 palette
	private static final int paletteBase = 0x300;
	/**
	 * Table 0x03 (paletteLabels). Entries 1 and 2 hold the same text, as do entries 3 and 4, but
	 * each is its own slot with its own key. Editing one text does not change what the other key
	 * returns.
	 */
	static final int paletteKey0 = paletteBase + 0x0;
	static final int paletteKey1 = paletteBase + 0x1;
	static final int paletteKey2 = paletteBase + 0x2;
	static final int paletteKey3 = paletteBase + 0x3;
	static final int paletteKey4 = paletteBase + 0x4;
	static final int paletteKey5 = paletteBase + 0x5;
	static final int paletteKey6 = paletteBase + 0x6;

	// 04 propTable
	private static final int propTableBase = 0x400;
	/**
	 * Table 0x04 (propertyTableLabels) has 21 entries, index 0 to 20, with null at 5, 8, 9, 13, 14
	 * and 16 to 19. Only the listed offsets have keys, and reading a null slot through getString
	 * returns null.
	 */
	static final int propTableKey0 = propTableBase + 0x0;
	static final int propTableKey1 = propTableBase + 0x1;
	static final int propTableKey2 = propTableBase + 0x2;
	static final int propTableKey3 = propTableBase + 0x3;
	static final int propTableKey4 = propTableBase + 0x4;
	static final int propTableKey6 = propTableBase + 0x6;
	static final int propTableKey7 = propTableBase + 0x7;
	static final int propTableKey10 = propTableBase + 0xa;
	static final int propTableKey11 = propTableBase + 0xb;
	static final int propTableKey12 = propTableBase + 0xc;
	/**
	 * Entry 15 is a MessageFormat choice pattern. getFormattedString(propTableKey15, 0) gives "no
	 * matches", 1 gives "1 match", and 3 gives "3 matches", because 1< selects the third branch
	 * for any number above 1. The argument must be a Number for the choice to be evaluated.
	 */
	static final int propTableKey15 = propTableBase + 0xf;
	/**
	 * 0x14 is decimal 20, the table's last index, which holds "(no editor available)".
	 */
	static final int propTableKey20 = propTableBase + 0x14;

	// 05 newItem
	private static final int newItemBase = 0x500;
	/**
	 * Table 0x05 (newItemLabels). Entries 0 and 1 insert {0} into their text, so
	 * getFormattedString(newItemKey0, "Panel") gives "New Panel".
	 */
	static final int newItemKey0 = newItemBase + 0x0;
	static final int newItemKey1 = newItemBase + 0x1;
	static final int newItemKey2 = newItemBase + 0x2;

	// 06 newForm
	private static final int newFormBase = 0x600;
	/**
	 * Table 0x06 (newFormLabels). Indices 3 to 5 are null placeholders, so newFormKey6 = 0x606
	 * reaches "Superclass". Removing those nulls would shift the last three entries and leave keys
	 * 6 to 8 pointing past the end.
	 */
	static final int newFormKey0 = newFormBase + 0x0;
	static final int newFormKey1 = newFormBase + 0x1;
	static final int newFormKey2 = newFormBase + 0x2;
	static final int newFormKey6 = newFormBase + 0x6;
	static final int newFormKey7 = newFormBase + 0x7;
	static final int newFormKey8 = newFormBase + 0x8;

	// 07 chooseBean
	private static final int chooseBeanBase = 0x700;
	/**
	 * Table 0x07 (chooseBeanLabels) spans index 0 to 19. Entries 3 to 5 take the class name as
	 * {0}, and entries 4 and 5 also take a second value as {1}. Entry 9 starts with a space and
	 * entry 19 with two line breaks, so either one appended to another message keeps a separator.
	 */
	static final int chooseBeanKey0 = chooseBeanBase + 0x0;
	static final int chooseBeanKey1 = chooseBeanBase + 0x1;
	static final int chooseBeanKey2 = chooseBeanBase + 0x2;
	static final int chooseBeanKey3 = chooseBeanBase + 0x3;
	static final int chooseBeanKey4 = chooseBeanBase + 0x4;
	static final int chooseBeanKey5 = chooseBeanBase + 0x5;
	static final int chooseBeanKey9 = chooseBeanBase + 0x9;
	/**
	 * 0x12 is decimal 18. Indices 10 to 17 are null so that this entry and entry 19 sit at the
	 * offsets their keys name.
	 */
	static final int chooseBeanKey18 = chooseBeanBase + 0x12;
	/**
	 * Entry 19 uses {0} twice and {1} twice. MessageFormat substitutes every occurrence of an
	 * index, so each argument is passed only once.
	 */
	static final int chooseBeanKey19 = chooseBeanBase + 0x13;

	// 08 history
	private static final int historyBase = 0x800;
	/**
	 * Table 0x08 (historyLabels). In MessageFormat a doubled single quote is a literal quote, so
	 * getFormattedString(historyKey4, "lib.jar") gives Scanning 'lib.jar'... Read through
	 * getString, the same entry returns both quote characters unchanged.
	 */
	static final int historyKey0 = historyBase + 0x0;
	static final int historyKey1 = historyBase + 0x1;
	static final int historyKey2 = historyBase + 0x2;
	static final int historyKey3 = historyBase + 0x3;
	static final int historyKey4 = historyBase + 0x4;
	static final int historyKey5 = historyBase + 0x5;

	// 09 formModel
	private static final int formModelBase = 0x900;
	/**
	 * Table 0x09 (formModelErrorMessages) holds 13 entries, and entry 10 is null. Entries 4 to 9
	 * take one to three arguments, numbered in the order they appear. For example, key 7 expects
	 * the property name, the value and the layout class.
	 */
	static final int formModelKey0 = formModelBase + 0x0;
	static final int formModelKey1 = formModelBase + 0x1;
	static final int formModelKey2 = formModelBase + 0x2;
	static final int formModelKey3 = formModelBase + 0x3;
	static final int formModelKey4 = formModelBase + 0x4;
	static final int formModelKey5 = formModelBase + 0x5;
	static final int formModelKey6 = formModelBase + 0x6;
	static final int formModelKey7 = formModelBase + 0x7;
	static final int formModelKey8 = formModelBase + 0x8;
	static final int formModelKey9 = formModelBase + 0x9;
	static final int formModelKey10 = formModelBase + 0xa;
	static final int formModelKey11 = formModelBase + 0xb;

	// 0A componentBuilder
	private static final int compFailBase = 0xa00;
	/**
	 * Table 0x0A (componentErrorMessages). Every entry takes a class or property name as {0}, and
	 * key 1 also takes the value as {1}.
	 */
	static final int compFailKey0 = compFailBase + 0x0;
	static final int compFailKey1 = compFailBase + 0x1;
	static final int compFailKey2 = compFailBase + 0x2;
	static final int compFailKey3 = compFailBase + 0x3;

	// 0B errorLog
	private static final int errorLogBase = 0xb00;
	/**
	 * Table 0x0B (errorLogLabels). Entry 1 is not display text but a resource path with a ;16x16
	 * suffix, in the same form the action tables use at their position 3.
	 */
	static final int errorLogKey0 = errorLogBase + 0x0;
	static final int errorLogKey1 = errorLogBase + 0x1;
	static final int errorLogKey2 = errorLogBase + 0x2;
	static final int errorLogKey3 = errorLogBase + 0x3;
	static final int errorLogKey4 = errorLogBase + 0x4;
	static final int errorLogKey5 = errorLogBase + 0x5;
	static final int errorLogKey6 = errorLogBase + 0x6;
	static final int errorLogKey7 = errorLogBase + 0x7;

	// 0C refreshErr
	private static final int refreshErrBase = 0xc00;
	/**
	 * Table 0x0C (refreshErrorMessages). Entry 0 puts {0} right before "()", so an argument such
	 * as paint gives "Uncaught exception in paint()." The texts contain only double quotes, which
	 * MessageFormat leaves alone, unlike single quotes.
	 */
	static final int refreshErrKey0 = refreshErrBase + 0x0;
	static final int refreshErrKey1 = refreshErrBase + 0x1;
	static final int refreshErrKey2 = refreshErrBase + 0x2;

	// 0D scrollPane
	private static final int scrollPaneBase = 0xd00;
	/**
	 * Table 0x0D (scrollPaneMessages). Entry 3 places its placeholders in the order {0}, {2}, {1}
	 * within the text. Arguments are bound by index, so the caller passes them as numbered, not as
	 * they appear.
	 */
	static final int scrollPaneKey0 = scrollPaneBase + 0x0;
	static final int scrollPaneKey1 = scrollPaneBase + 0x1;
	static final int scrollPaneKey2 = scrollPaneBase + 0x2;
	static final int scrollPaneKey3 = scrollPaneBase + 0x3;
	/**
	 * Index 4 is null, which is why the keys go from 3 to 5.
	 */
	static final int scrollPaneKey5 = scrollPaneBase + 0x5;
	static final int scrollPaneKey6 = scrollPaneBase + 0x6;

	// 0E unknownProp
	private static final int unknownPropBase = 0xe00;
	/**
	 * Table 0x0E (unknownPropertyMessages). Key 4 takes three arguments, e.g.
	 * getFormattedString(unknownPropKey4, "a", "b", 1) gives Assigned property "a" to "b" (value
	 * "1").
	 */
	static final int unknownPropKey0 = unknownPropBase + 0x0;
	static final int unknownPropKey1 = unknownPropBase + 0x1;
	static final int unknownPropKey2 = unknownPropBase + 0x2;
	static final int unknownPropKey3 = unknownPropBase + 0x3;
	static final int unknownPropKey4 = unknownPropBase + 0x4;

	// 0F requiredLib
	private static final int requiredLibBase = 0xf00;
	/**
	 * Table 0x0F holds a single entry, so requiredLibKey0 is its only valid key. applyActionText
	 * on it would index past the array.
	 */
	static final int requiredLibKey0 = requiredLibBase + 0x0;

	// 10 expandAll
	static final int expandAllBase = 0x1000;

	// 11 collapseAll
	static final int collapseAllBase = 0x1100;

	// 12 unused

	// 13 unused

	// 14 groupCategory
	static final int groupCategoryBase = 0x1400;

	// 15 groupType
	static final int groupTypeBase = 0x1500;

	// 16 alphabetical
	static final int alphabeticalBase = 0x1600;

	// 17 showFilter
	static final int showFilterBase = 0x1700;

	// 18 expand
	static final int expandBase = 0x1800;

	// 19 collapse
	static final int collapseBase = 0x1900;

	// 1A restoreDefault
	static final int restoreDefaultBase = 0x1a00;

	// 1B setNull
	static final int setNullBase = 0x1b00;

	// 1C forceValue
	static final int forceValueBase = 0x1c00;

	// 1D noJavaCode
	static final int noJavaCodeBase = 0x1d00;

	// 1E undo
	static final int undoBase = 0x1e00;

	// 1F redo
	static final int redoBase = 0x1f00;

	// 20 cut
	static final int cutBase = 0x2000;

	// 21 copy
	static final int copyBase = 0x2100;

	// 22 paste
	static final int pasteBase = 0x2200;
	/**
	 * From table 0x10 on, the bases are package-visible and are themselves keys for entry 0. Slots
	 * 0 to 5 follow the action layout that applyActionText reads, and any extra texts start at
	 * index 6. Here pasteKey6 to pasteKey8 are the failure title, failure message and
	 * type-mismatch pattern.
	 */
	static final int pasteKey6 = pasteBase + 0x6;
	static final int pasteKey7 = pasteBase + 0x7;
	/**
	 * Example: getFormattedString(pasteKey8, 3, "dialog") gives Can not paste 3 components into a
	 * dialog form.
	 */
	static final int pasteKey8 = pasteBase + 0x8;

	// 23 duplicate
	static final int duplicateBase = 0x2300;

	// 24 rename
	static final int renameBase = 0x2400;
	/**
	 * renameAction has seven entries. applyActionText(action, renameBase) reads only 0 to 4, so
	 * this entry 6 is reached only through renameKey6.
	 */
	static final int renameKey6 = renameBase + 0x6;

	// 25 delete
	static final int deleteBase = 0x2500;

	// 26 customizer
	static final int customizerBase = 0x2600;
	/**
	 * Table 0x26 (customizerAction) has 16 entries: action slots 0 to 5, then dialog texts 6 to 15
	 * with one key each. Entry 9 starts with two line breaks, so it can be appended to another
	 * message.
	 */
	static final int customizerKey6 = customizerBase + 0x6;
	static final int customizerKey7 = customizerBase + 0x7;
	static final int customizerKey8 = customizerBase + 0x8;
	static final int customizerKey9 = customizerBase + 0x9;
	static final int customizerKey10 = customizerBase + 0xa;
	static final int customizerKey11 = customizerBase + 0xb;
	static final int customizerKey12 = customizerBase + 0xc;
	static final int customizerKey13 = customizerBase + 0xd;
	static final int customizerKey14 = customizerBase + 0xe;
	/**
	 * Entry 15 writes {3} before {2}. With arguments ("C", "p", "Integer", "String") it gives
	 * ...incompatible value (String instead of Integer).
	 */
	static final int customizerKey15 = customizerBase + 0xf;

	// 27 refresh
	static final int refreshBase = 0x2700;

	// 28 moveUp
	static final int moveUpBase = 0x2800;

	// 29 moveDown
	static final int moveDownBase = 0x2900;

	// 2A bringToFront
	static final int bringToFrontBase = 0x2a00;

	// 2B bringForward
	static final int bringForwardBase = 0x2b00;

	// 2C sendBackward
	static final int sendBackwardBase = 0x2c00;

	// 2D sendToBack
	static final int sendToBackBase = 0x2d00;

	// 32 copyLog
	static final int copyLogBase = 0x3200;

	// 33 clearLog
	static final int clearLogBase = 0x3300;

	// 34 properties
	static final int propertiesBase = 0x3400;

	// 37 removeHistory
	static final int removeHistoryBase = 0x3700;

	// 3C paletteManager
	static final int paletteManagerBase = 0x3c00;

	// 3D newCategory
	static final int newCategoryBase = 0x3d00;

	// 3E addBean
	static final int addBeanBase = 0x3e00;

	// 3F editBean
	static final int editBeanBase = 0x3f00;

	// 40 removeCategory
	static final int removeCategoryBase = 0x4000;
	/**
	 * removeCategoryAction continues past its six action slots with a dialog title at 6 and a
	 * pattern at 7. getFormattedString(removeCategoryKey7, "Misc") gives Remove category "Misc" ?
	 */
	static final int removeCategoryKey6 = removeCategoryBase + 0x6;
	static final int removeCategoryKey7 = removeCategoryBase + 0x7;

	// 41 moveUpCategory
	static final int moveUpCategoryBase = 0x4100;

	// 42 moveDownCategory
	static final int moveDownCategoryBase = 0x4200;

	// 43 itemNames
	static final int itemNamesBase = 0x4300;

	// 46 renameDialog
	static final int renameDialogBase = 0x4600;
	/**
	 * Table 0x46 (renameDialogLabels) sits after null slots 0x44 and 0x45 in messageTables. It has
	 * only three entries, fewer than the five applyActionText reads, so it is reached through
	 * these keys. Characters such as & are returned exactly as stored.
	 */
	static final int renameDialogKey0 = renameDialogBase + 0x0;
	static final int renameDialogKey1 = renameDialogBase + 0x1;
	static final int renameDialogKey2 = renameDialogBase + 0x2;


	// 00 nameError
	private static final String[] nameErrorMessages = {
		"Name is empty. Please enter a name.",
		"Name \"{0}\" already in use. Please choose another name.",
		"Name \"{0}\" is not a valid Java identifier. Please choose another name.",
		"Name \"{0}\" is reserved (e.g. is a Java keyword). Please choose another name.",
	};

	// 01 propStatus
	private static final String[] propertyStatusLabels = {
		"Properties",
		"(different values)",
		"(not available)",
		null,
		null,
		"Code Generation",
		"no selection",
		"no matches",
		"no properties",
	};

	// 02 structure
	private static final String[] structureLabels = {
		"Structure",
		"Error",
		"Property \"{0}\" references unknown component \"{1}\".",
		"The name \"this\" is only allowed at top-level.",
		"(form)",
		"Name of generated class",
		"(base filename of the .jfd form file)",
		"Has custom code.",
	};

	// 03 palette
	private static final String[] paletteLabels = {
		"Palette",
		"Selection Mode",
		"Selection Mode",
		"Marquee Selection",
		"Marquee Selection",
		"Choose Bean...",
		"Choose a Bean",
	};

	// 04 propTable
	private static final String[] propertyTableLabels = {
		"Name",
		"Value",
		"Edit",
		"Invalid value.\n\nUnknown reason ({0}).",
		"Failed to create property editor \"{0}\" for property \"{1}\".",
		null,
		"Exception occurred in renderer of property \"{0}\".",
		"Exception occurred in editor of property \"{0}\".",
		null,
		null,
		"Properties",
		"Expert Properties",
		"Read-only Properties",
		null,
		null,
		"{0,choice,0#no matches|1#1 match|1<{0} matches}",
		null,
		null,
		null,
		null,
		"(no editor available)",
	};

	// 05 newItem
	private static final String[] newItemLabels = {
		"New {0}",
		"Create a new {0}",
		"Choose a layout manager and set initial properties.",
	};

	// 06 newForm
	private static final String[] newFormLabels = {
		"New Form",
		"Create a new Form",
		"Specify layout and localization options.",
		null,
		null,
		null,
		"Superclass",
		"Choose a superclass",
		"Select the class name of the superclass for the new form.",
	};

	// 07 chooseBean
	private static final String[] chooseBeanLabels = {
		"Choose Bean",
		"Choose a JavaBean",
		"Select the class name of a JavaBean that you want to add to the form.",
		"Failed to load the class \"{0}\".\n\nPlease check the class name and make sure that the class is in the class path.",
		"Failed to load the class \"{0}\" because the class \"{1}\" could not be found.\n\nPlease make sure that the class is in the class path.",
		"Failed to load the class \"{0}\" because of following problem:\n\n{1}",
		null,
		null,
		null,
		" Use the Project dialog to add JARs or class folders to the class path.",
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		null,
		"Class \"{0}\" is not yet supported.",
		"\n\nSeems that the class is compiled for a Java version, which is newer than the Java VM that is currently running {0} (Java {1}). To use the class in JFormDesigner, either compile it for Java {1} or run {0} on a newer version of Java.",
	};

	// 08 history
	private static final String[] historyLabels = {
		"History",
		"History matches",
		"{0} matches",
		"Palette matches",
		"Scanning ''{0}''...",
		"(missing)",
	};

	// 09 formModel
	private static final String[] formModelErrorMessages = {
		"Uncaught exception while setting form model.",
		"Uncaught exception while handling form model events.",
		"Uncaught exception while updating form layout manager.",
		"Uncaught exception while updating form layout constraints.",
		"Uncaught exception while adding component to container \"{0}\".",
		"Uncaught exception while removing component from container \"{0}\".",
		"Uncaught exception while setting property \"{0}\" to \"{1}\".",
		"Uncaught exception while setting layout property \"{0}\" to \"{1}\" (layout class: {2}).",
		"Uncaught exception while setting layout constraints property \"{0}\" to \"{1}\" (component class: {2}).",
		"Uncaught exception while setting layout manager to \"{0}\" (component class: {1}).",
		null,
		"Uncaught exception while removing components.",
		"Component class \"{0}\" is not a visual component (is not derived from {1}), which is required to add it to a component hierarchy.",
	};

	// 0A componentBuilder
	private static final String[] componentErrorMessages = {
		"Failed to create component of class \"{0}\".",
		"Failed to set property \"{0}\" to \"{1}\".",
		"Failed to load class \"{0}\".",
		"Failed to load BeanInfo for class \"{0}\".",
	};

	// 0B errorLog
	private static final String[] errorLogLabels = {
		"Error Log",
		"com/garvodor/designer/resources/error_log.svg;16x16",
		"Component",
		"Message",
		"Exception",
		"Error Properties",
		"(none)",
		"no errors",
	};

	// 0C refreshErr
	private static final String[] refreshErrorMessages = {
		"Uncaught exception in {0}(). After fixing the problem, use \"View > Refresh\" to update the designer view.",
		"Refresh failed",
		"Failed to refresh components.\n\nTake a look at the Error Log for details.",
	};

	// 0D scrollPane
	private static final String[] scrollPaneMessages = {
		"Add Scroll Pane",
		"The component \"{0}\" is scrollable. Usually you add it to a scroll pane ({1}).\n\nDo you want to add a scroll pane as parent of the component?",
		"Remove Scroll Pane",
		"The component \"{0}\" is not scrollable but a child of a scroll pane.\n\nDo you want to remove the parent scroll pane \"{2}\" of the component \"{1}\"?",
		null,
		"\"{0}\" is not a valid Java identifier.",
		"\"{0}\" is a reserved word (e.g. a Java keyword).",
	};

	// 0E unknownProp
	private static final String[] unknownPropertyMessages = {
		"Unknown property in {0}",
		"Unknown property",
		"Unknown property \"{0}\" (value \"{1}\").",
		"Removed property \"{0}\" (value \"{1}\").",
		"Assigned property \"{0}\" to \"{1}\" (value \"{2}\").",
	};

	// 0F requiredLib
	private static final String[] requiredLibLabels = {
		"Add required library",
	};

	// 10 expandAll
	private static final String[] expandAllAction = {
		"Expand All",
		null,
		null,
		"com/formdev/toolkit/resources/actions/expand_all.svg;16x16",
		null,
		null,
	};

	// 11 collapseAll
	private static final String[] collapseAllAction = {
		"Collapse All",
		null,
		null,
		"com/formdev/toolkit/resources/actions/collapse_all.svg;16x16",
		null,
		null,
	};

	// 12 unused

	// 13 unused

	// 14 groupCategory
	private static final String[] groupCategoryAction = {
		"Group by Category",
		null,
		null,
		"com/garvodor/designer/resources/actions/category_sort.svg;16x16",
		null,
		null,
	};

	// 15 groupType
	private static final String[] groupTypeAction = {
		"Group by Defining Type",
		null,
		null,
		"com/garvodor/designer/resources/actions/defining_type_sort.svg;16x16",
		null,
		null,
	};

	// 16 alphabetical
	private static final String[] alphabeticalAction = {
		"Alphabetical",
		null,
		null,
		"com/garvodor/designer/resources/actions/alphabet_sort.svg;16x16",
		null,
		null,
	};

	// 17 showFilter
	private static final String[] showFilterAction = {
		"Show Filter",
		null,
		null,
		"com/garvodor/designer/resources/actions/search.svg;16x16",
		null,
		null,
	};

	// 18 expand
	private static final String[] expandAction = {
		"Expand",
		null,
		null,
		null,
		null,
		null,
	};

	// 19 collapse
	private static final String[] collapseAction = {
		"Collapse",
		null,
		null,
		null,
		null,
		null,
	};

	// 1A restoreDefault
	private static final String[] restoreDefaultAction = {
		"&Restore Default Value",
		null,
		null,
		"com/garvodor/designer/resources/actions/restore_defaults.svg;16x16",
		null,
		null,
	};

	// 1B setNull
	private static final String[] setNullAction = {
		"&Set Value to null",
		null,
		null,
		null,
		null,
		null,
	};

	// 1C forceValue
	private static final String[] forceValueAction = {
		"&Force Value",
		null,
		null,
		"com/garvodor/designer/resources/actions/force_value.svg;16x16",
		null,
		null,
	};

	// 1D noJavaCode
	private static final String[] noJavaCodeAction = {
		"&No Java Code",
		"Do not generate Java code to set property value.",
		null,
		"com/garvodor/designer/resources/actions/no_code.svg;16x16",
		null,
		null,
	};

	// 1E undo
	private static final String[] undoAction = {
		"Undo",
		null,
		"control Z",
		"com/formdev/toolkit/resources/actions/undo.svg;16x16",
		null,
		null,
	};

	// 1F redo
	private static final String[] redoAction = {
		"Redo",
		null,
		"control Y",
		"com/formdev/toolkit/resources/actions/redo.svg;16x16",
		null,
		null,
	};

	// 20 cut
	private static final String[] cutAction = {
		"Cut",
		null,
		"control X",
		"com/formdev/toolkit/resources/actions/cut.svg;16x16",
		null,
		null,
	};

	// 21 copy
	private static final String[] copyAction = {
		"Copy",
		null,
		"control C",
		"com/formdev/toolkit/resources/actions/copy.svg;16x16",
		null,
		null,
	};

	// 22 paste
	private static final String[] pasteAction = {
		"Paste",
		null,
		"control V",
		"com/formdev/toolkit/resources/actions/paste.svg;16x16",
		null,
		null,
		"Paste failed",
		"Failed to paste components.\n\nTake a look at the Error Log for details.",
		"Can not paste {0} components into a {1} form.",
	};

	// 23 duplicate
	private static final String[] duplicateAction = {
		"Duplicate",
		null,
		"control D",
		null,
		null,
		null,
	};

	// 24 rename
	private static final String[] renameAction = {
		"Rename...",
		null,
		"F2",
		null,
		null,
		null,
		"Rename failed",
	};

	// 25 delete
	private static final String[] deleteAction = {
		"Delete",
		null,
		"DELETE",
		"com/formdev/toolkit/resources/actions/delete.svg;16x16",
		null,
		null,
	};

	// 26 customizer
	private static final String[] customizerAction = {
		"Customize...",
		null,
		null,
		"com/garvodor/designer/resources/actions/customize_bean.svg;16x16",
		null,
		null,
		"Customize",
		"Failed to create customizer of class \"{0}\".",
		"Exception in \"{0}.setObject()\".",
		"\n\nTake a look at the Error Log for details.",
		"Customizer \"{0}\" does not implement the interface java.beans.Customizer.",
		"Customizer \"{0}\" is not derived from java.awt.Component.",
		"Empty or null property names in PropertyChangeEvent are not supported.",
		"Customizer \"{0}\" tried to set unknown property \"{1}\".",
		"Customizer \"{0}\" tried to set read-only property \"{1}\".",
		"Customizer \"{0}\" tried to set property \"{1}\" with incompatible value ({3} instead of {2}).",
	};

	// 27 refresh
	private static final String[] refreshAction = {
		"Refresh",
		null,
		"F5",
		null,
		null,
		null,
	};

	// 28 moveUp
	private static final String[] moveUpAction = {
		"Move Up",
		null,
		null,
		"com/garvodor/designer/resources/layout/order_bring_foreward.svg;16x16",
		null,
		null,
	};

	// 29 moveDown
	private static final String[] moveDownAction = {
		"Move Down",
		null,
		null,
		"com/garvodor/designer/resources/layout/order_send_backward.svg;16x16",
		null,
		null,
	};

	// 2A bringToFront
	private static final String[] bringToFrontAction = {
		"Bring to Front",
		null,
		null,
		"com/garvodor/designer/resources/layout/order_bring_to_front.svg;16x16",
		null,
		null,
	};

	// 2B bringForward
	private static final String[] bringForwardAction = {
		"Bring Forward",
		null,
		null,
		"com/garvodor/designer/resources/layout/order_bring_foreward.svg;16x16",
		null,
		null,
	};

	// 2C sendBackward
	private static final String[] sendBackwardAction = {
		"Send Backward",
		null,
		null,
		"com/garvodor/designer/resources/layout/order_send_backward.svg;16x16",
		null,
		null,
	};

	// 2D sendToBack
	private static final String[] sendToBackAction = {
		"Send to Back",
		null,
		null,
		"com/garvodor/designer/resources/layout/order_send_to_back.svg;16x16",
		null,
		null,
	};

	// 32 copyLog
	private static final String[] copyLogAction = {
		"Copy Log",
		null,
		null,
		"com/formdev/toolkit/resources/actions/copy.svg;16x16",
		null,
		null,
	};

	// 33 clearLog
	private static final String[] clearLogAction = {
		"Clear Log",
		null,
		null,
		"com/garvodor/designer/resources/actions/clear.svg;16x16",
		null,
		null,
	};

	// 34 properties
	private static final String[] propertiesAction = {
		"Properties",
		null,
		null,
		"com/formdev/toolkit/resources/actions/details.svg;16x16",
		null,
		null,
	};

	// 37 removeHistory
	private static final String[] removeHistoryAction = {
		"Remove from history",
		null,
		null,
		"com/formdev/toolkit/resources/actions/delete.svg;16x16",
		null,
		null,
	};

	// 3C paletteManager
	private static final String[] paletteManagerAction = {
		"Palette Manager...",
		null,
		null,
		"com/garvodor/designer/resources/palette.svg;16x16",
		null,
		null,
	};

	// 3D newCategory
	private static final String[] newCategoryAction = {
		"New Category...",
		null,
		null,
		null,
		null,
		null,
	};

	// 3E addBean
	private static final String[] addBeanAction = {
		"Add Bean...",
		null,
		null,
		"com/formdev/toolkit/resources/actions/add.svg;16x16",
		null,
		null,
		null,
	};

	// 3F editBean
	private static final String[] editBeanAction = {
		"Edit...",
		null,
		null,
		null,
		null,
		null,
	};

	// 40 removeCategory
	private static final String[] removeCategoryAction = {
		"Remove",
		null,
		null,
		"com/formdev/toolkit/resources/actions/remove.svg;16x16",
		null,
		null,
		"Confirm Remove",
		"Remove category \"{0}\" ?",
	};

	// 41 moveUpCategory
	private static final String[] moveUpCategoryAction = {
		"Move Up",
		null,
		null,
		"com/formdev/toolkit/resources/actions/move_up.svg;16x16",
		null,
		null,
	};

	// 42 moveDownCategory
	private static final String[] moveDownCategoryAction = {
		"Move Down",
		null,
		null,
		"com/formdev/toolkit/resources/actions/move_down.svg;16x16",
		null,
		null,
	};

	// 43 itemNames
	private static final String[] itemNamesLabels = {
		"Item Names",
		null,
		null,
		null,
		null,
		null,
	};

	// 46 renameDialog
	private static final String[] renameDialogLabels = {
		"Rename",
		"< &Previous",
		"&Next >",
	};

	/**
	 * Resolves a key with two array lookups and no checks. A key whose table position holds null
	 * (such as 0x1200) throws NullPointerException. An entry index past the end of its table (such
	 * as 0x0004, since nameError has four entries) throws ArrayIndexOutOfBoundsException. An
	 * existing slot that holds null returns null. Example: 0x0E02 selects table 14, entry 2.
	 */
	static String getString(int key) {
		// high byte selects the table, low byte the entry
		int highByte = key >> 8;
		// The mask keeps bits 0 to 7, so a table can have at most 256 reachable entries. An offset
		// of 0x100 or more carries into the next table instead of extending this one.
		int lowBytes = key & 0xff;
		// A negative key gives a negative table index because >> keeps the sign, so this lookup
		// then throws ArrayIndexOutOfBoundsException.
		return messageTables[highByte][lowBytes];
	}

	/**
	 * Looks up the pattern and lets MessageFormat substitute args by index, applying its quoting
	 * and choice rules. The slot must hold a pattern, not null. Extra arguments are ignored, and a
	 * placeholder with no matching argument is written out as {n}.
	 */
	static String getFormattedString(int key, Object... args) {
		String pattern = getString(key);
		// The pattern is parsed again on every call, because no MessageFormat instance is kept
		// here.
		return MessageFormat.format(pattern, args);
	}

	/**
	 * Passes entries key to key+4 to action.configure in that order. For action tables these are
	 * slots 0 to 4: slot 0 is the label (e.g. "Undo"), slot 2 a string such as "control Z", and
	 * slot 3 a resource path ending in ;16x16, with null where a table has none. Slot 5 is never
	 * read. With undoBase 0x1E00 the reads are 0x1E00 to 0x1E04, and the table needs five entries
	 * from the key on, or getString throws.
	 */
	static void applyActionText(BaseAction action, int key) {
		// The texts arrive unformatted, so & characters and {n} placeholders reach configure as
		// stored.
		action.configure(
			getString(key),
			getString(key+1),
			getString(key+2),
			getString(key+3),
			getString(key+4)
		);
	}

	/**
	 * Position n must hold the table for high byte n, and each null keeps later tables aligned.
	 * For example, the four nulls after sendToBackAction (0x2D) put copyLogAction at 0x32.
	 * Inserting or removing a row shifts every later base. This declaration must stay below the
	 * arrays it lists, because Java rejects an initializer that refers by simple name to a static
	 * field declared later.
	 */
	private static final String[][] messageTables = {
		nameErrorMessages,

		propertyStatusLabels,

		structureLabels,

		paletteLabels,

		propertyTableLabels,

		newItemLabels,

		newFormLabels,

		chooseBeanLabels,

		historyLabels,

		formModelErrorMessages,

		componentErrorMessages,

		errorLogLabels,

		refreshErrorMessages,

		scrollPaneMessages,

		unknownPropertyMessages,

		requiredLibLabels,

		expandAllAction,
		collapseAllAction,

		null, // unused
		null, // unused

		groupCategoryAction,
		groupTypeAction,
		alphabeticalAction,
		showFilterAction,
		expandAction,
		collapseAction,
		restoreDefaultAction,
		setNullAction,
		forceValueAction,
		noJavaCodeAction,
		undoAction,
		redoAction,
		cutAction,
		copyAction,
		pasteAction,
		duplicateAction,
		renameAction,
		deleteAction,
		customizerAction,
		refreshAction,
		moveUpAction,
		moveDownAction,
		bringToFrontAction,
		bringForwardAction,
		sendBackwardAction,
		sendToBackAction,

		null, // unused
		null, // unused
		null, // unused
		null, // unused

		copyLogAction,
		clearLogAction,
		propertiesAction,

		null, // unused
		null, // unused

		removeHistoryAction,

		null, // unused
		null, // unused
		null, // unused
		null, // unused

		paletteManagerAction,
		newCategoryAction,
		addBeanAction,
		editBeanAction,
		removeCategoryAction,
		moveUpCategoryAction,
		moveDownCategoryAction,
		itemNamesLabels,

		null, // unused
		null, // unused

		renameDialogLabels,
	};
}
