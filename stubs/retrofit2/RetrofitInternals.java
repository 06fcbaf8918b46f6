// Stand-in bridge: reaches Retrofit 2.11.0's package-private parts (the Retrofit constructor, the built-in
// converter and call-adapter factories, the platform callback executor) for the obfuscated Retrofit classes
// the app's code builds (di.*, U8.c_2). Everything is handed on to the real served library.
package retrofit2;

import java.util.List;
import java.util.concurrent.Executor;
import okhttp3.Call;
import okhttp3.HttpUrl;

public final class RetrofitInternals {
    private RetrofitInternals() {}

    public static Executor platformCallbackExecutor() {
        return Platform.callbackExecutor;
    }

    public static Converter.Factory builtInConverters() {
        return new BuiltInConverters();
    }

    public static Converter.Factory optionalConverters() {
        return OptionalConverterFactory.create();
    }

    public static CallAdapter.Factory defaultCallAdapters(Executor callbackExecutor) {
        return new DefaultCallAdapterFactory(callbackExecutor);
    }

    public static CallAdapter.Factory completableFutureCallAdapters() {
        return new CompletableFutureCallAdapterFactory();
    }

    public static Retrofit newRetrofit(Call.Factory callFactory, HttpUrl baseUrl,
            List<Converter.Factory> converterFactories, List<CallAdapter.Factory> callAdapterFactories,
            Executor callbackExecutor) {
        return new Retrofit(callFactory, baseUrl, converterFactories, 0, callAdapterFactories, 0,
                callbackExecutor, false);
    }
}
