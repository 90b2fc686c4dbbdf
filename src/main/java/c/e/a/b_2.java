/*
 * Two methods take a proxy and a target and may throw UnknownHostException.
 */
package c.e.a;

import java.net.Proxy;
import java.net.UnknownHostException;

public interface b_2 {
    w a(Proxy proxy, y target) throws UnknownHostException;

    w b(Proxy proxy, y target) throws UnknownHostException;
}
