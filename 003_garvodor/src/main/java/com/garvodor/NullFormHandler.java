/*
 * Implements CodeGenerator with fixed answers: every code-fragment and name method returns null,
 * isStandalone and isVariableNeeded return true, and isCustomised returns false. The project,
 * bean-info lookup and namer are only stored by their setters and returned by their getters; no
 * generation method reads them.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

/**
 * Code generator whose methods produce no code.
 */
public class NullFormHandler
	implements CodeGenerator
{
	/**
	 * Null until setContext is called.
	 */
	private FormProject bde;
	private BeanInfoLookup bdr;
	private CompVarNamer naming;


	/**
	 * @return The current project context
	 */
	public FormProject getContext() {
		return bde;
	}

	/**
	 * Sets the current project context.
	 */
	public void setContext(FormProject bde_) {
		bde = bde_;
	}

	public BeanInfoLookup getSpec() {
		return bdr;
	}


	public void setNamer(CompVarNamer naming) {
		this.naming = naming;
	}


	public CompVarNamer getNamer() {
		return naming;
	}

	public void setSpec(BeanInfoLookup bdr) {
		this.bdr = bdr;
	}


	//---- Code Generation support ----------------------------------------

	/**
	 * @return always true
	 */
	public boolean isStandalone() {
		return true;
	}


	/**
	 * Callers receive null here, not an empty string.
	 */
	public String getLayoutInit(FormLayoutManager lm, String varname) {
		return null;
	}


	public String getLayoutSetup(FormLayoutManager lm, String varname) {
		return null;
	}


	public String getLayoutTail(FormLayoutManager lm, String varname) {
		return null;
	}


	public String getLayoutCode(FormLayoutManager lm, String varname, boolean formCoding) {
		return null;
	}


	public String getHeaderCode() {
		return null;
	}


	public String formatName(String component) {
		return null;
	}


	public String getConstraintsCode(FormLayoutConstraints constr, String lmname) {
		return null;
	}


	public String getConstraintsDecl(FormLayoutConstraints constr, String lmname) {
		return null;
	}


	/**
	 * True for any component, null included.
	 */
	public boolean isVariableNeeded(FormComponent comp) {
		return true;
	}


	public boolean isCustomised() {
		return false;
	}


	public String getComponentCode(FormComponent comp, String name) {
		return null;
	}


	public String getLayoutManagerCode(FormLayoutManager lm, String name, Class<?> superType, FormComponent[] components, String[] names) {
		return null;
	}


	public String getAddComponentCode(FormComponent comp, String name, String lmname) {
		return null;
	}


	public String getSetPropertyCode(FormComponent comp, String name, String prop) {
		return null;
	}



	/**
	 * Null, not an empty array.
	 */
	public String[] getLayoutPropertyNames(FormLayoutManager lm) {
		return null;
	}
}
