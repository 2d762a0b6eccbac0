/*
 * Passes the model's fold-list data to the view twice: once from the callback the model may
 * invoke, and once from its direct return value.
 */
package com.torvolia.debug.contract.basicinfo

class BasicInfoPresenter(private val view: BasicInfoContract.View, private val basicInfoModel: BasicInfoContract.Model) : BasicInfoContract.Presenter {
    /**
     * Get BasicInfo data
     */
    override fun loadBasicInfo() {
        val dataList = basicInfoModel.getBasicInfoFoldList {
            view.showFoldListData(it)
        }
        view.showFoldListData(dataList)
    }
}
