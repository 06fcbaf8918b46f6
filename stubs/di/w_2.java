// Stands for Retrofit's OptionalConverterFactory (obfuscated; `a` is its instance); hands on to
// retrofit 2.11.0's own.
package di;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class w_2 extends Converter.Factory {
    public static final w_2 a = new w_2();

    private final Converter.Factory delegate = retrofit2.RetrofitInternals.optionalConverters();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return delegate.responseBodyConverter(type, annotations, retrofit);
    }
}
