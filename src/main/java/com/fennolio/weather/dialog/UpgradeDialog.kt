package com.fennolio.weather.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.fennolio.weather.R
import com.fennolio.weather.utils.UpdateTools
import com.jy.common.ext.noDoubleClick

/**
 * Offers the newer version named by MainViewModel.newVersion. Update fetches the version's details
 * (UpdateTools.checkUpdate), which leads to the download dialog.
 */
class UpgradeDialog(private val version: String = "") : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_weather_update, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_version).text = "v$version"
        view.findViewById<ImageView>(R.id.tv_cancel).noDoubleClick {
            dismiss()
        }
        view.findViewById<ImageView>(R.id.tv_ok).noDoubleClick {
            val activity = requireActivity()
            dismiss()
            UpdateTools.checkUpdate(activity, true)
        }
    }
}
