// The shrinker's name for Gson's SerializedName (Connect and Payment use the real one).
package unnamed

typealias lh1 = com.google.gson.annotations.SerializedName
