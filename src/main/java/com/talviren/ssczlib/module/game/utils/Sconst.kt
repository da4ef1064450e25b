/*
 * Supplies the game module's shared keys, drawables and helpers. Home, category, item and
 * last-result data come from CacheUtils first. When the cached string is null or empty, a bundled
 * JSON asset is read instead, and Gson parses the text. Item and result caches are keyed by the
 * game name plus a suffix, and the category code picks the fallback asset. It also sets number
 * backgrounds on TextViews, formats countdowns, computes combinations, trims decimal text, and
 * keeps each game's last play choices as JSON in SharedPreferences.
 */
package com.talviren.ssczlib.module.game.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.log
import com.talviren.commonlib.utils.CacheUtils
import com.talviren.ssczlib.R
import com.talviren.ssczlib.entity.GameCategoryResponse
import com.talviren.ssczlib.entity.GameItemsResponse
import com.talviren.ssczlib.entity.GameItemsResponse.ItemsBean
import com.talviren.ssczlib.entity.GameItemsResponse.OptionBean
import com.talviren.ssczlib.entity.GameResultResponse
import com.talviren.ssczlib.entity.HomeGameResponse
import com.talviren.ssczlib.entity.HomeNoticeResponse
import com.talviren.ssczlib.entity.HomeRankResponse
import com.talviren.ssczlib.entity.HomeSlideResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.text.Charsets

object Sconst {


    private const val TAG = "SSZ_TAG"


    const val CLICK_GAP = 1500L

    /**
     * Suffixes appended to the game name to form cache keys, so game "abc" reads "abcresult" and
     * "abcitems".
     */
    const val result = "result"
    const val items = "items"
    const val view_round = "round"
    const val view_square = "square"

    /**
     * Prefixes joined with the game name as SharedPreferences keys; the two prefixes keep
     * ItemsBean maps and OptionBean maps under separate keys for the same game.
     */
    private const val LAST_PLAY_CHOICES = "last_play_choices"
    private const val LAST_PLAY_CHOICES_6H = "last_play_choices_6h"

    //缓存——home页
    const val HOME_SLIDE = "home_slide"
    const val HOME_GAME = "home_game"
    const val HOME_NOTICE = "home_notice"
    const val HOME_RANK = "home_rank"

    /**
     * Category codes matched by the when branches that choose fallback assets; category_6h holds
     * "hk" but selects the files ending in _6h.
     */
    const val category_ssc = "ssc"
    const val category_28 = "28"
    const val category_k3 = "k3"
    const val category_6h = "hk"
    const val category_pk = "pk"
    //缓存——subGame页面
    const val GAME_CATEGORIES = "game_categories"

    /**
     * Ten drawables indexed by number minus one in setPkNumBg, so list order must follow numbers 1
     * to 10.
     */
    private val gamePkNumBgIds = arrayListOf(
        R.drawable.s_shape_pk_color1_jx,
        R.drawable.s_shape_pk_color2_jx,
        R.drawable.s_shape_pk_color3_jx,
        R.drawable.s_shape_pk_color4_jx,
        R.drawable.s_shape_pk_color5_jx,
        R.drawable.s_shape_pk_color6_jx,
        R.drawable.s_shape_pk_color7_jx,
        R.drawable.s_shape_pk_color8_jx,
        R.drawable.s_shape_pk_color9_jx,
        R.drawable.s_shape_pk_color10_jx
    )

    /**
     * set6HeNumBgRes matches the text exactly, so 1 to 9 appear both zero-padded and unpadded
     * ("07" and "7" are both red), while 10 and above appear only unpadded.
     */
    private val bgRedNubs = arrayListOf(
        "01", "02", "07", "08",
        "1", "2", "7", "8", "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46"
    )
    private val bgBlueNubs = arrayListOf(
        "03", "04", "09",
        "3", "4", "9", "10", "14", "15", "20", "25", "26", "31", "36", "37", "41", "42", "47", "48"
    )
    private val bgGreenNubs = arrayListOf(
        "05", "06",
        "5", "6", "11", "16", "17", "21", "22", "27", "28", "32", "33", "38", "39", "43", "44", "49"
    )

