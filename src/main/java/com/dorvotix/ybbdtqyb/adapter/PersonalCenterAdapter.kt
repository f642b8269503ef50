/*
 * Builds personal-center rows from icon, name and a type code: type 1 shows an arrow image, 2 the
 * app version, 3 an ID from AppSettings.
 */
package com.dorvotix.ybbdtqyb.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import adapter.ItemAdapter
import adapter.ItemViewHolder
import com.app.utils.AppSettings
import per.wsj.commonlib.utils.AppUtils as AppVersion
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.bean.DDPersonalCenterBean

class PersonalCenterAdapter(context: Context,layoutId:Int,data: List<DDPersonalCenterBean>) : ItemAdapter<DDPersonalCenterBean>(context,layoutId,data) {

    override fun convert(holder: ItemViewHolder, data: DDPersonalCenterBean) {
        holder.setImageResource(R.id.iv_icon,data.icon)
        holder.setTextResource(R.id.tv_name,data.name)
        val itemSettingImg = holder.findView<ImageView>(R.id.iv_item_setting_img)
        val itemSettingText = holder.findView<TextView>(R.id.tv_item_setting)

        // The arrow drawable is set on every row, though only type 1 rows make it visible.
        itemSettingImg.setImageResource(R.mipmap.ic_wechatclean_list_readmore)

        // Types other than 1, 2 or 3 touch neither view, so they keep the layout's or a recycled
        // row's visibility.
        if (data.type==1) {
            itemSettingImg.visibility = View.VISIBLE
            itemSettingText.visibility = View.GONE
        }

        if (data.type==2){
            itemSettingImg.visibility = View.GONE
            itemSettingText.visibility = View.VISIBLE
            // Shows e.g. "v" followed by the version name read from the package through AppUtils.
            itemSettingText.text = "v"+AppVersion.getVersionName(context)
        }

        if (data.type==3){
            itemSettingImg.visibility = View.GONE
            itemSettingText.visibility = View.VISIBLE
            itemSettingText.text = "ID:${AppSettings.getIncId()}"
        }
    }

}
