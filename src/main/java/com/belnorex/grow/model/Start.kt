package com.belnorex.grow.model

import unnamed.lh1

/**
 * Only version lacks a default; connect stays null unless supplied.
 */
data class Start(
    @lh1("status") val status: Int = 0,
    @lh1("message") val message: String = "",
    @lh1("version") val version: Int,
    @lh1("link") val link: String = "",
    @lh1("connect") val connect: Connect? = null
)
