/*
 * Lets the user type a feedback message and a contact, then sends them together in one
 * api.feedBack request. initUI wires the back button, a live remaining-characters counter and the
 * post button. submit checks the trimmed message, uses isLoading to block a second request, and
 * closes the screen shortly after a successful reply.
 */
package com.zd.kltq.ui

import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.fennolio.weather.MyApp
import com.fennolio.weather.R
import com.jy.common.base.BaseActivity
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.utils.bean.RespJson
import com.jy.utils.utils.UI

class LiuyanbanActivity:BaseActivity() {

    /**
     * Set before the request and cleared in both the success and error callbacks, so taps made
     * while a request is running do nothing.
     */
    private var isLoading = false

    private fun submit(){
        val msg = findViewById<EditText>(R.id.et).text.toString().trim()
        val msgLeft = msg.length
        if(msgLeft == 0){
            showToast(this,"您还未输入问题描述哦！")
            return
        }
        // Length is counted after trimming, so "  ab " counts as 2 and is rejected.
        if(msgLeft < 3){
            showToast(this,"请输入最少3个字的反馈内容！")
            return
        }
        if(isLoading)return
        isLoading = true

        // Feedback is sent as "<contact>_<message>"
        httpLoading(this,{
            // The contact text is sent untrimmed and may be empty, which gives "_message".
            MyApp.api.feedBack(findViewById<EditText>(R.id.etPhone).text.toString()+"_"+msg)
        },{ it: RespJson<Any> ->
            isLoading = false
            if(it.success()){
                showToast(this,"留言成功~")
                UI.runOnUIThread({
                    finish()
                },200)
            }else showToast(this,it.message)
        },{
            isLoading = false
            it.printStackTrace()
            showToast(this,it.message)
        })
    }

    override fun layoutId(): Int {
        return com.zd.hltq.R.layout.act_liuyanban
    }

    override fun initUI() {
        findViewById<LinearLayout>(R.id.flBack).noDoubleClick{
            finish()
        }
        findViewById<EditText>(R.id.et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Shows how many of the 200 characters are still left
            override fun afterTextChanged(p0: Editable?) {
               // Uses the trimmed length, so spaces at either end are not counted: typing 5
               // letters leaves 195.
               val left =  200 - findViewById<EditText>(R.id.et).text.toString().trim().length
                findViewById<TextView>(R.id.tvNum).text = Html.fromHtml("您还可以输入<font color='#008AFF'>${left}</font>字")
            }
        })
        // Sets the starting count before any typing, since afterTextChanged only runs on edits.
        findViewById<TextView>(R.id.tvNum).text = Html.fromHtml("您还可以输入<font color='#008AFF'>${200}</font>字")
        findViewById<Button>(R.id.btnPost).noDoubleClick{
            submit()
        }
    }

    override fun initData() {
     
    }
}
