// Stand-in for the unserved com.doris.media.picker library model: only what MediaGridAdapter reads.
package com.doris.media.picker.model

class MediaModel(var path: String = "", var type: Int = 1, var duration: Long = 0) {
    val durationTransform: String
        get() = "%02d:%02d".format(duration / 60000, duration / 1000 % 60)
}
