// Stands for Material's TabLayout.OnTabSelectedListener under the minified name the app code
// implements (a = onTabSelected, b = onTabReselected, c = onTabUnselected); o8.h_2 is TabLayout.Tab.
package o8;

import com.google.android.material.tabs.TabLayout;

public interface d_2 extends TabLayout.OnTabSelectedListener {
    void a(TabLayout.Tab tab);

    void b(TabLayout.Tab tab);

    void c(TabLayout.Tab tab);

    @Override
    default void onTabSelected(TabLayout.Tab tab) {
        a(tab);
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
        b(tab);
    }

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
        c(tab);
    }
}
