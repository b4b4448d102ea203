/*
 * Holds byte arrays in memory for the whole process, grouped into named pools where each key maps
 * to an entry stamped with an absolute expiry time. A single instance, created on first use,
 * guards the pool map with one lock around every operation. Expired entries are never swept; get
 * discards one only when it is read after expiry.
 */
package com.evmeria.raymanga.cache;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 内存缓存
 */
public class MemoryCache {

    class CacheObject{
        /** 缓存内容 */
        protected byte[] content;
        /**
         * 添加时间
         */
        protected long addTime;
        /** 过期时间,加入时已经是计算好的完成值了 */
        protected long expireTime;

        /**
         * @param ttl 从加入后开始的缓存时长,以秒为时间单位
         */
        public CacheObject(byte[] content, int ttl) {
            this.content = content;
            this.addTime = System.currentTimeMillis();
            // ttl is in seconds and is widened to long before multiplying, so large values do not
            // overflow int; for example, ttl 60 added at 1000 ms gives an expireTime of 61000.
            this.expireTime = addTime+ttl*1000L;
        }
    }

    /** key为缓存池,value里面的key为每个缓存值的标识 */
    private Map<String, Map<String, CacheObject>> mCachePool;

    private static class SingletonHolder {
        /**
         * The holder class is first loaded by getInstance, and the instance is created at that
         * point.
         */
        private static MemoryCache INSTANCE = new MemoryCache();
    }


    private MemoryCache() {
       mCachePool = new ArrayMap<>();
    }

    public static MemoryCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 添加到缓存
     */
    public void add(@NonNull String poolName, @NonNull String key, @NonNull byte[] content, int ttl){
        // Locking mCachePool also covers the inner pools, because they are only reached while this
        // lock is held.
        synchronized (mCachePool) {
            Map<String, MemoryCache.CacheObject> pool;
            if (!mCachePool.containsKey(poolName)) {
                pool = new ArrayMap<>();
                mCachePool.put(poolName, pool);
            } else {
                pool = mCachePool.get(poolName);
            }
            // An existing key is replaced and its expiry restarts; the array is stored as given,
            // not copied.
            pool.put(key, new CacheObject(content, ttl));
        }
    }

    /**
     * 从缓存获取
     */
    public byte[] get(@NonNull String poolName, @NonNull String key) {
        synchronized (mCachePool) {
            if (mCachePool.containsKey(poolName)) {
                Map<String, CacheObject> pool = mCachePool.get(poolName);
                if (pool.containsKey(key)) {
                    // 是否过期
                    if (pool.get(key).expireTime >= System.currentTimeMillis()) {
                        return pool.get(key).content;
                    } else {
                        // An expired entry is removed when read, but its pool map stays even when
                        // left empty.
                        pool.remove(key);
                    }
                }
            }
            return null;
        }
    }

    public void remove(@NonNull String poolName, @NonNull String key){
        synchronized (mCachePool) {
            if (mCachePool.containsKey(poolName)) {
                Map<String, CacheObject> pool = mCachePool.get(poolName);
                pool.remove(key);
            }
        }
    }

    public void removeBatch(@NonNull String poolName){
        synchronized (mCachePool) {
            // Drops the whole pool with all its entries; a later add recreates it empty.
            mCachePool.remove(poolName);
        }
    }

    public void removeAll() {
        synchronized (mCachePool) {
            mCachePool.clear();
        }
    }

}
