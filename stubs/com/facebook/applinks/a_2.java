// Stands for a minified AndroidX lifecycle class: a ViewModelProvider built from a store, a
// factory and creation extras, whose U(kclass, key) is ViewModelProvider.get(key, class).
// The same minified name also serves the app's 3-view binding (fields a_5, b, c): H(view) binds the
// music transport controls (a_5 next, b play/pause, c previous).
package com.facebook.applinks;

import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class a_2 {
    private final ViewModelProvider provider;
    public final View root;
    public final Object a_5;
    public final Object b;
    public final Object c;

    public static a_2 G(android.view.View view) {
        return new a_2(view, find(com.elbelix.widget.wallpaper.R.id.iv_edit, view),
                find(com.elbelix.widget.wallpaper.R.id.tile_anim, view),
                find(com.elbelix.widget.wallpaper.R.id.tile_container, view));
    }

    /* G: the panel's image tile (layout item_home_center_image): a_5 edit icon, b AnimationImageView, c container. */
    static android.view.View find(int id, android.view.View root) {
        android.view.View v = ViewBindings.findChildViewById(root, id);
        if (v == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        return v;
    }

    public a_2(ViewModelStore store, ViewModelProvider.Factory factory, CreationExtras extras) {
        this.provider = new ViewModelProvider(store, factory, extras);
        this.root = null;
        this.a_5 = null;
        this.b = null;
        this.c = null;
    }

    public a_2(View root, Object a_5, Object b, Object c) {
        this.provider = null;
        this.root = root;
        this.a_5 = a_5;
        this.b = b;
        this.c = c;
    }

    /** The music controls (layout music_controls): next, play/pause, previous. */
    public static a_2 H(View root) {
        return new a_2(root, need(root, com.elbelix.widget.wallpaper.centercontroller.R.id.iv_music_next),
                need(root, com.elbelix.widget.wallpaper.centercontroller.R.id.iv_music_play),
                need(root, com.elbelix.widget.wallpaper.centercontroller.R.id.iv_music_previous));
    }

    private static View need(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public <T extends ViewModel> T U(KClass<T> modelClass, String key) {
        return provider.get(key, JvmClassMappingKt.getJavaClass(modelClass));
    }
}
