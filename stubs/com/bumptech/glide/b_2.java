// Stands for Glide's entry class under the minified name the code uses (com.bumptech.glide.b_2 =
// Glide): b(context) the request-manager retriever, whose c(context) gives a request manager;
// i() asBitmap, D(model) load, E(w, h) submit. Hands on to the real Glide 4.16. Add your members
// (f(view), e(context), d(fragment), ...) to these classes.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.request.FutureTarget;

public final class b_2 {
    private b_2() {
    }

    public static Retriever b(Context context) {
        return new Retriever();
    }

    /** Glide.with(view). */
    public static Manager f(android.view.View view) {
        return new Manager(Glide.with(view));
    }

    public static final class Retriever {
        public Manager c(Context context) {
            return new Manager(Glide.with(context));
        }

        /** Glide.with(fragment). */
        public Manager d(androidx.fragment.app.Fragment fragment) {
            return new Manager(Glide.with(fragment));
        }
    }

    public static final class Manager {
        public final RequestManager manager;

        Manager(RequestManager manager) {
            this.manager = manager;
        }

        public Builder<Bitmap> i() {
            return new Builder<>(manager.asBitmap());
        }

        /** RequestManager.load(String). */
        public k_2<android.graphics.drawable.Drawable> n(String url) {
            return new k_2<>(manager.load(url));
        }

        /** RequestManager.as(resourceClass). */
        public <R> k_2<R> h(Class<R> resourceClass) {
            return new k_2<>(manager.as(resourceClass));
        }

        /** RequestManager.clear(target). */
        public void j(com.bumptech.glide.request.target.Target<?> target) {
            manager.clear(target);
        }
    }

    public static final class Builder<T> {
        public final RequestBuilder<T> builder;

        Builder(RequestBuilder<T> builder) {
            this.builder = builder;
        }

        public Builder<T> D(Object model) {
            return new Builder<>(builder.load(model));
        }

        public FutureTarget<T> E(int width, int height) {
            return builder.submit(width, height);
        }
    }
}
