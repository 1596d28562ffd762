/*
 * Forwards every map operation to a private HashMap, which allows null values.
 */
package cache

class DataCacheImpl : DataCache, MutableMap<String, Any?> by HashMap()
