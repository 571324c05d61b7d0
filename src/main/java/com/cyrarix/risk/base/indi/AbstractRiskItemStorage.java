package com.cyrarix.risk.base.indi;

import com.cyrarix.basic.CollectionUtil;
import com.cyrarix.basic.IdentifierUtil;
import com.cyrarix.basic.Logger;
import com.cyrarix.basic.LongID;
import com.cyrarix.basic.TLID;
import com.cyrarix.basic.col.MapUtil;
import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.annotation.defaults.ImplementationClassDefault;
import com.cyrarix.basic.config.annotation.defaults.ItemDefault;
import com.cyrarix.basic.sql.DBType;
import com.cyrarix.basic.sql.PooledConnection;
import com.cyrarix.dob.ex.UnknownTypeException;
import com.cyrarix.dob.meta.MORepository;
import com.cyrarix.dob.sql.DBTableMetaObject;
import com.cyrarix.knowledge.service.KBUtils;
import com.cyrarix.knowledge.service.Revision;
import com.cyrarix.knowledge.wrap.AbstractWrapper;
import com.cyrarix.knowledge.wrap.Wrapper;
import com.cyrarix.knowledge.wrap.WrapperFactory;
import com.cyrarix.knowledge.wrap.WrapperHistoryUtils;
import com.cyrarix.perf.DimensionFault;
import com.cyrarix.perf.DimensionalException;
import com.cyrarix.perf.DimensionalKey;
import com.cyrarix.perf.DimensionalStorage;
import com.cyrarix.perf.db.DBNumericStorage;
import com.cyrarix.perf.db.DBStorage;
import com.cyrarix.perf.db.DefaultDBTableSetup;
import com.cyrarix.perf.db.StorageTableSetup;
import com.cyrarix.perf.db.StorageTuple;
import com.cyrarix.perf.util.AbstractSearchVector;
import com.cyrarix.risk.base.RiskItem;
import com.cyrarix.risk.base.RiskItemHolder;
import com.cyrarix.risk.base.kpi.AbstractKPIndicator;
import com.cyrarix.risk.base.risks.DefaultRiskItemRating;
import com.cyrarix.risk.base.risks.DefaultRiskItemRatingKey;
import com.cyrarix.risk.base.risks.RiskItemRating;
import com.cyrarix.risk.base.risks.RiskItemRatingKey;
import com.cyrarix.risk.base.risks.RiskItemRatingWrapperResolver;
import com.cyrarix.risk.base.risks.TLRisk;
import com.cyrarix.risk.base.statusreport.AssignedGoalHolder;
import com.cyrarix.util.error.TopLogicException;

import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * {@link DimensionalStorage} that stores results of goal-item controlling.
 * 
 * This class implements a 3-dimensional storage for arbitrary values of arbitrary
 * Objects. The dimensions are 
 * <ol><li>Objects implementing {@link RiskItemHolder}</li>
 * <li>Objects of type {@link RiskItem} (activity, goal, issue or risk)</li>
 * <li>Objects of type {@link AbstractKPIndicator}</li></ol>
 * 
 * @see AbstractRiskItemStorageCache
 */
public abstract class AbstractRiskItemStorage extends DBNumericStorage {

	/** Name of the element dimension. */
	public static final String COORD_ELEMENT    = "element";
	
	/** Name of the risk item dimension. */
	public static final String COORD_RISK_ITEM = "risk";
	
	/** Name of the indicator dimension. */
	public static final String COORD_KPI        = "indi";
	
	/** 
	 * A coordinate that can be used to denote that no item is set.
	 */
	public static final TLID NO_ITEM            = LongID.valueOf(Long.MAX_VALUE);
	
	/** 
	 * The dimension names of this storage.
	 */
	static final String[] DIMENSIONS            = new String[]{ COORD_ELEMENT     , COORD_RISK_ITEM , COORD_KPI };
	
	/** 
	 * The types of the risk items in this storage.
	 * 
	 * @see #DIMENSIONS
	 */
	public static final String[] RISK_ITEM_TYPES             = new String[]{ 
	                                                    "Activity",
	                                                    "Risk",
	                                                    "Goal", 
	                                                    "Issue" 
	                                                };
	
	/** 
	 * The base knowledge object types per entry of {@link #DIMENSIONS}.
	 */
	public static final String[][] BASE_KO_TYPES                 = {
                                                                    //StructuredElements in big selects for the elementkeys
                                                                    {"StructuredElement"}, 
                                                                    //RiskItems in order to get all RiskItems in any-or-none-kind queries
                                                                    RISK_ITEM_TYPES,
                                                                    //all concrete indicators when querying for AbstractKPIndicator
                                                                    {"KPIndicator"}
                                                                  };

	/** 
	 * Index into {@link #DIMENSIONS} for elementID
	 */
	public static final int ELEMENT_INDEX       = 0;
	
	/** 
	 * Index into {@link #DIMENSIONS} for risk item ID
	 */
	public static final int RISK_ITEM_INDEX     = 1;
	
	/** 
	 * Index into {@link #DIMENSIONS} for indicator ID
	 */
	public static final int INDICATOR_INDEX     = 2;
	
	/**
	 * Number of places behind the point to round to in searches.
	 */
	public static final int ROUND_DIGITS        = 4;

	/**
	 * Name of the column containing the String values.
	 */
	protected static final String STRING_NAME    = "SVAL";
	
	/**
	 * Name of the column containing the flags.
	 */
	protected static final String FLAG_NAME      = "FVAL";
	
	/**
	 * Special value for current revision.
	 */
	public static final String CURRENT_REV      = Long.toString(Long.MAX_VALUE);
	
	/** The default DB type id of the used table */
	static final Integer      DEFAULT_DB_TYPE    = null;
	
	/** The cache used to retrieve the ratings */
	private AbstractRiskItemStorageCache    cache;

	/** The class of the cache */
	private Class<?>     cacheClass;
	
	/** The class used to resolve the coordinates for entries */
	private Class<?>     resolverClass;

