/*
 * Base dialog fragment that shows at most one queued dialog per FragmentManager at a time. show
 * records the manager's hash, then either commits this dialog and marks it active or appends it to
 * that manager's FIFO queue. onDismiss clears the active entry and shows the next queued dialog.
 * Window size, dim, gravity, animation and outside-touch behavior come from overridable getters
 * and are applied in onStart, when the dialog window exists.
 */
package com.dorvotix.ybbdtqyb.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.util.LinkedList

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * The class simple name is the fragment tag, so two instances of one subclass share a tag and
     * show finds whichever is already added.
     */
    private val tagName: String by lazy { this.javaClass.simpleName }
    /**
     * Key into the companion maps; zero until show is called, and onDismiss uses it to find this
     * manager's queue.
     */
    private var managerHash: Int = 0

    private var dialogKey: Int = 0


    companion object {
        /**
         * Shared by every subclass: one active dialog per FragmentManager hash.
         */
        val mActiveFragments = HashMap<Int, BaseDialogFragment>()
        /**
         * Dialogs waiting for the active one on the same manager, shown in insertion order.
         */
        val mPendingFragments = HashMap<Int, LinkedList<BaseDialogFragment>>()
    }

    @SuppressLint("ResourceType")
    private fun applyWindowParams() {
        // Nothing to configure when the fragment has no dialog.
        val dialog = this.dialog ?: return
        dialog.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.attributes?.let { params ->
                params.width = getWidth()
                params.height = getHeight()
                params.dimAmount = getDimAmount()
                params.gravity = getGravity()
            }
            // Reassigning the attributes pushes the edited params to the window; editing the
            // object alone does not apply them.
            window.attributes = window.attributes
            getAnimationStyle().let {
                // Zero, the default, means no animation is set.
                if (it > 0) {
                    window.setWindowAnimations(it)
                }
            }
        }
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
    }


    class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(
            dialogInterface: DialogInterface?,
            keyCode: Int,
            keyEvent: KeyEvent?
        ): Boolean {
            // Returning true consumes the back key's down event, so that press does not reach the
            // dialog's own back handling.
            return (keyCode == KeyEvent.KEYCODE_BACK && keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN)
        }
    }

    //region 供子类复写的方法
    /**
     * 宽 默认 ViewGroup.LayoutParams.WRAP_CONTENT
     */
    open fun getWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 高 默认 ViewGroup.LayoutParams.WRAP_CONTENT
     */
    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 遮罩度 默认 0.6f
     */
    open fun getDimAmount(): Float = 0.6f

    /**
     * 对齐方式 默认 居中Gravity.CENTER
     */
    open fun getGravity(): Int = Gravity.CENTER

    /**
     * 动画资源 默认 无动画 0
     */
    open fun getAnimationStyle(): Int = 0

    /**
     * 是否可以点击外部关闭弹窗 默认可以
     */
    open fun isCancelableOnTouchOutside(): Boolean = true

    /**
     * 是否拦截返回键 默认不拦截
     */
    open fun shouldInterceptBackKey(): Boolean = false

    /**
     * 初始化View
     */
    open fun initDialog() {}


    open fun bindViews(root: View) {}

    //endregion

    fun show(fragmentManager: FragmentManager, showList: Boolean = true): BaseDialogFragment {
        var isShow = false
        managerHash = fragmentManager.hashCode()
        // Flushes pending commits so a dialog added just before is visible to the tag lookup.
        fragmentManager.executePendingTransactions();
        val fragment = fragmentManager.findFragmentByTag(tagName)
        // Callers get the already-added instance, not this one, so later calls should use the
        // returned value.
        if (fragment != null && fragment.isAdded) {
            return fragment as BaseDialogFragment // 获取之前的fragment实例做修改操作
        }
        if (showList) {
            if (mActiveFragments.get(managerHash) == null) {
                isShow = true // 首次加入时直接show
            } else {
                // A recorded active dialog that is no longer added does not block, so this one
                // shows at once.
                isShow = !mActiveFragments.get(managerHash)!!.isAdded // 当前活动窗体未添加时直接show
            }
            if (!isShow) {
                var list: LinkedList<BaseDialogFragment>? = mPendingFragments.get(managerHash)
                if (list == null) {
                    list = LinkedList()
                    mPendingFragments[managerHash] = list
                }
                list!!.add(this) // 否则进入列表排队
            }
        } else {
            isShow = true // 直接show时永远执行
        }
        if (isShow) {
            val transaction = fragmentManager.beginTransaction()
            // commitAllowingStateLoss still commits after the host saved state, but the add may be
            // lost if state is restored.
            transaction.add(this, tagName)
            transaction.commitAllowingStateLoss()
            mActiveFragments[managerHash] = this
        }
        return this
    }

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            // Requested before inflation; a title feature must be set before the dialog installs
            // its content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val rootView: View = layoutInflater.inflate(getLayoutId(), container, false)
        bindViews(rootView)

        initDialog()
        // Installed only when a subclass opts in via shouldInterceptBackKey.
        if (shouldInterceptBackKey()) this.dialog?.setOnKeyListener(BackKeyListener())
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the active entry first means a later show on this manager is not queued behind
        // a dismissed dialog.
        mActiveFragments.remove(managerHash)
        val list = mPendingFragments[managerHash]
        if (list != null && !list.isEmpty()) {
            val fragment = list.poll()
            val fragmentManager = fragmentManager
            if (fragmentManager != null && fragment != null) {
                // false skips the queue check, so the polled dialog is always committed and
                // becomes the new active one.
                fragment.show(fragmentManager, false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Params are applied on every start, so subclass getters are reread each time the dialog
        // returns to the foreground.
        applyWindowParams()
    }


}
