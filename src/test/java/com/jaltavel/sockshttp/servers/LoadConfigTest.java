/*
 * Each test loads one or two config entries through a helper that counts the listener's calls,
 * then reads back the private preferences that Settings exposes and checks the keys each mode
 * writes. JUnit makes a new instance for each test and Robolectric gives each test a fresh
 * application, so both the counts and the preferences start empty.
 */
package com.jaltavel.sockshttp.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltavel.ultrasshservice.config.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Loads entries of the shipped config (src/main/assets/config.json), one per mode: 0 Direct,
 * 1 Inject, 2 SSL, 3 Payload SSL, 4 SlowDNS, 5 UDP, 6 V2ray with UDP too.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private int saved;
    private int errors;

    /**
     * Returns the preferences only after loadServerData returns, so every assertion relies on the
     * writes and the callback being done by then.
     */
    private SharedPreferences load(int posicao, boolean custom) {
        LoadConfig.loadServerData(posicao, context, custom, new Listener() {
            @Override
            public void onSaved() {
                saved++;
            }

            @Override
            public void onError(String error) {
                errors++;
            }
        });
        // A new Settings still opens the same named preferences file, so a second load in one test
        // writes over the first.
        return new Settings(context).getPrefsPrivate();
    }

    @Test
    public void directAndInjectUseServerPortAndPayload() {
        SharedPreferences sp = load(0, false);
        // tunnelType is the entry's mode number plus one: entry 0, Direct, stores 1, and entry 6
        // stores 7.
        assertEquals(1, sp.getInt("tunnelType", 0));
        assertEquals("2200", sp.getString("sshPort", null));
        assertEquals("GET / HTTP/1.1[crlf]Host: direct.example.com[crlf][crlf]", sp.getString("proxyPayload", null));
        // The default passed is the opposite of the expected value, so the assertion only holds if
        // the key was written; the same pattern recurs below.
        assertFalse(sp.getBoolean("usarDefaultPayload", true));

        sp = load(1, false);
        assertEquals(2, sp.getInt("tunnelType", 0));
        assertEquals("2201", sp.getString("sshPort", null));
        assertEquals("GET / HTTP/1.1[crlf]Host: inject.example.com[crlf][crlf]", sp.getString("proxyPayload", null));
    }

    @Test
    public void sslModesUseSslPortAndStoreSniAsWsPayload() {
        SharedPreferences sp = load(2, false);
        assertEquals(3, sp.getInt("tunnelType", 0));
        assertEquals("4432", sp.getString("sshPort", null));
        assertEquals("sni.ssl.example.com", sp.getString("wsPayload", null));
        assertTrue(sp.getBoolean("usarDefaultPayload", false));

        sp = load(3, false);
        assertEquals(4, sp.getInt("tunnelType", 0));
        assertEquals("4433", sp.getString("sshPort", null));
        assertEquals("sni.payloadssl.example.com", sp.getString("wsPayload", null));
        // Payload SSL stores both the SNI and an HTTP payload, and, unlike plain SSL, turns the
        // default payload off.
        assertEquals("GET / HTTP/1.1[crlf]Host: payloadssl.example.com[crlf][crlf]", sp.getString("proxyPayload", null));
        assertFalse(sp.getBoolean("usarDefaultPayload", true));
    }

    @Test
    public void slowDnsStoresItsKeysAndLeavesPayloadAlone() {
        SharedPreferences sp = load(4, false);
        assertEquals(5, sp.getInt("tunnelType", 0));
        assertEquals("slowdns-key", sp.getString("chaveKey", null));
        assertEquals("ns.slowdns.example.com", sp.getString("serverNameKey", null));
        assertEquals("dns.slowdns.example.com", sp.getString("dnsKey", null));
        assertEquals("2204", sp.getString("sshPort", null));
        assertTrue(sp.getBoolean("usarDefaultPayload", false));
        assertNull(sp.getString("proxyPayload", null));
    }

    @Test
    public void udpAndV2rayStoreTheirKeysAndTheLaterBlockWinsTunnelType() {
        SharedPreferences sp = load(5, false);
        assertEquals(6, sp.getInt("tunnelType", 0));
        assertEquals("udp.udp.example.com:3605", sp.getString("udpserver", null));
        assertEquals("udp-obfs", sp.getString("udpobfs", null));
        assertEquals("udp-auth", sp.getString("udpauth", null));
        assertEquals("15", sp.getString("udpup", null));
        assertEquals("55", sp.getString("udpdown", null));

        // Entry 6 has isudp and isV2ray: the UDP block runs, then V2ray overwrites tunnelType.
        sp = load(6, false);
        // 7 rather than 6 shows the V2ray block ran after the UDP block, while udpserver still
        // comes from the UDP block.
        assertEquals(7, sp.getInt("tunnelType", 0));
        assertEquals("udp.v2ray.example.com:3606", sp.getString("udpserver", null));
        assertEquals("{\"outbounds\":[{\"protocol\":\"vmess\",\"address\":\"v2ray.example.com\"}]}", sp.getString("v2rayjson", null));
    }

    @Test
    public void batchedEditorStoresServerPositionAndOriginThenCallsOnSavedOnce() {
        // custom set to true is stored as isCustomServer; one load means exactly one onSaved and
        // no onError.
        SharedPreferences sp = load(3, true);
        assertEquals(1, saved);
        assertEquals(0, errors);
        assertEquals("payloadssluser", sp.getString("sshUser", null));
        assertEquals("payloadsslpass", sp.getString("sshPass", null));
        assertEquals("payloadssl.example.com", sp.getString("sshServer", null));
        // Payload SSL writes no proxy fields itself; the batched editor does.
        assertEquals("proxy.payloadssl.example.com", sp.getString("proxyRemoto", null));
        assertEquals("8083", sp.getString("proxyRemotoPorta", null));
        // The position passed to loadServerData is stored under ServersPocision; -1 as default
        // tells an absent key from position 0.
        assertEquals(3, sp.getInt("ServersPocision", -1));
        assertTrue(sp.getBoolean("isCustomServer", false));

        sp = load(5, false);
        assertEquals(5, sp.getInt("ServersPocision", -1));
        assertFalse(sp.getBoolean("isCustomServer", true));
    }

    @Test
    public void indexOutOfRangeCallsOnErrorAndStoresNothing() {
        // 7 is one past the last of the seven shipped entries: the listener gets one onError and
        // no onSaved, and nothing at all is written.
        SharedPreferences sp = load(7, false);
        assertEquals(0, saved);
        assertEquals(1, errors);
        assertTrue(sp.getAll().isEmpty());
    }
}
