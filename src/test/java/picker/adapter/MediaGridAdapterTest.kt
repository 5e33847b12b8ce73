/*
 * Puts MediaGridAdapter into a four-column RecyclerView on a plain AppCompatActivity and taps row
 * views to check binding, numbered selection, the max limit, preview mode and rebinding. The
 * listener records previews and counts onMaxSelected calls in fields of the test instance, so both
 * survive a second show call within one test and keep adding up. items supplies three rows at
 * positions 0, 1 and 2, and every show call binds that list again.
 */
package picker.adapter

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.welvovex.electrician.exam.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaGridAdapterTest {

    private val previews = ArrayList<MediaModel>()
    private var maxCalls = 0
    private val items = listOf(MediaModel("/a.jpg"), MediaModel("/b.mp4", 2, 65000), MediaModel("/c.mp3", 3, 5000))
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: MediaGridAdapter

    private fun show(parameter: MediaPickerParameter) {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        // The theme is set before setup so that onCreate and the adapter's inflated rows use the
        // app's theme attributes.
        activity.setTheme(R.style.AppTheme)
        controller.setup()
        adapter = MediaGridAdapter(parameter, object : OnPickerItemListener {
            override fun onPreview(view: View, item: MediaModel) { previews.add(item) }
            override fun onMaxSelected() { maxCalls++ }
        })
        adapter.setList(items)
        // Each show call builds a new RecyclerView and adapter and replaces the content view, so
        // selection starts empty.
        recycler = RecyclerView(activity)
        recycler.layoutManager = GridLayoutManager(activity, 4)
        recycler.adapter = adapter
        activity.setContentView(recycler)
        // Idling runs layout, so holders exist for positions 0 to 2 before any lookup.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> view(position: Int, id: Int): T = recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

    private fun tap(position: Int, id: Int) {
        view<View>(position, id).performClick()
        idle()
    }

    /**
     * A hidden badge reads as "", so an unselected row shows up as an empty string in the lists
     * compared.
     */
    private fun badge(position: Int) = view<TextView>(position, R.id.numBadge).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" }

    @Test
    fun bindsItems() {
        show(MediaPickerParameter())
        assertEquals(3, recycler.childCount)
        assertEquals("", view<TextView>(0, R.id.duration).text.toString())
        assertEquals("01:05", view<TextView>(1, R.id.duration).text.toString())
        assertEquals(View.VISIBLE, view<View>(2, R.id.audioState).visibility)
    }

    @Test
    fun directTapSelectsAndRenumbersAfterRemoval() {
        show(MediaPickerParameter())
        // Without preview, tapping the image selects. Badges follow selection order, and removing
        // the first selection renumbers the others from 2 and 3 to 1 and 2.
        for (i in 0..2) tap(i, R.id.image)
        assertEquals(listOf("1", "2", "3"), (0..2).map { badge(it) })
        tap(0, R.id.image)
        assertEquals(listOf("", "1", "2"), (0..2).map { badge(it) })
        assertEquals(items.drop(1), adapter.selectedList)
    }

    @Test
    fun maxLimitCallsListenerAndMaxOneSwaps() {
        show(MediaPickerParameter().apply { max = 2 })
        // With max 2, the third tap calls onMaxSelected once and leaves the first two items
        // selected.
        for (i in 0..2) tap(i, R.id.image)
        assertEquals(1, maxCalls)
        assertEquals(items.take(2), adapter.selectedList)

        // With max 1 and numbers hidden, a second tap moves the selection to the new row instead
        // of calling the listener, so maxCalls stays at 1 from the first show.
        show(MediaPickerParameter().apply { max = 1; showNum = false })
        tap(0, R.id.image)
        tap(1, R.id.image)
        assertEquals(listOf(items[1]), adapter.selectedList)
        assertEquals(listOf(false, true), (0..1).map { view<CheckBox>(it, R.id.checkBox).isChecked })
        assertEquals(1, maxCalls)
    }

    @Test
    fun previewTapsPreviewAndSelectsViaNumOrCheckArea() {
        show(MediaPickerParameter().apply { needPreview = true })
        // With preview on, tapping the image only previews. Selecting goes through the num view,
        // which shows order 1, or through the check area when numbers are hidden.
        tap(0, R.id.image)
        assertEquals(listOf(items[0]), previews)
        assertEquals(0, adapter.selectedList.size)
        tap(1, R.id.num)
        assertEquals("1", view<TextView>(1, R.id.num).text.toString())

        show(MediaPickerParameter().apply { needPreview = true; showNum = false })
        tap(2, R.id.checkArea)
        assertEquals(listOf(items[2]), adapter.selectedList)
        assertEquals(true, view<CheckBox>(2, R.id.checkBox).isChecked)
    }

    @Test
    fun reboundRowDropsThePreviousItemsImage() {
        show(MediaPickerParameter().apply { audioIconColorRes = R.color.wrong })
        // A real image file is used so the loader can produce a drawable for row 0.
        val photo = MediaModel(File("src/main/res/mipmap/ic_vip.png").absolutePath)
        // With no item animator, changes bind straight into the row views the test reads.
        recycler.itemAnimator = null
        // The photo's row turns to audio and the audio's row to the photo, as when rows are reused.
        adapter.setList(listOf(photo, items[2]))
        idle()
        // Image loading is asynchronous, so this polls up to 100 times with 20 ms sleeps until row
        // 0 has a drawable.
        for (i in 0 until 100) {
            if (view<ImageView>(0, R.id.image).drawable != null) break
            Thread.sleep(20)
            idle()
        }
        assertNotNull(view<ImageView>(0, R.id.image).drawable)
        // Swapping the two rows checks that rebinding clears old state: the audio item leaves row
        // 0 without the photo, and the photo leaves row 1 without the audio color filter.
        adapter.setData(0, items[2])
        adapter.setData(1, photo)
        idle()
        assertNull(view<ImageView>(0, R.id.image).drawable)
        assertNull(view<ImageView>(1, R.id.image).colorFilter)
    }
}
