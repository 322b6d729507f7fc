package com.garvodor;

import com.garvodor.model.FormComponent;

/**
 * Property to show buttonGroup members in properties table.
 * This is a read-only property that shows the names of all
 * components in the same button group.
 */
public class ButtonGroupMembersProperty extends AbstractNamedItem {
   private final FormComponent[] members;
   private final String membersText;

   /**
    * Members are the components whose "$buttonGroup" property equals the name of c. The text is
    * built once here and is not refreshed later.
    */
   public ButtonGroupMembersProperty(FormComponent c) {
      super("groupMembers", MessageBundle.getMessage(1792), null);
      members = ArrayHelper.findComponentsByProperty(c.getModel(),
            "$buttonGroup", c.getName());
      // Names are joined with ", ", e.g. "ok, cancel"; with no members the text is empty.
      StringBuilder groupMembers = new StringBuilder(members.length*20);
      for (int i = 0; i < members.length; i++) {
         if (i > 0)
            groupMembers.append(", ");
         groupMembers.append(members[i].getName());
      }
      membersText = groupMembers.toString();
   }

   @Override
   public boolean isEditable() {
      return false;
   }

   @Override
   public Object getValue() {
      return membersText;
   }

   @Override
   public void setValue(Object value) {
      // read-only, no value to set
   }

   @Override
   public boolean isModified() {
      return false;
   }

   @Override
   public BindingHandle[] getChildProperties() {
      // one ComponentProperty for each member
      BindingHandle[] deps = new BindingHandle[members.length];
      // Each dependency carries the member's position in the list.
      for (int i = 0; i < members.length; i++)
         deps[i] = new ComponentProperty(members[i], i);
      return deps;
   }

   @Override
   public boolean isPreferred() {
      return true;
   }
}
