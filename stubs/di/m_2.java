// Stands for Retrofit's DefaultCallAdapterFactory (obfuscated); hands on to retrofit 2.11.0's own.
package di;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public final class m_2 extends CallAdapter.Factory {
    private final CallAdapter.Factory delegate;

    public m_2(Executor callbackExecutor) {
        delegate = retrofit2.RetrofitInternals.defaultCallAdapters(callbackExecutor);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
