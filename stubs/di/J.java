// Stands for Retrofit's Platform (obfuscated): `c` is the current platform, `a` says whether Java 8 types
// (CompletableFuture, Optional) are supported, a() gives the default callback executor. Hands on to
// retrofit 2.11.0.
package di;

import java.util.concurrent.Executor;

public final class J {
    public static final J c = new J();

    public boolean a = true;

    public Executor a() {
        return retrofit2.RetrofitInternals.platformCallbackExecutor();
    }
}
