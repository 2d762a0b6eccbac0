/*
 * Keeps the CMP folds from the last refresh, so that a tap on the CMP row can show them with the
 * protocol folds appended.
 */
package com.torvolia.debug.contract.ump

import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData

class UmpPresenter(
    private val view: UmpContract.View,
    private val model: UmpContract.Model
) : UmpContract.Presenter {
    /**
     * Stays empty until refresh's callback runs; a tap before then shows only the protocol folds.
     */
    private var cmpFoldList: List<FoldListData> = emptyList()

    /**
     * Only the CMP row carries network consent; other rows do nothing.
     */
    override fun onFoldItemClick(foldItem: FoldItem) {
        if (foldItem.cmpBean == null) return
        // Appending to the stored CMP folds rather than to what is on screen keeps repeated taps
        // from stacking extra folds.
        view.showFoldListData(cmpFoldList + model.queryFoldListData(foldItem))
    }

    override fun refresh() {
        model.requestFoldListData {
            cmpFoldList = it
            view.showFoldListData(it)
        }
    }
}
