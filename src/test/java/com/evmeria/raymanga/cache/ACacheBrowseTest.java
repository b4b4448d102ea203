package com.evmeria.raymanga.cache;

import com.evmeria.raymanga.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

/**
 * Rule under the browse jobs: an entry is read back until its time is up, then it is gone.
 */
public class ACacheBrowseTest extends AppTestCase {

    @Test
    public void entryIsReadUntilItExpires() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication(), "Api");
        cache.put("http://api1.comicsite.example/api/v3/common/getBookCollection", "1", new byte[]{1, 2, 3}, 1);
        assertArrayEquals(new byte[]{1, 2, 3}, cache.getAsBinary("http://api1.comicsite.example/api/v3/common/getBookCollection", "1"));
        // another key of the same pool is not there
        assertNull(cache.getAsBinary("http://api1.comicsite.example/api/v3/common/getBookCollection", "2"));

        Thread.sleep(1100);
        assertNull(cache.getAsBinary("http://api1.comicsite.example/api/v3/common/getBookCollection", "1"));
    }
}
