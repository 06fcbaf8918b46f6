// Stands for HttpUrl.Builder (obfuscated): d(input, base) parses a URL, b() builds it (Gh.A_2).
// Hands on to okhttp 4.12.0's HttpUrl.
package Gh;

import okhttp3.HttpUrl;

public final class z_2 {
    private HttpUrl.Builder builder;

    public z_2 d(String input, A_2 base) {
        HttpUrl parsed = base == null ? HttpUrl.get(input) : base.url.resolve(input);
        if (parsed == null) throw new IllegalArgumentException("Invalid URL: " + input);
        builder = parsed.newBuilder();
        return this;
    }

    public A_2 b() {
        return new A_2(builder.build());
    }
}
