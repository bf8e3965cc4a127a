/*
 * Redirects the Properties map methods to a private LinkedHashMap, so keys, keySet, values and
 * entrySet iterate in insertion order. The overridden methods never write the inherited table, so
 * every read and write goes through entries.
 */
package lorlero.expert.apps.util;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * <code>Properties</code> that keep their keys in insertion order.
 */
public final class OrderedProperties extends Properties {
	
	/**
	 * LinkedHashMap keeps first-insertion order, and putting an existing key again leaves that key
	 * in its original position.
	 */
	private Map<Object, Object> entries;

	public OrderedProperties() {
		entries = new LinkedHashMap<Object, Object>();
	}

	@Override
	public Object get(Object key) {
		return getString(key);
	}

	@Override
	public Object put(Object key, Object value) {
		// Casts both key and value to String, so a non-String throws ClassCastException. putAll
		// below skips these casts.
		return entries.put((String) key, (String) value);
	}

	@Override
	public Enumeration<Object> keys() {
		return Collections.enumeration(entries.keySet());
	}

	@Override
	public Enumeration<Object> elements() {
		return Collections.enumeration(entries.values());
	}

	@Override
	public boolean contains(Object value) {
		return entries.containsValue(value);
	}

	@Override
	public void putAll(Map<? extends Object, ? extends Object> map) {
		entries.putAll(map);
	}

	@Override
	public int size() {
		return entries.size();
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public boolean containsKey(Object key) {
		return entries.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return entries.containsValue(value);
	}

	@Override
	public String getProperty(String key) {
		// Looks only at entries and returns null for a missing key.
		return getString(key);
	}

	public String getString(Object key) {
		return (String) entries.get(key);
	}

	public Object remove(Object key) {
		return entries.remove(key);
	}

	public void clear() {
		entries.clear();
	}

	public Set<Object> keySet() {
		return entries.keySet();
	}

	public Collection<Object> values() {
		return entries.values();
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		return entries.entrySet();
	}

	public boolean equals(Object o) {
		return entries.equals(o);
	}

	public int hashCode() {
		return entries.hashCode();
	}
}
