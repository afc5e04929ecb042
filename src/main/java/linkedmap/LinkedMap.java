/*
 * An insertion-ordered map stored as a doubly linked list of immutable nodes, with the entry count
 * kept beside it. Every iterator it hands out is registered in a weak-keyed map of removal
 * listeners. This lets remove() tell live iterators about a node before unlinking it, so they can
 * adjust their position, and dropped iterators stop being notified once they are collected. put
 * keeps the first value for a key, and subclasses may replace the findNode lookup.
 */
package linkedmap;


import java.util.Iterator;
import java.util.Map.Entry;
import java.util.WeakHashMap;

public class LinkedMap<K, V> implements Iterable<Entry<K, V>> {

	Node<K, V> first;
	private Node<K, V> last;
	/**
	 * Weak keys mean that registering an iterator does not keep it alive; only the key set is ever
	 * read.
	 */
	private WeakHashMap<LinkedMap.RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
	private int count = 0;

	public Iterator<Entry<K, V>> descendingIterator() {
		DescendingIterator<K, V> i = new DescendingIterator<>(last, first);
		iterators.put(i, false);
		return i;
	}

	public Entry<K, V> firstEntry() {
		return this.first;
	}

	/**
	 * A linear scan from first using key.equals, so lookup cost grows with size.
	 */
	protected Node<K, V> findNode(K key) {
		Node<K, V> node = this.first;
		while (node != null) {
			if (node.key.equals(key)) {
				return node;
			}
			node = node.next;
		}
		return null;
	}

	public LinkedMap<K, V>.SafeIterator safeIterator() {
		LinkedMap<K, V>.SafeIterator safe = new SafeIterator();
		this.iterators.put(safe, false);
		return safe;
	}

	public Entry<K, V> lastEntry() {
		return this.last;
	}

