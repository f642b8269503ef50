/*
 * Accept and reject hooks that AgreementDialog and VipDialog call just before dismissing.
 */
package com.dorvotix.ybbdtqyb.view.dialog;

public interface AgreementCallback {

    /**
     * 点击以使用
     */
    void onAccept();

    /**
     * 点击返回
     */
    void onReject();
}
