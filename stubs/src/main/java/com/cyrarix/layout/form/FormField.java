/*
 * Stand-in for the absent host framework: a field holding a value; a change tells the value
 * listeners; initializeField sets the value the changes are measured from.
 */
package com.cyrarix.layout.form;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.cyrarix.layout.provider.MetaResourceProvider;

public abstract class FormField extends FormMember {

	private Object _value;

	private Object _initial;

	private final List<ValueListener> _listeners = new ArrayList<>();

	private final List<Constraint> _constraints = new ArrayList<>();

	private String _error;

	protected FormField(String name) {
		super(name);
	}

	public Object getValue() {
		return _value;
	}

	public void setValue(Object value) {
		Object old = _value;
		_value = value;
		if (!Objects.equals(old, value)) {
			for (ValueListener listener : new ArrayList<>(_listeners)) {
				listener.valueChanged(this, old, value);
			}
		}
	}

	public void initializeField(Object value) {
		_value = value;
		_initial = value;
	}

	/** Text that does not parse is never taken, so only an empty mandatory field is invalid. */
	public boolean isValid() {
		return !isMandatory() || !MetaResourceProvider.INSTANCE.getLabel(_value).isEmpty();
	}

	public boolean isChanged() {
		return !Objects.equals(_value, _initial);
	}

	public void addConstraint(Constraint constraint) {
		_constraints.add(constraint);
	}

	/** Checks the value against mandatory and the constraints; the error is kept for the view. */
	public boolean check() {
		_error = isValid() ? null : "mandatory";
		for (Constraint constraint : _constraints) {
			try {
				if (_error == null) {
					constraint.check(_value);
				}
			} catch (CheckException ex) {
				_error = ex.getMessage();
			}
		}
		return _error == null;
	}

	public String getError() {
		return _error;
	}

	public void addValueListener(ValueListener listener) {
		_listeners.add(listener);
	}

	public void removeValueListener(ValueListener listener) {
		_listeners.remove(listener);
	}

	/** The value a user's typed text stands for. */
	public abstract Object parse(String text);

	/** The value as shown. */
	public String getText() {
		return MetaResourceProvider.INSTANCE.getLabel(_value);
	}
}
