/*
 * Stand-in for the absent host framework: reads identifiers from SQL results.
 */
package com.cyrarix.basic;

import java.sql.ResultSet;
import java.sql.SQLException;

public class IdentifierUtil {

	public static TLID getId(ResultSet result, int column) throws SQLException {
		return LongID.valueOf(result.getLong(column));
	}
}
