// Stands for Material's TabLayout.OnTabSelectedListener under the name and method names the code uses
// (tabs.TabListener: showContent = selected, showError = unselected, onReset = reselected).
package tabs;

import com.google.android.material.tabs.TabLayout;

public interface TabListener extends TabLayout.OnTabSelectedListener {
    void showContent(TabLayout.Tab tab);

    void showError(TabLayout.Tab tab);

    void onReset(TabLayout.Tab tab);

    @Override
    default void onTabSelected(TabLayout.Tab tab) {
        showContent(tab);
    }

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
        showError(tab);
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
        onReset(tab);
    }
}
