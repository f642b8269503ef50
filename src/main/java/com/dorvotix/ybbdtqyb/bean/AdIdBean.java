package com.dorvotix.ybbdtqyb.bean;

import java.io.Serializable;

/**
 * All fields are public and boxed, so any may be null.
 */
public class AdIdBean implements Serializable {
    public String ad_unit_name;//广告单元名称  当前广告名称
    public Long app_id;//应用 ID
    public String ad_unit_type;//广告单元类型  当前广告类型
    public Long ad_unit_id;//广告单元包含广告ID
    public String app_name;//应用名称
    public Long has_experiment;//是否有实验
    public String os_type;//操作系统
    public Long status;//广告启用状态
}
