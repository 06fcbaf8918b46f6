// Stands for OkHttpClient (obfuscated): built from Gh.G_2, hands every call on to a real okhttp 4.12.0
// OkHttpClient.
package Gh;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class H_2 implements Call.Factory {
    public final OkHttpClient client;

    public H_2(G_2 builder) {
        OkHttpClient.Builder real = new OkHttpClient.Builder();
        for (okhttp3.Interceptor interceptor : builder.interceptors) real.addInterceptor(interceptor);
        real.connectTimeout(builder.connectTimeout, builder.connectTimeoutUnit);
        real.followRedirects(builder.h);
        if (builder.k != null) real.cache(builder.k.cache);
        client = real.build();
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
