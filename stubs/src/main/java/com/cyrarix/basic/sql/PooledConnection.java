/*
 * Stand-in for the absent host framework: a database connection of the pool.
 */
package com.cyrarix.basic.sql;

import java.sql.SQLException;
import java.sql.Statement;

public interface PooledConnection {

	Statement createStatement() throws SQLException;
}
