/*
 * A size-bounded cache on an access-ordered LinkedHashMap. Each access moves an entry to the end,
 * so trimming removes from the front, the least recently used. Sizes come from getSize, which
 * counts every item as 1 unless overridden.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
  public final LinkedHashMap<T, Y> cache = new LinkedHashMap<>(100, 0.75f, true);
  public int maxSize;
  public int currentSize = 0;

  public LruCache(int size) {
    this.maxSize = size;
  }

  public Y put(T key, Y item) {
    final int itemSize = getSize(item);
    // An item as large as the whole cache is not stored but is passed to onItemEvicted. With the
    // default size of 1, a maxSize of 1 rejects every put.
    if (itemSize >= maxSize) {
      onItemEvicted(key, item);
      return null;
    }

    final Y result = cache.put(key, item);
    if (item != null) {
      currentSize += getSize(item);
    }
    if (result != null) {
      currentSize -= getSize(result);
    }
    trimToSize(maxSize);
    return result;
  }

  public int getSize(Y item) {
    return 1;
  }

  public void onItemEvicted(T key, Y item) {
  }

  public void trimToSize(int size) {
    Map.Entry<T, Y> last;
    while (currentSize > size) {
      last = cache.entrySet().iterator().next();
      final Y toRemove = last.getValue();
      currentSize -= getSize(toRemove);
      final T key = last.getKey();
      cache.remove(key);
      onItemEvicted(key, toRemove);
    }
  }
}