	public AbstractRiskItemStorage(InstantiationContext aContext, RiskItemStorageConfig aConfig) throws SQLException, ConfigurationException {
		super(aContext, aConfig);
		
		try {
			// Both class names are resolved when the storage is constructed, so a wrong name fails
			// at startup rather than on first use.
			this.cacheClass = Class.forName(aConfig.getCacheClass());
		} catch (ClassNotFoundException ex) {
			throw new ConfigurationException("Failed to get cache class!", ex);
		}
		
		try {
			this.resolverClass = Class.forName(aConfig.getResolverClass());
		} catch (ClassNotFoundException ex) {
			throw new ConfigurationException("Failed to get resolver class!", ex);
		}
	}

    /**
     * Gets the DB storage size of value a column. 
     * 
     * @param    column        The column to calculate the size for.
     * @return The DB storage size of the column, taken from the column type if not set explicitly.
     */
    protected static int getDBSize(DBStorage.Config.Column column) {
        // A size of 0 means not configured, so the column type default is used.
        int explicitDBSize = column.getDBSizeOrDefault();
        if (explicitDBSize != 0) {
            return explicitDBSize;
        }
        return column.getType().getDefaultSQLSize();
    }
	
    /**
     * Gets the DB storage precision of value a column.
     * 
     * @param    column        The column to calculate the precision for.
     * @return    The DB storage precision of the column, taken from the column type if not set explicitly.
     */
    protected static int getDBPrecision(DBStorage.Config.Column column) {
        // A precision of 0 means not configured, so the column type default is used.
        int explicitDBPrecision = column.getDBPrecisionOrDefault();
        if (explicitDBPrecision != 0) {
            return explicitDBPrecision;
        }
        return column.getType().getDefaultSQLPrecision();
    }
    
    public String[] getRiskItemTypes() {
        return RISK_ITEM_TYPES;
    }

	/**
	 * Method for correcting the given DimensionalKey from upper structure elements to the
	 * element that has been carried along in time.
	 * 
	 * @param aKey The key to correct elements for.
	 * @param aTuple The tuple the key belongs to.
	 * @return <code>true</code> if the given {@link DimensionalKey} has been corrected.
	 */
	protected abstract boolean correctIndicator(DimensionalKey aKey, StorageTuple aTuple);

	/**
	 * Getter for the db column key.
	 * 
	 * @param aIndex The index to get the db column name for.
	 */
	public String getkeyDBColumn(int aIndex) {
		// Valid indices are ELEMENT_INDEX, RISK_ITEM_INDEX and INDICATOR_INDEX (0 to 2).
		return this.keyDBColumns[aIndex];
	}
	
    /**
	 * The cache is lazily created, started and returned.
	 * 
     * @see com.cyrarix.risk.base.indi.AbstractRiskItemStorageCache
	 */
	public AbstractRiskItemStorageCache getRiskItemStorageCache() {
		// If creation fails, the field stays null and the next call tries again. If starting
		// fails, the cache stays inactive.
		if (this.cache == null) {
			try {
				this.cache =  this.createRiskItemStorageCache();
				this.cache.resetCache(this);
			} catch (Exception e) {
				throw new TopLogicException(AbstractRiskItemStorage.class, "cache.init", e);
			}
		}
		return this.cache;
	}
	
    /**
     * Method that creates the cache used in this storage.
     * 
     * @return    The created {@link AbstractRiskItemStorageCache}, never <code>null</code>.
     * @throws InstantiationException    If the cache could not be instantiated
     * @throws IllegalAccessException    If the constructor of the cache could not be accessed.
     */
    protected AbstractRiskItemStorageCache createRiskItemStorageCache() throws InstantiationException, IllegalAccessException {
        // The configured cache class needs an accessible no-argument constructor.
        return (AbstractRiskItemStorageCache) this.cacheClass.newInstance();
    }
	
	/**
	 * Create a query returning all tuples matching the wildcard values (null
	 * and Storage.ALL) for someElements.
	 * 
	 * @param    anEntryKey     Entry key with wildcard values.
	 * @param    someElements  Objects to set to wildcard value and query.
	 * 
	 * @return the tuples matching the given query
	 */
	public List<StorageTuple> getTuplesFor(DimensionalKey anEntryKey, Set<RiskItemHolder> someElements) {
		// An empty set adds no restriction, so the plain key query is used instead.
		if (someElements.isEmpty()) {
			return getTuplesFor(anEntryKey);
		}
		Object theVector[] = anEntryKey.asVector();
        TLID[] theCoords = AbstractWrapper.idArray(someElements);

		// The element position of the key must still be the ALL wildcard, because it is replaced
		// by the ID list below.
		assert(theVector[ELEMENT_INDEX] == ALL) : "Do not set elements here";
		
        Object[][] theAccess = new Object[theVector.length][];
		for (int thePos = 0; thePos < theVector.length; thePos++) {
			if (ELEMENT_INDEX != thePos) {
				// A null access array means no restriction on that dimension. Any other coordinate
				// is wrapped as a one-value set.
				theAccess[thePos] = theVector[thePos] != ALL ? new Object[]{theVector[thePos]} : null;
			}
		}
		theAccess[ELEMENT_INDEX] = theCoords;
		return this.getTuplesFor(theAccess, anEntryKey.getRevision(), /* no additional condition */null);
	}
	
	/**
	 * Create a query returning all tuples matching the wildcard values (null
	 * and Storage.ALL) for someRisks.
	 * 
	 * @param    anEntryKey    Entry key with wildcard values.
	 * @param    someRisks   RiskItems to set to wildcard value and query.
	 * 
	 * @return the tuples matching the given query
	 */
	public List<StorageTuple> getTuplesForRI(DimensionalKey anEntryKey, Set<? extends RiskItem> someRisks) {
		// An empty set adds no restriction, so the plain key query is used instead.
		if (someRisks.isEmpty()) {
			return this.getTuplesFor(anEntryKey);
		}
        Object theVector[] = anEntryKey.asVector();
        Object[] theCoords = AbstractWrapper.idArray(someRisks);

		// The risk item position of the key must still be the ALL wildcard, because it is replaced
		// by the ID list below.
		assert(theVector[RISK_ITEM_INDEX] == ALL) : "Do not set risk items here";

		Object[][] theAccess = new Object[theVector.length][];
		for (int thePos = 0; thePos < theVector.length; thePos++) {
			if (RISK_ITEM_INDEX != thePos) {
				theAccess[thePos] = theVector[thePos] != ALL ? new Object[]{theVector[thePos]} : null;
			}
		}
		theAccess[RISK_ITEM_INDEX] = theCoords;
		return this.getTuplesFor(theAccess, anEntryKey.getRevision(), /* no additional condition */ null);
	}
	
