/*
 * Base for media picker lists that carries the picker's parameters and item listener, the shared
 * selected items, and a play position that starts at -1.
 */
package picker.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter

abstract class BasePickerAdapter(val parameter: MediaPickerParameter, val listener: OnPickerItemListener, layoutRes: Int)
    : BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutRes) {

    val selectedList = ArrayList<MediaModel>()
    var playPosition = -1
}