    /**
     * The context is used only for the cache lookup; the asset fallback always reads through
     * CommonLib.ctx's application context. TextUtils.isEmpty treats a null cache result as empty.
     */
    fun getHomeSlideCache(context: Context): HomeSlideResponse {
        var HomeSlideCacheString = CacheUtils.getCache(context, HOME_SLIDE)

        if (TextUtils.isEmpty(HomeSlideCacheString)) {
            HomeSlideCacheString =
                getJsonFromAssets("s_home_slide.json", CommonLib.ctx.applicationContext)
        }

        return Gson().fromJson(HomeSlideCacheString, HomeSlideResponse::class.java)
    }

    /**
     * Same cache-then-asset pattern as getHomeSlideCache, under the HOME_GAME key.
     */
    fun getHomeGameCache(context: Context): HomeGameResponse {
        var HomeGameCacheString = CacheUtils.getCache(context, HOME_GAME)

        if (TextUtils.isEmpty(HomeGameCacheString)) {
            HomeGameCacheString =
                getJsonFromAssets("s_home_game.json", CommonLib.ctx.applicationContext)
        }

        return Gson().fromJson(HomeGameCacheString, HomeGameResponse::class.java)
    }

    /**
     * Same pattern under the HOME_NOTICE key.
     */
    fun getHomeNoticeCache(context: Context): HomeNoticeResponse {
        var HomeGameNoticeString = CacheUtils.getCache(context, HOME_NOTICE)

        if (TextUtils.isEmpty(HomeGameNoticeString)) {
            HomeGameNoticeString =
                getJsonFromAssets("s_home_notice.json", CommonLib.ctx.applicationContext)
        }

        return Gson().fromJson(HomeGameNoticeString, HomeNoticeResponse::class.java)
    }

    /**
     * Same pattern under the HOME_RANK key.
     */
    fun getHomeRankCache(context: Context): HomeRankResponse {
        var HomeRankCacheString = CacheUtils.getCache(context, HOME_RANK)

        if (TextUtils.isEmpty(HomeRankCacheString)) {
            HomeRankCacheString =
                getJsonFromAssets("s_home_rank.json", CommonLib.ctx.applicationContext)
        }

        return Gson().fromJson(HomeRankCacheString, HomeRankResponse::class.java)
    }

    val diceNumbers = arrayOf("1", "2", "3", "4", "5", "6")
    /**
     * Parallel to diceNumbers: the drawable for face k sits at index k-1, which getDiceImgResId
     * relies on.
     */
    val diceImps = arrayOf(
        R.drawable.ic_dice_1,
        R.drawable.ic_dice_2,
        R.drawable.ic_dice_3,
        R.drawable.ic_dice_4,
        R.drawable.ic_dice_5,
        R.drawable.ic_dice_6
    )

    fun getGameMenuCache(context: Context): GameCategoryResponse {
        var GameMenuString = CacheUtils.getCache(context, GAME_CATEGORIES)

        if (TextUtils.isEmpty(GameMenuString)) {
            GameMenuString = getJsonFromAssets("s_game_categories.json", CommonLib.ctx.applicationContext)
        }

        return Gson().fromJson(GameMenuString, GameCategoryResponse::class.java)
    }

    /**
     * The cache key is game+items, such as "abcitems". It is read from the application context,
     * and the category selects the asset only when that cache is empty.
     */
    fun getGameItemsCache(category: String, game: String):GameItemsResponse{
        var gameItemString = CacheUtils.getCache(CommonLib.ctx.applicationContext, game+items)

        if (TextUtils.isEmpty(gameItemString)) {
            gameItemString = getGameItemsStringByCategory(category)
        }

        return Gson().fromJson(gameItemString, GameItemsResponse::class.java)
    }
    //缓存中没有走离线文件
    private fun getGameItemsStringByCategory(category: String): String{
        var gameItemString:String =""
        when(category){
            category_28 ->{
                gameItemString = getJsonFromAssets("s_game_items_28.json", CommonLib.ctx.applicationContext)
            }
            category_6h -> {
                gameItemString = getJsonFromAssets("s_game_items_6h.json", CommonLib.ctx.applicationContext)
            }
            category_k3 -> {
                gameItemString = getJsonFromAssets("s_game_items_k3.json", CommonLib.ctx.applicationContext)
            }
            category_pk -> {
                gameItemString = getJsonFromAssets("s_game_items_pk.json", CommonLib.ctx.applicationContext)
            }
            category_ssc -> {
                gameItemString = getJsonFromAssets("s_game_items_ssc.json", CommonLib.ctx.applicationContext)
            }
        }
        return gameItemString
    }

