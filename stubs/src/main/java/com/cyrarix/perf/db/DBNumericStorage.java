/*
 * Stand-in for the absent host framework: the numeric storage, in memory: one value per full set of
 * coordinates. There is no SQL database behind it, so a read connection fails and SQL conditions
 * are not evaluated. Writes after begin(handler) are announced to that handler as updates of the
 * objects at their coordinates.
 */
package com.cyrarix.perf.db;

import com.cyrarix.basic.TLID;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.sql.DBHelper;
import com.cyrarix.basic.sql.DBType;
import com.cyrarix.basic.sql.PooledConnection;
import com.cyrarix.dob.identifier.ObjectKey;
import com.cyrarix.knowledge.objects.KnowledgeObject;
import com.cyrarix.knowledge.service.CommitHandler;
import com.cyrarix.knowledge.service.KnowledgeBaseFactory;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.service.UpdateEvent;
import com.cyrarix.perf.DimensionFault;
import com.cyrarix.perf.DimensionalException;
import com.cyrarix.perf.DimensionalKey;
import com.cyrarix.perf.DimensionalStorage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

public abstract class DBNumericStorage extends DBStorage implements DimensionalStorage {

	protected final DBHelper dbHelper = new DBHelper();

	protected final String tblName;

	protected final String[] keyDBColumns;

	protected final DBType[] _keyLoaders;

	private final Map<List<Object>, Object> _rows = new LinkedHashMap<>();

	private CommitHandler _commitHandler;

	public DBNumericStorage(InstantiationContext context, Config config) throws SQLException, ConfigurationException {
		super(context, config);
		tblName = getName().toUpperCase();
		keyDBColumns = _tableSetup.getKeyColumns();
		_keyLoaders = new DBType[keyDBColumns.length];
		Arrays.fill(_keyLoaders, DBType.ID);
	}

	/** A new empty tuple of this storage. */
	protected abstract StorageTuple createKeyValueTuple(TLID identifier);

	public int getNumDimensions() {
		return keyDBColumns.length;
	}

	public String getMainValueColumnName() {
		return _tableSetup.getMainValueColumn();
	}

	protected void literalSet(StringBuilder sql, DBType type, Collection<?> values) {
		StringJoiner set = new StringJoiner(",", "(", ")");
		for (Object value : values) {
			StringBuilder literal = new StringBuilder();
			dbHelper.literal(literal, type, value);
			set.add(literal);
		}
		sql.append(set);
	}

	protected PooledConnection borrowReadConnection() {
		return () -> {
			throw new SQLException("The in-memory storage " + getName() + " has no SQL database.");
		};
	}

	protected void releaseReadConnection(PooledConnection connection) {
		// Nothing pooled.
	}

	public void begin(CommitHandler handler) {
		_commitHandler = handler;
	}

	public boolean setValueAt(DimensionalKey key, Object value) throws DimensionalException {
		List<Object> coords = Arrays.asList(key.asVector());
		if (coords.contains(ALL)) {
			throw new DimensionFault("A value needs all coordinates: " + coords);
		}
		boolean changed = !value.equals(_rows.put(coords, value));
		announce(Collections.singleton(coords));
		return changed;
	}

	public int clearValues(Object[] vector) throws DimensionalException {
		Set<List<Object>> removed = new HashSet<>();
		for (Iterator<List<Object>> it = _rows.keySet().iterator(); it.hasNext();) {
			List<Object> coords = it.next();
			if (matchesVector(vector, coords)) {
				removed.add(coords);
				it.remove();
			}
		}
		announce(removed);
		return removed.size();
	}

	public List<StorageTuple> getTuplesFor(DimensionalKey key) {
		Object[] vector = key.asVector();
		Object[][] access = new Object[vector.length][];
		for (int n = 0; n < vector.length; n++) {
			access[n] = vector[n] == ALL ? null : new Object[] { vector[n] };
		}
		return getTuplesFor(access, key.getRevision(), null);
	}

	/** The tuples whose coordinates are in the given sets (null: any); the only revision is the current one. */
	public List<StorageTuple> getTuplesFor(Object[][] access, Revision revision, String condition) {
		checkNoCondition(condition);
		List<StorageTuple> result = new ArrayList<>();
		for (Map.Entry<List<Object>, Object> row : _rows.entrySet()) {
			if (matches(access, row.getKey())) {
				StorageTuple tuple = createKeyValueTuple(null);
				for (int n = 0; n < access.length; n++) {
					tuple.setIdentifier(n, row.getKey().get(n));
				}
				tuple.setStorageValue(row.getValue());
				result.add(tuple);
			}
		}
		return result;
	}

	/** The distinct coordinates of the given dimension among the rows within the given sets. */
	public List<Object> getCoords(TLID[][] access, int dimension, String condition) {
		checkNoCondition(condition);
		Set<Object> result = new HashSet<>();
		for (List<Object> coords : _rows.keySet()) {
			if (matches(access, coords)) {
				result.add(coords.get(dimension));
			}
		}
		return new ArrayList<>(result);
	}

	/** Per dimension, the coordinates of the rows within the given sets (null: any). */
	public Set<Object>[] getKeys(Set<TLID>[] restrictions) throws DimensionalException {
		@SuppressWarnings("unchecked")
		Set<Object>[] result = new Set[restrictions.length];
		for (int n = 0; n < restrictions.length; n++) {
			result[n] = new HashSet<>();
		}
		Object[][] access = new Object[restrictions.length][];
		for (int n = 0; n < restrictions.length; n++) {
			access[n] = restrictions[n] == null ? null : restrictions[n].toArray();
		}
		for (List<Object> coords : _rows.keySet()) {
			if (matches(access, coords)) {
				for (int n = 0; n < coords.size(); n++) {
					result[n].add(coords.get(n));
				}
			}
		}
		return result;
	}

	private static boolean matchesVector(Object[] vector, List<Object> coords) {
		for (int n = 0; n < vector.length; n++) {
			if (vector[n] != ALL && !vector[n].equals(coords.get(n))) {
				return false;
			}
		}
		return true;
	}

	private static boolean matches(Object[][] access, List<Object> coords) {
		for (int n = 0; n < access.length; n++) {
			if (access[n] != null && !Arrays.asList(access[n]).contains(coords.get(n))) {
				return false;
			}
		}
		return true;
	}

	private void checkNoCondition(String condition) {
		if (condition != null) {
			throw new UnsupportedOperationException("The in-memory storage evaluates no SQL condition: " + condition);
		}
	}

	private void announce(Collection<List<Object>> written) {
		if (_commitHandler == null || written.isEmpty()) {
			return;
		}
		Set<ObjectKey> updated = new HashSet<>();
		for (List<Object> coords : written) {
			for (Object coord : coords) {
				KnowledgeObject object = coord instanceof TLID
					? KnowledgeBaseFactory.getInstance().getDefaultKnowledgeBase().getObject((TLID) coord) : null;
				if (object != null) {
					updated.add(new ObjectKey(object.getType().getTable(), object.getObjectName()));
				}
			}
		}
		_commitHandler.commit(new UpdateEvent(Collections.emptySet(), updated, Collections.emptySet()));
	}
}
