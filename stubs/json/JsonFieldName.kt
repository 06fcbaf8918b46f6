// Stands for Gson's @SerializedName under the name the API models use (json.JsonFieldName).
package json

typealias JsonFieldName = com.google.gson.annotations.SerializedName
