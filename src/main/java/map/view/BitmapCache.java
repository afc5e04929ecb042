/*
 * Keeps parallel key and bitmap arrays with twice as many slots as requested entries, plus
 * position counters; clear() recycles every stored bitmap and zeroes the keys and counters.
 */
package map.view;

import android.graphics.Bitmap;

class BitmapCache {
	final MapView owner;
	long[] keys = null;
	Bitmap[] bitmaps = null;
	int size = 0;
	int head = 0;
	int tail = 0;
	int wrapCount = 0;

	BitmapCache(MapView owner, int cacheSize)
	{
		this.owner = owner;
		keys = null;
		bitmaps = null;
		this.size = 0;
		this.head = 0;
		this.tail = 0;
		this.wrapCount = 0;
		// Two buffer slots per cache entry
		int cacheBufferCount = cacheSize * 2;
		
		keys = new long[cacheBufferCount];
		bitmaps = new Bitmap[cacheBufferCount];
		this.size = 0;
		this.head = 0;
		this.tail = 0;
		this.wrapCount = 0;		
	}
	
	void clear() {
		int i = 0;
		// Free all cached bitmaps
		for (i=0; i<bitmaps.length; ++i)
		{
			// Recycling frees the bitmap's pixel memory at once instead of waiting for garbage
			// collection.
			if (bitmaps[i] != null) bitmaps[i].recycle();
			keys[i] = 0;
			bitmaps[i] = null;
		}
		this.head = this.tail = this.size = this.wrapCount = 0;
	}

}
