/*
 * Routes property reads either to a configured PropertyMapping or to a default accessor. The
 * constructor indexes the mappings by their property name. A requested name with a mapping is
 * answered by reading that mapping's source properties through the mapping's own accessor and
 * collecting the non-null results. Any other name goes to the default accessor. Writes are refused
 * for every property.
 */
package com.cyrarix.risk.util.misc;

import com.cyrarix.layout.Accessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MapperAccessor implements Accessor<Object> {

    /**
     * Binds one requested property name to several source property names and the accessor used to
     * read them.
     */
    public static class PropertyMapping {
        private String[] _properties;

        private Accessor _accessor;

        private String _property;

        public PropertyMapping(String aProperty, String[] aProperties, Accessor anAccessor) {
            super();
            _property = aProperty;
            _properties = aProperties;
            _accessor = anAccessor;
        }

        /**
         * Results keep the order of the source properties and drop nulls. For example, properties
         * {"a","b"} with "b" reading null give a one-element list. An empty properties array gives
         * an empty list, never null.
         */
        public Collection getValue(Object aObject) {
            Collection theReturn = new ArrayList(getProperties().length);

            for (int i = 0; i < getProperties().length; i++) {
                String theProperty = getProperties()[i];

                Object theResult = getAccessor().getValue(aObject, theProperty);

                if (theResult != null)
                    theReturn.add(theResult);
            }

            return theReturn;
        }

        public String getProperty() {
            return _property;
        }

        public void setProperty(String aProperty) {
            _property = aProperty;
        }

        public String[] getProperties() {
            return _properties;
        }

        public void setProperties(String[] aProperties) {
            _properties = aProperties;
        }

        public Accessor getAccessor() {
            return _accessor;
        }

        public void setAccessor(Accessor anAccessor) {
            _accessor = anAccessor;
        }
    }

    private Accessor<Object> _defaultAccessor;

    private Map<String, PropertyMapping> _propertyMapping;

    public MapperAccessor(Accessor<Object> aDefaultAccessor, Collection<PropertyMapping> aPropertyMapping) {
        super();
        _defaultAccessor = aDefaultAccessor;

        // Built once here: a later mapping with the same property name replaces an earlier one.
        // Calling setProperty on a mapping afterwards does not change the key it is stored under.
        Map<String, PropertyMapping> theMap = new HashMap<String, PropertyMapping>(aPropertyMapping.size());
        Iterator<PropertyMapping> theIt = aPropertyMapping.iterator();
        while (theIt.hasNext()) {
            PropertyMapping theMapping = theIt.next();
            theMap.put(theMapping.getProperty(), theMapping);
        }

        _propertyMapping = theMap;
    }

    @Override
    public Object getValue(Object aObject, String aProperty) {

        PropertyMapping theMapping = _propertyMapping.get(aProperty);

        if (theMapping != null) {
            return theMapping.getValue(aObject);
        }

        // Names without a mapping fall back unchanged to the default accessor.
        return getDefaultAccessor().getValue(aObject, aProperty);
    }

    @Override
    public void setValue(Object aObject, String aProperty, Object aValue) {
        // Mapped values are collections assembled from several reads, and unmapped names are
        // refused as well.
        throw new UnsupportedOperationException();
    }

    public Accessor<Object> getDefaultAccessor() {
        return _defaultAccessor;
    }

    public void setDefaultAccessor(Accessor<Object> aDefaultAccessor) {
        // This setter rejects null so that unmapped reads still have an accessor to fall back on.
        if (aDefaultAccessor == null) {
            throw new IllegalArgumentException();
        }
        _defaultAccessor = aDefaultAccessor;
    }
}
