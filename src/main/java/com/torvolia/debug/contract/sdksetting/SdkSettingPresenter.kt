/*
 * Asks the model for the settings synchronously and hands the list straight to the view.
 */
package com.torvolia.debug.contract.sdksetting

class SdkSettingPresenter(
    private val view: SdkSettingContract.View,
    private val model: SdkSettingContract.Model
) : SdkSettingContract.Presenter {

    override fun loadSettings() {
        view.showFoldList(model.buildSettingList())
    }
}
