/*
 * Narrows a MoveRequest's selection to the lead only, to at most a given count, or to the items
 * sharing the lead's parent. Each method returns its input when nothing would be removed,
 * otherwise a copy built from it with the items replaced.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

import java.util.ArrayList;
import java.util.List;

public class SelectionUtils
{

	public static MoveRequest firstOnly(MoveRequest in) {
		if (in.getItems().length <= 1) {
			return in;
		} else {
			MoveRequest out = new MoveRequest(in);
			out.setItem(in.getLead());
			return out;
		}
	}

	/**
	 * max must be at least 1 when the items exceed it. The lead goes first, then the other items
	 * in their order; for example max 2, items A, B, C and lead B give B, A.
	 */
	public static MoveRequest truncate(int max, MoveRequest in) {
		if (in.getItems().length <= max) {
			return in;
		} else {
			SelectionItem[] selection = new SelectionItem[max];
			selection[0] = in.getLead();
			if (max > 1) {
				SelectionItem[] orig = in.getItems();
				for (int i = 0, j = 1; i < orig.length && j < selection.length; i++) {
					if (orig[i] == selection[0])
						continue;
					selection[j++] = orig[i];
				}
			}
			MoveRequest out = new MoveRequest(in);
			out.setItems(selection);
			return out;
		}
	}

	public static MoveRequest sameParent(MoveRequest in) {
		if (in.getItems().length <= 1) {
			return in;
		} else {
			SelectionItem[] selection = in.getItems();
			SelectionItem lead = in.getLead();
			FormContainer parent = ((FormComponent)lead.getModel()).getParent();
			List<SelectionItem> filtered = new ArrayList<>(selection.length);
			for (SelectionItem p : selection) {
				if (((FormComponent)p.getModel()).getParent() == parent)
					filtered.add(p);
			}
			if (filtered.size() == selection.length) {
				return in;
			} else {
				selection = filtered.toArray(new SelectionItem[filtered.size()]);
				// The list is empty only when the lead itself was not among the items; the result
				// then falls back to the lead alone.
				if (selection.length == 0) {
					selection = new SelectionItem[] { lead };
				}
				MoveRequest out = new MoveRequest(in);
				out.setItems(selection);
				return out;
			}
		}
	}

}
