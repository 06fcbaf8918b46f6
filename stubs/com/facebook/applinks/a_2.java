// Stands for a minified AndroidX lifecycle class: a ViewModelProvider built from a store, a
// factory and creation extras, whose U(kclass, key) is ViewModelProvider.get(key, class).
package com.facebook.applinks;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class a_2 {
    private final ViewModelProvider provider;

    /* The app's three-view binding merged into this minified name (the panel's image tile, layout
       item_home_center_image: a_5 = edit icon, b = AnimationImageView, c = container; the music tile's
       transport row: c = previous, a_5 = next, b = play). */
    public Object a_5;
    public Object b;
    public Object c;

    public a_2(Object a5, Object b, Object c) {
        this.provider = null;
        this.a_5 = a5;
        this.b = b;
        this.c = c;
    }

    public static a_2 G(android.view.View view) {
        return new a_2(find(com.elbelix.widget.wallpaper.R.id.iv_edit, view),
                find(com.elbelix.widget.wallpaper.R.id.tile_anim, view),
                find(com.elbelix.widget.wallpaper.R.id.tile_container, view));
    }

    static android.view.View find(int id, android.view.View root) {
        android.view.View v = com.bumptech.glide.d_2.p(id, root);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }

    public a_2(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.provider = new ViewModelProvider(store, factory, extras);
    }

    public <T extends ViewModel> T U(KClass<T> modelClass, String key) {
        return provider.get(key, JvmClassMappingKt.getJavaClass(modelClass));
    }
}
