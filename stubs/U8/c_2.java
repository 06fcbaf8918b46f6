// Stands for the Retrofit object (obfuscated) as the app's code fills it: a = service-method cache,
// b = call factory (the OkHttp client), c = base URL, d = converter factories, e = call-adapter factories,
// f = callback executor. build() hands these on to a real retrofit 2.11.0 Retrofit.
package U8;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class c_2 {
    public Map<Object, Object> a;
    public Gh.H_2 b;
    public Gh.A_2 c;
    public List<Object> d;
    public List<Object> e;
    public Executor f;

    private Retrofit retrofit;

    public synchronized Retrofit build() {
        if (retrofit == null) {
            List<Converter.Factory> converters = new ArrayList<>();
            for (Object factory : d) converters.add((Converter.Factory) factory);
            List<CallAdapter.Factory> adapters = new ArrayList<>();
            for (Object factory : e) adapters.add((CallAdapter.Factory) factory);
            retrofit = retrofit2.RetrofitInternals.newRetrofit(b, c.url, converters, adapters, f);
        }
        return retrofit;
    }
}
