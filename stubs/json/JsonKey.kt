// Stands for Gson's @SerializedName under the name the remote-config models use (json.JsonKey).
package json

typealias JsonKey = com.google.gson.annotations.SerializedName
