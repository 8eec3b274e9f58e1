/*
 * Callback interface that reports whether a server's settings were saved, or gives the error
 * message if saving failed.
 */
package com.jaltavel.sockshttp.servers;

public interface Listener {
    void onSaved();
    void onError(String error);
}
