package com.cyrarix.risk.util.misc;

import com.cyrarix.knowledge.wrap.WrapperAccessor;
import com.cyrarix.layout.ReadOnlyAccessor;
import com.cyrarix.layout.provider.MetaResourceProvider;
import com.cyrarix.model.TLClass;
import com.cyrarix.model.TLStructuredTypePart;
import com.cyrarix.model.util.TLModelUtil;
import com.cyrarix.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This accessor wrapps a {@link WrapperAccessor}. It interprets accesses of fields that
 * represents meta-attributes as label-retrieval kind of user interface serach.
 */
public class MetaAttributeValueAccessor extends ReadOnlyAccessor<Object> {

    /**
     * Only the keys are used, as a set of names; the values are always null.
     */
    private Map<String,Object> normalTreatedAttributes;
    private Object searchValue;
    private Map<String, String> metaAttributeLabelcache;

    public MetaAttributeValueAccessor(Object aSearchValue, TLClass[] someMetaElements, String[] someNormalTreatedAttributes) {
    	// At least one type is required, since index 0 is read unconditionally. The set merges
    	// attributes that several types share.
    	Set<TLStructuredTypePart> metaAttributes = new HashSet<>(TLModelUtil.getMetaAttributes(someMetaElements[0]));
        for(int i=1;i<someMetaElements.length;i++){
        	metaAttributes.addAll(TLModelUtil.getMetaAttributes(someMetaElements[i]));
        }
        
        //lets initialize the cache
        this.metaAttributeLabelcache = new HashMap<>(metaAttributes.size());
        for(Iterator<TLStructuredTypePart> theIt = metaAttributes.iterator();theIt.hasNext();){
        	TLStructuredTypePart metaAttribute = theIt.next();
        	// Labels are keyed by attribute name alone. If attributes of different types share a
        	// name, the one iterated last wins, and HashSet order is unspecified.
        	String key = metaAttribute.getName();
        	String label = MetaResourceProvider.INSTANCE.getLabel(metaAttribute);
        	this.metaAttributeLabelcache.put(key,label);
        }
        this.normalTreatedAttributes = new HashMap<String,Object>();
        for(int i=0;i<someNormalTreatedAttributes.length;i++){
            this.normalTreatedAttributes.put(someNormalTreatedAttributes[i],null);
        }
        this.searchValue = aSearchValue;
    }

    /* (non-Javadoc)
     * @see com.cyrarix.layout.Accessor#getValue(java.lang.Object, java.lang.String)
     */
	@Override
	public Object getValue(Object aObject, String aProperty) {
        // Listed names return the plain wrapped value. Any other property returns its attribute
        // label when its value matches the search value, and null otherwise.
        if(this.normalTreatedAttributes.containsKey(aProperty))
            return WrapperAccessor.INSTANCE.getValue(aObject,aProperty);
        else{
            //value for checking, if a metaAttribute search should be displayed
            Object value = WrapperAccessor.INSTANCE.getValue(aObject,aProperty);
            //Are there more than one checking values for a field ?
            //value could be a collection
            if(value instanceof Collection){
                // A collection matches if any element equals the search value; an empty collection
                // gives null.
                Collection<?> coll = (Collection<?>)value;
                for(Iterator<?> theIt = coll.iterator();theIt.hasNext();){
                    Object obj = theIt.next();
                    if(Utils.equals(this.searchValue,obj))
                        return this.metaAttributeLabelcache.get(aProperty);
                }
                return null;
            }
            else{ //if not a collection
                // The result is null if aProperty is not a known attribute name, even when the
                // value matches.
                if(Utils.equals(this.searchValue, value))
                    return this.metaAttributeLabelcache.get(aProperty);
                else return null;
            }
        }
    }

    /**
     * Returns an {@link Iterator} of {@link String} - the names of the
     * attributes which shouldn't be treated as a meta-attr field.
     * 
     * @return the names of thiese attributes.
     */
    public Iterator<String> getNormalTreatedAttributes(){
        return this.normalTreatedAttributes.keySet().iterator();
    }

   /**
    * Get the base value of a value-search.
    * 
    * @return a base value of a value-search.
    */
    public Object getSearchValue() {
        return this.searchValue;
    }

    /**
     * Set a value for search.
     * @param aSearchObject The value for search.
     */
    public void setSearchValue(Object aSearchObject) {
        // Affects only later getValue calls; the cached labels stay as they are.
        this.searchValue = aSearchObject;
    }
}