    /**
     * Mirrors getGameItemsCache with the key game+result and the last-result assets, logging the
     * string before parsing.
     */
    fun getGameLastResultCache(category: String, game: String): GameResultResponse{
        log("==getGameLastResultCache === $category $game")
        var gameResultString = CacheUtils.getCache(CommonLib.ctx.applicationContext, game+result)

        if (TextUtils.isEmpty(gameResultString)) {
            gameResultString = getGameResultStringByCategory(category)
            log("==getGameLastResultCache 111=== $gameResultString")
        }
        log("==getGameLastResultCache 222=== $gameResultString")

        return Gson().fromJson(gameResultString, GameResultResponse::class.java)
    }

    private fun getGameResultStringByCategory(category: String): String{
        var gameResultString:String =""
        when(category){
            category_28 ->{
                gameResultString = getJsonFromAssets("s_game_last_result_28.json", CommonLib.ctx.applicationContext)
            }
            category_6h -> {
                gameResultString = getJsonFromAssets("s_game_last_result_6h.json", CommonLib.ctx.applicationContext)
            }
            category_k3 -> {
                gameResultString = getJsonFromAssets("s_game_last_result_k3.json", CommonLib.ctx.applicationContext)
            }
            category_pk -> {
                gameResultString = getJsonFromAssets("s_game_last_result_pk.json", CommonLib.ctx.applicationContext)
            }
            category_ssc -> {
                gameResultString = getJsonFromAssets("s_game_last_result_ssc.json", CommonLib.ctx.applicationContext)
            }
        }
        return gameResultString
    }


    //读取离线JSON文件
    private fun getJsonFromAssets(fileName: String, context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            //获得assets资源管理器
            val assetManager = context.getAssets()
            //使用IO流读取json文件内容
            val bufferedReader = BufferedReader(InputStreamReader(assetManager.open(fileName)))
            var line: String?
            line = bufferedReader.readLine()

            // Reading ends at end of stream, when readLine returns null, or at the first empty
            // line, whichever comes first.
            while (!TextUtils.isEmpty(line)) {
                stringBuilder.append(line)
                line = bufferedReader.readLine()
            }
            bufferedReader.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return stringBuilder.toString()
    }

    val redTexts = arrayListOf("大", "双", "龙")

    /**
     * Seconds become minutes first, and the hour field is added only when minutes reach 60.
     * Example: 3725 gives minute 62 and second 5, then hour 1 and minute 2, producing "01:02:05".
     * 125 gives "02:05".
     */
    fun formatSeconds(second: Int): String {
        var hour = 0
        var minute = 0
        var second = second

        //转换分钟
        minute = second / 60

        //转换秒
        second %= 60

        //转换小时
        if (minute >= 60) {
            hour = minute / 60
            minute %= 60

            return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second)
        }

