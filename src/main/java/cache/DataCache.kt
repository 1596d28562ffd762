package cache

/**
 * A page's in-memory key-value cache.
 */
interface DataCache : MutableMap<String, Any?>
