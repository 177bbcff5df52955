/*
 * Checks the shared helpers under Robolectric: the Encrypt string cipher, the ToolsBox validators
 * for mobile numbers, ID cards and Chinese names, the ToolsBox GET helper and the ACache store.
 * The tests share no state. Only the cache test needs the application context.
 */
package com.telsabex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telsabex.base.uitils.ACache;
import com.telsabex.base.uitils.Encrypt;
import com.telsabex.base.uitils.ToolsBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules every job rests on: the request cipher, the input checks, the cache and the GET. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void cipherTextGoesRawIntoTheQueryAndComesBackUnderEachKey() {
        // The plain text mixes Chinese, quotes, '&' and '=' on purpose, so a round trip shows that
        // characters a query string would need escaped survive encryption under each key.
        String plain = "{\"name\"=\"张三\",\"pass\":\"a&b=c\"}";
        for (String key : new String[] {"YOUR_KEY", "KEY_HERE", "CHANGEME", "XXXXXXXX", "ENCRYPT_KEY_PLACEHOLDER"}) {
            String cipher = Encrypt.encrypt(plain, key);
            // Only uppercase hex digits may appear, which is why the cipher can go into a URL
            // query without escaping.
            assertTrue(cipher.matches("[0-9A-F]+"));
            assertEquals(plain, Encrypt.decrypt(cipher, key));
        }
        // Decrypting with a different key must not give back the plain text.
        assertFalse(plain.equals(Encrypt.decrypt(Encrypt.encrypt(plain, "YOUR_KEY"), "KEY_HERE")));
    }

    @Test
    public void numberIdAndNameChecks() {
        // Eleven digits pass and ten fail.
        assertTrue(ToolsBox.isMobileNO("13904310001"));
        assertFalse(ToolsBox.isMobileNO("1390431000"));
        // 138 and 182 numbers count as CMCC, while 130 and 134-then-9 numbers are expected to
        // fail.
        assertTrue(ToolsBox.isCMCCMobileNO("13843100000"));
        assertTrue(ToolsBox.isCMCCMobileNO("18243100000"));
        assertFalse(ToolsBox.isCMCCMobileNO("13043100000"));
        assertFalse(ToolsBox.isCMCCMobileNO("13490000000"));
        // The eighteen-character number with check character X passes. The same number ending in 1
        // fails its check, and seventeen characters fail on length.
        assertTrue(ToolsBox.isValidIDCard("11010519491231002X"));
        assertFalse(ToolsBox.isValidIDCard("110105194912310021"));
        assertFalse(ToolsBox.isValidIDCard("11010519491231002"));
        // A single Latin letter is enough to fail the check.
        assertTrue(ToolsBox.isValidChinaWord("张三"));
        assertFalse(ToolsBox.isValidChinaWord("张san"));
    }

    @Test
    public void cacheKeepsUntilExpiryAndZeroNeverHits() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("a", "1", 60);
        // A lifetime of 0 stores an entry that is already expired, so the read below gives null.
        // The 60 stored for "a" keeps it readable right away.
        cache.put("b", "2", 0);
        assertEquals("1", cache.getAsString("a"));
        assertNull(cache.getAsString("b"));
        // clear drops entries that have not yet expired as well.
        cache.clear();
        assertNull(cache.getAsString("a"));
    }

    @Test
    public void getRequestIsNullWhenNothingAnswers() {
        // Nothing is expected to answer on this loopback port, and the helper must then return
        // null instead of throwing.
        assertNull(ToolsBox.getRequest("http://127.0.0.1:9/newVersion"));
    }
}
