// Stands for Material's TabLayout.Tab under the minified name the app code uses.
package o8

typealias h_2 = com.google.android.material.tabs.TabLayout.Tab
