package io.github.torlabex.gpssetter.ui

/** A release offered by the update source: its version name and the address of its package. */
class Release(val versionName: String, val apkUrl: String)