	/**
	 * Returns those {@link Wrapper objects} for which 
	 * <code>aSearchVector</code> contains the corresponding values.
	 * 
	 * @param someTypes        The type of the search for restricting the result set.
	 * @param someIDs        The ids for restricting the result set.
	 * @param aSearchVector  The array of search terms.
	 * @param useAnd        an 'and' search, if <code>true</code>.
	 * 
	 * @return Those wrapper objects for which <code>aSearchVector</code>
	 *         contains the corresponding values. <code>null</code> if no ids are given.
	 * @throws    DimensionalException    If the statement could not return the result set.
	 * @throws    UnknownTypeException    If the types could not be searched for.
	 */
	@SuppressWarnings("unchecked")
	public Set<Wrapper> search(String[] someTypes, TLID[] someIDs, KPSearchVector[] aSearchVector, boolean useAnd)
			throws DimensionalException, UnknownTypeException {
		// Maximum size of an IN set in SQL queries before a new
		// query will be started.
		int chunkSize = this.dbHelper.getMaxSetSize();
		// Cache the length of the search vector.
		int sblen = aSearchVector.length;
		// At least one search vector is required, because the SQL builders always read
		// aSearchBy[0].
		if (sblen <= 0) {
			throw new DimensionFault("search with empty searchBy, use KBase.getAllObject");
		}
		// Do not search without element keys.
		int keyLen = someIDs.length;
		// An empty ID array returns null, not an empty set, so callers must check for null.
		if (keyLen == 0) {
			Logger.warn("search with empty elementKeys, returning null ", this);
			return null;
		}
		// Sorting happens only when more than one chunk is needed, so that neighbouring IDs land
		// in the same IN list. Note that this reorders the caller's array in place.
		if (keyLen > chunkSize) {
			// if more than one loop is needed, sort set to have similar keys combined.
			Arrays.sort(someIDs);
		}
		// Convenient variables.
		int typeSize = someTypes.length;
		// This array runs parallel to someTypes, holding the table name per type. Every type must
		// map to a DBTableMetaObject, or the cast fails.
		String[] dbName = new String[typeSize];
		MORepository moRep = TLRisk.getDefaultKnowledgeBase().getMORepository();

		// Get the database table name for the given type and store it.
		for (int i = 0; i < typeSize; i++) {
			DBTableMetaObject table = (DBTableMetaObject) moRep.getMetaObject(someTypes[i]);
			dbName[i] = table.getDBName();
		}
		// Check if there is a search vector that searches for null.
		boolean hasNull = AbstractSearchVector.checkNull(aSearchVector);
		// The result.
		HashSet<Wrapper> theResult = new HashSet<>(128 + someIDs.length);
		// The ID array is split into chunks of at most getMaxSetSize() keys, because each chunk
		// becomes one IN list. For example, with a chunk size of 1000 and 2500 IDs, the loop
		// queries [0,1000) and [1000,2000), and the final query after the loop takes [2000,2500).
		// If there are no more IDs than the chunk size, the loop is skipped and only the final
		// query runs, over all IDs.
		int chunkStart = 0;
		// Split the given element set according to the size of the IN
		// statement database engines are able to support.
		{
			// One read connection and one statement serve every chunk and every type. The
			// connection is handed back in the finally block even when a query fails.
			PooledConnection theCon = this.borrowReadConnection();
			try (Statement stm = theCon.createStatement()) {
				String baseSQL;
				int chunkEnd = chunkSize;
				while (chunkEnd < keyLen) {
					baseSQL = (useAnd)
						? this.createAndSearchSQL(hasNull, someIDs, chunkStart, chunkEnd, aSearchVector, sblen)
						: this.createOrSearchSQL(hasNull, someIDs, chunkStart, chunkEnd, aSearchVector, sblen);

					this.fetchResults(someTypes, dbName, theResult, stm, baseSQL);
					chunkStart = chunkEnd;
					chunkEnd += chunkSize;
				}

				// This final query covers the remainder from chunkStart to keyLen, or the whole
				// array when the loop did not run.
				baseSQL = (useAnd)
						? this.createAndSearchSQL(hasNull, someIDs, chunkStart, keyLen, aSearchVector, sblen)
					: this.createOrSearchSQL(hasNull, someIDs, chunkStart, keyLen, aSearchVector, sblen);

					this.fetchResults(someTypes, dbName, theResult, stm, baseSQL);
			} catch (SQLException sx) {
				// Make SQLException a problem we can handle.
				throw new DimensionalException(sx);
			} finally {
				this.releaseReadConnection(theCon);
			}
		}
		return theResult;
	}
	
