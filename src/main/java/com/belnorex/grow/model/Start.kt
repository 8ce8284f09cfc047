/*
 * Describes a startup reply: a status, a message, a required version number, a link and optional
 * connection details.
 */
package com.belnorex.grow.model

import com.google.gson.annotations.SerializedName

data class Start(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("message") val message: String = "",
    @SerializedName("version") val version: Int,
    @SerializedName("link") val link: String = "",
    @SerializedName("connect") val connect: Connect? = null
)
