/*
 * Stand-in for the absent host framework: a form member holding named members in order.
 */
package com.cyrarix.layout.form;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FormContainer extends FormMember {

	private final Map<String, FormMember> _members = new LinkedHashMap<>();

	protected FormContainer(String name) {
		super(name);
	}

	public void addMember(FormMember member) {
		_members.put(member.getName(), member);
		member._parent = this;
	}

	public void removeMember(FormMember member) {
		_members.remove(member.getName(), member);
	}

	public boolean hasMember(String name) {
		return _members.containsKey(name);
	}

	public FormMember getMember(String name) {
		FormMember member = _members.get(name);
		if (member == null) {
			throw new IllegalArgumentException("No member " + name + " in " + getName());
		}
		return member;
	}

	public FormField getField(String name) {
		return (FormField) getMember(name);
	}

	/** Checks all fields of this container and its inner ones, table cells included. */
	public boolean checkAll() {
		boolean ok = true;
		for (FormMember member : _members.values()) {
			if (member instanceof FormField) {
				ok &= ((FormField) member).check();
			}
			if (member instanceof FormContainer) {
				ok &= ((FormContainer) member).checkAll();
			}
		}
		return ok;
	}

	public Iterator<FormMember> getMembers() {
		return _members.values().iterator();
	}
}
