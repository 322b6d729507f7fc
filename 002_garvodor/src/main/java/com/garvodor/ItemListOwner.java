/*
 * Hosts the component palette for one form editor: a tool bar with select, marquee and
 * bean-chooser toggles above a list of palette categories. Choosing a tool sets the editor's mode
 * to 0, 1 or 2; for mode 2 it first hands the editor the bean to add. The palette comes from
 * PaletteManager for the editor's project and toolkit, either directly when the manager already
 * has it or through ComputedValueTask. A single eventHandler listens to the manager, the palette,
 * three editor properties and the tool buttons, and dispose removes the registrations that are not
 * on buttons. Expanded categories are stored per form, and the show-names flag is stored in
 * application preferences.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class ItemListOwner extends JPanel implements TitledContent {
   private static final String SHOW_ITEM_NAMES_KEY = "paletteshowitemnames";
   private static final String EXPANDED_KEY = "paletteexpanded";

   private final JPanel contentPanel;
   private final ItemListPanel toolBar;
   final PaletteItemList itemList;
   final EditorEventHandler eventHandler = new EditorEventHandler(this);

   /**
    * Cached UI delegate, cleared whenever checkLookAndFeelChanged detects a different look and
    * feel.
    */
   ToolBarToggleButtonUI paletteModel;
   private FlatToggleButtonUI itemModel;
   /**
    * Held weakly so a replaced look and feel can be garbage collected. Only its identity is
    * compared to decide whether the cached delegates are stale.
    */
   private WeakReference<LookAndFeel> lookAndFeelRef;

   DesignContext formEditor;
   PaletteCategory designPane;
   private final JToggleButton selectButton;
   final JToggleButton marqueeButton;
   private final JToggleButton chooseBeanButton;
   final ButtonGroup toolGroup = new ButtonGroup();
   private JToggleButton currentTool;

   final FormImportAction paletteAction = new FormImportAction(this);

   private boolean showItemNames = true;

   public ItemListOwner(DesignContext formDesigner) {
      super(new BorderLayout());

      setMinimumSize(UIScaler.scale(new Dimension(40, 40)));

      // A missing preference counts as true, the same default that setShowItemNames passes when
      // writing.
      showItemNames = AppContext.getPreferences().getBoolean(SHOW_ITEM_NAMES_KEY, true);

      // initialize
      setFormEditor(formDesigner);

      // create tools
      selectButton = createToggleButton(MessageTable.getString(769), IconLoader.loadIcon("com/garvodor/designer/resources/select.svg;16x16"), MessageTable.getString(770));
      // Every tool joins toolGroup, so selecting one deselects the others.
      toolGroup.add(selectButton);
      marqueeButton = createToggleButton(MessageTable.getString(771), IconLoader.loadIcon("com/garvodor/designer/resources/marquee.svg;16x16"), MessageTable.getString(772));
      toolGroup.add(marqueeButton);
      chooseBeanButton = createToggleButton(MessageTable.getString(773), IconLoader.loadIcon("com/garvodor/designer/resources/choose_bean.svg;16x16"), MessageTable.getString(774));
      toolGroup.add(chooseBeanButton);
      toolBar = new ItemListPanel(this, null);
      toolBar.add(selectButton);
      toolBar.add(marqueeButton);
      toolBar.add(chooseBeanButton);

      // create panel with tool bar and components list
      itemList = new PaletteItemList(this);
      contentPanel = new JPanel(new BorderLayout());
      contentPanel.add(toolBar, BorderLayout.NORTH);
      contentPanel.add(itemList, BorderLayout.CENTER);

      add(contentPanel, BorderLayout.CENTER);

      // select initial tool
      selectTool(selectButton);

      // Registered once the UI exists; dispose removes this listener again.
      PaletteManager.getInstance().addChangeListener(eventHandler);

      // Needed because setFormEditor ran while itemList was still null and therefore loaded no
      // items.
      refreshPalette();
   }

   private void checkLookAndFeelChanged() {
      // Both delegates are kept only while the current look and feel is the same instance recorded
      // last time. On the first call the reference is null, so both caches are cleared.
      if(lookAndFeelRef != null && lookAndFeelRef.get() == UIManager.getLookAndFeel())
         return;

      lookAndFeelRef = new WeakReference<LookAndFeel>(UIManager.getLookAndFeel());
      paletteModel = null;
      itemModel = null;
   }

   /**
    * Created lazily, and the same instance is returned to every caller until the look and feel
    * changes.
    */
   ToolBarToggleButtonUI getPaletteModel() {
      checkLookAndFeelChanged();
      if(paletteModel == null)
         paletteModel = new ToolBarToggleButtonUI();
      return paletteModel;
   }

   FlatToggleButtonUI getItemModel() {
      checkLookAndFeelChanged();
      if(itemModel == null)
         itemModel = new FlatToggleButtonUI();
      return itemModel;
   }

   void refreshPalette() {
      PaletteManager pm = PaletteManager.getInstance();
      FormProject project = formEditor.getProject();
      Toolkit2 runtime = formEditor.getFormToolkit();

      // When the manager already has a palette for this project and toolkit, it is applied and its
      // groups are expanded at once. Otherwise ComputedValueTask is started with this panel, the
      // manager, the project and the toolkit, and this method returns without setting a palette.
      if(pm.hasPalette(project, runtime)) {
         setDesignPane(pm.getPalette(project, runtime));
         expandPaletteGroups();
         return;
      }
      new ComputedValueTask(this, pm, project, runtime).execute();
   }

   /**
    * Removes the listeners this panel registered on the manager, the current palette and the
    * editor. Afterwards formEditor is null, so setDesignPane ignores calls, while selectTool,
    * refreshPalette and expandPaletteGroups would throw NullPointerException.
    */
   public void dispose() {
      PaletteManager.getInstance().removeChangeListener(eventHandler);

      if(designPane != null)
         designPane.removeListener(eventHandler);

      if(formEditor != null) {
         formEditor.removePropertyChangeListener("mode", eventHandler);
         formEditor.removePropertyChangeListener("model", eventHandler);
         formEditor.removePropertyChangeListener("project", eventHandler);
      }

      formEditor = null;
   }

   @Override
   public void configureDialog(CollapsiblePanel window) {
      window.setTitle(MessageTable.getString(768));
      window.setIcon(IconLoader.loadIcon("com/garvodor/designer/resources/palette.svg;16x16"));
   }

   @Override
   public ActionGroup createActionGroup() {
      // The palette import action is the only action offered.
      return new ActionGroup(new Action[] {
         paletteAction,
      });
   }

   public SharedAction getPaletteAction() {
      return paletteAction;
   }

   public DesignContext getFormEditor() {
      return formEditor;
   }

   /**
    * The argument must not be null, because the three listeners are added to it without a check.
    */
   public void setFormEditor(DesignContext formEditor) {
      FormProject project = null;
      Toolkit2 runtime = null;
      // For an existing editor, its project and toolkit are kept for the comparison below. The
      // tool is reset to select while the old editor is still attached, and the old editor's
      // listeners are removed before the switch.
      if(this.formEditor != null) {
         project = this.formEditor.getProject();
         runtime = this.formEditor.getFormToolkit();

         selectTool(selectButton);

         this.formEditor.removePropertyChangeListener("mode", eventHandler);
         this.formEditor.removePropertyChangeListener("model", eventHandler);
         this.formEditor.removePropertyChangeListener("project", eventHandler);
      }

      this.formEditor = formEditor;

      this.formEditor.addPropertyChangeListener("mode", eventHandler);
      this.formEditor.addPropertyChangeListener("model", eventHandler);
      this.formEditor.addPropertyChangeListener("project", eventHandler);

      // The palette is reloaded only when there was a previous editor whose project or toolkit
      // differs from the new one. With a first editor, or an unchanged project and toolkit, the
      // existing items are refreshed and groups re-expanded. During construction itemList is still
      // null, so neither branch runs.
      if((project != null && project != formEditor.getProject()) || (runtime != null && runtime != formEditor.getFormToolkit()))
         refreshPalette();
      else if(itemList != null) {
         itemList.updateItems();
         expandPaletteGroups();
      }
   }

   /**
    * Each tool button reports item changes and mouse events to the shared eventHandler.
    */
   private JToggleButton createToggleButton(String text, Icon icon, String tooltip) {
      JToggleButton button = new IconTextToggleButton(this, text, icon);
      button.setToolTipText(tooltip);
      button.addItemListener(eventHandler);
      button.addMouseListener(eventHandler);
      return button;
   }

   /**
    * Passing null means the select tool. Selecting the tool that is already current returns at
    * once.
    */
   void selectTool(JToggleButton button) {
      if(button == null)
         button = selectButton;
      if(button == currentTool)
         return;

      // currentTool is set before setSelected, so a re-entrant call for the same button stops at
      // the check above.
      currentTool = button;
      if(!currentTool.isSelected())
         currentTool.setSelected(true);

      if(currentTool == selectButton)
         formEditor.setMode(0);
      else if(currentTool == marqueeButton)
         formEditor.setMode(1);
      else if(currentTool == chooseBeanButton) {
         // One-element array used as an out-parameter, letting showBeanChooser return a bean and,
         // optionally, a palette group.
         PaletteBean[] mnode = { null };
         ChoiceResult bean = showBeanChooser(mnode);
         if(bean != null) {
            // This path works only when the chooser returned a group and a matching button is
            // found in it. Otherwise the bean goes straight into add mode below, without the
            // library availability check.
            if(mnode[0] != null) {
               /* Update palette in case changes has been made */
               PaletteItemButton res = findMatchingItem(mnode[0], bean);
               if(res != null) {
                  // The palette label goes through the PaletteItemButton branch, so the class check
                  // and add mode happen there.
                  selectTool((JToggleButton) res);
                  return;
               }
            }

            formEditor.setItemToAdd(bean);
            formEditor.setMode(2);
         } else
            selectTool((JToggleButton) null);
      } else if(button instanceof PaletteItemButton) {
         ChoiceResult bean = ((PaletteItemButton) button).getItem();
         // If the bean's library is not available, the tool reverts to select instead of entering
         // add mode.
         if(!LibraryManager.checkLibraryAvailability(bean.getClassName(), formEditor.getProject(), this)) {
            selectTool((JToggleButton) null);
            return;
         }

         formEditor.setItemToAdd(bean);
         formEditor.setMode(2);
      }
   }

   /**
    * Returns null unless showDialog returns 0. matchingNode[0] is set only when isClasspathSelected is
    * true.
    */
   private ChoiceResult showBeanChooser(PaletteBean[] matchingNode) {
      BeanSelectionPanel dlg = new BeanSelectionPanel(this, formEditor);
      dlg.setLoadClasses(true);
      dlg.setClasspathEditable(true);
      dlg.setClasspathVisible(true);
      dlg.setFilter(new BeanClassFilter(formEditor, false, null, null));
      if(dlg.showDialog() != 0)
         return null;
      if(dlg.isClasspathSelected())
         matchingNode[0] = dlg.getClasspath();
      return dlg.getSelectedBean();
   }

   public PaletteCategory getDesignPane() {
      return designPane;
   }

   /**
    * Ignored after dispose and when the same palette is set again. Otherwise the event listener
    * moves from the old palette to the new one; a null palette would fail at addListener.
    */
   public void setDesignPane(PaletteCategory designPane) {
      if(formEditor == null)
         return;
      if(this.designPane == designPane)
         return;

      if(this.designPane != null)
         this.designPane.removeListener(eventHandler);

      this.designPane = designPane;
      this.designPane.addListener(eventHandler);

      itemList.setPalette(designPane);

      // A disabled panel also disables the new palette's items, matching what setEnabled does.
      if(!isEnabled())
         itemList.setItemsEnabled(false);
   }

   /**
    * Scans the group in order for items with the bean's class name. The first such item that
    * differs in type, name, description or icon is replaced by the bean at the same index. An item
    * that is equal in all of these is reused when it has a label. When neither case yields a
    * label, the bean is appended at index -1. For example, with items [A, B] and a bean of B's
    * class under a new name, B is removed and the bean is inserted at index 1.
    */
   private PaletteItemButton findMatchingItem(PaletteBean parent, ChoiceResult bean) {
      MenuItemModel model = itemList.getCategoryPanel(parent);
      if(model == null)
         return null;

      PaletteItemButton res = null;
      for(int i = 0; i < parent.getItemCount(); i++) {
         ChoiceResult item = parent.getItem(i);
         if(!item.getClassName().equals(bean.getClassName()))
            continue;
         if(bean.getType() != item.getType() ||
            !StringUtils2.safeEquals(bean.getName(), item.getName()) ||
            !StringUtils2.safeEquals(bean.getDescription(), item.getDescription()) ||
            !StringUtils2.safeEquals(bean.getIcon(), item.getIcon()))
         {
            /* Update this one */
            parent.removeItem(item);
            parent.addItem(bean, i);

            res = model.getLabel(bean);
            break;
         }

         /* Otherwise reuse this */
         res = model.getLabel(item);
         if(res != null)
            break;
      }

      if(res == null) {
         /* No item matches, so add one */
         parent.addItem(bean, -1);
         res = model.getLabel(bean);
      }

      // Expands the group, scrolls to the button and stores the new expanded state for the form.
      model.setExpanded(true);
      scrollToItem(res);

      savePaletteExpanded();

      return res;
   }

   /**
    * scrollRectToVisible takes a rectangle in the label's own coordinates, so the origin plus the
    * label's size covers the whole label.
    */
   void scrollToItem(PaletteItemButton label) {
      // scroll later, after pending events have been processed
      EventQueue.invokeLater(() -> label.scrollRectToVisible(new Rectangle(0, 0, label.getWidth(), label.getHeight())));
   }

   @Override
   public void setEnabled(boolean enabled) {
      // Returns early when nothing changes. Otherwise the new state is passed to the three tools
      // and to every palette item.
      if(enabled == isEnabled())
         return;
      super.setEnabled(enabled);
      selectButton.setEnabled(enabled);
      marqueeButton.setEnabled(enabled);
      chooseBeanButton.setEnabled(enabled);
      itemList.setItemsEnabled(enabled);
   }

   boolean isShowItemNames() {
      return showItemNames;
   }

   void setShowItemNames(boolean b) {
      if(showItemNames == b)
         return;
      showItemNames = b;
      // Written with true as the default, matching the true default read in the constructor.
      PreferencesUtils.putBooleanOrRemove(AppContext.getPreferences(), SHOW_ITEM_NAMES_KEY, b, true);
      toolBar.refreshTheme();
      itemList.updateItemDisplay();
   }

   void expandPaletteGroups() {
      if(designPane == null)
         return;
      String[] expanded = null;
      String expandedString = formEditor.getFormSetting(EXPANDED_KEY);
      // With no stored setting, only the first group that is not hidden is expanded. A stored
      // value is a comma-separated list of group labels; for example, "A,B" expands the groups
      // labelled A and B.
      if(expandedString == null) {
         /* Initial expand */
         int count = designPane.getBeanCount();
         for(int i = 0; i < count; i++) {
            PaletteBean grp = designPane.getBean(i);
            if(grp.isHidden())
               continue;
            itemList.expandCategories(new String[] { grp.getLabel() });
            break;
         }
      } else {
         expanded = StringUtils2.split(expandedString, ",");
         itemList.expandCategories(expanded);
      }
   }

   /**
    * Joins the labels of the expanded categories with commas and stores the normalized result per
    * form, in the format that expandPaletteGroups reads back.
    */
   void savePaletteExpanded() {
      formEditor.putFormSetting(
         EXPANDED_KEY,
         StringUtils2.normalize(
            StringUtils2.join(itemList.getExpandedCategories(), ",")));
   }
}