	/**
	 * Queries the the database with the given SQL.
	 * 
	 * @param someTypes        Types of the searched objects.
	 * @param someDBNames      Names of the corresponding tables.
	 * @param aResultList  The RiskItems list the results are added to.
	 * @param aStmt      The statement to execute the queries with.
	 * @param aBaseSQL      The SQL statement for getting results from.
	 * 
	 * @throws SQLException If a query fails.
	 */
	@SuppressWarnings("unchecked")
	private void fetchResults(String[] someTypes, String[] someDBNames,
			Collection<Wrapper> aResultList, Statement aStmt, String aBaseSQL) throws SQLException {
		// check each type and get the according RiskItems
		for (int i = 0; i < someTypes.length; i++) {
			String dbName = someDBNames[i];
			String sql = aBaseSQL;

			// DB table name differs from metaobject name.
			// Metaobject name must be replaced.
			if (!"ACTIVITY".equals(dbName)) {
				// The SQL builders always write ACTIVITY as the risk item table. Here each
				// occurrence is swapped for the table of the current type, so one base SQL is run
				// once per type.
				sql = sql.replaceAll("ACTIVITY", dbName);
			}
			// Retrieve the values of this type.			
			try (ResultSet res = aStmt.executeQuery(sql)) {
				while (res.next()) {
					// Column 1 is R.IDENTIFIER, the only column the search SQL selects.
					TLID theId = IdentifierUtil.getId(res, 1);
					Wrapper theRisk = WrapperFactory.getWrapper(theId, someTypes[i]);
					// IDs without a resolvable wrapper of this type are dropped silently. Since
					// the result is a set, an item found in several chunks or types appears only
					// once.
					if (theRisk != null) {
						aResultList.add(theRisk);
					}
				}
			}
		}
	}

	/**
	 * Construct an AND search.
	 * 
	 * @param    hasNull    If <code>true</code> each search vector is joined on the given
	 *                    element keys instead of the previous join.
	 * @return The SQL of the search.
	 */
	private String createAndSearchSQL(boolean hasNull, TLID[] someElementIDs, int aFromK, int aToK,
			KPSearchVector[] aSearchBy, int aSblen) {
        // in really big enterprises, a search may need huge buffers ...
		StringBuilder sql = new StringBuilder(512 + (aSblen << 9));

		// The default DB column where the aggregation is done 
		String defaultDataColumn = this.getMainValueColumnName();

        // The IN list is rendered into the buffer first and copied out, and then the buffer is
        // cleared for reuse. This lets the same key list be repeated in several join conditions.
        sql.append(" IN "); this.literalSet(sql, this._keyLoaders[ELEMENT_INDEX], Arrays.asList(someElementIDs).subList(aFromK, aToK));
        String inKeys = sql.toString();
        sql.setLength(0);
		
		sql.append("SELECT DISTINCT(R.IDENTIFIER) FROM ACTIVITY R");
		/* A0 is the alias of the first search vector */
        sql.append("\nLEFT JOIN " + this.tblName + " A0 ON");
        sql.append("\n\tA0.ELEMENT").append(inKeys); sql.append(" AND R.IDENTIFIER=A0.RISK");
		KPSearchVector svector; 
		svector = aSearchBy[0];
		this.appendSearchVector(sql, 0, svector);
		sql.append(" AND A0.STORAGE_TYPE='_' AND A0.REV_MAX=").append(CURRENT_REV);
		
		this.appendOperator(0, sql, defaultDataColumn, svector);
		
		// append the rest of search vector
		for (int i = 1; i < aSblen; i++) {
			svector = aSearchBy[i];
			/* Ai is the alias of the search vector i */
			sql.append("\nLEFT JOIN " + this.tblName + " A").append(i).append(" ON\n");
			// Without a null search, every join is chained to the previous alias's ELEMENT, so all
			// conditions must hold for the same element. With a null search, each alias is
			// restricted to the key set on its own, because an IS NULL vector yields no row to
			// chain from.
			if (!hasNull) {
				sql.append("\tA").append(i - 1).append(".ELEMENT=A").append(i).append(".ELEMENT");
			} else {
				sql.append("\tA").append(i).append(".ELEMENT").append(inKeys);
			}		
			sql.append(" AND R.IDENTIFIER=A").append(i).append(".RISK");
			this.appendSearchVector(sql, i, svector);
			sql.append(" AND A").append(i).append(".STORAGE_TYPE='_' AND A").append(i).append(".REV_MAX=").append(CURRENT_REV);

			this.appendOperator(i, sql, defaultDataColumn, svector);
		}
		sql.append("\nWHERE R.REV_MAX=").append(CURRENT_REV);
		// The LEFT JOINs alone filter nothing. This WHERE part demands a joined value for every
		// vector, or its absence when the vector's operator is IS NULL.
		for (int i = 0; i < aSblen; i++) {
			svector = aSearchBy[i];
			sql.append(" AND A").append(i).append(".VALUE ");
			if (!"IS NULL".equals(svector.getOperator())) {
				sql.append("IS NOT NULL");
			} else {
				sql.append("IS NULL");
			}
		}
		
		return sql.toString();
	}
		
	/**
	 * Returns a sql string, built for an OR search.
	 * 
	 * @param    hasNull    If <code>true</code> an additional existence check is appended
	 *                    to each part of the union.
	 * 
	 * @return The SQL of the search.
	 */
	private String createOrSearchSQL(boolean hasNull, TLID[] someElementIDs, int aFromK, int aToK,
			KPSearchVector[] aSearchBy, int aSblen) {
        // in really big enterprises, a search may need huge buffers ...
		StringBuilder sql = new StringBuilder(512 + (aSblen << 9));
		
		// The default DB column where the aggregation is done 
		String defaultDataColumn = this.getMainValueColumnName();

        // The IN list is built the same way as in the AND search and reused in every part of the
        // union.
        sql.append(" IN "); this.literalSet(sql, this._keyLoaders[ELEMENT_INDEX], Arrays.asList(someElementIDs).subList(aFromK, aToK));
        String inKeys = sql.toString();
        sql.setLength(0);
		
		sql.append("SELECT DISTINCT(R.IDENTIFIER) FROM ACTIVITY R");
		/* A0 is the alias of the first search vector */
        sql.append("\nLEFT JOIN " + this.tblName + " A0 ON");
        sql.append("\n\tA0.ELEMENT").append(inKeys); sql.append(" AND R.IDENTIFIER=A0.RISK");
		KPSearchVector svector; 
		svector = aSearchBy[0];
		this.appendSearchVector(sql, 0, svector);
		sql.append(" AND A0.STORAGE_TYPE='_' AND A0.REV_MAX=").append(CURRENT_REV);
		this.appendOperator(0, sql, defaultDataColumn, svector);
		sql.append("\nWHERE R.REV_MAX=").append(CURRENT_REV).append(" AND A0.VALUE ");		
		if (!"IS NULL".equals(svector.getOperator())) {
			sql.append("IS NOT NULL");
		} else {
			sql.append("IS NULL");
		}		
		if (hasNull) {
			sql.append(" AND A0.RISK IS NOT NULL");
		}
		// Each further vector adds its own SELECT, and the parts are combined with UNION. An item
		// therefore matches if any single vector matches, and UNION removes duplicate identifiers.
		for (int i = 1; i < aSblen; i++) {
			svector = aSearchBy[i];
			sql.append("\nUNION");
			sql.append("\nSELECT DISTINCT(R.IDENTIFIER) FROM ACTIVITY R");
			/* Ai is the alias of the search vector i */
			sql.append("\nLEFT JOIN " + this.tblName + " A").append(i).append(" ON\n");
			sql.append("\tA").append(i).append(".ELEMENT").append(inKeys);
			sql.append(" AND R.IDENTIFIER=A").append(i).append(".RISK");
			this.appendSearchVector(sql, i, svector);
			sql.append(" AND A").append(i).append(".STORAGE_TYPE='_' AND A").append(i).append(".REV_MAX=").append(CURRENT_REV);
			this.appendOperator(i, sql, defaultDataColumn, svector);
			sql.append("\nWHERE R.REV_MAX=").append(CURRENT_REV).append(" AND A").append(i).append(".VALUE ");
			if (!"IS NULL".equals(svector.getOperator())) {
				sql.append("IS NOT NULL");
			} else {
				sql.append("IS NULL");
			}
			if (hasNull) {
				sql.append(" AND A").append(i).append(".RISK IS NOT NULL");
			}
		}		
		return sql.toString();
	}
	
