// Stands for RecyclerView.ViewHolder under its obfuscated name.
package androidx.recyclerview.widget

typealias J0_2 = RecyclerView.ViewHolder
