/*
 * Callbacks a picker adapter raises: preview of one item and the maximum-selection event.
 */
package picker.adapter

import android.view.View
import com.doris.media.picker.model.MediaModel

interface OnPickerItemListener {
    fun onPreview(view: View, item: MediaModel)
    fun onMaxSelected()
}
