package com.jy.common.base

interface LoadingInterface {
    fun showLoading()
    fun hideLoading()
}
