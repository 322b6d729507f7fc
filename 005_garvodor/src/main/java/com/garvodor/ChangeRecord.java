package com.garvodor;

/**
 * A pending change of the Java source of a form, collected by {@link JavaCodeChangeProcessor}
 * and applied to the source later.
 * <p>
 * {@link #method} tells the kind of change and which fields are set:
 * <ul>
 * <li>1: rename class {@link #className} to {@link #newName}</li>
 * <li>2: change the "extends" clause of {@link #className} to {@link #newSuperName} (null removes it)</li>
 * <li>3: change the type parameters of the super class to {@link #newTypeParams} (null removes them)</li>
 * <li>10: rename method {@link #memberName}({@link #paramTypes}) to {@link #newMemberName}</li>
 * <li>11: rename a getter and replace its return expression {@link #oldExpression} by {@link #newExpression}</li>
 * <li>12: check whether the getter {@link #memberName} of component {@link #componentName} is still needed</li>
 * <li>13: replace the return expression of a getter</li>
 * <li>14: replace the return type of a getter</li>
 * <li>15: replace the parameter types of a method by {@link #newParamTypes}</li>
 * </ul>
 * A null {@link #className} stands for the form's main class.
 */
class ChangeRecord
{
	private static final String[] NO_PARAMS = new String[0];

	int method;
	String className;

	// class changes
	String newName;
	String newSuperName;
	String newTypeParams;

	// method changes
	String memberName;
	String[] paramTypes = NO_PARAMS;
	String newMemberName;
	String oldExpression;
	String newExpression;
	String componentName;
	String[] newParamTypes;

	void setClassRename( String className, String newName ) {
		this.method = 1;
		this.className = className;
		this.newName = newName;
	}

	void setSuperClass( String className, String newSuperName ) {
		this.method = 2;
		this.className = className;
		this.newSuperName = newSuperName;
	}

	void setTypeParameters( String className, String newTypeParams ) {
		this.method = 3;
		this.className = className;
		this.newTypeParams = newTypeParams;
	}

	void setMethodRename( String className, String methodName, String newMethodName, String[] paramTypes ) {
		this.method = 10;
		this.className = className;
		this.memberName = methodName;
		this.newMemberName = newMethodName;
		this.paramTypes = paramTypes;
	}

	void setGetterRename( String className, String getterName, String newGetterName,
		String oldExpression, String newExpression )
	{
		this.method = 11;
		this.className = className;
		this.memberName = getterName;
		this.newMemberName = newGetterName;
		this.oldExpression = oldExpression;
		this.newExpression = newExpression;
	}

	void setGetterCheck( String className, String getterName, String componentName ) {
		this.method = 12;
		this.className = className;
		this.memberName = getterName;
		this.componentName = componentName;
	}

	void setReturnExpression( String className, String getterName, String oldExpression, String newExpression ) {
		this.method = 13;
		this.className = className;
		this.memberName = getterName;
		this.oldExpression = oldExpression;
		this.newExpression = newExpression;
	}

	/** Same as {@link #setReturnExpression(String, String, String, String)}. */
	void set( String className, String getterName, String oldExpression, String newExpression ) {
		setReturnExpression( className, getterName, oldExpression, newExpression );
	}

	void setReturnType( String className, String getterName, String oldType, String newType ) {
		this.method = 14;
		this.className = className;
		this.memberName = getterName;
		this.oldExpression = oldType;
		this.newExpression = newType;
	}

	void setParameterTypes( String className, String methodName, String[] paramTypes, String[] newParamTypes ) {
		this.method = 15;
		this.className = className;
		this.memberName = methodName;
		this.paramTypes = paramTypes;
		this.newParamTypes = newParamTypes;
	}
}
