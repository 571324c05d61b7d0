/*
 * Stand-in for the absent host framework: the objects one commit created, updated and deleted.
 */
package com.cyrarix.knowledge.service;

import com.cyrarix.dob.identifier.ObjectKey;

import java.util.Set;

public class UpdateEvent {

	private final Set<ObjectKey> _created;

	private final Set<ObjectKey> _updated;

	private final Set<ObjectKey> _deleted;

	public UpdateEvent(Set<ObjectKey> created, Set<ObjectKey> updated, Set<ObjectKey> deleted) {
		_created = created;
		_updated = updated;
		_deleted = deleted;
	}

	public Set<ObjectKey> getCreatedObjectKeys() {
		return _created;
	}

	public Set<ObjectKey> getUpdatedObjectKeys() {
		return _updated;
	}

	public Set<ObjectKey> getDeletedObjectKeys() {
		return _deleted;
	}
}
