/*
 * Shows the exam questions for one practice mode as a horizontal pager, one question per page. The
 * mode comes from the "Type" intent extra and the difficulty level from the value stored under
 * "ExamCurrentLevel". init reads the mode and level, sets totalCount, builds the pager, and then
 * calls loadExams to fill the adapter from SQLdm. Modes 7 and 8 load on a background thread, and
 * every other mode loads synchronously. mPosition holds the current question index: scroll stops,
 * answer-sheet jumps and favorite removals write it, and its observer updates the counter and the
 * favorite icon and loads more pages.
 */
package com.welvovex.electrician.exam.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.welvovex.electrician.exam.R
import com.welvovex.electrician.exam.adapter.AnswerSheetAdapter
import com.welvovex.electrician.exam.adapter.ExamAdapter
import com.welvovex.electrician.exam.base.AppConfig
import com.welvovex.electrician.exam.base.BaseActivity
import com.welvovex.electrician.exam.entity.ExamModel
import com.welvovex.electrician.exam.manager.UserManager
import com.welvovex.electrician.exam.util.SQLdm
import com.welvovex.electrician.exam.util.SpUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

/**
 * 题目列表
 *
 */
@SuppressLint("SetTextI18n")
class ExamActivity : BaseActivity() {

    /**
     * Number of questions the mode offers, not the number already loaded. The counter text, the
     * answer sheet size and the load-more check all compare against it.
     */
    private var totalCount = 0
    /**
     * Page index passed to the paged SQLdm queries. loadExams increments it after every call,
     * including the branches that take no page argument.
     */
    private var mCurrentPage = 0
    /**
     * Index of the question on screen. It is null until first set, and readers fall back to 0, or
     * to 1 in onStop.
     */
    private val mPosition = MutableLiveData<Int>()
    private lateinit var mSpUtils: SpUtils

    /**
     * Mode code from the intent, defaulting to 4 when the extra is absent. It decides the title,
     * the count, the data source and whether favorites and progress saving apply.
     */
    private var type = 4 // 类型
    private var mLevel = 1
    /**
     * Non-VIP users may reach indices 0 to freeLimit-1, so with 5 that is indices 0 to 4.
     */
    private var freeLimit = 5 // 游客和非vip只能免费体验5题

    /**
     * Built lazily by showAnswerSheetDialog and reused on later openings. It is reset to null when
     * a favorite is removed, so the next opening rebuilds it with the new totalCount.
     */
    private var mAnswerSheet: Dialog? = null // 答题卡

