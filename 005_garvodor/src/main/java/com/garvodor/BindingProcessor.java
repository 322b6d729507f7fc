/*
 * Declares the hooks a processor offers for converting, formatting, matching and resolving binding
 * values, plus processBinding and collectBinding, which append BindingMessage results to a
 * caller's list. BindingValidationVisitor calls processBinding on each processor that
 * MessageUtils.getProcessors() returns, once per visited binding.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.IFormMessage;

import java.util.ArrayList;

public interface BindingProcessor
{
	public String constraintsToString( FormLayoutConstraints flc );

	public boolean isConvertible( String bindingKey, Class<?> srcClass, Class<?> dstClass );

	public boolean matchesValue( String bindingKey, Object value );

	String formatValue( String bindingKey, Object value );

	String[] layoutNames( FormLayoutManager layout );

	/**
	 * Receives the list that BindingValidationVisitor shares across all bindings and processors,
	 * so results from every call gather in one place.
	 */
	void processBinding( FormBinding binding, String bindingKey, FormProject target, ArrayList<BindingMessage> results );

	Object convertValue( String bindingKey, Object srcValue, String dstType );

	IFormMessage createMessage( Object message );

	Object resolveValue( String bindingKey, Object value, String expectedType, String bundleName );

	Object lookupValue( Object object, String expression, String format );

	void collectBinding( FormBinding binding, ArrayList<BindingMessage> results );

	boolean isKeyExcluded( String key );

	boolean isBindingTarget( Object object );

	String translateKey( String key );
}
