/*
 * Stand-in for android.net.http.AndroidHttpClient, which Android dropped from its SDK (API 23)
 * and no registry serves. It hands the work on to Apache HttpClient 4.5's DefaultHttpClient.
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public final class AndroidHttpClient extends DefaultHttpClient {

    /**
     * Unlike Android's client, this adds no main-thread request check.
     */
    private AndroidHttpClient(String userAgent) {
        getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
    }

    public static AndroidHttpClient newInstance(String userAgent) {
        return new AndroidHttpClient(userAgent);
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
