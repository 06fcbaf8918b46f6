// Stands for Gson's @SerializedName under the minified name the models use (C9.c_2); hands on to the real annotation.
package C9

typealias c_2 = com.google.gson.annotations.SerializedName
