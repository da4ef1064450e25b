/*
 * Builds an Android screen for referral commissions. It shows the user's avatar, name, uid, a
 * commission explanation with red highlights, and figures from two requests to ExtensionCenterApi.
 * The screen is set up lazily in onFirstUserVisible: it binds account data, builds the hint text,
 * then fires both requests in parallel. The first request fills balance, money and member counts,
 * then wires the copy-link, QR-code and share buttons to the returned URLs. The second request
 * fills score, vip level, next-level progress and downline totals, and both write some values back
 * into UserAccountSupport.
 */
package com.talviren.ttzclib.module.extension.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.trello.rxlifecycle2.android.FragmentEvent
import com.talviren.commonlib.base.ViewPagerLazyFragment
import com.talviren.commonlib.http.RxSchedulers
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.dip
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.weight.dialog.DialogCancelConfirm
import com.talviren.ttzclib.R
import com.talviren.ttzclib.api.ExtensionCenterApi
import com.talviren.ttzclib.entity.extension.Index
import com.talviren.ttzclib.entity.extension.IndexTop
import com.talviren.ttzclib.http.BaseObserver
import com.talviren.ttzclib.http.HttpHelper
import com.talviren.ttzclib.module.account.UserAccountSupport
import com.talviren.ttzclib.module.recharge.activity.DrawMoneyActivity
import com.talviren.ttzclib.utils.glide.GlideUtils

import kotlinx.android.synthetic.main.fragment_extension_message.*

class ExtensionMessageFragment : ViewPagerLazyFragment() {

    // Only inflates the layout; no view is touched here, because all binding waits for the first
    // time the page is shown.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_extension_message, container, false)
    }

    // Runs the first time the page becomes visible to the user, so both network requests are made
    // once per fragment instance rather than on every swipe back to it.
    @SuppressLint("SetTextI18n")
    override fun onFirstUserVisible() {
        GlideUtils.setCircleImageThumb(context, UserAccountSupport.getUserThumb(), ivThumb)
        tvUserName.text = UserAccountSupport.userName
        tvUid.text = UserAccountSupport.uid
        drawMoney.click {
            DrawMoneyActivity.start(context)
        }

        // The setSpan offsets below are character indices into this exact literal, so any edit to
        // the text shifts them and they must be recounted.
        val builder = SpannableStringBuilder("*  您所推荐的会员在下注结算后，佣金会自动按照比例加到您的资金账户上。例如：您所推荐的会员下注1000元，您的收益 = 1000元 * 0.20% = 2元；您的二级会员下注1000元，您的收益 = 1000元 * 0.10% = 1元。\n\n*  如果想赚取推广佣金，请分享给微信、QQ好友，也可以面对面扫二维码注册。")
        // Highlight the amounts and rates of the example in red
        builder.setSpan(ForegroundColorSpan(Color.RED), 48, 53, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.RED), 61, 66, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.RED), 69, 75, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.RED), 77, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.RED), 88, 93, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.RED), 101, 106, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.RED), 109, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(Color.RED), 117, 119, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tvExtensionHint.text = builder

        // One API instance is shared by both requests; they run independently with no ordering
        // between their callbacks.
        val api = HttpHelper.create(ExtensionCenterApi::class.java)

        // Results arrive on the main thread via io_main and are dropped once the fragment reaches
        // DESTROY.
        api.loadExtensionIndex().compose(RxSchedulers.io_main()).compose(this.bindUntilEvent(FragmentEvent.DESTROY)).subscribe(object : BaseObserver<Index>() {
            override fun onHandlerSuccess(value: Index) {
                // The fetched coin value is cached in UserAccountSupport besides being shown, so
                // other screens can read the latest balance.
                UserAccountSupport.setBalance(value.user.coin)
                tvBalance.text = "￥" + StringUtils.formatMoney(value.user.coin)
                tvMoney1.text = StringUtils.formatMoney(value.money1)
                tvMoney2.text = StringUtils.formatMoney(value.money2)
                tvMothMem1.text = value.mothMem1.toString()
                tvMothMem2.text = value.mothMem2.toString()
                // These three buttons are wired only inside this success callback, so until the
                // index loads they have no handler set here.
                copyLink.click {
                    copyLink(value.shareurl)
                }
                showQrCode.click {
                    showQrCodeDialog(value.qrcode)
                }
                sharing.click {
                    showSharingDialog(value.shareurl)
                }
            }
        })

        api.loadExtensionIndexTop().compose(RxSchedulers.io_main()).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(object : BaseObserver<IndexTop>() {
            override fun onHandlerSuccess(value: IndexTop) {
                tvScore.text = value.score.toString()
                tvVip.text = "vip" + value.level
                tvNextScore.text = formatNextScore(value.level, value.score)
                // Renders both downline totals on one line, e.g. allLevel1 = 3 and allLevel2 = 7
                // gives "3人\t(一级)\t\t\t7人\t(二级)".
                tvMemSum.text = "${value.allLevel1}人\t(一级)\t\t\t${value.allLevel2}人\t(二级)"
                UserAccountSupport.setAllLevelOne(value.allLevel1)
                UserAccountSupport.setAllLevelTwo(value.allLevel2)
            }
        })

    }

    // Subtracts the score from a fixed threshold per level, e.g. level 2 with score 35 gives 50 -
    // 35 = 15. Level 5 gets a top-level message, and any other level yields an empty string.
    private fun formatNextScore(level: Int, score: Int): String {
        return when (level) {
            0 -> "距离下级还差${10 - score}分"
            1 -> "距离下级还差${30 - score}分"
            2 -> "距离下级还差${50 - score}分"
            3 -> "距离下级还差${80 - score}分"
            4 -> "距离下级还差${120 - score}分"
            5 -> "您已达到最高级"
            else -> ""
        }
    }

    // Puts the share URL on the system clipboard as plain text, then confirms with a message
    // dialog.
    fun copyLink(link: String) {
        val clipboard = (activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)

        val clip = ClipData.newPlainText("Label", link)
        clipboard.setPrimaryClip(clip)

        DialogCancelConfirm.Builder(context).setMessage("链接复制成功").build().show()
    }

    // Builds a square ImageView loaded by Glide from the QR image URL and shows it as the only
    // content of a cancelable dialog.
    fun showQrCodeDialog(imgUrl: String) {
        val imageView = ImageView(context)
        val imgDim = 200.dip()
        imageView.layoutParams = ViewGroup.LayoutParams(imgDim, imgDim)
        GlideUtils.setImage(context, imgUrl, imageView)

        val dialog = AlertDialog.Builder(context)
                .setView(imageView)
                .setCancelable(true)
                .create()

        dialog.show()

        // The window attributes are changed after show(), so the dialog is sized to match the
        // imgDim square used for the image.
        val attributes = dialog.window.attributes
        attributes.height = imgDim
        attributes.width = imgDim

        dialog.window.attributes = attributes
    }

    // Sends the link as plain text through the system chooser, letting the user pick any app that
    // handles ACTION_SEND.
    fun showSharingDialog(link: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, link)
        startActivity(Intent.createChooser(intent, "分享到..."))
    }
}
