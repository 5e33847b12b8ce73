/*
 * Binds one grid cell of a media picker: it loads a thumbnail or, for type 3 items, tints an icon,
 * shows a duration and wires a selection control onto the adapter's shared selectedList. Selection
 * order is list order, so each selected cell shows its 1-based place, and removing an entry
 * rebinds every later one so their numbers shift down. needPreview and showNum choose among three
 * controls: a number, a check area, or tapping the whole image. max caps the list, and a max of 1
 * turns a new pick into a replacement. listener receives preview and max-reached callbacks.
 */
package picker.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.welvovex.electrician.exam.R

import util.DisplayUtils

class MediaGridAdapter(parameter: MediaPickerParameter, listener: OnPickerItemListener)
    : BasePickerAdapter(parameter, listener, R.layout.picker_item_media) {

    /**
     * Called on every bind, including for recycled views, so each visibility, text and click
     * listener is set afresh for this item.
     */
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        holder.run {
            val position = getItemPosition(item)
            val imageView = getView<QMUIRadiusImageView2>(R.id.image)
            // Type 3 items get no image load, and a recycled view's earlier load is cleared; only
            // their icon tint changes, and only when a non-default color is configured.
            if (item.type == 3) {
                Glide.with(context).clear(imageView)
                if (parameter.audioIconColorRes != R.color.picker_audio_icon){
                    imageView.setColorFilter(ContextCompat.getColor(context, parameter.audioIconColorRes))
                }
            } else {
                // Clears a tint a recycled view may keep from an earlier type 3 item.
                imageView.clearColorFilter()
                Glide.with(context).load(item.path).into(imageView)
            }
            // Types 2 and 3 show durationTransform. Others get an empty string, so a recycled cell
            // does not keep an old duration.
            holder.setText(R.id.duration, if (item.type == 2 || item.type == 3) { item.durationTransform } else { "" })

            val checkBox = getView<CheckBox>(R.id.checkBox)
            val checkArea = getView<View>(R.id.checkArea)
            val numBadge = getView<TextView>(R.id.numBadge)
            val numText = getView<TextView>(R.id.num)
            val audioStateIcon = getView<ImageView>(R.id.audioState)
            // All selection views start hidden and are reopened below according to the mode,
            // undoing state left on a recycled view.
            checkBox.visibility = View.GONE
            checkArea.visibility = View.GONE
            checkBox.isChecked = selectedList.contains(item)
            numBadge.visibility = View.GONE
            numText.visibility = View.GONE
            // Badge numbers follow order in selectedList, so the third item selected shows "3". An
            // unselected item gets empty text.
            val selectedIndex = selectedList.indexOf(item)
            numBadge.text = if (selectedIndex < 0) { "" } else { (selectedIndex + 1).toString() }
            numText.text = if (selectedIndex < 0) { "" } else { (selectedIndex + 1).toString() }

            (numBadge.background as GradientDrawable).setStroke(DisplayUtils.dp2px(context,1), ContextCompat.getColor(context, parameter.numBorderColorRes))

            if (item.type == 3) {
                audioStateIcon.visibility = View.VISIBLE
                // The playing icon shows only when this position equals playPosition.
                audioStateIcon.setImageResource(if (playPosition == position) {R.mipmap.ic_audio_playing} else {R.mipmap.ic_audio_idle})
            } else {
                audioStateIcon.visibility = View.GONE
            }


            // With preview on, tapping the image previews and selection moves to the number or the
            // check area. Without preview, tapping the image toggles selection.
            if (parameter.needPreview) {
                imageView.setOnClickListener { listener.onPreview(imageView,item) }

                if (parameter.showNum) {
                    numText.visibility = View.VISIBLE
                    // Toggles this item. Removal clears the number. Adding appends, so the shown
                    // number is the new list size, which equals the item's 1-based place.
                    numText.setOnClickListener {
                        val text: String
                        if (selectedList.contains(item)) {
                            val removedIndex = selectedList.indexOf(item)
                            selectedList.removeAt(removedIndex)
                            val size = selectedList.size
                            // Refresh the numbers of the items selected after the removed one
                            for (index in removedIndex until size) {
                                notifyItemChanged(getItemPosition(selectedList[index]))
                            }
                            text = ""
                        } else {
                            // Below max the item is appended. At max 1 it replaces the single
                            // pick, and the old cell is rebound to clear it. Otherwise
                            // onMaxSelected is called and the list is unchanged.
                            if (selectedList.size < parameter.max) {
                                selectedList.add(item)
                            } else if (parameter.max == 1) {
                                val previousPosition = getItemPosition(selectedList[0])
                                selectedList.clear()
                                selectedList.add(item)
                                notifyItemChanged(previousPosition)
                            } else {
                                listener.onMaxSelected()
                                return@setOnClickListener
                            }
                            text = selectedList.size.toString()
                        }
                        numText.text = text
                    }
                } else {
                    checkBox.visibility = View.VISIBLE
                    checkArea.visibility = View.VISIBLE
                    // Same toggle and max rules as the number control, but the result is shown as
                    // the check box state.
                    checkArea.setOnClickListener {
                        if (selectedList.contains(item)) {
                            val removedIndex = selectedList.indexOf(item)
                            selectedList.removeAt(removedIndex)
                            val size = selectedList.size
                            for (index in removedIndex until size) {
                                notifyItemChanged(getItemPosition(selectedList[index]))
                            }
                            checkBox.isChecked = false
                        } else {
                            if (selectedList.size < parameter.max) {
                                selectedList.add(item)
                            } else if (parameter.max == 1) {
                                val previousPosition = getItemPosition(selectedList[0])
                                selectedList.clear()
                                selectedList.add(item)
                                notifyItemChanged(previousPosition)
                            } else {
                                listener.onMaxSelected()
                                return@setOnClickListener
                            }
                            checkBox.isChecked = true
                        }
                    }
                }

            } else {
                // Without preview, the badge appears only on selected items and only when showNum
                // is set. Otherwise the check box is shown.
                if (parameter.showNum) {
                    if (selectedList.contains(item)) {
                        numBadge.visibility = View.VISIBLE
                    } else {
                        numBadge.visibility = View.GONE
                    }
                } else {
                    checkBox.visibility = View.VISIBLE
                }
                // The whole image toggles selection here. When the list is full and max is above
                // 1, it only calls onMaxSelected, leaving the check box and badge as they were.
                imageView.setOnClickListener {
                    if (selectedList.contains(item)) {
                        val removedIndex = selectedList.indexOf(item)
                        selectedList.removeAt(removedIndex)
                        val size = selectedList.size
                        for (index in removedIndex until size) {
                            notifyItemChanged(getItemPosition(selectedList[index]))
                        }
                        checkBox.isChecked = false
                        numBadge.visibility = View.GONE
                    } else {
                        if (selectedList.size < parameter.max) {
                            selectedList.add(item)
                            checkBox.isChecked = true
                            // The item was appended last, so the list size is this item's number.
                            numBadge.text = selectedList.size.toString()
                            if (parameter.showNum) {
                                numBadge.visibility = View.VISIBLE
                            }
                        } else if (parameter.max == 1) {
                            val previousPosition = getItemPosition(selectedList[0])
                            selectedList.clear()
                            selectedList.add(item)
                            notifyItemChanged(previousPosition)
                            checkBox.isChecked = true
                            numBadge.text = selectedList.size.toString()
                            if (parameter.showNum) {
                                numBadge.visibility = View.VISIBLE
                            }
                        } else {
                            listener.onMaxSelected()
                        }
                    }
                }
            }
        }

    }
}
