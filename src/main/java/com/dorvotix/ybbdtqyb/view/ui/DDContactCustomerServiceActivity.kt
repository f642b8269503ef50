/*
 * Labels load once in initView and fill a three-column grid; the user can mark one of them. Submit
 * sends the marked label name together with the trimmed text. Until the labels arrive, the adapter
 * holds an empty list. Each callback moves its work onto the UI thread with runOnUiThread before
 * it touches labels, the adapter or any views.
 */
package com.dorvotix.ybbdtqyb.view.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.OnItemClickListener
import com.app.utils.AdManager
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.adapter.HelpQuestionAdapter
import com.dorvotix.ybbdtqyb.base.BaseActivity
import com.dorvotix.ybbdtqyb.bean.DDHelpQuestionBean

/**
 * 问题反馈: the problem labels from the backend as a choice list, a text field and a submit button.
 * Both requests go through AdManager; their failure paths leave the screen usable.
 */
class DDContactCustomerServiceActivity : BaseActivity(), OnItemClickListener<DDHelpQuestionBean.DataBean> {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DDContactCustomerServiceActivity::class.java))
        }
    }

    private lateinit var adapter: HelpQuestionAdapter
    private lateinit var stateView: TextView
    private lateinit var contentView: EditText
    /**
     * Replaced as a whole when the labels load. It starts empty so the adapter can be built before
     * the request returns.
     */
    private var labels: List<DDHelpQuestionBean.DataBean> = emptyList()

    override fun getLayoutId(): Int = R.layout.activity_contact_customer_service

    override fun initView() {
        findViewById<View>(R.id.toolbar_close_iv).setOnClickListener { finish() }
        stateView = findViewById(R.id.contact_tv_state)
        contentView = findViewById(R.id.contact_et_content)
        val list = findViewById<RecyclerView>(R.id.contact_rv_question)
        list.layoutManager = GridLayoutManager(this, 3)
        adapter = HelpQuestionAdapter(this, R.layout.item_help_question, labels)
        adapter.setOnItemClickListener(this)
        list.adapter = adapter
        findViewById<View>(R.id.contact_tv_submit).setOnClickListener { submit() }
        AdManager.fetchProblemLabels(object : AdManager.ResultCallback {
            override fun onSuccess(data: Any) {
                @Suppress("UNCHECKED_CAST")
                val loaded = data as List<DDHelpQuestionBean.DataBean>
                runOnUiThread {
                    labels = loaded
                    adapter.updateItems(labels)
                }
            }

            override fun onFailure() {
                runOnUiThread { showState(R.string.labels_failed) }
            }
        })
    }

    override fun onItemClick(position: Int, item: DDHelpQuestionBean.DataBean) {
        // Single choice: the tapped item is marked and every other item is cleared. The comparison
        // is by identity, so an equal-looking copy would not count as tapped.
        labels.forEach { it.isSelected = it === item }
        adapter.updateItems(labels)
    }

    private fun submit() {
        val content = contentView.text.toString().trim()
        // Empty or whitespace-only text stops here with a toast, and no request is sent.
        if (content.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // If no label is marked, or the labels never loaded, the empty string is sent as the
        // label.
        val label = labels.firstOrNull { it.isSelected }?.labelName ?: ""
        AdManager.submitFeedback(label, content, object : AdManager.ResultCallback {
            override fun onSuccess(data: Any) {
                runOnUiThread {
                    Toast.makeText(this@DDContactCustomerServiceActivity, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
                    // The screen closes only on success. On failure it stays open with the typed
                    // text kept, so the user can submit again.
                    finish()
                }
            }

            override fun onFailure() {
                runOnUiThread { showState(R.string.feedback_failed) }
            }
        })
    }

    /**
     * Once shown, the state line stays visible; each new message replaces the previous one.
     */
    private fun showState(textId: Int) {
        stateView.setText(textId)
        stateView.visibility = View.VISIBLE
    }
}
