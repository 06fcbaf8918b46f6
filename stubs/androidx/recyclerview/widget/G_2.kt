// Stands for RecyclerView.LayoutParams under its obfuscated name.
package androidx.recyclerview.widget

typealias G_2 = RecyclerView.LayoutParams
