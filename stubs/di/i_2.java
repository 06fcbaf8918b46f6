// Stands for Retrofit's CompletableFutureCallAdapterFactory (obfuscated; `a` is its instance); hands on to
// retrofit 2.11.0's own.
package di;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class i_2 extends CallAdapter.Factory {
    public static final i_2 a = new i_2();

    private final CallAdapter.Factory delegate = retrofit2.RetrofitInternals.completableFutureCallAdapters();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
