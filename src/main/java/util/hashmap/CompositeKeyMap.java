/*
 * A hash map whose keys must be CompositeKey values, with fast put paths for two Integer parts and
 * three String parts that hash and search buckets directly instead of building a key first. Both
 * fast paths spread the hash with the same shift-add-xor steps, pick a bucket with indexFor,
 * update a matching node in place, and otherwise insert a new node with a freshly built key. put
 * and putAll reject keys that are null or not CompositeKey.
 */
package util.hashmap;

import keys.CompositeKey;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Map;
import java.util.Objects;

// Map keyed by multi-part composite keys (CompositeKey).
public final class CompositeKeyMap extends HashMap implements Serializable, Cloneable {
	private static final long serialVersionUID = -1788199231038721040L;

	public CompositeKeyMap() {
		super(0);
		this.table = new DefaultHashTable();
	}

	// Hash of a three-part key, computed from its parts.
	public static int hashKey3(Object k0, String k1, String k2) {
		// A null k0 adds 0 and a null k2 is skipped, but k1 must be non-null.
		int hash = k0 != null ? k0.hashCode() : 0;
		hash ^= k1.hashCode();
		if(k2 != null)
			hash ^= k2.hashCode();
		hash += ~(hash << 9);
		hash ^= (hash >>> 14);
		hash += (hash << 4);
		hash ^= (hash >>> 10);
		return hash;
	}

	public static boolean keyMatches3(HashNode node, Object k0, String k1, String k2) {
		CompositeKey ck = (CompositeKey) node.getKey();
		Object[] values = ck.values;
		// The length check stops a key with another part count from matching despite an equal
		// hash.
		return values.length == 3
				&& Objects.equals(k0, values[0])
				&& k1.equals(values[1])
				&& Objects.equals(k2, values[2]);
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();
		// The table is read back after the default fields, matching the order writeObject writes
		// them.
		table = (Map) ois.readObject();
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
		oos.writeObject(table);
	}

	public final int indexFor(int i) {
		// Masking equals modulo only for a power-of-two bucket count: hash 37 with 16 buckets
		// gives 37 & 15 = 5.
		return i & ((((HashTable) table).buckets.length) - 1);
	}

	@Override
	public final Object clone() {
		try {
			return (CompositeKeyMap) super.clone();
		} catch(CloneNotSupportedException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	// Puts a value under a two-part Integer key without going through put(Object, Object).
	public final void putIntPair(Integer k0, Integer k1, String value) {
		// XOR makes (1, 2) and (2, 1) hash alike; the equals checks below tell them apart.
		int h = k0.hashCode() ^ k1.hashCode();
		h += ~(h << 9);
		h ^= (h >>> 14);
		h += (h << 4);
		h ^= (h >>> 10);
		int idx = indexFor(h);
		for(HashNode e = ((HashTable) table).buckets[idx]; e != null; e = e.next) {
			if(e.hash == h) {
				CompositeKey ck = (CompositeKey) e.getKey();
				Object[] ev = ck.values;
				if(ev.length == 2 && k0.equals(ev[0]) && k1.equals(ck.values[1])) {
					e.value = value;
					return;
				}
			}
		}
		Object[] keys = (Object[]) Array.newInstance(CompositeKey.elementType(k0, k1), 2);
		keys[0] = k0;
		keys[1] = k1;
		((HashTable) table).insert(
				idx,
				h,
				new CompositeKey(keys),
				value
		);
	}

	// Puts a value under a three-part String key without going through put(Object, Object).
	public final void putStringTriple(String k0, String k1, String k2, String value) {
		int h = hashKey3(k0, k1, k2);
		int idx = indexFor(h);
		for(HashNode e = ((HashTable) table).buckets[idx]; e != null; e = e.next) {
			if(e.hash == h && keyMatches3(e, k0, k1, k2)) {
				e.value = value;
				return;
			}
		}
		Object[] keys = (Object[]) Array.newInstance(CompositeKey.elementType(k0, k1, k2), 3);
		keys[0] = k0;
		keys[1] = k1;
		keys[2] = k2;
		((HashTable) table).insert(
				idx,
				h,
				new CompositeKey(keys),
				value
		);
	}

	@Override
	public final Object put(Object key, Object value) {
		CompositeKey k = (CompositeKey) key;
		Objects.requireNonNull(k, "key");
		return super.put(k, value);
	}

	@Override
	public final void putAll(Map m) {
		// All keys are checked before any insert, so a bad key leaves the map unchanged.
		for(Object key : m.keySet()) {
			Objects.requireNonNull((CompositeKey) key, "key");
		}
		super.putAll(m);
	}

}
