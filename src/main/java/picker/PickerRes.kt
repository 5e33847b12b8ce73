package picker

import com.welvovex.electrician.exam.R

object PickerIds {
    val image = R.id.image
    val duration = R.id.duration
    val checkBox = R.id.checkBox
    val checkArea = R.id.checkArea
    val numBadge = R.id.numBadge
    val num = R.id.num
    val audioState = R.id.audioState
}

object PickerColors {
    val audioIconDefault = R.color.picker_audio_icon
}

object PickerDrawables {
    val audioPlaying = R.mipmap.ic_audio_playing
    val audioIdle = R.mipmap.ic_audio_idle
}

object PickerConstants {
    val itemMedia = R.layout.picker_item_media
}
