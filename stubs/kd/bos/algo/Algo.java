/*
 * Stand-in for the host platform's Algo: an in-memory cache of data sets by cache id.
 */
package kd.bos.algo;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Algo {

    private static final Map<String, CachedDataSet> CACHE = new ConcurrentHashMap<>();

    public static Algo create(String name) {
        return new Algo();
    }

    public static String putCacheDataSet(CachedDataSet dataSet) {
        String cacheId = UUID.randomUUID().toString();
        CACHE.put(cacheId, dataSet);
        return cacheId;
    }

    public static CachedDataSet getCacheDataSet(String cacheId) {
        return CACHE.get(cacheId);
    }
}