	/**
	 * Appends at the tail; in an empty map last is null, so the new node becomes both first and
	 * last.
	 */
	protected Node<K, V> addNode(K key, V value) {
		Node<K, V> node = new Node<K, V>(key, value);
		this.count++;
		if (this.last == null) {
			this.first = this.last = node;
		} else {
			this.last.next = node;
			node.prev = this.last;
			this.last = node;
		}

		return node;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof LinkedMap)) {
			return false;
		} else {
			LinkedMap<K, V> that = (LinkedMap) other;
			if (this.count != that.count) {
				return false;
			} else {
				Iterator<Entry<K, V>> iterathis = this.iterator();
				Iterator iteratthat = that.iterator();

				while (true) {
					Entry entrythis;
					Object entrythat;
					do {
						if (!iterathis.hasNext() || !iteratthat.hasNext()) {
							return iterathis.hasNext() || iteratthat.hasNext() ? false : true;
						}

						entrythis = iterathis.next();
						entrythat = iteratthat.next();
					} while (entrythis == null ? entrythat == null : entrythis.equals(entrythat));

					return false;
				}
			}
		}
	}

	/**
	 * An existing key keeps its old value, which is returned, while null means the pair was
	 * appended. Node.setValue throws, so changing a value takes remove followed by put.
	 */
	public V put(K key, V value) {
		Node<K, V> node = this.findNode(key);
		if (node != null) {
			return node.value;
		} else {
			this.addNode(key, value);
			return null;
		}
	}

	public V remove(K key) {
		Node<K, V> node = this.findNode(key);
		if (node == null) {
			return null;
		} else {
			this.count--;
			// Listeners run before unlinking, so an iterator can still step from the removed node
			// through its prev and next links.
			if (!this.iterators.isEmpty()) {
				Iterator listeners = this.iterators.keySet().iterator();

				while (listeners.hasNext()) {
					LinkedMap.RemovalListener<K, V> iterator = (LinkedMap.RemovalListener) listeners.next();
					iterator.onRemove(node);
				}
			}

			LinkedMap.Node<K, V> prev = node.prev;
			if (prev != null) {
				prev.next = node.next;
			} else {
				this.first = node.next;
			}

			LinkedMap.Node<K, V> next = node.next;
			if (next != null) {
				next.prev = prev;
			} else {
				this.last = prev;
			}

			// Clearing the links means a held reference to the removed node leads nowhere.
			node.next = null;
			node.prev = null;
			return node.value;
		}
	}

	@Override
	public int hashCode() {
		int hash = 0;

		Entry entry;
		// Sums the key-XOR-value hash of each entry, so equal maps get equal sums.
		for (Iterator entries = this.iterator(); entries.hasNext(); hash += entry.hashCode()) {
			entry = (Entry) entries.next();
		}

		return hash;
	}

	@Override
	public Iterator<Entry<K, V>> iterator() {
		AscendingIterator<K, V> i = new AscendingIterator<>(this.first, this.last);
		this.iterators.put(i, false);
		return i;
	}

	public int size() {
		return this.count;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[");
		Iterator<Entry<K, V>> i = this.iterator();

		while (i.hasNext()) {
			b.append(i.next().toString());
			if (!i.hasNext()) {
				break;
			}

			b.append(", ");
		}

		return b.append("]").toString();
	}

	/**
	 * Follows the live links, so it also reaches entries appended after it was created, and next()
	 * past the end returns null instead of throwing.
	 */
	private class SafeIterator implements Iterator, LinkedMap.RemovalListener<K, V> {

		private Node<K, V> current;
		private boolean atStart = true;

		SafeIterator() {
		}

		@Override
		public void onRemove(LinkedMap.Node<K, V> node) {
			// Stepping back to the predecessor makes the next call return the removed node's
			// successor: in A, B, C, removing B while current moves current to A, and next() gives
			// C. With no predecessor, next() returns to first.
			if (node == this.current) {
				this.current = this.current.prev;
				this.atStart = this.current == null;
			}

		}

		@Override
		public boolean hasNext() {
			if (this.atStart) {
				return LinkedMap.this.first != null;
			} else {
				return this.current != null && this.current.next != null;
			}
		}

		@Override
		public Object next() {
			if (this.atStart) {
				this.atStart = false;
				this.current = LinkedMap.this.first;
			} else {
				this.current = this.current != null ? this.current.next : null;
			}

			return this.current;
		}
	}

	private static class DescendingIterator<K, V> extends LinkedMap.NodeIterator<K, V> {

		DescendingIterator(LinkedMap.Node<K, V> start, LinkedMap.Node<K, V> finish) {
			super(start, finish);
		}

		@Override
		LinkedMap.Node<K, V> retreat(LinkedMap.Node<K, V> node) {
			return node.next;
		}

		@Override
		LinkedMap.Node<K, V> advance(LinkedMap.Node<K, V> node) {
			return node.prev;
		}
	}

	static class AscendingIterator<K, V> extends LinkedMap.NodeIterator<K, V> {

		AscendingIterator(LinkedMap.Node<K, V> start, LinkedMap.Node<K, V> finish) {
			super(start, finish);
		}

		@Override
		LinkedMap.Node<K, V> retreat(LinkedMap.Node<K, V> node) {
			return node.prev;
		}

		@Override
		LinkedMap.Node<K, V> advance(LinkedMap.Node<K, V> node) {
			return node.next;
		}
	}

	/**
	 * Walks from the start node to an end node fixed at creation, so entries appended later are
	 * not visited; the direction comes from advance and retreat.
	 */
	private abstract static class NodeIterator<K, V> implements Iterator, LinkedMap.RemovalListener<K, V> {

		LinkedMap.Node<K, V> current;
		LinkedMap.Node<K, V> end;

		NodeIterator(LinkedMap.Node<K, V> start, LinkedMap.Node<K, V> finish) {
			this.current = start;
			this.end = finish;
		}

		@Override
		public void onRemove(LinkedMap.Node<K, V> node) {
			// Example for ascending A, B, C with current B and end C: removing C moves end back to
			// B, so next() returns B and then stops. If the removed node is both current and end,
			// the iteration ends at once.
			if (this.end == node && node == this.current) {
				this.current = this.end = null;
			}

			if (this.end == node) {
				this.end = this.retreat(this.end);
			}

			if (this.current == node) {
				this.current = this.current != this.end && this.end != null ? this.advance(this.current) : null;
			}

		}

		@Override
		public boolean hasNext() {
			return this.current != null;
		}

		@Override
		public Object next() {
			LinkedMap.Node<K, V> node = this.current;
			this.current = this.current != this.end && this.end != null ? this.advance(this.current) : null;
			return node;
		}

		abstract LinkedMap.Node<K, V> retreat(LinkedMap.Node<K, V> node);

		abstract LinkedMap.Node<K, V> advance(LinkedMap.Node<K, V> node);
	}

	static class Node<K, V> implements Entry<K, V> {

		Node<K, V> next;
		Node<K, V> prev;
		final K key;
		final V value;

		Node(K key, V value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public boolean equals(Object o) {
			if (o == this) {
				return true;
			} else if (!(o instanceof Node)) {
				return false;
			} else {
				Node<K, V> that = (Node) o;
				// Entries match only when both key and value are equal; LinkedMap.equals relies on
				// this while comparing entries in order.
				return this.key.equals(that.key) && this.value.equals(that.value);
			}
		}

		@Override
		public K getKey() {
			return this.key;
		}

		@Override
		public V getValue() {
			return this.value;
		}

		@Override
		public int hashCode() {
			return this.key.hashCode() ^ this.value.hashCode();
		}

		@Override
		public V setValue(V o) {
			throw new UnsupportedOperationException("An entry modification is not supported");
		}

		@Override
		public String toString() {
			return this.key + "=" + this.value;
		}
	}

	interface RemovalListener<K, V> {

		void onRemove(LinkedMap.Node<K, V> node);
	}
}
