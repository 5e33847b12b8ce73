// Stand-in for the unserved com.doris.media.picker library parameter: only what MediaGridAdapter reads.
package com.doris.media.picker.model

import com.welvovex.electrician.exam.R

class MediaPickerParameter {
    var audioIconColorRes = R.color.picker_audio_icon
    var numBorderColorRes = R.color.picker_num_border
    var needPreview = false
    var showNum = true
    var max = 9
}
