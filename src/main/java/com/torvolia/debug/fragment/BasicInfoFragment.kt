/*
 * A fragment that shows basic info as a fold list and lets a long press copy an item's content.
 * initData creates a BasicInfoPresenter through PresenterFactory, with this fragment as its view,
 * and asks it to load. showFoldListData is the contract callback that receives the sections. It
 * stores them and wires a FoldListViewAdapter to the ListView found in bindViews.
 */
package com.torvolia.debug.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ListView
import android.widget.Toast
import com.torvolia.debug.R
import com.torvolia.debug.adapter.FoldListViewAdapter
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.contract.PresenterFactory
import com.torvolia.debug.contract.basicinfo.BasicInfoContract
import com.torvolia.debug.contract.basicinfo.BasicInfoModel
import com.torvolia.debug.contract.basicinfo.BasicInfoPresenter
import com.torvolia.debug.fragment.base.BaseFragment
import com.torvolia.debug.util.getSdkContext
import com.torvolia.debug.util.getStringRes
import com.torvolia.debug.view.listener.FoldItemViewClickListener

class BasicInfoFragment : BaseFragment(), BasicInfoContract.View {

    private var listView: ListView? = null

    companion object {
        @JvmStatic
        fun newInstance(): BasicInfoFragment {
            return BasicInfoFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.torvolia_debug_fg_common

    override fun initData() {
        super.initData()
        val presenter = PresenterFactory.createPresenter(this, BasicInfoModel(), BasicInfoPresenter::class.java)
        // createPresenter may return null, and in that case no load is requested.
        presenter?.loadBasicInfo()
    }

    override fun bindViews() {
        listView = view?.findViewById(R.id.torvolia_debug_list_view)
    }

    override fun showFoldListData(foldListDataList: List<FoldListData>) {
        setFoldListData(foldListDataList)
        // The adapter is built only while the fragment has a view. Without one, the data is still
        // stored but nothing is bound.
        view?.context?.let {
            FoldListViewAdapter(it, listView, foldListDataList).setItemClickListener(object : FoldItemViewClickListener {
                override fun onItemClick(view: View?, foldItem: FoldItem?) {
                }

                // Returns true, consuming the long press, whenever the item has non-empty content,
                // even if copying or the toast throws. A null item or empty content returns false.
                // For example, an item with content "abc" puts "abc" on the clipboard and shows a
                // centred toast naming the item's title.
                override fun onItemLongClick(view: View?, foldItem: FoldItem?): Boolean {
                    val text = foldItem?.content ?: ""
                    if (text.isNotEmpty()) {
                        try {
                            val clipboard = getSdkContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("Copied Text", text)
                            clipboard.setPrimaryClip(clip)
                            val toast = Toast.makeText(context?.applicationContext, getStringRes(R.string.torvolia_debug_copy_text_tip, foldItem?.title ?: ""), Toast.LENGTH_SHORT)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                        } catch (e: Throwable) {
                        }
                        return true
                    }
                    return false
                }
            })
        }
    }
}
