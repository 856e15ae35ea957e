// Stand-in for Ketch's Request (com.ketch, not served by any registry): one download that
// Ketch.download started, named by its id.
package com.ketch

class Request(
    val id: Int,
    val url: String,
    val path: String,
    val fileName: String
)