	/**
	 * Append an OR operation to the given StringBuffer if hasCondition is <code>true</code>.
	 * 
	 * @return <code>true</code>.
	 */
    protected static final boolean appendOr(StringBuffer sql, boolean hasCondition) {
		// The first call only switches the flag and appends nothing, so " OR " is written only
		// between conditions, never before the first one.
		if (hasCondition) {
			sql.append(" OR ");
		} else {
			hasCondition = true;
		}
		return hasCondition;
	}
    
	private void appendOperator(int i, StringBuilder sql, String defaultDataColumn, KPSearchVector svector) {
		String oper;
		// optimize operators:
		oper = svector.getOperator();
		// For IS NULL nothing is added to the join. The check is done in the WHERE clause on the
		// alias's VALUE column instead.
		if (!"IS NULL".equals(oper)) {
			sql.append(" AND ");
			// A comparison value is compared against the data column rounded to ROUND_DIGITS (4)
			// places, so stored values that differ only beyond the fourth decimal compare equal.
			if (svector.getValue() != null) {
				sql.append(this.dbHelper.fnRound("A" + i + "." + defaultDataColumn, ROUND_DIGITS)).append(' ').append(oper)
						.append(' ').append(svector.getValue());
			} else {
				// A vector without a value is only allowed to carry IS NOT NULL, which is appended
				// without an operand.
				assert ("IS NOT NULL".equals(oper)) : "Unexpected operand '" + oper + "'";
				sql.append("A").append(i).append('.').append(defaultDataColumn).append(' ').append(oper);
			}
			sql.append(' ');
		}
	}

	private void appendSearchVector(StringBuilder sql, int i, KPSearchVector aVector) {
		TLID[] vector = asVector(aVector);
		
        // Element and risk item coordinates are not set in search vectors.
		for (int n = INDICATOR_INDEX; n < DIMENSIONS.length; n++) {
            TLID coord = vector[n];
            if (coord != null) {
                sql.append(" AND A").append(i).append('.');
                sql.append(this.keyDBColumns[n]);
                // The ID literal is wrapped in single quotes, so the column is compared as a
                // quoted literal.
                sql.append("='"); this.dbHelper.literal(sql, DBType.ID, coord); sql.append('\'');
            }
		}
	}

	private static TLID[] asVector(KPSearchVector svector) {
        TLID[] vector = svector.asVector();
		// These assertions enforce the search vector contract: element and risk item must be
		// unset, and the indicator must be set.
		assert (vector[ELEMENT_INDEX] == null): "Must not set element here";
		assert (vector[RISK_ITEM_INDEX] == null): "Must not set RiskIndex here";
		assert (vector[INDICATOR_INDEX] != null): "Must set at least indicator";
		return vector;
	}
	
	/**
     * Method that searches the RPMs that are relevant for the indicator report calculation.
     * 
	 * @param anOwner    The owner of the RPM.
	 * @param indi    The indicator to restrict the search to, <code>null</code> for all indicators.
	 * @return    A {@link List} of RPMs which are relevant for the report, never <code>null</code>.
	 */
	@SuppressWarnings("unchecked")
	public List<RiskItem> getReportRelevantRPMs(RiskItemHolder anOwner, AbstractKPIndicator indi) {
		TLID[] ownerIds = new TLID[] { KBUtils.getWrappedObjectName(anOwner) };
		// A null indicator leaves that dimension open, so risk items under all indicators are
		// collected.
		TLID[] indiIds = indi != null ? new TLID[] { KBUtils.getWrappedObjectName(indi) } : null;
		// Only rows whose flag column has REPORT_BIT set qualify. The test is a bitwise AND
		// compared against 0.
		String condition =  "0 !=" + this.dbHelper.fnBitAnd(FLAG_NAME, Integer.toString(RiskStorageValuesTuple.REPORT_BIT)) + " ";
		
		//		Collect all possible dimensions
		TLID[][] theVector = new TLID[this.getNumDimensions()][];
		theVector[ELEMENT_INDEX]   = ownerIds;
		theVector[INDICATOR_INDEX] = indiIds;
        // The risk item dimension is left unset and is the dimension whose coordinates are
        // returned.
        List<Object> theRPMIds = this.getCoords(theVector,
									RISK_ITEM_INDEX,  // we want to have risk items (rpms)
									condition);
		// Check for useless results.
        if (CollectionUtil.isEmptyOrNull(theRPMIds)) {
			return new ArrayList<>(0);			
		}
		
		// All storage items that match the query.
		List<RiskItem> storageItems = new ArrayList<>(theRPMIds.size());
		String[] theTypes = this.getRiskItemTypes();
		int cnt = theRPMIds.size();
		for (int i = 0; i < cnt; i++) {
			// IDs are resolved against all risk item types at once. Entries that resolve to
			// nothing are logged and skipped, so the list may be shorter than the ID list.
			Wrapper theWrapper = WrapperFactory.getWrapper((TLID) theRPMIds.get(i), theTypes);
			if (theWrapper == null) {
				Logger.warn("Invalid Storage entry for " + theRPMIds.get(i)
						+ " found", this);
			} else {
				storageItems.add((RiskItem) theWrapper);
			}
		}
		return storageItems;
	}

