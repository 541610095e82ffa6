/*
 * Screen where the user sees and earns a point balance: it sells point products through Google
 * Play in-app billing, grants points for finished Unity rewarded videos and for Tnk and Tapjoy
 * offers, and reports each earning to the server. Every server reply that carries a point total
 * goes through updatePoint, which writes the number to the view and the cached user. Purchases are
 * validated by the server before they are consumed, and failed validations are stored as pending
 * purchases that restorePurchases retries on the next resume. A one-second timer, started in
 * onResume and stopped in onPause, counts down until the next rewarded video is allowed.
 */
package com.qualavia.roulette.activity

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.Constants
import com.anjlab.android.iab.v3.PurchaseData
import com.anjlab.android.iab.v3.SkuDetails
import com.anjlab.android.iab.v3.TransactionDetails
import com.qualavia.common.adapter.ProductAdapter
import com.qualavia.common.api.ApiClient
import com.qualavia.common.api.ApiSubscriber
import com.qualavia.common.base.AdConfig
import com.qualavia.common.base.BaseActivity
import com.qualavia.common.data.local.OpenChatRepository
import com.qualavia.common.dialog.DialogBuilders
import com.qualavia.common.exception.ValidationFailException
import com.qualavia.common.exception.ValidationSuccessExeption
import com.qualavia.common.util.ViewUtils
import com.qualavia.common.model.Event
import com.qualavia.common.model.PointInfo
import com.qualavia.common.model.PointValidationResponse
import com.qualavia.common.model.Product
import com.qualavia.common.model.Properties
import com.qualavia.common.model.SavePointResponse
import com.qualavia.common.model.User
import com.qualavia.common.util.Toaster
import com.qualavia.roulette.AppConfig
import com.qualavia.roulette.R
import com.qualavia.roulette.databinding.ActivityPointBinding
import com.qualavia.roulette.view.GridSpacingItemDecoration
import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.PurchaseEvent
import com.tapjoy.TJGetCurrencyBalanceListener
import com.tapjoy.TJPlacement
import com.tapjoy.TJSpendCurrencyListener
import com.tapjoy.Tapjoy
import com.tbruyelle.rxpermissions.RxPermissions
import com.tnkfactory.ad.ServiceCallback
import com.tnkfactory.ad.TnkAdListener
import com.tnkfactory.ad.TnkSession
import com.trello.rxlifecycle.android.ActivityEvent
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import retrofit2.adapter.rxjava.HttpException

class PointActivity : BaseActivity(), TJGetCurrencyBalanceListener {

    /**
     * Null until onCreate inflates the layout; later callbacks either check it or assert it with
     * !!.
     */
    private var binding: ActivityPointBinding? = null
    /**
     * Handle of the countdown started by startVideoCountdown; it is cancelled in onPause and
     * before each restart so only one countdown ticks.
     */
    private var timerSubscription: Subscription? = null

    /**
     * Simulated clock for the countdown: set to the real time when a countdown starts, then
     * advanced by 1000 on each tick instead of being reread.
     */
    private var startTime: Long = 0
    /**
     * Minimum wait between rewarded videos, taken from Properties in minutes, e.g. 30 minutes
     * gives 1,800,000 ms.
     */
    private var adIntervalMillis: Long = 0

    private var billingProcessor: BillingProcessor? = null
    private var productAdapter: ProductAdapter? = null
    private var errorDialog: Dialog? = null
    private var progressDialog: Dialog? = null

    private var mPlacement: TJPlacement? = null

    /**
     * Gates the video button: false while a countdown is still running, true once it has ended or
     * when no video was ever watched.
     */
    private var adReady = true
    /**
     * Set only in onBillingInitialized; purchaseSku refuses to start a purchase before then.
     */
    private var billingReady: Boolean = false

