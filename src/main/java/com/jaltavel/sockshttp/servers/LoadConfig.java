/*
 * Copies one server entry into the app's private shared preferences so a connection can use it;
 * the entry is chosen by index from the "Servers" array of the JSON config. All fields and mode
 * flags are read first. Each true mode flag then writes its own tunnel settings through editors
 * that are applied at once. The common SSH fields, the index and the custom marker go through one
 * shared editor that is applied at the end. The optional Listener gets onSaved after the writes,
 * or onError with the exception message if any read fails.
 */
package com.jaltavel.sockshttp.servers;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltavel.sockshttp.util.ConfigUtil;
import com.jaltavel.ultrasshservice.config.Settings;

import org.json.JSONArray;

public class LoadConfig {
    /**
     * posicao is the index into the Servers array, and custom only sets the isCustomServer marker.
     * listener may be null, in which case success and failure pass silently.
     */
    public static void loadServerData(int posicao, Context context, boolean custom, Listener listener) {
        try {
            ConfigUtil configUtil = new ConfigUtil(context);
            SharedPreferences sp = new Settings(context).getPrefsPrivate();
            SharedPreferences.Editor editor = sp.edit();

            // Every getString and getBoolean below throws if the index is out of range or a key is
            // missing. That jumps to the catch before any preference is written, because all reads
            // come before the first apply.
            JSONArray jsonArray = configUtil.getJSONConfig().getJSONArray("Servers");
            String Server = jsonArray.getJSONObject(posicao).getString("ServerIP");
            String ProxyIP = jsonArray.getJSONObject(posicao).getString("ProxyIP");
            String ProxyPort = jsonArray.getJSONObject(posicao).getString("ProxyPort");
            String ServerUser = jsonArray.getJSONObject(posicao).getString("ServerUser");
            String ServerPass = jsonArray.getJSONObject(posicao).getString("ServerPass");
            String ServerPort = jsonArray.getJSONObject(posicao).getString("ServerPort");
            String SSLPort = jsonArray.getJSONObject(posicao).getString("SSLPort");
            String Payload = jsonArray.getJSONObject(posicao).getString("Payload");
            String SNI = jsonArray.getJSONObject(posicao).getString("SNI");
            String Chave = jsonArray.getJSONObject(posicao).getString("Slowchave");
            String Nameserver = jsonArray.getJSONObject(posicao).getString("Nameserver");
            String Slowdns = jsonArray.getJSONObject(posicao).getString("Slowdns");
            String udpserver = jsonArray.getJSONObject(posicao).getString("udpserver");
            String udpobfs = jsonArray.getJSONObject(posicao).getString("udpobfs");
            String udpdown = jsonArray.getJSONObject(posicao).getString("udpdown");
            String udpauth = jsonArray.getJSONObject(posicao).getString("udpauth");
            configUtil.getServersArray().getJSONObject(posicao).getString("apitoken");
            String udpup = jsonArray.getJSONObject(posicao).getString("udpup");
            jsonArray.getJSONObject(posicao).getString("udpbuffer");
            String v2rayjson = jsonArray.getJSONObject(posicao).getString("v2rayJson");
            android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            // These go into the shared editor and are not stored until editor.apply() at the end.
            // The mode branches below write sshServer and the proxy keys again, with the same
            // values, through their own editors.
            editor.putString("sshUser", ServerUser);
            editor.putString("sshPass", ServerPass);
            editor.putString("sshServer", Server);
            editor.putString("proxyRemoto", ProxyIP);
            editor.putString("proxyRemotoPorta", ProxyPort);

            // The flags are not exclusive: each true flag runs its branch in order, so the last
            // true one decides tunnelType and any key it rewrites. For example, isSSL and isSlow
            // both true leaves tunnelType 5 and sshPort set to ServerPort, not SSLPort. If no flag
            // is true, tunnelType keeps its earlier stored value.
            final boolean isSSL = jsonArray.getJSONObject(posicao).getBoolean("isSSL");
            final boolean isPayloadSSL = jsonArray.getJSONObject(posicao).getBoolean("isPayloadSSL");
            final boolean isInject = jsonArray.getJSONObject(posicao).getBoolean("isInject");
            final boolean isDirect = jsonArray.getJSONObject(posicao).getBoolean("isDirect");
            final boolean isSlow = jsonArray.getJSONObject(posicao).getBoolean("isSlow");
            final boolean isudp = jsonArray.getJSONObject(posicao).getBoolean("isudp");
            final boolean isV2ray = jsonArray.getJSONObject(posicao).getBoolean("isV2ray");

            //DIRECT
            if (isDirect) {
                // Each call makes and applies a separate editor, so these values are stored
                // straight away, independently of the shared editor.
                sp.edit().putBoolean("usarDefaultPayload", false).apply();
                sp.edit().putInt("tunnelType", 1).apply();
                sp.edit().putString("sshServer", Server).apply();
                sp.edit().putString("sshPort", ServerPort).apply();
                sp.edit().putString("proxyRemoto", ProxyIP).apply();
                sp.edit().putString("proxyRemotoPorta", ProxyPort).apply();
                sp.edit().putString("proxyPayload", Payload).apply();
            }
            //INJECT
            if (isInject) {
                sp.edit().putBoolean("usarDefaultPayload", false).apply();
                sp.edit().putInt("tunnelType", 2).apply();
                sp.edit().putString("sshServer", Server).apply();
                sp.edit().putString("sshPort", ServerPort).apply();
                sp.edit().putString("proxyRemoto", ProxyIP).apply();
                sp.edit().putString("proxyRemotoPorta", ProxyPort).apply();
                sp.edit().putString("proxyPayload", Payload).apply();
            }
            //SSL
            if (isSSL) {
                // SSL mode uses SSLPort instead of ServerPort and stores the SNI under wsPayload.
                sp.edit().putBoolean("usarDefaultPayload", true).apply();
                sp.edit().putInt("tunnelType", 3).apply();
                sp.edit().putString("sshServer", Server).apply();
                sp.edit().putString("sshPort", SSLPort).apply();
                sp.edit().putString("proxyRemoto", ProxyIP).apply();
                sp.edit().putString("proxyRemotoPorta", ProxyPort).apply();
                sp.edit().putString("proxyPayload", Payload).apply();
                sp.edit().putString("wsPayload", SNI).apply();
            }
            //PAYLOAD SSL
            if (isPayloadSSL) {
                // Same as SSL but with the default payload turned off and the proxy keys left
                // alone here; the shared editor still stores ProxyIP and ProxyPort at the end.
                sp.edit().putBoolean("usarDefaultPayload", false).apply();
                sp.edit().putInt("tunnelType", 4).apply();
                sp.edit().putString("sshServer", Server).apply();
                sp.edit().putString("sshPort", SSLPort).apply();
                sp.edit().putString("proxyPayload", Payload).apply();
                sp.edit().putString("wsPayload", SNI).apply();
            }
            //SLOW
            if (isSlow) {
                // SlowDNS settings come from the Slowchave, Nameserver and Slowdns keys; this mode
                // uses ServerPort with the default payload.
                sp.edit().putString("chaveKey", Chave).apply();
                sp.edit().putString("serverNameKey", Nameserver).apply();
                sp.edit().putString("dnsKey", Slowdns).apply();
                sp.edit().putString("sshServer", Server).apply();
                sp.edit().putString("sshPort", ServerPort).apply();
                sp.edit().putBoolean("usarDefaultPayload", true).apply();
                sp.edit().putInt("tunnelType", 5).apply();
            }
            //UDP
            if (isudp) {
                // UDP and V2Ray modes only set their own keys and tunnelType; the SSH server and
                // proxy values from the shared editor are still stored.
                sp.edit().putString("udpserver", udpserver).apply();
                sp.edit().putString("udpobfs", udpobfs).apply();
                sp.edit().putString("udpauth", udpauth).apply();
                sp.edit().putString("udpup", udpup).apply();
                sp.edit().putString("udpdown", udpdown).apply();
                sp.edit().putInt("tunnelType", 6).apply();
            }

            //V2RAY
            if (isV2ray) {
                // The whole V2Ray JSON text is stored as a single string.
                sp.edit().putString("v2rayjson", v2rayjson).apply();
                sp.edit().putInt("tunnelType", 7).apply();
            }

            // The index is saved so the chosen entry can be located again; isCustomServer simply
            // mirrors the custom argument.
            editor.putInt("ServersPocision", posicao);
            if (custom) {
                editor.putBoolean("isCustomServer", true);
            } else {
                editor.putBoolean("isCustomServer", false);
            }

            // Commits the SSH user, password, server, proxy fields, index and custom marker
            // together; apply writes to disk asynchronously.
            editor.apply();

            if (listener != null) {
                // Reached only after every write has been handed to apply.
                listener.onSaved();
            }

        } catch (Exception e) {
            // Any exception, including a missing key or a bad index, ends up here, and its message
            // may be null.
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }
}
