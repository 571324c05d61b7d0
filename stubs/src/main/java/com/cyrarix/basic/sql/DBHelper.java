/*
 * Stand-in for the absent host framework: the SQL dialect of the database.
 */
package com.cyrarix.basic.sql;

public class DBHelper {

	public int getMaxSetSize() {
		return 1000;
	}

	public String fnRound(String expression, int digits) {
		return "ROUND(" + expression + ", " + digits + ")";
	}

	public String fnBitAnd(String a, String b) {
		return "BITAND(" + a + ", " + b + ")";
	}

	public void literal(StringBuilder sql, DBType type, Object value) {
		sql.append(value);
	}
}
