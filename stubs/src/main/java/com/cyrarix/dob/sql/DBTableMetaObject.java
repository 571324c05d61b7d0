/*
 * Stand-in for the absent host framework: a type stored in an SQL table.
 */
package com.cyrarix.dob.sql;

import com.cyrarix.dob.MetaObject;

public interface DBTableMetaObject extends MetaObject {

	String getDBName();
}
