// Stands for OkHttpClient.Builder (obfuscated) as the app's code fills it: a() adds an interceptor,
// b() sets the connect timeout, k = cache, h = follow redirects. Gh.H_2 builds the real okhttp 4.12.0 client.
package Gh;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.Interceptor;

public final class G_2 {
    final List<Interceptor> interceptors = new ArrayList<>();
    long connectTimeout = 10;
    TimeUnit connectTimeoutUnit = TimeUnit.SECONDS;
    public boolean h = true;
    public h_2 k;

    public G_2 a(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public G_2 b(long timeout, TimeUnit unit) {
        connectTimeout = timeout;
        connectTimeoutUnit = unit;
        return this;
    }
}