    private lateinit var mTitle: String
    private lateinit var mAdapter: ExamAdapter
    private lateinit var mLayoutManager: LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.activity_exam
    }

    /**
     * Order matters here. type must be read before the title and count, mLevel must be read before
     * initQuestionCount, and the adapter and layout manager must exist before loadExams and the
     * mPosition observer use them.
     */
    override fun init() {
        // 各种监听
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            }
        )


        type = intent.getIntExtra("Type", type)
        mTitle = getTypeTitle()
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle(mTitle) // 显示标题文字
        findViewById<TextView>(R.id.tv_empty).text = "暂无$mTitle" // 未找到数据显示

        mSpUtils = SpUtils(this, "Exam")
        // The level falls back to 1 when nothing has been stored yet.
        mLevel = mSpUtils.getInt("ExamCurrentLevel", mLevel) // 设置难度
        initQuestionCount() // 初始化题目数量


        mLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mAdapter = ExamAdapter() // 创建对应的adapter
        // The adapter reports running correct and wrong totals. In mode 4 any change also sets
        // RESULT_OK for whoever started this activity for a result.
        mAdapter.setOnCountChangeListener(object : ExamAdapter.OnCountChangeListener {
            override fun onCountChanged(correctCount: Int, wrongCount: Int) {
                if (type == 4) {
                    // 如果为 顺序练习，就重设结果
                    setResult(Activity.RESULT_OK)
                }
                findViewById<TextView>(R.id.tv_correct).text = correctCount.toString()
                findViewById<TextView>(R.id.tv_wrong).text = wrongCount.toString()
            }
        })
        findViewById<RecyclerView>(R.id.recycler_exam).let {
            it.layoutManager = mLayoutManager
            // 关闭点击动画
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            it.adapter = mAdapter
            it.addOnScrollListener(createScrollListener())
        }
        // 设置滚动对齐方式
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.recycler_exam))

        // First page load. For modes 7 and 8 this returns at once and the data arrives later on
        // the UI thread.
        loadExams()


        // Indices outside the loaded range are ignored, such as -1 after the last favorite is
        // removed. Loading more starts at the last or second-to-last loaded item while fewer than
        // totalCount are loaded. With 20 of 100 loaded, index 18 or 19 triggers the next page.
        mPosition.observe(this, Observer<Int> {
            val count = mAdapter.itemCount
            if (it !in 0 until count) return@Observer
            // 题目索引
            findViewById<QMUIAlphaTextView>(R.id.qtv_num).text = "${it + 1}/$totalCount"
            // 收藏
            val exam = mAdapter.getItem(it)
            setFavoriteIcon(exam.favorite == 1)
            // 检查加载
            if ((it == count - 1 || it == count - 2) && count < totalCount) {
                // 拉到最后2个时直接再加载
                loadExams()
            }
        })

        // Modes 7 and 8 instead call setupFavoriteButton from their background load callback,
        // after the adapter has data.
        if (type !in arrayOf(7, 8)) {
            // 不是错误 或者 收藏 
            setupFavoriteButton() // 处理收藏功能
        }

        loadBanner(findViewById<FrameLayout>(R.id.fl_banner))

    }

    /**
     * 滚动监听器
     */
    private fun createScrollListener() = object : RecyclerView.OnScrollListener() {
        // Acts only once scrolling stops, so each swipe gives one position update. A non-VIP user
        // landing past the free range is pushed back to index freeLimit-1 (4 with freeLimit 5).
        // That user then gets the unlock prompt or the trial-end dialog, and mPosition is left
        // unchanged.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val pos = mLayoutManager.findFirstVisibleItemPosition()
                if (pos == RecyclerView.NO_POSITION) {
                    return
                }
                if (!UserManager.getInstance().isVip && pos > freeLimit - 1) {
                    // 直接移动recyclerView，再请求解锁
                    recyclerView.scrollToPosition(freeLimit - 1) // 移动到最后一个免费的位置
                    if (AppConfig.isUnlockEnabled)
                        showUnlockDialog()
                    else
                        showTrialEndDialog() // 显示试用结束对话框
                } else {
                    mPosition.setValue(pos)
                }
            }
        }
    }

    /**
     * 根据类型获取当前应该显示的title
     */
    private fun getTypeTitle(): String {
        // Unknown codes give an empty title, so the empty-state text becomes just its prefix.
        return when (type) {
            1 -> "选择题"
            2 -> "判断题"
            4 -> "顺序练习"
            3 -> "随机练习"
            5 -> "模拟考试"
            6 -> "每日一练"
            7 -> "错题"
            8 -> "收藏"
            else -> ""
        }
    }

    /**
     * 初始化题目数量
     */
    private fun initQuestionCount() {
        // Modes 1 and 2 pass database type codes 1 and 0. Modes 3, 5 and 6 use fixed counts
        // instead of a database count. Any other type leaves totalCount at 0, which shows "0/0".
        when (type) {
            1 -> totalCount = SQLdm.getExamCountByLevelAndType(mLevel, 1)
            2 -> totalCount = SQLdm.getExamCountByLevelAndType(mLevel, 0)
            4 -> totalCount = SQLdm.getExamCountByLevel(mLevel)
            3, 6 -> totalCount = 20 // 随机和每日都是20题
            5 -> totalCount = 100 // 模拟考试100题
            7 -> totalCount = SQLdm.getWrongExamCount(mLevel)
            8 -> totalCount = SQLdm.getFavoriteExamCount(mLevel) // 获取收藏题目数量
        }
        // 更新顶部栏信息
        findViewById<QMUIAlphaTextView>(R.id.qtv_num).text = if (totalCount > 0) "1/$totalCount" else "0/0"
    }

    /**
     * 处理收藏事件
     */
    private fun setupFavoriteButton() {
        // With no questions, neither click listener is set and the empty view is shown.
        if (totalCount > 0) {
            // setValue must run on the main thread. Both callers, init and the runOnUiThread block
            // in loadExams, call it there.
            mPosition.setValue(0)
            val favBtn = findViewById<QMUIAlphaTextView>(R.id.qtv_collection)
            favBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val pos = mPosition.value ?: 0
                    val exam = mAdapter.getItem(pos)
                    // The icon is redrawn from exam.favorite as it stands after the toggle.
                    SQLdm.toggleFavorite(exam)
                    setFavoriteIcon(exam.favorite == 1)
                    /*
                    如果type等于8表示当前在收藏列表中，点击收藏后，收藏的题目将不再出现在收藏列表中
                     */
                    if (type == 8) {
                        // In mode 8, un-favoriting removes the question from the list. The answer
                        // sheet is dropped so that it rebuilds with the smaller count. Once the
                        // count reaches 0, the button and counter are disabled and the empty view
                        // appears.
                        mAdapter.removeItem(pos)
                        mAnswerSheet = null
                        totalCount -= 1
                        favBtn.isEnabled = totalCount > 0
                        if (!favBtn.isEnabled) {
                            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                            findViewById<QMUIAlphaTextView>(R.id.qtv_num).apply {
                                isEnabled = false
                                text = "0/0"
                            }
                        }
                        // The position stays at pos unless pos was the last item, in which case it
                        // moves back one. Removing index 4 of 5 gives 3, and removing the only
                        // item gives -1, which the observer ignores.
                        mPosition.setValue(if (pos >= mAdapter.itemCount) pos - 1 else pos)
                    } else {
                        // Outside mode 8 the row is refreshed in place, so its favorite state
                        // matches.
                        mAdapter.updateItem(pos, exam)
                    }
                }
            })
            findViewById<QMUIAlphaTextView>(R.id.qtv_num).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val textView = findViewById<QMUIAlphaTextView>(R.id.qtv_num)
                    // The sheet opens only while the counter is not "0/0", which keeps it closed
                    // once the favorites list has been emptied.
                    if (textView.text.toString() != "0/0") {
                        showAnswerSheetDialog()
                    }
                }
            })
        } else {
            findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        }
    }

    /**
     * 加载试题
     */
    private fun loadExams() {
        when (type) {
            // Modes 1, 2 and 4 page through the database with mCurrentPage. Modes 3, 5 and 6 fetch
            // a whole set without a page argument.
            1 -> mAdapter.addData(SQLdm.getExamByLevelAndType(mLevel, 1, mCurrentPage))
            2 -> mAdapter.addData(SQLdm.getExamByLevelAndType(mLevel, 0, mCurrentPage))
            5 -> mAdapter.addData(SQLdm.getExamSimulationByLevel(mLevel))
            3 -> mAdapter.addData(SQLdm.getExamRandomByLevel(mLevel))
            6 -> mAdapter.addData(SQLdm.getExamDailyByLevel(mLevel))
            4 -> {
                mAdapter.setOrderMode(true)
                mAdapter.addData(SQLdm.getExamByLevel(mLevel, mCurrentPage))
            }
            // Modes 7 and 8 load their whole list on a worker thread behind a waiting dialog. The
            // data is added and the favorite button is wired back on the UI thread.
            7 -> { // 错题
                showMessageDialog("") // 等待
                thread {
                    val exams = SQLdm.getWrongExamsByLevel(mLevel)
                    runOnUiThread {
                        dismissMessageDialog() // 加载进度
                        mAdapter.addData(exams)
                        setupFavoriteButton()
                    }
                }
            }
            8 -> { // 收藏
                showMessageDialog("") // 等待
                thread {
                    val exams = SQLdm.getFavoriteExamsByLevel(mLevel)
                    runOnUiThread {
                        dismissMessageDialog() // 加载进度
                        mAdapter.addData(exams)
                        setupFavoriteButton() // 启动收藏
                    }
                }
            }
        }
        // Incremented in every branch, but the value is only read by modes 1, 2 and 4.
        mCurrentPage++
    }

    /**
     * 绑定收藏按钮图标
     */
    private fun setFavoriteIcon(isFavorite: Boolean) {
        val drawable = ContextCompat.getDrawable(
            this,
            // 判断收藏
            if (isFavorite) R.mipmap.ic_collection_sel else R.mipmap.ic_collection_nor
        )
        // setCompoundDrawables draws nothing without explicit bounds, so the bounds are taken from
        // the drawable's minimum size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<QMUIAlphaTextView>(R.id.qtv_collection).setCompoundDrawables(
            drawable, null, null, null
        )
    }

    /**
     * 显示答题卡对话框
     */
    private fun showAnswerSheetDialog() {
        // Built once with a six-column grid that has one cell per question in totalCount at build
        // time.
        if (mAnswerSheet == null) {
            mAnswerSheet = Dialog(context, R.style.bottom_dialog_full)
            val dialog = mAnswerSheet!!
            dialog.setContentView(R.layout.dialog_answer_sheet)
            val answerSheetAdapter = AnswerSheetAdapter()
            answerSheetAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Any cell click closes the sheet first, even when the jump turns out to be a
                    // no-op.
                    val dialog = mAnswerSheet
                    if (dialog != null && dialog.isShowing)
                        mAnswerSheet?.cancel()
                    // 如果点击的是当前行，不执行跳转
                    val currentPosition = mPosition.value ?: 0
                    if (currentPosition == position) return
                    val examCount = mAdapter.itemCount
                    // Cells beyond the loaded items need more data before the jump.
                    if (position >= examCount) {
                        // 超出部分要扫描
                        showMessageDialog("") // 等待
                        thread {
                            // realIndex is the number of extra items to fetch, rounded up to a
                            // multiple of 20. With 40 loaded and cell 45 tapped, 45+1-40 gives 6,
                            // which rounds up to 20.
                            var realIndex = position + 1 - examCount
                            val moreCount = realIndex % 20
                            if (moreCount != 0) {
                                realIndex += 20 - moreCount
                            }
                            val result = arrayListOf<ExamModel>()
                            // Only modes 1, 2 and 4 fetch here. For other modes result stays empty
                            // and the failure tip is shown.
                            when (type) {
                                1 -> result.addAll(
                                    SQLdm.getExamsByLevelAndType(
                                        mLevel, 1, realIndex, examCount
                                    )
                                )
                                2 -> result.addAll(
                                    SQLdm.getExamsByLevelAndType(
                                        mLevel, 0, realIndex, examCount
                                    )
                                )
                                4 -> result.addAll(
                                    SQLdm.getExamsByLevelFrom(
                                        mLevel, realIndex, examCount
                                    )
                                )
                            }
                            runOnUiThread {
                                dismissMessageDialog() // 加载结束
                                if (result.isNotEmpty()) {
                                    mAdapter.addData(result)
                                    // The pages fetched here are skipped by the next loadExams.
                                    mCurrentPage += realIndex / 20
                                }
                                // The jump still passes the free-limit check. If the fetch did not
                                // reach the tapped position, a failure tip is shown instead.
                                if (position < mAdapter.itemCount) {
                                    if (!UserManager.getInstance().isVip && position > freeLimit - 1) {
                                        if (AppConfig.isUnlockEnabled)
                                            showUnlockDialog()
                                        else
                                            showTrialEndDialog() // 显示试用结束对话框
                                    } else {
                                        // 调用滚动
                                        findViewById<RecyclerView>(R.id.recycler_exam).scrollToPosition(position)
                                        mPosition.setValue(position)
                                    }
                                } else {
                                    showTimedTip(findViewById(R.id.topbar), "跳转失败")
                                }
                            }
                        }
                        return
                    }
                    // Loaded positions get the same free-limit check. Setting mPosition directly
                    // updates the counter and icon without waiting for a scroll to stop.
                    if (position < examCount) {
                        if (!UserManager.getInstance().isVip && position > freeLimit - 1) {
                            if (AppConfig.isUnlockEnabled)
                                showUnlockDialog()
                            else
                                showTrialEndDialog() // 显示试用结束对话框
                        } else {
                            findViewById<RecyclerView>(R.id.recycler_exam).scrollToPosition(position)
                            mPosition.setValue(position)
                        }
                    }
                }
            })

            dialog.findViewById<RecyclerView>(R.id.recycler_answer_sheet).let {
                it.layoutManager = GridLayoutManager(this, 6)
                it.adapter = answerSheetAdapter
            }
            answerSheetAdapter.setTotalCount(totalCount)

            //调整dialog背景大小
            val dialogWindow = dialog.window
            // These window settings turn the sheet into a full-width panel anchored to the bottom.
            dialogWindow?.setGravity(Gravity.BOTTOM)
            dialogWindow?.setWindowAnimations(R.style.bottom_dialog_animation)
            dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        mAnswerSheet?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // 保存状态
        if (type == 4) {
            val levelKey = getLevelDoneKey() // 生成键名
            val currentPosition = mPosition.value ?: 1
            mSpUtils.putInt(levelKey, currentPosition)
        }
    }

    /**
     * 获取难度对应的完成进度保存键名
     */
    private fun getLevelDoneKey(): String {
        // Levels 1 to 9 each get their own key. Any other value, 10 included, shares
        // ExamLevel10Done.
        return when (mLevel) {
            1 -> "ExamLevel1Done"
            2 -> "ExamLevel2Done"
            3 -> "ExamLevel3Done"
            4 -> "ExamLevel4Done"
            5 -> "ExamLevel5Done"
            6 -> "ExamLevel6Done"
            7 -> "ExamLevel7Done"
            8 -> "ExamLevel8Done"
            9 -> "ExamLevel9Done"
            else -> "ExamLevel10Done"
        }
    }

    /**
     * Both helpers pass the mode under the same "Type" extra that init reads. start launches the
     * activity directly and does nothing for a null context. createIntent leaves launching to the
     * caller, for example to start it for a result.
     */
    companion object LAUNCHER {
        fun start(context: Context?, type: Int) {
            context?.startActivity<ExamActivity>("Type" to type)
        }

        fun createIntent(context: Context?, type: Int): android.content.Intent {
            val intent = android.content.Intent(context, ExamActivity::class.java)
            intent.putExtra("Type",type)
            return intent
        }
    }
}
