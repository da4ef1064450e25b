/*
 * Measures latency to each backend line in a remote domain list and lets the user switch the app's
 * base server URL to one of them. onCreate requests the list and decodes it into up to four
 * numbered hosts. It pings each host on an I/O thread through onPing and adds one row per
 * reachable host on the main thread. Confirming a row stores the new base URL and restarts the app
 * process, while the error and completion handlers set the status text. The subscription is
 * disposed when the activity is destroyed.
 */
package com.talviren.ttzclib.module.chessgames

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.trello.rxlifecycle2.android.ActivityEvent
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.loge
import com.talviren.commonlib.utils.ActManager
import com.talviren.commonlib.utils.CompanyUtils
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.commonlib.weight.dialog.OnDoubleBtnClickListener
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.CommonApi
import com.talviren.ttzclib.entity.http.DomainLinks
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.utils.SPUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_change_net_env.*

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class ChangeNetEnvActivity:BaseActivity() {
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_net_env)
        tvBack.click {
            onBackPressed()
        }
        tvMessage.text = "检查网络时间有点长，请耐心等待"
        HttpHelper.create(CommonApi::class.java)
            .loadDomainList(CommonLib.DOMAIN_LIST_URL)
            .flatMap {
                // Only response code 1111 counts as success; its data goes through
                // CompanyUtils.toggle2Json before Gson parses it into the four line fields.
                if (it.code==1111){
                    val links = Gson()
                        .fromJson(CompanyUtils.toggle2Json(it.data), DomainLinks::class.java)
                    loge(links.toString())
                    // Each host is paired with its 1-based line number, which labels both the row
                    // and the confirm dialog.
                    Observable.just(Pair(1,links.line1),Pair(2,links.line2),Pair(3,links.line3) ,Pair(4,links.line4))
                }else{
                    // Any other code emits one empty pair, which the filter drops, so the stream
                    // completes with no rows and the completion handler shows the not-supported
                    // message.
                    Observable.just(Pair(1,""))
                }
            }.filter {
                StringUtils.isNotEmpty(it.second)
            }.map {
                loge(it.second)
                // This runs on the I/O scheduler and the pings run one after another, so rows
                // arrive in line order as each ping finishes.
                val onPing = onPing(it.second)
                loge("$onPing")
                Triple(it.first,onPing,it.second)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                // Negative results mean no row: -1 covers a missing avg line or a host starting
                // with "-", and -2 covers an I/O failure.
                if (it.second < 0){
                    return@subscribe
                }
                val inflate = layoutInflater.inflate(
                    R.layout.item_change_net_link,
                    llContainer,
                    false
                )
                inflate.findViewById<TextView>(R.id.tvLineName).text = "线路${it.first}"
                val tvNetState = inflate.findViewById<TextView>(R.id.tvNetState)
                tvNetState.text = "${it.second} 毫秒"
                val ivNetState = inflate.findViewById<ImageView>(R.id.ivNetState)
                // The ranges overlap at 100 and the first match wins, so 0–100 ms is green,
                // 101–200 is yellow and anything above 200 is red.
                when (it.second){
                    in 0..100 -> {
                        ivNetState.setBackgroundResource(R.drawable.change_net_state_greed)
                    }
                    in 100..200 -> {
                        ivNetState.setBackgroundResource(R.drawable.change_net_state_yellow)
                    }
                    else -> {
                        ivNetState.setBackgroundResource(R.drawable.change_net_state_red)
                    }
                }
                llContainer.addView(inflate)
                inflate.click { _ ->
                    DialogCancelConfirm.Builder(this)
                        .setMessage("您确定切换到线路${it.first}？切换将重启应用")
                        .setBtnText("取消","确定重启")
                        .setDoubleBtnClickListener(object :OnDoubleBtnClickListener{
                            override fun onClick(confirm: DialogCancelConfirm, doubleFlag: Boolean) {
                                // When doubleFlag is true the dialog is only dismissed and nothing
                                // is changed.
                                if (doubleFlag){
                                    confirm.dismiss()
                                }else{
                                    // The URL is saved before the process is killed, so the choice
                                    // is stored when the app is relaunched.
                                    SPUtils.setBaseServerUrl("https://${it.third}")
                                    ActManager.getAppManager().AppExit(this@ChangeNetEnvActivity)
                                    // This relaunches the package's launch activity and then kills
                                    // the current process, so the app starts again in a new
                                    // process.
                                    val intent = packageManager.getLaunchIntentForPackage(
                                        packageName
                                    )
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    startActivity(intent)
                                    Process.killProcess(Process.myPid())
                                    System.gc()
                                }
                            }
                        })
                        .build()
                        .show()
                }
            },{
                // Any error in loading, parsing or pinging ends the whole stream, so rows added
                // before it stay while the status says switching is unsupported.
                loge(it.message)
                tvMessage.text = "您当前的设备不支持切换线路"
            }
                ,{
                    // With no rows (every host empty, unreachable or unparsed) the not-supported
                    // message is shown; otherwise the user is told to pick the lowest latency.
                    if (llContainer.childCount == 0){
                        tvMessage.text = "您当前的设备不支持切换线路"
                    }else{
                        tvMessage.text = "检查完毕\n您可以选择毫秒数最低的线路进行切换，切换将重启应用"
                    }
                })
    }

    // Returns the whole-millisecond part of the average ping time, -1 if no "avg" line, -2 on I/O failure
    private fun onPing(domain: String):Int {
        return try {
            // A host starting with "-" would be read by ping as an option, so it is rejected
            // before any process starts.
            if (domain.startsWith("-")) {
                return -1
            }
            // -c 1 sends a single packet and -w 100 is ping's overall deadline; reading the output
            // below blocks until ping closes it.
            val p = Runtime.getRuntime().exec(arrayOf("ping", "-c", "1", "-w", "100", domain))
            val inputStream = p.inputStream
             BufferedReader(InputStreamReader(inputStream))
                .useLines { lines ->
                    lines.find { it.contains("avg") }
                        ?.let {
                            // For "rtt min/avg/max/mdev = 12.345/23.456/34.567/1.0 ms" the first
                            // "/" from index 20 is at 29, and the text up to the next "." is "23",
                            // so 23 is returned.
                            val indexOf = it.indexOf("/", 20)
                            it.substring(indexOf + 1, it.indexOf(".", indexOf)).toInt()
                        } ?: -1
                }.also { p.destroy() }
        } catch (e: IOException) {
            e.printStackTrace()
            -2
        }
    }
    companion object {
        /**
         * This is a convenience entry point that opens the screen from any Context.
         */
        fun start(context: Context) {
            val intent = Intent(context, ChangeNetEnvActivity::class.java)
            context.startActivity(intent)
        }
    }
}
