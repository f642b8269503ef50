/*
 * Renders help questions as selectable rows: each item's isSelected flag picks a blue or grey
 * frame and text color, and its labelName becomes the question text.
 */
package com.dorvotix.ybbdtqyb.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import adapter.ItemAdapter
import adapter.ItemViewHolder
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.bean.DDHelpQuestionBean

class HelpQuestionAdapter(context: Context,layoutId:Int,data:List<DDHelpQuestionBean.DataBean>)
    : ItemAdapter<DDHelpQuestionBean.DataBean>(context,layoutId,data) {

    @SuppressLint("SuspiciousIndentation")
    override fun convert(holder: ItemViewHolder, data: DDHelpQuestionBean.DataBean) {
        var flFrame = holder.findView<ConstraintLayout>(R.id.contact_item_cl_frame)
        var question = holder.findView<TextView>(R.id.contact_tv_question)
        // Both branches set background and color because recycled row views keep whatever the
        // previous item applied.
        if (data.isSelected) {
            flFrame.setBackgroundResource(R.drawable.bg_radius_12_blue_while_contact)
            question.setTextColor(ContextCompat.getColor(context,R.color.color_blue))
        } else {
            flFrame.setBackgroundResource(R.drawable.bg_radius_12_grey_while)
            question.setTextColor(ContextCompat.getColor(context,R.color.colorA9A9A9))
        }
        question.text = data.labelName
    }
}
