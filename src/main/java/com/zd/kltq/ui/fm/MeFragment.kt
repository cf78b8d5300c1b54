package com.zd.kltq.ui.fm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fennolio.lib.utils.SpUtil
import com.fennolio.sharelib.YaoqingActivity
import com.fennolio.weather.databinding.FragmentMeBinding
import com.fennolio.weather.ui.activity.NewLoginActivity
import com.jy.common.base.BaseActivity
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.rv.ViewHolder
import com.jy.common.ext.rv.bindData
import com.jy.common.ext.rv.vertical
import com.jy.common.ui.H5Activity
import com.jy.utils.cache.CacheManager
import com.raltelin.CommonHost
import com.raltelin.taskmoudle.ui.TaskActivity
import com.zd.hltq.R
import com.zd.kltq.dialog.LianxiwomenDialog
import com.zd.kltq.ui.AboutActivity
import com.zd.kltq.ui.MessageBoardsActivity
import com.zd.kltq.ui.NewSetupActivity
import com.zd.kltq.ui.ShezhiActivity
import com.zd.kltq.ui.YinsizhongxinActivity

/**
 * MainActivity's third page: the account header (login when signed out), the settings button and
 * the entries to the settings, tasks, invites, feedback, contact, privacy, agreement and about pages.
 */
class MeFragment : Fragment() {

    private var mBinding: FragmentMeBinding? = null

    private val menus = arrayListOf("功能设置", "任务中心", "邀请好友", "留言反馈", "联系我们", "隐私中心", "用户协议", "隐私政策", "关于我们")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMeBinding.inflate(inflater, container, false)
        mBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = mBinding ?: return
        binding.flShezhi.noDoubleClick {
            startActivity(Intent(requireActivity(), ShezhiActivity::class.java))
        }
        binding.login.noDoubleClick {
            if (!isLogin()) NewLoginActivity.jump(requireActivity())
        }
        binding.recyclerView.vertical().bindData(menus, R.layout.item_me_menu) { holder: ViewHolder, title: String, _: Int ->
            holder.setText(R.id.tvMenuTitle, title)
            holder.convertView.noDoubleClick { onMenuClick(title) }
        }
    }

    override fun onResume() {
        super.onResume()
        showAccount()
    }

    /** Signed in with an account (not only the device's token). */
    private fun isLogin() = CacheManager.getToken().isNotEmpty() && SpUtil.getAccount(requireContext()).isNotEmpty()

    private fun showAccount() {
        val binding = mBinding ?: return
        binding.tvName.text = if (isLogin()) SpUtil.getAccount(requireContext()) else getString(R.string.me_login_hint)
    }

    private fun onMenuClick(title: String) {
        val activity = requireActivity()
        when (title) {
            "功能设置" -> startActivity(Intent(activity, NewSetupActivity::class.java))
            "任务中心" -> TaskActivity.jump(activity, "")
            "邀请好友" -> YaoqingActivity.jump(activity)
            "留言反馈" -> startActivity(Intent(activity, MessageBoardsActivity::class.java))
            "联系我们" -> (activity as? BaseActivity)?.showBaseDialog(LianxiwomenDialog(activity))
            "隐私中心" -> startActivity(Intent(activity, YinsizhongxinActivity::class.java))
            "用户协议" -> H5Activity.jump(activity, CommonHost.host + "/api_v2/sett/ues?package=com.zd.hltq")
            "隐私政策" -> H5Activity.jump(activity, CommonHost.host + "/api_v2/sett/pri?package=com.zd.hltq")
            "关于我们" -> startActivity(Intent(activity, AboutActivity::class.java))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBinding = null
    }
}