        return String.format("%02d", minute) + ":" + String.format("%02d", second)
    }

    /**
     * Non-numeric text leaves num at 1 because the exception is swallowed. The value is then
     * clamped to 1..10, so "12" uses the tenth drawable and "05" the fifth.
     */
    fun setPkNumBg(textView: TextView) {
        var num = 1

        try {
            num = textView.text.toString().toInt()
        } catch (e: Exception) {
        }

        if (num > 10) {
            num = 10
        }

        if (num < 1) {
            num = 1
        }

        textView.setBackgroundResource(gamePkNumBgIds[num - 1])
    }

    /**
     * num must be between 1 and 6; other values index outside diceImps and throw.
     */
    fun getDiceImgResId(num: Int): Int {
        return diceImps[num - 1]
    }

    /**
     * Red is checked first, then green, then blue. The method returns false and leaves the
     * background unchanged when the text is in none of the lists.
     */
    fun set6HeNumBgRes(textView: TextView): Boolean {
        val numString = textView.text.toString()
        if (bgRedNubs.contains(numString)) {
            textView.setBackgroundResource(R.drawable.s_shape_game_num_6h_red)
        } else if (bgGreenNubs.contains(numString)) {
            textView.setBackgroundResource(R.drawable.s_shape_game_num_6h_green)
        } else if (bgBlueNubs.contains(numString)) {
            textView.setBackgroundResource(R.drawable.s_shape_game_num_6h_blue)
        } else {
            return false
        }

        return true
    }

    /**
     * Looked up again on every access from the application context, using the preferences file
     * named by TAG.
     */
    private val sp: SharedPreferences
        get() = CommonLib.ctx.applicationContext.getSharedPreferences(TAG, Context.MODE_PRIVATE)!!

    //计算排列组合
    fun calPermutationAndCombination(n:Int, m:Int):Int{
        if (n >= m){
            return (calculateJieCheng(n) /(calculateJieCheng(m) * calculateJieCheng(n-m))).toInt()
        }
        return 0
    }
    /**
     * Values of 1 or less return 1, so 0! and 1! both give 1 and the recursion stops.
     */
    private fun calculateJieCheng(num:Int):Long{
        if (num <= 1){
            return 1
        }
        return num*calculateJieCheng(num-1)
    }

    /**
     * The byte round trip through UTF-8 yields the same text. Examples: "12.500" becomes "12.5",
     * "3.000" becomes "3." and then "3", and "100" stays unchanged because it has no dot.
     */
    fun dealNum(string: String): String {
        var numString = string.toByteArray().toString(Charsets.UTF_8)
        // Only trailing zeros of a fractional part are stripped
        if (numString.contains(".")) {
            while (numString.endsWith("0")) {
                numString = numString.substringBeforeLast("0")
            }
            if (numString.endsWith(".")) {
                numString = numString.substringBeforeLast(".")
            }
        }

        return numString
    }

    /**
     * Serializes the whole map and overwrites any earlier entry for this game; apply() writes
     * asynchronously.
     */
    fun saveLastPlay(game: String, playItemMaps: HashMap<String, ArrayList<ItemsBean>>) {
        sp.edit().putString(LAST_PLAY_CHOICES + game, Gson().toJson(playItemMaps)).apply()
    }

    /**
     * Same as saveLastPlay, but under the 6H prefix with OptionBean lists.
     */
    fun saveLastPlay6H(game: String, playItem6HMap: HashMap<String, ArrayList<OptionBean>>) {
        sp.edit().putString(LAST_PLAY_CHOICES_6H + game, Gson().toJson(playItem6HMap)).apply()
    }

    /**
     * Returns null when nothing is stored, the stored string is empty, or parsing throws. The
     * TypeToken carries the generic type, so Gson builds ItemsBean elements rather than plain
     * maps.
     */
    fun getLastPlayDefault(game: String): HashMap<String, ArrayList<ItemsBean>>? {
        var lastPlayJson = sp.getString(LAST_PLAY_CHOICES + game, "")
        try {
            if (!TextUtils.isEmpty(lastPlayJson)) {
                val type = object : TypeToken<HashMap<String, ArrayList<ItemsBean>>>() {}.type
                return Gson().fromJson<HashMap<String, ArrayList<ItemsBean>>>(
                    lastPlayJson,
                    type
                )
            }
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * Counterpart of getLastPlayDefault for OptionBean maps under the 6H prefix, with the same
     * null cases.
     */
    fun getLastPlay6H(game: String): HashMap<String, ArrayList<OptionBean>>? {
        var lastPlayJson = sp.getString(LAST_PLAY_CHOICES_6H + game, "")
        try {
            if (!TextUtils.isEmpty(lastPlayJson)) {
                val type = object :
                    TypeToken<HashMap<String, ArrayList<OptionBean>>>() {}.type
                return Gson().fromJson<HashMap<String, ArrayList<OptionBean>>>(
                    lastPlayJson,
                    type
                )
            }
        } catch (e: Exception) {
        }

        return null
    }

}
