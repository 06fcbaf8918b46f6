// Stands for okhttp3.HttpUrl (obfuscated): `f` is its list of path segments; holds the real okhttp 4.12.0 HttpUrl.
package Gh;

import java.util.List;
import okhttp3.HttpUrl;

public final class A_2 {
    public final HttpUrl url;
    public final List<String> f;

    public A_2(HttpUrl url) {
        this.url = url;
        this.f = url.pathSegments();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
