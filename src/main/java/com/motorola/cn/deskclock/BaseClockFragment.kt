package com.motorola.cn.deskclock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

/**
 * A tab page. It inflates the page layout, which holds the normal, small (multi-window) and CLI
 * variants of the page, hands them to the page's MultiViewController together with the view
 * model, and shows the variant that fits the screen. Lifecycle calls go on to the controller.
 */
abstract class BaseClockFragment<C : MultiViewController, VM : ViewModel, L : AlarmViewListener> :
    Fragment() {

    protected var mController: C? = null
    protected var mViewModel: VM? = null

    abstract fun getLayoutRes(): Int

    abstract fun bindViews(root: View)

    abstract fun getNormalView(): L

    abstract fun getSmallView(): L

    abstract fun getCliView(): L

    abstract fun getController(): C

    abstract fun getViewModel(): VM

    /**
     * True when the page consumed the back press.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    fun handleBackPressed(): Boolean {
        return onBackPressed()
    }

    fun currentController(): C? {
        return mController
    }

    fun currentViewModel(): VM? {
        return mViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(getLayoutRes(), container, false)
        bindViews(root)
        val controller = getController()
        val viewModel = getViewModel()
        mController = controller
        mViewModel = viewModel
        controller.setNormalView(getNormalView())
        controller.setMultiView(getSmallView())
        controller.setExternalView(getCliView())
        controller.bindViewModel(viewModel)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mController?.bindLifecycle(viewLifecycleOwner)
        mController?.showView(false)
    }

    override fun onResume() {
        super.onResume()
        mController?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mController?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mController?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mController?.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mController?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        // The variant shown now has dropped the data sent while it was hidden: refresh it.
        mController?.showView(true)
    }
}
