package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.Block;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ConstructorInvocation;
import org.eclipse.jdt.core.dom.ExpressionStatement;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.Initializer;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.MethodInvocation;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SuperConstructorInvocation;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;
import org.eclipse.jdt.core.dom.rewrite.ASTRewrite;

/**
 * Applies modifications to the source of a form class as follows:
 * <ul>
 *   <li>Set superclass to the class of the form root if it has none</li>
 *   <li>If form has no constructor, generate a default constructor
 *       that calls initComponents()</li>
 *   <li>If form has constructor, insert a call to initComponents()</li>
 *   <li>Remove field declarations for components contained in the form</li>
 *   <li>Remove the given methods and initializers that contain $$$setupUI$$$</li>
 * </ul>
 */
class FormSourceRewriter
	extends ASTVisitor
{
	final FormConversionOperation processor;

	final FormModel formModel;
	final ASTRewrite rewriter;
	/**
	 * Only the target class is descended into, so only its constructors set this flag.
	 */
	boolean hasConstructor = false;
	final String className;
	final String[] methodsToRemove;

	FormSourceRewriter( FormConversionOperation processor, FormModel formModel, ASTRewrite rewriter, String className, String[] methodsToRemove ) {
		this.processor = processor;
		this.formModel = formModel;
		this.rewriter = rewriter;
		this.className = className;
		this.methodsToRemove = methodsToRemove;
	}

	@Override
	public boolean visit( TypeDeclaration node ) {
		// Other top-level types and member types return false, so their fields and methods are
		// left untouched.
		if( !isTargetClass( node ) )
			return false;

		// set superclass
		FormComponent formRoot = formModel.getFormComponent( "this" );
		// An existing extends clause is kept. Only the simple name is written, e.g.
		// javax.swing.JPanel becomes JPanel; no import is added here.
		if( formRoot != null &&
			node.getSuperclassType() == null )
		{
			AST ast = node.getAST();
			SimpleType superclassType = ast.newSimpleType( ast.newSimpleName( StringUtils2.unqualifiedClassName( formRoot.getClassName() ) ) );
			rewriter.set( node, TypeDeclaration.SUPERCLASS_TYPE_PROPERTY, superclassType, null );
		}

		return true;
	}

	@Override
	public void endVisit( TypeDeclaration node ) {
		if( !isTargetClass( node ) )
			return;

		if( !hasConstructor ) {
			// add default constructor that calls initComponents()
			AST ast = node.getAST();
			MethodDeclaration methodDeclaration = ast.newMethodDeclaration();
			methodDeclaration.setConstructor( true );
			methodDeclaration.setName( ast.newSimpleName( className ) );

			MethodInvocation methodInvocation = ast.newMethodInvocation();
			methodInvocation.setName( ast.newSimpleName( "initComponents" ) );

			ExpressionStatement statement = ast.newExpressionStatement( methodInvocation );

			Block body = ast.newBlock();
			List statements = body.statements();
			statements.add( statement );

			methodDeclaration.setBody( body );

			// add method before first method
			int insertIndex = 0;
			for( Object n : node.bodyDeclarations() ) {
				if( n instanceof MethodDeclaration )
					break;
				insertIndex++;
			}
			rewriter.getListRewrite( node, TypeDeclaration.BODY_DECLARATIONS_PROPERTY ).insertAt(
				methodDeclaration, insertIndex, null );
		}
	}

	private boolean isTargetClass( TypeDeclaration node ) {
		// Matches by simple name and only for top-level types.
		return className.equals( node.getName().getIdentifier() )
			&& node.getParent() instanceof CompilationUnit;
	}

	@Override
	public boolean visit( FieldDeclaration node ) {
		// remove fields that are components of the form
		List fragments = node.fragments();
		// With several fragments only the matching ones are removed, each on its own, even if all
		// of them match.
		for( Object o : fragments ) {
			VariableDeclarationFragment fragment = (VariableDeclarationFragment) o;
			String fieldName = fragment.getName().getIdentifier();
			if( formModel.getFormComponent( fieldName ) != null ) {
				if( fragments.size() == 1 )
					rewriter.remove( node, null ); // remove complete field declaration
				else
					rewriter.remove( fragment, null ); // remove only this fragment
			}
		}
		return false;
	}

	@Override
	public boolean visit( MethodDeclaration node ) {
		if( node.isConstructor() ) {
			// add initComponents() call in constructor if not already there
			hasConstructor = true;

			// examine body
			Block body = node.getBody();
			List statements = body.statements();
			// A constructor that starts with this(...) delegates to another constructor, which
			// receives its own call, so initComponents() is not called twice.
			if( !statements.isEmpty() && statements.get( 0 ) instanceof ConstructorInvocation )
				return false; // already contains constructor invocation (this)

			// determine insert index
			int insertIndex = 0;
			// The call goes after super(...), because Java requires super(...) to stay the first
			// statement.
			if( !statements.isEmpty() && statements.get( 0 ) instanceof SuperConstructorInvocation )
				insertIndex++;

			// insert initComponents() call
			AST ast = node.getAST();
			MethodInvocation methodInvocation = ast.newMethodInvocation();
			methodInvocation.setName( ast.newSimpleName( "initComponents" ) );
			ExpressionStatement statement = ast.newExpressionStatement( methodInvocation );
			rewriter.getListRewrite( body, Block.STATEMENTS_PROPERTY ).insertAt(
				statement, insertIndex, null );
		} else {
			String methodName = node.getName().getIdentifier();

			// remove method that is no longer needed (e.g. $$$setupUI$$$())
			for( String methodToRemove : methodsToRemove ) {
				// Only non-constructor methods are compared against methodsToRemove.
				if( methodToRemove.equals( methodName ) )
					rewriter.remove( node, null );
			}
		}

		return false; // do not visit body
	}

	@Override
	public boolean visit( Initializer node ) {
		// Matches the printed source, so any mention of $$$setupUI$$$ inside the initializer
		// removes the whole block.
		String str = node.toString();
		if( str != null && str.contains( "$$$setupUI$$$" ) )
			rewriter.remove( node, null ); // remove initializer that is no longer needed
		return false; // do not visit body
	}
}
