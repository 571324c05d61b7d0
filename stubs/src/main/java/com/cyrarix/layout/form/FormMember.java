/*
 * Stand-in for the absent host framework: a named member of a form with its flags.
 */
package com.cyrarix.layout.form;

import java.util.HashMap;
import java.util.Map;

import com.cyrarix.basic.col.TypedAnnotatable;
import com.cyrarix.layout.form.model.FormContext;

public abstract class FormMember {

	private final String _name;

	private boolean _immutable;

	private boolean _visible = true;

	private boolean _disabled;

	private boolean _mandatory;

	private final Map<TypedAnnotatable.Property<?>, Object> _properties = new HashMap<>();

	FormContainer _parent;

	protected FormMember(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	/** The form context this member is in, null while it is in none. */
	public FormContext getFormContext() {
		return this instanceof FormContext ? (FormContext) this : _parent == null ? null : _parent.getFormContext();
	}

	public boolean isImmutable() {
		return _immutable;
	}

	public void setImmutable(boolean immutable) {
		_immutable = immutable;
	}

	public boolean isVisible() {
		return _visible;
	}

	public void setVisible(boolean visible) {
		_visible = visible;
	}

	public boolean isDisabled() {
		return _disabled;
	}

	public void setDisabled(boolean disabled) {
		_disabled = disabled;
	}

	public boolean isMandatory() {
		return _mandatory;
	}

	public void setMandatory(boolean mandatory) {
		_mandatory = mandatory;
	}

	public <T> void set(TypedAnnotatable.Property<T> property, T value) {
		_properties.put(property, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(TypedAnnotatable.Property<T> property) {
		return (T) _properties.get(property);
	}
}
