package com.cyrarix.risk.base.risks.loader;

import com.cyrarix.basic.TLID;
import com.cyrarix.knowledge.service.Revision;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Loads the objects of many IDs in one pass and keeps them for single look-ups.
 */
public abstract class AbstractBulkWrapperLoader<T> {

	private final Revision revision;

	private final Map<TLID, T> loaded = new HashMap<>();

	/**
	 * Creates a loader reading in the given revision.
	 */
	protected AbstractBulkWrapperLoader(Revision aRevision) {
		this.revision = aRevision;
	}

	/**
	 * The revision this loader reads in.
	 */
	public Revision getRevision() {
		return this.revision;
	}

	/**
	 * Loads the objects of the given IDs that are not loaded yet.
	 * 
	 * @return The loaded objects by ID; IDs without an object of the loaded kind are left out.
	 */
	public Map<TLID, T> get(Set<TLID> someIDs) {
		for (TLID theID : someIDs) {
			if (theID != null && !this.loaded.containsKey(theID)) {
				T theObject = this.load(theID);
				if (theObject != null) {
					this.loaded.put(theID, theObject);
				}
			}
		}
		return Collections.unmodifiableMap(this.loaded);
	}

	/**
	 * The object of the given ID, loaded on demand; <code>null</code> if there is none of the
	 * loaded kind.
	 */
	public T get(TLID anID) {
		return this.get(Collections.singleton(anID)).get(anID);
	}

	/**
	 * The object of the given ID, <code>null</code> if there is none of the loaded kind.
	 */
	protected abstract T load(TLID anID);
}
