/*
 * Stand-in for the absent host framework: a named storage whose table the configured setup describes.
 */
package com.cyrarix.perf.db;

import com.cyrarix.basic.config.ConfigurationException;
import com.cyrarix.basic.config.InstantiationContext;
import com.cyrarix.basic.config.PolymorphicConfiguration;
import com.cyrarix.basic.config.annotation.Name;
import com.cyrarix.basic.sql.DBType;

import java.sql.SQLException;

public abstract class DBStorage {

	private final String _name;

	protected final StorageTableSetup _tableSetup;

	public DBStorage(InstantiationContext context, Config config) throws SQLException, ConfigurationException {
		_name = config.getName();
		_tableSetup = context.getInstance(config.getTableSetup());
	}

	public String getName() {
		return _name;
	}

	public interface Config extends PolymorphicConfiguration<DBStorage> {

		@Name("name")
		String getName();

		StorageTableSetup.Config getTableSetup();

		interface Column {

			int getDBSizeOrDefault();

			int getDBPrecisionOrDefault();

			DBType getType();
		}
	}
}
