/*
 * Reads the current keys of a named Spring cache by reaching into its underlying Caffeine cache.
 */
package com.soltefen.sgprf.infrastructure.cache;

import com.github.benmanes.caffeine.cache.Cache;

import java.util.Set;

import org.springframework.cache.CacheManager;
import org.springframework.cache.caffeine.CaffeineCache;

public class CacheKeyRetriever {
    private final CacheManager cacheManager;

    public CacheKeyRetriever(CacheManager cacheManager){
        this.cacheManager = cacheManager;
    }

    public Set<Object> getAllKeys(String cacheName){
        // The cast fails unless the cache manager backs this name with Caffeine.
        CaffeineCache caffeineCache = (CaffeineCache)(cacheManager.getCache(cacheName));

        // Checked only when assertions are enabled; otherwise an unknown name fails on the next
        // line.
        assert caffeineCache != null;
        Cache<Object, Object> nativeCache = caffeineCache.getNativeCache();

        // A live view, changing as entries are added or evicted.
        return nativeCache.asMap().keySet();
    }

}
