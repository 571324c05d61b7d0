/*
 * Stand-in for the absent host framework: a table declaration built column by column.
 */
package com.cyrarix.layout.tree.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.cyrarix.layout.Accessor;
import com.cyrarix.layout.ResPrefix;
import com.cyrarix.layout.ResourceProvider;

public class DefaultTableDeclaration implements TableDeclaration {

	private final Map<String, DefaultColumnDeclaration> _columns = new LinkedHashMap<>();

	private boolean _hasHeader;

	private ResourceProvider _resourceProvider;

	private Accessor _accessor;

	public DefaultTableDeclaration(ResPrefix resPrefix, String[] columns) {
		Arrays.stream(columns).forEach(column -> _columns.put(column, new DefaultColumnDeclaration(0)));
	}

	public void addColumnDeclaration(String column, DefaultColumnDeclaration declaration) {
		_columns.put(column, declaration);
	}

	@Override
	public List<String> getColumnNames() {
		return new ArrayList<>(_columns.keySet());
	}

	@Override
	public DefaultColumnDeclaration getColumnDeclaration(String column) {
		return _columns.get(column);
	}

	public void setHasHeader(boolean hasHeader) {
		_hasHeader = hasHeader;
	}

	@Override
	public boolean hasHeader() {
		return _hasHeader;
	}

	public void setResourceProvider(ResourceProvider provider) {
		_resourceProvider = provider;
	}

	@Override
	public ResourceProvider getResourceProvider() {
		return _resourceProvider;
	}

	public void setAccessor(Accessor accessor) {
		_accessor = accessor;
	}

	@Override
	public Accessor getAccessor() {
		return _accessor;
	}
}