    private val unityAdsListener = UnityAdsListener()
    private val placeholder = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_point)
        initViews()
        initBilling()
        savePendingPoints()
        // Must be set before onResume runs startVideoCountdown, which adds it to the last watch
        // time.
        adIntervalMillis = Properties.instance.unityAdInterval * 60000L
        UnityAds.initialize(this, AppConfig.unityGameId, unityAdsListener, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Pass on the activity result to the helper for handling
        if (!billingProcessor!!.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Releases the billing service connection and closes both dialogs so they do not outlive the
     * window.
     */
    override fun onDestroy() {
        if (billingProcessor != null) {
            billingProcessor!!.release()
        }
        if (errorDialog != null) {
            errorDialog!!.dismiss()
        }
        dismissProgressDialog()
        super.onDestroy()
    }

    /**
     * Each resume restarts the countdown, reloads the user's point total and retries purchases
     * left pending by an earlier failed validation.
     */
    override fun onResume() {
        super.onResume()
        startVideoCountdown()
        refreshUser()
        restorePurchases()
    }

    override fun onStart() {
        super.onStart()
        Tapjoy.onActivityStart(this)
    }

    override fun onStop() {
        Tapjoy.onActivityStop(this)
        super.onStop()
    }

    public override fun onPause() {
        super.onPause()
       unsubscribeTimer(timerSubscription)
    }

    /**
     * Tapjoy balance callback: the whole reported balance is spent and then credited to the server
     * as Tapjoy points.
     */
    override fun onGetCurrencyBalanceResponse(currencyName: String, balance: Int) {
        spendTapjoyCurrency(balance)
    }

    override fun onGetCurrencyBalanceResponseFailure(error: String) {

    }


    private fun initViews() {
        // Tapping a product in the grid starts purchaseSku for that SKU.
        productAdapter = ProductAdapter({ purchaseSku(it) }, this)
        binding!!.list.addItemDecoration(GridSpacingItemDecoration(this, 3))
        binding!!.list.adapter = productAdapter

        // Shows the cached point total at once; refreshUser replaces it with the server value on
        // resume.
        val user = OpenChatRepository.getUser()
        if (user != null) {
            binding!!.point.text = Integer.toString(user.point)
        }

        ViewUtils.setThrottleClickListener(binding!!.freePointVideo1, {
            // While a countdown runs adReady is false and taps are ignored; the placement id
            // checked here must match the one passed to UnityAds.show.
            if (!adReady) {
                // Do Nothing
            } else if (UnityAds.isReady("rewardedVideo")) {
                UnityAds.show(this, "rewardedVideo")
            } else {
                Toaster.show(R.string.ad_not_ready)
            }
        })

        ViewUtils.setThrottleClickListener(binding!!.close, {
            finish()
        })


        // Both install-offer buttons start hidden; their click handlers are still wired for when
        // they are shown.
        ViewUtils.setVisible(binding!!.freePointInstall1, false)
        ViewUtils.setVisible(binding!!.freePointInstall2, false)

        ViewUtils.setThrottleClickListener(binding!!.freePointInstall1, {
            if(!Properties.instance.showAds) {
                Toaster.show(R.string.installation_load_fail)
            } else {
                // When the Tnk offer list closes, the Tnk balance is queried and converted into
                // server points.
                TnkSession.popupAdList(this, getString(R.string.free_charge), object: TnkAdListener() {
                    override fun onClose(status: Int) {
                        queryTnkPoint()
                    }

                    override fun onLoad() {
                    }

                    override fun onFailure(code: Int) {
                        Toaster.show(R.string.installation_load_fail)
                    }

                    override fun onShow() {
                    }

                })
            }
        })

        ViewUtils.setThrottleClickListener(binding!!.freePointInstall2, {
            if(!Properties.instance.showAds) {
                Toaster.show(R.string.installation_load_fail)
            } else {
                // Tapjoy content is shown once the READ_PHONE_STATE request completes, whatever
                // the grant result; errors go to BackPressureClickLogger.
                val permissions = RxPermissions(this)
                permissions.request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe({ showTapjoyContent() }, BackPressureClickLogger)
            }
        })
    }

    private fun refreshUser() {
        // The fresh user is cached before the point label is updated.
        ApiClient.ApiProvider.getService().user.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<User>(this) {
                    override fun onSuccess(user: User) {
                        OpenChatRepository.saveUser(user)
                        if(binding != null) {
                            binding!!.point.text = Integer.toString(user.point)
                        }
                    }
                })
    }

    private fun startVideoCountdown() {
        unsubscribeTimer(timerSubscription)

        // A saved time of 0 makes endTime equal adIntervalMillis, which is taken to mean no video
        // was watched yet, so the button is enabled without a countdown.
        val lastUnityAdWatchedTime = OpenChatRepository.getLastUnityAdTime()
        val endTime = lastUnityAdWatchedTime + adIntervalMillis
        if (endTime == adIntervalMillis) {
            binding!!.freePointVideo1.text = getString(R.string.free_charge_video_1)
            adReady = true
            return
        } else {
            startTime = System.currentTimeMillis()
        }


        // Ticks immediately and then every second until pause; onBackpressureDrop skips ticks the
        // main thread cannot take, and errors go to BackPressureLogger.
        timerSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe({
                    // Worked example: last watch at 10:00:00 with a 30-minute interval and
                    // startTime 10:29:58 gives remain 2000, shown as 00:02; two ticks later remain
                    // is 0, shown as 00:00, and the next tick goes negative and re-enables the
                    // button.
                    val remain = endTime - startTime
                    if (remain < 0) {
                        binding!!.freePointVideo1.text = getString(R.string.free_charge_video_1)
                        unsubscribeTimer(timerSubscription)
                        adReady = true
                        return@subscribe
                    }

                    adReady = false
                    binding!!.freePointVideo1.text = timeFormat.format(remain)
                    // Advances the simulated clock by the tick period instead of reading the real
                    // time.
                    this.startTime += 1000
                }, BackPressureLogger)

    }

    /**
     * Takes the subscription as a parameter; a null or already ended one is left alone.
     */
    private fun unsubscribeTimer(timerSubscription: Subscription?) {
        if (timerSubscription != null) {
            if (!timerSubscription.isUnsubscribed) {
                timerSubscription.unsubscribe()
            }
        }
    }

    /**
     * The stored list is cleared before validating, so a purchase that fails again is re-added
     * once by validatePurchase's onError instead of being duplicated.
     */
    private fun restorePurchases() {
        val purchaseList = OpenChatRepository.getPendingPurchases()
        OpenChatRepository.clearPendingPurchases()

        if (purchaseList == null) {
            return
        } else if (purchaseList.size == 0) {
            return
        }

        for (data in purchaseList) {
            if (data == null) continue
            validatePurchase(data, null)
        }
    }

    fun showProgressDialog() {
        // Only one loading dialog is shown; a call made while one is visible keeps that dialog.
        if (progressDialog != null)
            if (progressDialog!!.isShowing) {
                return
            }

        progressDialog = Toaster.showLoading(this)
    }

    fun dismissProgressDialog() {
        if (progressDialog != null)
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
    }

    /**
     * Sends the purchase to the server with the progress dialog shown. On success the purchase is
     * consumed, points are updated and callback runs; onHttpError also consumes it;
     * onUnhandledHttpError shows the error dialog without consuming; any other error stores it as
     * pending for restorePurchases and shows the error dialog. callback runs only on success.
     */
    private fun validatePurchase(purchaseData: PurchaseData, callback: (() -> Unit)?) {
        showProgressDialog()

        // Bound until destroy rather than pause, so a validation started before a pause still
        // completes.
        ApiClient.ApiProvider.getService()
                .getPointValidation(purchaseData.packageName, purchaseData.productId, purchaseData.purchaseToken, purchaseData.orderId, purchaseData.purchaseTime.time)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<PointValidationResponse>() {
                    override fun onSuccess(response: PointValidationResponse) {
                        dismissProgressDialog()
                        // Consuming lets the same product be bought again.
                        billingProcessor!!.consumePurchase(purchaseData.productId)
                        Crashlytics.logException(ValidationSuccessExeption())
                        updatePoint(response.point)
                        callback?.invoke()
                    }

                    override fun onUnhandledHttpError(e: HttpException): Boolean {
                        dismissProgressDialog()
                        Crashlytics.logException(ValidationFailException(e))
                        showErrorDialog()
                        return super.onUnhandledHttpError(e)
                    }

                    override fun onHttpError(e: HttpException): Boolean {
                        dismissProgressDialog()
                        billingProcessor!!.consumePurchase(purchaseData.productId)
                        Crashlytics.logException(ValidationFailException(e))
                        return super.onHttpError(e)
                    }

                    override fun onError(e: Throwable) {
                        dismissProgressDialog()
                        Crashlytics.logException(ValidationFailException(e))
                        // Kept for restorePurchases on the next resume, since this purchase is
                        // still unconsumed.
                        OpenChatRepository.addPendingPurchase(purchaseData)
                        showErrorDialog()
                        super.onError(e)
                    }
                })
    }

    private fun showErrorDialog() {
        if (errorDialog != null) {
            if (errorDialog!!.isShowing) {
                return
            }
        }

        // The confirm button finishes the activity, so the user must reopen the screen to
        // continue.
        errorDialog = DialogBuilders.AlertDialogBuilder(this)
                .setIcon(R.drawable.icon_err_w)
                .setTitle(R.string.error_occur)
                .setMessage(R.string.point_re_open)
                .setPositiveButton(R.string.confirm) { dialog, which -> finish() }
                .show()
    }

    /**
     * Does nothing unless both the view and a cached user exist; otherwise neither the label nor
     * the cache changes.
     */
    private fun updatePoint(point: Int) {
        val user = OpenChatRepository.getUser()
        if (binding != null && user != null) {
            binding?.point?.text = Integer.toString(point)
            user.point = point
            OpenChatRepository.saveUser(user)
        }
    }

    private fun initBilling() {
        // Only a warning; the processor is still created below.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Toaster.show(R.string.point_in_app_unavailable)
        }

        billingProcessor = BillingProcessor(this, AppConfig.billingLicenseKey, object : BillingProcessor.IBillingHandler {

            override fun onProductPurchased(productId: String, transactionDetails: TransactionDetails?) {
                val purchaseData = transactionDetails!!.purchaseInfo.purchaseData

                // Analytics failures are caught so they cannot stop the validation below.
                try {
                    Answers.getInstance()
                            .logPurchase(PurchaseEvent()
                                    .putItemType("star")
                                    .putItemId(purchaseData.productId)
                                    .putSuccess(true))
                } catch (e: Exception) {
                    Crashlytics.logException(e)
                }

                validatePurchase(purchaseData, null)
            }

            override fun onBillingError(errorCode: Int, error: Throwable?) {
                // A user cancel stays silent; any other code is logged and shown as a toast.
                if (errorCode == Constants.BILLING_RESPONSE_RESULT_USER_CANCELED) {
                    // The user cancelled: nothing to report.

                } else {
                    Crashlytics.logException(error)
                    Toaster.show(R.string.point_in_app_error)
                }

            }

            override fun onBillingInitialized() {
                // From here on, purchaseSku accepts taps.
                billingReady = true

                // Product ids from the server are looked up in the store to get their listing
                // details; the request is bound to the activity lifecycle.
                ApiClient.ApiProvider.getService().productList
                        .compose(bindToLifecycle<List<Product>>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : ApiSubscriber<List<Product>>() {
                            override fun onSuccess(productList: List<Product>) {
                                val list = ArrayList<String>()
                                for (i in productList.indices) {
                                    val product = productList[i]
                                    list.add(product.productId)
                                }

                                val skuList = billingProcessor!!.getPurchaseListingDetails(list)

                                // Getting no listing details hides the whole purchase section.
                                if (skuList == null) {
                                    binding!!.purchaseWrapper.visibility = View.GONE
                                } else if (skuList.size == 0) {
                                    binding!!.purchaseWrapper.visibility = View.GONE
                                } else {
                                    binding!!.purchaseWrapper.visibility = View.VISIBLE
                                    // Sorted by the leading number in each title, e.g. 100 before
                                    // 1,000.
                                    Collections.sort(skuList, PriceComparator())

                                    productAdapter!!.setSkus(skuList)

                                    // Products that are still owned get validated again so they are consumed.
                                    for (details in skuList) {
                                        if (billingProcessor!!.isPurchased(details.productId)) {
                                            val transactionDetails = billingProcessor!!.getPurchaseTransactionDetails(details.productId)
                                            val purchaseData = transactionDetails!!.purchaseInfo.purchaseData
                                            validatePurchase(purchaseData, null)
                                        }
                                    }
                                }

                                // Runs whether or not any product was listed.
                                checkEvents()
                            }
                        })
            }

            override fun onPurchaseHistoryRestored() {
            }
        })
    }

    /**
     * Each StarPlus event triggers its own loadStarPlusEvents request; null entries and null types
     * are skipped, and a null or empty list does nothing.
     */
    private fun checkEvents() {
        val properties = Properties.instance

        val eventList = properties.events
        if (eventList == null) {
            return
        } else if (eventList.size == 0) {
            return
        }

        for (event in eventList) {
            if (event == null || event.type == null) continue

            if (event.type == Event.EventType.StarPlus) {
                loadStarPlusEvents()
            }
        }
    }

    private fun loadStarPlusEvents() {
        ApiClient.ApiProvider.getService().getStarPlus()
                .compose(bindToLifecycle<List<Int>>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<Int>>() {
                    override fun onSuccess(starPlusList: List<Int>) {
                        // Reveals the event banner and hands the list to the adapter.
                        binding!!.event.visibility = View.VISIBLE
                        productAdapter!!.setStarPlus(starPlusList)
                    }
                })
    }

    /**
     * Ignored while isProcessing is true or before billing is initialized. A product that is still
     * owned is not bought again: it is re-validated and, after a successful validation, an
     * error_message toast is shown. Otherwise the store flow starts, and its result comes back
     * through onActivityResult to onProductPurchased.
     */
    private fun purchaseSku(skuDetails: SkuDetails) {
        if (isProcessing) {
            return
        }

       if(!billingReady) {
           Toaster.show(R.string.point_in_app_error)
           return
       }

        if (billingProcessor!!.isPurchased(skuDetails.productId)) {
            val transactionDetails = billingProcessor!!.getPurchaseTransactionDetails(skuDetails.productId)
            val purchaseData = transactionDetails!!.purchaseInfo.purchaseData
            validatePurchase(purchaseData) {
                ViewUtils.showToast(this, R.string.error_message)
            }
            return
        }

        billingProcessor!!.purchase(this, skuDetails.productId)
    }

    private inner class UnityAdsListener : IUnityAdsListener {

        override fun onUnityAdsReady(zoneId: String) {

        }

        override fun onUnityAdsStart(zoneId: String) {

        }

        /**
         * Any result other than SKIPPED credits the reward. The watch time is saved before
         * startVideoCountdown so the new countdown starts from it.
         */
        override fun onUnityAdsFinish(zoneId: String, result: UnityAds.FinishState) {
            if (result != UnityAds.FinishState.SKIPPED) {
                OpenChatRepository.setLastUnityAdTime(System.currentTimeMillis())
                savePointInfo(AdConfig.unityRewardPoint, PointInfo.UNITY)
                startVideoCountdown()
            }
        }

        override fun onUnityAdsError(message: UnityAds.UnityAdsError, miscData: String) {
        }

    }

    /**
     * Called from onCreate to resend points left unsaved earlier; a stored 0 means nothing is
     * pending.
     */
    fun savePendingPoints() {
        val pointToSave = OpenChatRepository.getPendingPoint()
        if(pointToSave == 0) {
            return
        }

        savePointInfo(pointToSave, PointInfo.ALL)
    }

    /**
     * Sends points earned through medium to the server, skipping 0. On success the pending point
     * is reset to 0, and the display takes the server's total rather than a local sum.
     */
    private fun savePointInfo(point: Int, medium: String) {
        if (point == 0) {
            return
        }

        val pointInfo = PointInfo(point, medium)
        ApiClient.ApiProvider.getService().sendPointInfo(pointInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<SavePointResponse>(this) {
                    override fun onSuccess(savePointResponse: SavePointResponse) {
                        OpenChatRepository.setPendingPoint(0)
                        updatePoint(savePointResponse.point)
                    }
                })
    }

    /**
     * The callback result is cast to Int and read as the available balance, which is then spent in
     * full.
     */
    private fun queryTnkPoint() {
        // Query point from TnkSession
        TnkSession.queryPoint(this, false, object : ServiceCallback() {
            override fun onReturn(context: Context, result: Any) {
                // The result value will be balance of available point.
                val balance = result as Int
                purchaseTnkItem(balance)
            }
        })
    }

    private fun purchaseTnkItem(point: Int) {
        // The whole balance is spent; the callback result is a LongArray whose second element is
        // read as the current balance, and points are credited to the server only when it is not
        // negative.
        TnkSession.purchaseItem(this, point, "소비", false, object: ServiceCallback() {
            override fun onReturn(context: Context, result: Any) {
                val array = result as LongArray
                val currentBalance = array[1]
                if(currentBalance >= 0) {
                    savePointInfo(point, PointInfo.TNK)
                }
            }

        })
    }

    private fun spendTapjoyCurrency(points: Int) {
        Tapjoy.spendCurrency(points, object : TJSpendCurrencyListener {
            // The amount credited is the requested points, not pointAmount from the callback.
            override fun onSpendCurrencyResponse(currencyName: String, pointAmount: Int) {
                // Points are saved on the UI thread.
                this@PointActivity.runOnUiThread { savePointInfo(points, PointInfo.TAPJOY) }
            }

            override fun onSpendCurrencyResponseFailure(error: String) {
            }
        })
    }

    // Tapjoy
    private fun showTapjoyContent() {
        // A missing placement and one whose content is not ready both show the same failure toast.
        if (mPlacement != null) {
            if (mPlacement!!.isContentReady) {
                mPlacement!!.showContent()
            } else {
                Toaster.show(R.string.installation_load_fail)
            }
        } else {
            Toaster.show(R.string.installation_load_fail)
        }
    }

    // Orders SKUs by the number at the start of their title.
    class PriceComparator : Comparator<SkuDetails> {
        override fun compare(first: SkuDetails, second: SkuDetails): Int {
            return comparePrice(first, second)
        }

        /**
         * Compares the numbers parsed from the start of each base title with the default-locale
         * NumberFormat, which stops at the first non-numeric character. For example, in a
         * comma-grouping locale "1,000 Points (App)" becomes "1,000 Points" and then 1000. If
         * either title has no leading number, the pair counts as equal.
         */
        fun comparePrice(first: SkuDetails, second: SkuDetails): Int {
            var ret = 0
            val firstNumber: Int
            val secondNumber: Int

            try {
                firstNumber = NumberFormat.getInstance().parse(extractBaseTitle(first)).toInt()
                secondNumber = NumberFormat.getInstance().parse(extractBaseTitle(second)).toInt()
            } catch (e: Exception) {
                return 0
            }

            if (firstNumber < secondNumber) {
                ret = -1
            } else if (firstNumber > secondNumber) {
                ret = 1
            }

            return ret
        }

        private fun extractBaseTitle(skuDetails: SkuDetails): String {
            // The title is cut only at a parenthesis after the first character; if the parenthesis
            // is at index 0 or absent, the full title is used.
            val index = skuDetails.title.indexOf("(")
            if (index > 0) {
                val subString = skuDetails.title.substring(0, index)

                // Trim whitespace around the part before the parenthesis.
                return subString.trim { it <= ' ' }
            }

            return skuDetails.title
        }
    }

    companion object {
        /**
         * Formats a millisecond difference as minutes and seconds; UTC keeps the device's
         * time-zone offset out, e.g. 125000 ms becomes 02:05. Hours are not part of the pattern.
         */
        private val timeFormat: SimpleDateFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

        /**
         * Intent that opens this screen from the given context.
         */
        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, PointActivity::class.java)
        }
    }
}
