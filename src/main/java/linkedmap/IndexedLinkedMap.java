/*
 * Keeps a hash index from key to list node, so lookup, contains and remove skip the linear scan.
 * put never replaces an existing value.
 */
package linkedmap;

import java.util.HashMap;
import java.util.Map;

public class IndexedLinkedMap<K, V> extends LinkedMap<K, V> {

	private HashMap<K, LinkedMap.Node<K, V>> index = new HashMap<>();

	@Override
	protected Node<K, V> findNode(K key) {
		return index.get(key);
	}

	public boolean contains(K key) {
		return index.containsKey(key);
	}

	@Override
	public V put(K key, V value) {
		LinkedMap.Node<K, V> node = index.get(key);
		if (node != null) {
			return node.value;
		} else {
			this.index.put(key, this.addNode(key, value));
			return null;
		}
	}

	@Override
	public V remove(K key) {
		// super.remove finds the node through findNode, which reads this index, so the index entry
		// must be removed after it.
		V node = super.remove(key);
		this.index.remove(key);
		return node;
	}

	public Map.Entry<K, V> getEntry(K key) {
		return this.index.containsKey(key) ? this.index.get(key) : null;
	}
}
