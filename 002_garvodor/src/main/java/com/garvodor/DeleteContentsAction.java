package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.awt.event.ActionEvent;

public class DeleteContentsAction
	extends ComponentSpecBase
{
	private final boolean useFirstList;

	final InsetsProvider designer;

	public DeleteContentsAction(InsetsProvider designer, boolean useFirstList) {
		super(designer, "deleteContents");

		this.designer = designer;
		this.useFirstList = useFirstList;

		ActionUtils.configure(this, 1024);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Returns before beginChange when modification is not allowed, so no change is opened.
		if(!ChangeGuard.canModify())
			return;

		designer.beginChange();

		FormContainer formContainer = designer.getContainer();
		// Components are collected first and removed afterward, so the container is not modified
		// while its children are gathered.
		FormComponent[] createdComponents = ArrayHelper.collectComponents(formContainer, useFirstList ? designer.firstList.getItems() : designer.secondList.getItems(), designer.getFilter(useFirstList));
		// All removals fall between beginChange and endChange.
		for(FormComponent created : createdComponents)
			formContainer.remove(created);

		designer.endChange();
	}
}