	/**
     * Method that verifies if this riskitem has been rated by another {@link RiskItemHolder}.
	 * 
     * @param aRiskItem
     *            The {@link RiskItem} to check.
	 * @return Whether a foreign rating exists.
	 * @throws DimensionalException If the storage access fails.
	 */
    public boolean hasForeignRating(RiskItem aRiskItem) throws DimensionalException {
		Set<?> projectIds = this.getRatedProjectIds(aRiskItem.tHandle().getObjectName());
		int theSize = projectIds.size();
		// Two or fewer rated holder IDs always give false. Above that, the result is true as soon
		// as one of the item's own holders is among the rated IDs.
		if (theSize > 2) {
            for (RiskItemHolder aHolder : aRiskItem.getHolders()) {
				if (projectIds.contains(aHolder.tHandle().getObjectName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
     * Computes the {@link RiskItemHolder order IDs} that are rated by the given RPM.
	 * @param aRiskItemId The id of a risk to search the holder ids for.
	 * @return The directly rated RiskItemHolder IDs.
	 * @throws DimensionalException If the storage access fails.
	 */
	public Set<Object> getRatedProjectIds(TLID aRiskItemId) throws DimensionalException {
		// Only the risk item dimension is restricted. The element key set of the result is the set
		// of rated holder IDs.
		Set<TLID>[] theKeys = new Set[this.getNumDimensions()];
		theKeys[RISK_ITEM_INDEX] = CollectionUtil.intoSet(aRiskItemId);
		return this.getKeys(theKeys)[ELEMENT_INDEX];
	}
	
    /**
     * This method searches for a set of {@link RiskItem}-based key figures. The returned collection is
     * <b>NOT</b> sorted. This method also does <b>NOT</b> check if there are more then one
     * rating, since this is not possible using the upwards compatible interface.
     * <p>
     * If the {@link DimensionalKey} does not contain a wildcard, the result will contain 0 or one entry.
     * </p>
     * <p>
     * If the {@link DimensionalKey} contain a wildcard, the result will contain zero, one or more
     * entries.
     * </p>
     * 
     * @param aKey
     *        A {@link DimensionalKey} which contains the key. Must not be <code>null</code>.
     * 
     * @return    The calculated {@link Collection} of {@link RiskItemRating ratings}, never <code>null</code>.
     * @throws    IllegalArgumentException    If multiple risk items and multiple holders are set in the key.
     */
    public Collection<RiskItemRating> getRiskItemRatings(RiskItemRatingKey aKey) {
        // Extract the riskItems.
        Collection<? extends RiskItem> riskItems = aKey.getRiskItems();
        Set<? extends RiskItem> theRiskItems = riskItems == null ? null : CollectionUtil.toSet(CollectionUtil.dynamicCastView(RiskItem.class, riskItems));

        // A single risk item stays in the key and is handled by createBaseAccessingKey. Several
        // risk items are removed from the caller's key, which must then be a
        // DefaultRiskItemRatingKey, and are queried as a set instead.
        if (theRiskItems == null || theRiskItems.size() <= 1) {
            // No need to optimize.
            theRiskItems = null;
        } else {
            // Multiple risk items are queried separately, so they are removed from the key.
            ((DefaultRiskItemRatingKey) aKey).setRiskItems(null);
        }
        
        // Perform simple search.
        RiskItemStorageEntry theEntry = this.createBaseAccessingKey(aKey);
        // The result computed with several queries, null means not computed.
        List<StorageTuple> tuplesFor = null;
        
        Collection<? extends AssignedGoalHolder> assignedGoalHolders = aKey.getAssignedGoalHolders();
        if (assignedGoalHolders != null) {
            // Several holders are queried as a set. Combining this with several risk items is
            // rejected, because each query can expand only one dimension.
            if (assignedGoalHolders.size() > 1) {
                if (theRiskItems != null) {
                    throw new IllegalArgumentException("Cannot handle multiple RiskItems and AssignedGoalHolders at the same time.");
                }
                Set<RiskItemHolder> theHolders = CollectionUtil.toSet(CollectionUtil.dynamicCastView(RiskItemHolder.class, assignedGoalHolders));
                tuplesFor = this.getTuplesFor(theEntry, theHolders);
            }
            else {
                // Exactly one holder is fixed directly as the element coordinate.
                theEntry.setElement((RiskItemHolder) CollectionUtil.getFirst(assignedGoalHolders));
            }
        }
        
        // If the above query was not done, perform one of the next/after
        // if a querys in the below code should be added, make sure it is added as 'else is'-code
        if (tuplesFor == null && theRiskItems != null) {
            // Create a query for the source.
            tuplesFor = this.getTuplesForRI(theEntry, theRiskItems);
        }
        
        if (tuplesFor == null) {
            tuplesFor = this.getTuplesFor(theEntry);
        }

        return this.getRiskItemRatings(tuplesFor, aKey.getRevision());
    }
    
    /**
     * Method that calculates an {@link Collection} of {@link RiskItemRating RiskItemRatings}.
     * 
     * @param someTuples    The tuples to compute the ratings for.
     * @param aRev            The {@link Revision} to compute the ratings in.
     * 
     * @return    A {@link Collection} of the ratings, never <code>null</code>.
     */
    public Collection<RiskItemRating> getRiskItemRatings(List<StorageTuple> someTuples, Revision aRev) {
        List<RiskItemStorageEntry> storageTuples = CollectionUtil.dynamicCastView(RiskItemStorageEntry.class, someTuples);
        RiskItemRatingWrapperResolver<AssignedGoalHolder, Wrapper> theResolver = this.createResolver(storageTuples, aRev);
        return theResolver.getRatings();
    }    
    
    /**
     * Computes the {@link RiskItemRating} for the given risk item. The returned result contains
     * informations of <b>all</b> {@link AssignedGoalHolder}s that rate the given risk item.
     * <p>
     * <b>Implementation note: </b> The returned result may have multiple entries for the same
     * {@link AssignedGoalHolder}.
     * </p>
     * 
     * @param anItem
     *        The rated {@link RiskItem}. Must not be <code>null</code>!
     * 
     * @return The {@link RiskItemRating}, never <code>null</code>. Can be an empty map.
     */
    public Map<RiskItemRatingKey, Set<RiskItemRating>> getEntries(RiskItem anItem) {
        Map<RiskItemRatingKey, Set<RiskItemRating>> theMap;
        
        // Only current items may use the cache, and only while it is active. Historic items are
        // always read from the database at their own revision.
        if (WrapperHistoryUtils.isCurrent(anItem)) {
            AbstractRiskItemStorageCache theCache = this.getRiskItemStorageCache();
            if (theCache.isCacheActive()) {
                theMap = theCache.getKeyRatingsMap(anItem);
            } else {
                theMap = this.getEntryMapWithGeneralizedKey(anItem, Revision.CURRENT);
            }
        } else {
            theMap = this.getEntryMapWithGeneralizedKey(anItem, WrapperHistoryUtils.getRevision(anItem));
        }
        // A null map from the cache is turned into an empty map.
        return theMap != null ? theMap : new HashMap<>();
    }
    
    /**
     * The map entrys should get a generic hash code, i.e. not depending on the holder or the
     * {@link RiskItem item}.
     * 
     * @param anItem
     *        The rated {@link RiskItem}. Must not be <code>null</code>!
     * @param aRev
     *        The {@link Revision} to compute the entries for. Must not be <code>null</code>!
     * 
     * @return The map if entries to the given {@link RiskItem item}, never <code>null</code>.
     * {@link RiskItemRatingKey Keys} are generic (see above).
     * 
     * @see #createRiskItemRatingKey(RiskItem, Revision)
     */
    protected Map<RiskItemRatingKey, Set<RiskItemRating>> getEntryMapWithGeneralizedKey(RiskItem anItem, Revision aRev) {
        Map<RiskItemRatingKey, Set<RiskItemRating>> theMap = new HashMap<>();
        RiskItemRatingKey theKey = this.createRiskItemRatingKey(anItem, aRev);
        Collection<RiskItemRating> theEntries = this.getRiskItemRatings(theKey);
        for (RiskItemRating theRating : theEntries) {
            // Holder and risk items are cleared from default keys so that ratings differing only
            // in those coordinates are collected under one map key. Other key types are used
            // unchanged.
            RiskItemRatingKey theRatingKey = theRating.asRiskItemRatingKey();
            if (theRatingKey instanceof DefaultRiskItemRatingKey) {
                DefaultRiskItemRatingKey theDefaultKey = (DefaultRiskItemRatingKey) theRatingKey;
                theDefaultKey.setAssignedGoalHolders(null);
                theDefaultKey.setRiskItems(null);
            }
            MapUtil.addObjectToSet(theMap,
                    theRatingKey,
                    theRating);
        }
        return theMap;
    }
    
    /**
     * Creates the {@link RiskItemRatingKey} to compute the entries of the given {@link RiskItem}.
     * 
     * @param anItem
     *        The item to create the key for: must not be <code>null</code>!
     * @param aRev
     *        The revision to use.
     * 
     * @return The created key, never <code>null</code>
     */
    protected RiskItemRatingKey createRiskItemRatingKey(RiskItem anItem, Revision aRev) {
        return new DefaultRiskItemRatingKey(null, 
                                            null, 
                                            Collections.singleton(
                                                          anItem), 
                                            aRev);
    }

    /**
     * Computes the entries for all {@link RiskItem RiskItems} for all {@link AssignedGoalHolder
     * AssignedGoalHolders} that should be in the result.
     * 
     * @param aKey
     *        A {@link RiskItemRatingKey} which contains the key. Must not be <code>null</code>. The
     *        {@link AssignedGoalHolder} can be left to <code>null</code>.
     * 
     * @return An map with all grouped {@link RiskItemRating ratings} per {@link AssignedGoalHolder}. Never
     *         <code>null</code>.
     */
    public Map<TLID, Set<RiskItemRating>> getEntries(RiskItemRatingKey aKey) {
        Revision theRev = aKey.getRevision();
        // A null revision is treated as the current revision, so the cache may be used for it.
        if (theRev == null || theRev.isCurrent()) {
            AbstractRiskItemStorageCache theCache = this.getRiskItemStorageCache();
            if (theCache.isCacheActive()) {
                Map<TLID, Set<RiskItemRating>> theMap = theCache.getIDRatingsMap(aKey);
                // A null map from the cache is turned into an empty map.
                return theMap != null ? theMap : new HashMap<>();
            }
        }
        Map<TLID, Set<RiskItemRating>> theMap = new HashMap<>();
        // Ratings are grouped by holder ID. Equal ratings for the same holder collapse in the set.
        for (RiskItemRating theEntry : this.getRiskItemRatings(aKey)) {
            TLID theHolder = theEntry.getAssignedGoalHolderID();
            Set<RiskItemRating> theTuples = theMap.get(theHolder);
            if (theTuples == null) {
                theTuples = new HashSet<>();
                theMap.put(theHolder, theTuples);
            }
            theTuples.add(theEntry);
        }
        return theMap;
    }

    /**
     * Creates the resolver wich contacts the knowledge base to resolve the content of the tuples.
     * 
     * @param someEntries
     *        The to be resolved entries.
     * @param aRevision
     *        The {@link Revision} to compute the target and source objects in.
     * 
     * @return The {@link RiskItemRatingWrapperResolver}, never <code>null</code>.
     */
    @SuppressWarnings({"unchecked"})
    protected RiskItemRatingWrapperResolver<AssignedGoalHolder, Wrapper> createResolver(List<RiskItemStorageEntry> someEntries, Revision aRevision) {
        try {
            Class<RiskItemRatingWrapperResolver<AssignedGoalHolder, Wrapper>> theAccClz =
                (Class<RiskItemRatingWrapperResolver<AssignedGoalHolder, Wrapper>>) this.resolverClass;
            // The resolver class must offer a public constructor taking (List, Revision, Set). Any
            // reflective failure is reported as an IllegalStateException.
            Constructor<RiskItemRatingWrapperResolver<AssignedGoalHolder, Wrapper>> constructor = theAccClz.getConstructor(List.class, Revision.class, Set.class);
            String[] riskItemTypes = this.getRiskItemTypes();
            Set<String> theTypes = CollectionUtil.toSet(riskItemTypes);
            return constructor.newInstance(someEntries, aRevision, theTypes);
        } catch (Exception ex) {
            throw new IllegalStateException("Resolver class could not be instantiated '" + this.resolverClass.getName() + "'", ex); 
        }
    }

    /**
     * Creates a storage entry with the KPI, revision and risk item of the given key.
     * 
     * @param aKey
     *        The key to take the coordinates from.
     * 
     * @return The filled entry, never <code>null</code>.
     * 
     * @throws IllegalArgumentException
     *         If the key contains more than one risk item.
     */
    protected RiskItemStorageEntry createBaseAccessingKey(RiskItemRatingKey aKey) {
        RiskItemStorageEntry theEntry = this.createRiskItemStorageEntryImpl();
        theEntry.setKPI(aKey.getKPI());
        theEntry.setRevision(aKey.getRevision());

        // The no-risk-item flag takes precedence over any risk items in the key.
        if (aKey.isNoRiskItem()) {
            theEntry.setNoRiskItem();
        } else {
            Collection<? extends RiskItem> riskItems = aKey.getRiskItems();
            if (riskItems != null) {
                // More than one risk item is rejected here, which is why getRiskItemRatings
                // removes multiple risk items from the key beforehand.
                if (riskItems.size() > 1) {
                    throw new IllegalArgumentException("Cannot handle key with more than one risk item at the moment!");
                }
                theEntry.setRiskItem(CollectionUtil.getFirst(riskItems));
            }
        }

        return theEntry;
    }

    /**
     * Creates the {@link RiskItemStorageEntry} to hold the rating.
     * 
     * @return The created entry, never <code>null</code>.
     */
    protected RiskItemStorageEntry createRiskItemStorageEntryImpl() {
        return new RiskItemStorageEntry();
    }
    
    /**
     * Creates the {@link RiskItemStorageEntry} to hold the rating.
     * 
     * @param aRating
     *        The rating to fill in the entry.
     * 
     * @return The created entry, never <code>null</code>.
     */
    protected RiskItemStorageEntry createRiskItemStorageEntryImpl(RiskItemRating aRating) {
        return new RiskItemStorageEntry(aRating);
    }
    
    /**
     * Stores the {@link RiskItemRating rating} to the database.
     * 
     * If the rating has no storage value, the stored values for its coordinates are cleared.
     * 
     * @param aRating
     *        The rating to store.
     * 
     * @return Whether the storage was changed.
     * 
     * @see #setValueAt(DimensionalKey,Object)
     */
    public boolean storeRiskItemRating(RiskItemRating aRating) throws DimensionalException {
        RiskItemStorageEntry riskItemStorageEntry = this.createRiskItemStorageEntryImpl(aRating);
        // A rating without a storage value deletes the rows at its coordinates. The result is true
        // only if at least one row was removed.
        if (riskItemStorageEntry.getStorageValue() != null) {
            return this.setValueAt(riskItemStorageEntry, riskItemStorageEntry.getStorageValue());
        } else {
            return this.clearValues(riskItemStorageEntry.asVector()) != 0;
        }
    }
    
	@Deprecated
	public static final TLID[] getCoors(RiskItemHolder anOrder, RiskItem aRPM,
			AbstractKPIndicator aKPI, Wrapper aSpecific) {
		TLID[] theCoords   = new TLID[DIMENSIONS.length];
		// A null argument leaves its coordinate null.
		theCoords[ELEMENT_INDEX]   = (anOrder == null)   ? null : 
                                        KBUtils.getWrappedObjectName(anOrder);
		theCoords[RISK_ITEM_INDEX] = (aRPM == null)      ? null : 
                                        KBUtils.getWrappedObjectName(aRPM);
		theCoords[INDICATOR_INDEX] = (aKPI == null)      ? null : 
                                        KBUtils.getWrappedObjectName(aKPI);
		return theCoords;
	}

    /**
     * Creates an empty {@link RiskItemRating}, that can be filled.
     * 
     * @return The created {@link RiskItemRating}, never <code>null</code>.
     */
    public DefaultRiskItemRating createEmptyRating() {
        return new DefaultRiskItemRating();
    }

    /**
     * Configuration of an {@link AbstractRiskItemStorage}.
     */
    @SuppressWarnings("unused")
    public interface RiskItemStorageConfig extends DBStorage.Config {

        /**
         * Getter for the class name of the cache to use.
         * 
         * @return    The name of the class to use for caching.
         */
        public String getCacheClass();
        
        /**
         * Getter for the class name of the resolver to use.
         * 
         * @return    The name of the class to use for resolving.
         */
        public String getResolverClass();
    	
        /**
         * By default the table setup uses the default DB table setup config, implemented by
         * RiskItemStorageTableSetup.
         */
        @Override
        @ItemDefault(DefaultDBTableSetup.Config.class)
        @ImplementationClassDefault(RiskItemStorageTableSetup.class)
    	public StorageTableSetup.Config getTableSetup();
    }

}
