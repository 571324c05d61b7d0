package com.cyrarix.risk.base.kpi;

import com.cyrarix.basic.StringServices;

import java.lang.reflect.Modifier;

/**
 * Creates {@link AssignedGoalValue}s from configuration strings of the form
 * "class:Name;flag;..." (see {@link AssignedGoalValueConstraint}). The class is an
 * {@link AssignedGoalValue} with a constructor (AssignedGoalValueType, AssignedGoalValueAccessor),
 * named by its full name or, in this package, by its simple name. Of the flags, "readOnly" makes
 * the value read only.
 */
public class AssignedGoalValueFactory {

	private static final AssignedGoalValueFactory INSTANCE = new AssignedGoalValueFactory();

	/**
	 * The only instance.
	 */
	public static AssignedGoalValueFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The value of the given type for the given accessor as the given configuration describes
	 * it; <code>null</code> if the configuration names no class.
	 *
	 * @throws IllegalArgumentException
	 *         if the class is unknown.
	 */
	public AssignedGoalValue<?> getPropertyAccessorFromConfig(AssignedGoalValueType aType, AssignedGoalValueAccessor anAccessor, String aConfig) {
		String theClass = null;
		boolean isReadOnly = false;
		for (String theToken : StringServices.split(aConfig, ';')) {
			String[] theTuple = StringServices.split(theToken, ':');
			String theKey = theTuple.length == 0 ? "" : theTuple[0].trim();
			if (AssignedGoalValueConstraint.CLASS_NAME.equals(theKey)) {
				theClass = theTuple.length > 1 ? theTuple[1].trim() : null;
			} else if (AssignedGoalValueConstraint.FLAG_READ_ONLY.equals(theKey)) {
				isReadOnly = true;
			}
		}
		if (StringServices.isEmpty(theClass)) {
			return null;
		}
		String theClassName = getValueClassName(theClass);
		if (theClassName == null) {
			throw new IllegalArgumentException("Unknown class: '" + theClass + "' (in '" + aConfig + "')");
		}
		AssignedGoalValue<?> theValue;
		try {
			theValue = (AssignedGoalValue<?>) Class.forName(theClassName)
				.getConstructor(AssignedGoalValueType.class, AssignedGoalValueAccessor.class).newInstance(aType, anAccessor);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Cannot create '" + theClassName + "' (in '" + aConfig + "')", ex);
		}
		if (isReadOnly && theValue instanceof AssignedGoalValueImpl) {
			((AssignedGoalValueImpl<?>) theValue).setReadOnly(true);
		}
		return theValue;
	}

	/**
	 * The full name of the value class of the given name, <code>null</code> if there is no
	 * such {@link AssignedGoalValue} class.
	 */
	public String getValueClassName(String aName) {
		String theClassName = aName.indexOf('.') < 0 ? getClass().getPackageName() + '.' + aName : aName;
		try {
			Class<?> theClass = Class.forName(theClassName);
			if (AssignedGoalValue.class.isAssignableFrom(theClass) && !theClass.isInterface()
				&& !Modifier.isAbstract(theClass.getModifiers())) {
				return theClassName;
			}
		} catch (ClassNotFoundException ex) {
			// Not a class.
		}
		return null;
	}
}
