/*
 * Runs the app's home screen: a navigation drawer, an exit dialog, ads, and six buttons that each
 * start a feature screen. Each button stores a code in selectedAction. On Android M and later the
 * tap goes through requestStoragePermissions and onRequestPermissionsResult, which end in
 * onPermissionAction; older versions branch at once. Every path then either opens the target
 * screen or, when adReady is true, shows an interstitial and opens the screen from onAdClosed in
 * showInterstitialThenOpen. The collage and editor pickers use request code 789, and
 * onActivityResult maps the returned image count to a loaded template, fills its slots and opens a
 * detail screen.
 */
package com.developer.kok.collagemaker

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.developer.kok.collagemaker.activities.ImageEditorSelectingActivity
import com.developer.kok.collagemaker.activities.SavedImageGalleryActivity
import com.developer.kok.collagemaker.activities.SelectImageMirrorActivity
import com.developer.kok.collagemaker.activities.TemplateTypesEventsActivity
import app.collage.InterstitialAdLoader
import app.collage.listener.InterstitialShowListener
import app.landing.LandingAdListener
import com.developer.kok.collagemaker.entity.PhotoItem
import com.developer.kok.collagemaker.model.TemplateItem
import com.developer.kok.collagemaker.ui.FrameDetailActivity
import com.developer.kok.collagemaker.ui.PhotoCollageActivity
import com.developer.kok.collagemaker.ui.SelectPhotoActivity
import com.developer.kok.collagemaker.ui.TemplateDetailActivity
import app.ui.callbacks.AppPaths
import com.developer.kok.collagemaker.utils.StartupHelper
import com.developer.kok.collagemaker.utils.TemplateLoader
import com.developer.kok.collagemaker.utils.frame.FrameTemplateLoader
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.navigation.NavigationView

import lib.launch.tracker.LaunchTracker
import org.apache.commons.io.FileUtils

import java.io.File
import java.util.ArrayList

import kotlin.system.exitProcess

class LandingActivity :  AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    lateinit var collageMakerButton : LinearLayout
    lateinit var templateMakerButton : LinearLayout
    lateinit var photoEditorButton : LinearLayout
    lateinit var galleryButton : LinearLayout
    lateinit var mirrorButton : LinearLayout
    lateinit var freeStyleButton : LinearLayout
    /**
     * Created in onCreate, which also starts loading the ad there; showInterstitialThenOpen later
     * shows it with the same ad unit string.
     */
    lateinit var interstitialAd: InterstitialAdLoader

    lateinit var drawerLayout: DrawerLayout
    lateinit var drawerHomeIcon: ImageView
    lateinit var backDrawerIcon: ImageView
    lateinit var drawerToggle: ActionBarDrawerToggle
    var navigationView: NavigationView? = null

    /**
     * Nullable, but the native ad callbacks read them with !!; both are assigned at the top of
     * onCreate, before the ad request is sent, so they are set when a callback runs.
     */
    var progressBar : ProgressBar? = null
    var progressLabel : TextView? = null

    //for exit dialog
    lateinit var exitDialog: Dialog
    lateinit var exitNoButton : Button
    lateinit var exitYesButton : Button

    /**
     * Read by position elsewhere: index 0 is camera, 1 is write storage and 2 is read storage.
     * requestPermissions asks for all three at once, and the result must grant every one.
     */
    var permissions = arrayOf(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)
    /**
     * Code of the last tapped feature button: 1 template types, 2 saved gallery, 3 collage picker,
     * 4 photo editor picker, 5 mirror, 6 free style. It is set before any permission request or
     * ad, because onPermissionAction and onAdClosed read it later; 0 matches no branch.
     */
    var selectedAction : Int = 0
    /**
     * templates holds the same item objects as sourceTemplates, because addAll copies references.
     * The slot paths written in onActivityResult therefore change those shared items.
     */
    var templates = ArrayList<TemplateItem>()
    var sourceTemplates = ArrayList<TemplateItem>()
    /**
     * Set from the picked image count in onActivityResult. For counts with no branch, both fields
     * keep their earlier values, which start at 1 and 3.
     */
    var collageImageCount : Int = 1
    var selectedTemplateIndex : Int = 3

    /**
     * Only 24 is matched in onRequestPermissionsResult. The settings screen started with 25
     * returns to onActivityResult, which acts only on 789.
     */
    var permissionRequestCode : Int = 24
    var settingsRequestCode : Int = 25

    @JvmField var adReady : Boolean = false

    companion object {
        /**
         * Lives in the companion object, so it is shared by all instances and outlives this
         * activity object. It selects the frame or template index mapping, the loader and the
         * detail screen used for a picker result.
         */
        var isFrameMode : Boolean = false
    }

    /**
     * Handles only the picker reply for request 789 with RESULT_OK. It maps the image count to a
     * template index, writes the image paths into that template's slots and starts the detail
     * screen with one path per slot. Other requests get only the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 789 && resultCode == AppCompatActivity.RESULT_OK) {
            // A RESULT_OK reply must carry the selectedImages string list; either !! throws when
            // the intent or the extra is missing.
            val images = data!!.getStringArrayListExtra("selectedImages")!!
            Log.i("onActivityResult", "ActivityResultCalled : " + images.size)

            // In frame mode each count from 1 to 10 picks a fixed index; for example, 4 images
            // give collageImageCount 4 and selectedTemplateIndex 61. Zero images, or more than 10,
            // match nothing, so the previous values stay.
            if (isFrameMode) {

                if (images.size == 1) {
                    collageImageCount = 1
                    selectedTemplateIndex = 0
                } else if (images.size == 2) {
                    Log.i("onActivityResult", "inside 2 : " + images.size)
                    collageImageCount = 2
                    selectedTemplateIndex = 1
                } else if (images.size == 3) {
                    collageImageCount = 3
                    selectedTemplateIndex = 13
                } else if (images.size == 4) {
                    collageImageCount = 4
                    selectedTemplateIndex = 61
                } else if (images.size == 5) {
                    collageImageCount = 5
                    selectedTemplateIndex = 86
                } else if (images.size == 6) {
                    collageImageCount = 6
                    selectedTemplateIndex = 118
                } else if (images.size == 7) {
                    collageImageCount = 7
                    selectedTemplateIndex = 133
                } else if (images.size == 8) {
                    collageImageCount = 8
                    selectedTemplateIndex = 144
                } else if (images.size == 9) {
                    collageImageCount = 9
                    selectedTemplateIndex = 161
                } else if (images.size == 10) {
                    collageImageCount = 10
                    selectedTemplateIndex = 173
                }

            } else {

                // Outside frame mode only 1 to 3 images are mapped, to indices 0, 21 and 41;
                // larger counts reuse the last values.
                if (images.size == 1) {
                    collageImageCount = 1
                    selectedTemplateIndex = 0
                } else if (images.size == 2) {
                    collageImageCount = 2
                    selectedTemplateIndex = 21
                } else if (images.size == 3) {
                    collageImageCount = 3
                    selectedTemplateIndex = 41
                }
            }

            // The collage flow fills templates with loadTemplates(true) before the picker returns.
            // A result that reaches a fresh activity (for example after the process was killed)
            // finds them empty, so they are loaded here for the current mode.
            if (templates.isEmpty()) loadTemplates(isFrameMode)
            // get throws IndexOutOfBoundsException when the loaded list has no item at this index,
            // so every mapped index must exist in the list for the current mode.
            val selectedTemplateItem = templates.get(selectedTemplateIndex)
            Log.i(
                "onActivityResult",
                "XTRA_SELECTED_TEMPLATE_INDEX: $selectedTemplateIndex"
            )

            //adjust template photos according to selected photos
            val templatePhotoCount = selectedTemplateItem.photoItemList.size
            // Fills only as many slots as both sides allow. A 3-slot template with 4 images takes
            // the first 3 paths. A 4-slot template with 2 images leaves slots 2 and 3 holding
            // whatever path those shared items had before.
            val photosToAdd = Math.min(templatePhotoCount, images.size)
            Log.i(
                "onActivityResult",
                "ItemSize : " + templatePhotoCount + " : size : " + photosToAdd
            )
            for (i in 0 until photosToAdd) {
                selectedTemplateItem.photoItemList.get(i).imagePath = images[i]
            }

            // Frame mode opens FrameDetailActivity and otherwise TemplateDetailActivity; the
            // frameImage extra below carries the same choice.
            var intent : Intent
            if (isFrameMode){
                intent = Intent(this, FrameDetailActivity::class.java)
            }else {
                intent = Intent(this, TemplateDetailActivity::class.java)
            }
            intent.putExtra("imageInTemplateCount", selectedTemplateItem.photoItemList.size)
            Log.i(
                "onActivityResult",
                "selectedTemplateItem.getPhotoItemList() : " + selectedTemplateItem.photoItemList.size
            )
            // Putting the same key again replaces the earlier value, so the detail screen receives
            // collageImageCount rather than the slot count.
            intent.putExtra("imageInTemplateCount", collageImageCount)
            if (isFrameMode){
                intent.putExtra("frameImage", true)
            }else{
                intent.putExtra("frameImage", false)
            }
            val tempTemplates =
                ArrayList<TemplateItem>()
            for (item in templates) {
                if (item.photoItemList.size == selectedTemplateItem.photoItemList.size) {
                    tempTemplates.add(item)
                }
            }
            intent.putExtra("selectedTemplateIndex", 0)
            val imagePath =
                ArrayList<String>()
            // Builds one path per slot, in slot order. A null path becomes an empty string, and
            // that string is also written back into the shared slot item, so the list length
            // always equals the template's slot count.
            for (i in selectedTemplateItem.photoItemList.indices) {
                val photoSlot: PhotoItem =
                    selectedTemplateItem.photoItemList[i]
                if (photoSlot.imagePath == null) {
                    photoSlot.imagePath = ""
                }
                imagePath.add(photoSlot.imagePath)
            }
            intent.putExtra("imagePaths", imagePath)
            Log.i("imagePaths", "" + imagePath.size)
            startActivity(intent)
        }
    }

    /**
     * Sets up the screen in this order: native ad request, drawer, exit dialog, launch tracking,
     * ads initialisation, interstitial load and the six feature buttons. Every view is found
     * before the listener that uses it is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)

        progressBar = findViewById(R.id.my_progressbar)
        progressLabel = findViewById(R.id.myprogresslable)
        drawerHomeIcon = findViewById(R.id.ivDrawerHome)

        //ADMOB CODE...


        val builder = AdLoader.Builder(this, getString(R.string.admob_native_advanced_ad_id))

        // On success the loading bar and label are hidden, and the native template view is made
        // visible with default styles and the loaded ad.
        builder.forNativeAd(object : NativeAd.OnNativeAdLoadedListener {

            override fun onNativeAdLoaded(nativeAd: NativeAd) {

                val styles = NativeTemplateStyle.Builder().build()
                val template = findViewById<TemplateView>(R.id.my_template)

                progressBar!!.visibility = View.GONE
                progressLabel!!.visibility = View.GONE

                template.visibility = View.VISIBLE
                template.setStyles(styles)
                template.setNativeAd(nativeAd)

            }
        })

        // On failure only the loading indicators are hidden; the template view keeps the
        // visibility set in the layout.
        val adListener = object : AdListener() {

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                progressBar!!.visibility = View.GONE
                progressLabel!!.visibility = View.GONE
            }

        }

        builder.withAdListener(adListener)

        val adLoader = builder.build()

        adLoader.loadAd(AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build())

        // Navigation Drawer Code

        drawerLayout = findViewById(R.id.my_drawer_layout)
        // The toggle links the drawer to the action bar home button. syncState makes the indicator
        // match the drawer's current open state, and onOptionsItemSelected forwards home presses
        // to the toggle.
        drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, R.string.nav_open,
            R.string.nav_close
        )
        drawerLayout.addDrawerListener(drawerToggle)

        drawerToggle.syncState()

        navigationView = findViewById(R.id.navigationView)
        backDrawerIcon = findViewById(R.id.ivBackDrawer)
        navigationView?.setNavigationItemSelectedListener(this)

        //Exit Dialog Code
        exitDialog = Dialog(this)
        // The no-title feature has to be requested before setContentView on the dialog; Android
        // rejects window features requested after content is set.
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        exitDialog.setCancelable(true)
        exitDialog.setContentView(R.layout.dialog_exit)
        exitNoButton =  exitDialog.findViewById(R.id.dialogExitBtnNo)
        exitYesButton = exitDialog.findViewById(R.id.dialogExitBtnYes)

        exitNoButton.setOnClickListener {
            exitDialog.dismiss()
        }
        // Yes ends the whole process with status 1 through exitProcess, not just this activity.
        exitYesButton.setOnClickListener {
            exitProcess(1)
        }

        backDrawerIcon.setOnClickListener{
            findViewById<DrawerLayout>(R.id.my_drawer_layout).closeDrawer(GravityCompat.START)
        }

        drawerHomeIcon.setOnClickListener {
            findViewById<DrawerLayout>(R.id.my_drawer_layout).openDrawer(GravityCompat.START)
        }

        // The first launch initialises the tracker; every later launch only calls update.
        if (!LaunchTracker.getInstance(this).isInitialized()) {
            LaunchTracker.getInstance(this).initialize()
        } else {
            LaunchTracker.getInstance(this).update()
        }

        StartupHelper(this)

        // The completion callback is empty, so nothing waits on initialisation, and the ad loads
        // before and after this call are sent regardless.
        MobileAds.initialize(this, object : OnInitializationCompleteListener {

            override fun onInitializationComplete(status: InitializationStatus) {

            }

        })

        collageMakerButton = findViewById(R.id.btnCollageMaker)
        templateMakerButton = findViewById(R.id.btnTemplateMaker)
        photoEditorButton = findViewById(R.id.btnPhotoEditor)
        galleryButton = findViewById(R.id.btnGallery)
        mirrorButton = findViewById(R.id.btnMirror)
        freeStyleButton = findViewById(R.id.btnFreeStyle)
        val adContainer: LinearLayout = findViewById(R.id.ads_container_layout_banner)


        interstitialAd = InterstitialAdLoader(this)

        Log.d("AdsInformation", "Call Admob Splash Interstitial")
        // Starts loading the interstitial now, so it can be ready when a button is tapped. The
        // call passes the main ad unit string, two fixed flags, a connectivity value computed
        // inline, and a LandingAdListener built with this activity.
        interstitialAd.loadInterstitial(
            getString(R.string.admob_interstitial_main_ids),
            true,
            false,
            // whether a network connection is currently available
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android Q and later a network counts only if the active network reports
                // Wi-Fi, cellular or Ethernet transport; with no active network the capabilities
                // are null and the value is false.
                val manager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                (networkCapabilities != null
                        && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)))
            } else {
                // Older versions use NetworkInfo instead, which also accepts a network that is
                // still connecting.
                val activeNetwork =
                    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                        .activeNetworkInfo
                (activeNetwork != null
                        && activeNetwork.isConnectedOrConnecting)
            },
            LandingAdListener(this)
        )


        //Free Style Collage Maker
        freeStyleButton.setOnClickListener{
            // Free style is action 6. On M and later the permission check decides, and only a full
            // grant reaches onPermissionAction; older versions grant permissions at install time,
            // so the tap goes straight on.
            selectedAction = 6
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                requestStoragePermissions()

            }else{

                // Every button makes the same choice here: with adReady the ad is shown and the
                // screen opens after the ad closes; otherwise the screen opens now.
                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, PhotoCollageActivity::class.java)
                        intent.putExtra("methodType", 1)
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(this, PhotoCollageActivity::class.java)
                    intent.putExtra("methodType", 1)
                    startActivity(intent)
                }

            }
        }

        //Mirror Image
        mirrorButton.setOnClickListener{
            // Mirror is action 5 and opens the mirror image picker without waiting for a result.
            selectedAction = 5

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                requestStoragePermissions()

            }else{



                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, SelectImageMirrorActivity::class.java)
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(this, SelectImageMirrorActivity::class.java)
                    startActivity(intent)
                }

            }
        }

        //Template Maker
        templateMakerButton.setOnClickListener{
            // Template maker is action 1 and opens the list of template types without waiting for
            // a result.
            selectedAction = 1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                requestStoragePermissions()

            } else{



                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, TemplateTypesEventsActivity::class.java)
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(this, TemplateTypesEventsActivity::class.java)
                    startActivity(intent)
                }

            }
        }

        //Gallery button
        galleryButton.setOnClickListener {

            // Gallery is action 2 and opens the saved image gallery.
            selectedAction = 2
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                requestStoragePermissions()

            }else{


                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, SavedImageGalleryActivity::class.java)
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(this, SavedImageGalleryActivity::class.java)
                    startActivity(intent)
                }

            }

        }

        //Photo collage button
        collageMakerButton.setOnClickListener {
            // Collage is action 3, the flow whose result comes back to onActivityResult with frame
            // templates loaded.
            selectedAction = 3
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                requestStoragePermissions()

            } else{



                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, SelectPhotoActivity::class.java)
                        intent.putExtra("methodType", 2)
                        // The picker is started first, but its result arrives only after this
                        // handler returns, so frame mode is set and the frame templates are loaded
                        // before onActivityResult reads them.
                        startActivityForResult(intent, 789)
                        isFrameMode = true
                        loadTemplates(true)
                    }

                } else {
                    val intent = Intent(this, SelectPhotoActivity::class.java)
                    intent.putExtra("methodType", 2)
                    startActivityForResult(intent, 789)
                    isFrameMode = true
                    loadTemplates(true)
                }

            }

        }

        //Photo Editor button
        photoEditorButton.setOnClickListener {

            // Photo editor is action 4. It also uses request 789, so its reply goes through the
            // same template mapping with whatever isFrameMode currently holds; templates may still
            // be empty, which the check in onActivityResult handles.
            selectedAction = 4
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                requestStoragePermissions()

            } else{



                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, ImageEditorSelectingActivity::class.java)
                        intent.putExtra("imageCount", 1)
                        intent.putExtra("methodType", 2)
                        startActivityForResult(intent, 789)
                    }

                } else {
                    val intent = Intent(this, ImageEditorSelectingActivity::class.java)
                    intent.putExtra("imageCount", 1)
                    intent.putExtra("methodType", 2)
                    startActivityForResult(intent, 789)
                }

            }
        }
    }

    /**
     * Returning true marks the tapped drawer item as selected; no screen is opened for any item.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return true
    }

    //Navigation Drawer Code
    //handle icon press
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the home button is forwarded to the drawer toggle, which opens or closes the
        // drawer. Every item, home or not, is reported as handled by returning true.
        val isHomeItem: Boolean = item.itemId == android.R.id.home
        if (isHomeItem) {
            drawerToggle.onOptionsItemSelected(item)
        }
        if (isHomeItem){
            Log.i("itemDrawer",""+ item.itemId)
        }
        return true
    }

    /**
     * Treats any non-null active network as available, without the transport check done in the
     * value passed to loadInterstitial.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = application.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }

    /**
     * Clears both lists and refills them from the frame loader or the template loader, so each
     * call replaces the previous set rather than adding to it.
     */
    fun loadTemplates(frameMode: Boolean) {

        sourceTemplates.clear()

        if (frameMode)
            sourceTemplates.addAll(FrameTemplateLoader.loadFrameTemplates(this))
        else {
            sourceTemplates.addAll(TemplateLoader.loadTemplates())
            Log.i("templateListSize", sourceTemplates.size.toString() + "")
        }

        templates.clear()
        templates.addAll(sourceTemplates)

    }

    /**
     * Runs the feature for an action code once all permissions are granted, with the same
     * ad-or-open choice as the buttons. Any code other than 1 to 6, including the initial 0, does
     * nothing.
     */
    fun onPermissionAction(buttonClicked : Int){

        Log.i("requestPermission", "buttonClicked : $buttonClicked")
        when (buttonClicked) {
            1 -> {


                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, TemplateTypesEventsActivity::class.java)
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(this, TemplateTypesEventsActivity::class.java)
                    startActivity(intent)
                }

            }
            2 -> {


                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, SavedImageGalleryActivity::class.java)
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(this, SavedImageGalleryActivity::class.java)
                    startActivity(intent)
                }

            }
            // Action 3 sets frame mode and loads frame templates after starting the picker, for
            // the same reason as at the collage button.
            3 -> {
                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, SelectPhotoActivity::class.java)
                        intent.putExtra("methodType", 2)
                        startActivityForResult(intent, 789)
                        isFrameMode = true
                        loadTemplates(true)
                    }

                } else {
                    val intent = Intent(this, SelectPhotoActivity::class.java)
                    intent.putExtra("methodType", 2)
                    startActivityForResult(intent, 789)
                    isFrameMode = true
                    loadTemplates(true)
                }
            }
            4 -> {


                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, ImageEditorSelectingActivity::class.java)
                        intent.putExtra("imageCount", 1)
                        intent.putExtra("methodType", 2)
                        startActivityForResult(intent, 789)
                    }

                } else {
                    val intent = Intent(this, ImageEditorSelectingActivity::class.java)
                    intent.putExtra("imageCount", 1)
                    intent.putExtra("methodType", 2)
                    startActivityForResult(intent, 789)
                }

            }
            5 -> {



                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, SelectImageMirrorActivity::class.java)
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(this, SelectImageMirrorActivity::class.java)
                    startActivity(intent)
                }

            }

            6 -> {

                if (interstitialAd != null) {

                    if (adReady)
                        showInterstitialThenOpen()
                    else {
                        val intent = Intent(this, PhotoCollageActivity::class.java)
                        intent.putExtra("methodType", 1)
                        startActivity(intent)
                    }

                } else {
                    val intent = Intent(this, PhotoCollageActivity::class.java)
                    intent.putExtra("methodType", 1)
                    startActivity(intent)
                }

            }
        }



    }

    /**
     * Calls onPermissionAction when all three permissions are already granted. If any one is
     * missing, it shows a dialog: Grant asks for all three with request code 24, which leads to
     * onRequestPermissionsResult, and Cancel only closes the dialog, so the action is dropped.
     */
    fun requestStoragePermissions(){

        Log.i("requestPermission", "first")
        if ((ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED)
            && (ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED)
            && (ContextCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED)){

            if ((ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, permissions[1]) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, permissions[2]) == PackageManager.PERMISSION_GRANTED)) {
                Log.i("requestPermission", "second")
                onPermissionAction(selectedAction)
            }
            else {

                Log.i("requestPermission", "third")

                ActivityCompat.requestPermissions(this, permissions,permissionRequestCode)

            }

        }else {

            // the dialog is shown whenever a permission is still missing, whichever it is
            if ((ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(this, permissions[2]) != PackageManager.PERMISSION_GRANTED)) {

                // setCancelable(false) stops back presses and outside taps from closing the
                // dialog, so the user must pick Grant or Cancel.
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Need Permission")
                builder.setCancelable(false)
                builder.setMessage("Camera and Storage permission required for this feature ...")
                builder.setPositiveButton("Grant", DialogInterface.OnClickListener { dialog, which ->

                    dialog.cancel()
                    ActivityCompat.requestPermissions(this, permissions,permissionRequestCode)

                })
                builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->

                    dialog.cancel()

                })
                builder.show()

            }
        }
    }

    /**
     * Shows the interstitial and leaves navigation to onAdClosed, which opens the screen for the
     * current selectedAction. The other listener methods here are empty, so among them only
     * onAdClosed opens a screen.
     */
    fun showInterstitialThenOpen() {


        interstitialAd.showInterstitial(getString(R.string.admob_interstitial_main_ids), object : InterstitialShowListener {
            override fun onAdClosed() {

                // selectedAction is read when the ad closes, not when the ad was shown. The codes
                // match onPermissionAction, and action 3 again sets frame mode and loads frame
                // templates so the picker result can use them.
                when(selectedAction){

                    1 -> {
                        val intent = Intent(this@LandingActivity, TemplateTypesEventsActivity::class.java)
                        startActivity(intent)
                    }

                    2 -> {
                        val intent = Intent(this@LandingActivity, SavedImageGalleryActivity::class.java)
                        startActivity(intent)
                    }

                    3 -> {

                        val intent = Intent(this@LandingActivity, SelectPhotoActivity::class.java)
                        intent.putExtra("methodType", 2)
                        startActivityForResult(intent, 789)
                        isFrameMode = true
                        loadTemplates(true)
                    }

                    4 -> {
                        val intent = Intent(this@LandingActivity, ImageEditorSelectingActivity::class.java)
                        intent.putExtra("imageCount", 1)

                        intent.putExtra("methodType", 2)
                        startActivityForResult(intent, 789)
                    }

                    5 -> {

                        val intent = Intent(this@LandingActivity, SelectImageMirrorActivity::class.java)
                        startActivity(intent)
                    }

                    6 -> {

                        val intent = Intent(this@LandingActivity, PhotoCollageActivity::class.java)
                        intent.putExtra("methodType", 1)
                        startActivity(intent)
                    }

                }
            }

            //required section
            override fun onPick() {

            }

            override fun onSwap() {
            }

            override fun onDone() {}

        })
    }

    /**
     * Back does not finish the activity here: super is not called, the drawer is closed and the
     * exit dialog is shown, whose Yes ends the process.
     */
    override fun onBackPressed() {
        findViewById<DrawerLayout>(R.id.my_drawer_layout).closeDrawer(GravityCompat.START)
        exitDialog.show()
    }


    /**
     * Acts only on request code 24. The action runs only when the result array is non-empty and
     * every entry is granted; an empty array, as for an interrupted request, counts as a denial.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if(requestCode == permissionRequestCode){
            val result = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }

            if(result){
                onPermissionAction(selectedAction)
            }
            else{
                // If the system would still show a rationale for any of the three, a dialog
                // explains the need, and both its buttons just close it. Otherwise, for example
                // after the user chose not to be asked again, the dialog offers this app's
                // settings page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,this.permissions[2])) {

                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Need Permission")
                    builder.setCancelable(false)
                    builder.setMessage("Camera and Storage permission required for this feature ...")
                    builder.setPositiveButton("Grant", DialogInterface.OnClickListener { dialog, which ->

                        dialog.cancel()
                    })
                    builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->

                        dialog.cancel()

                    })
                    builder.show()
                }
                else {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Need Permission")
                    builder.setCancelable(false)
                    builder.setMessage("Permission should be allowed from settings")
                    builder.setPositiveButton("Grant", DialogInterface.OnClickListener { dialog, which ->

                        dialog.cancel()
                        // Opens this app's details page through a package URI built from
                        // packageName. Returning from it does not rerun the action, since
                        // onActivityResult ignores code 25; the button must be tapped again.
                        val intentSetting = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intentSetting.data = uri
                        startActivityForResult(intentSetting, settingsRequestCode)
                        Toast.makeText(this@LandingActivity, "Go to permission to grant both permission", Toast.LENGTH_SHORT).show()

                    })
                    builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->

                        dialog.cancel()

                    })
                    builder.show()
                }
            }

        }

    }

    /**
     * Runs every time the screen comes back to the foreground, so each return clears the picker's
     * static selection and resets the app folder.
     */
    override fun onResume() {
        super.onResume()

        SelectPhotoActivity.selectedImages?.clear()
        // Replaces the VM policy with one built with no detections, so no VM policy checks stay
        // active for the process.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val appFileDirectoryPath = AppPaths.appFolderPath
        val appFileDirectory = File(appFileDirectoryPath)
        // A missing folder is created. An existing one is deleted with its contents and is not
        // recreated in this call; the log below reports which state it ends in.
        if (!appFileDirectory.exists()) {
            appFileDirectory.mkdirs()
        } else {
            try {
                FileUtils.deleteDirectory(appFileDirectory)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // Removes MediaStore image rows whose _data column equals the folder path exactly.
                // Failures here and in the delete above are caught, the first with a printed stack
                // trace, so a failed cleanup does not stop the resume.
                application.contentResolver.delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "_data=?", arrayOf(appFileDirectory.path)
                )
            } catch (e: Exception) {
            }
        }
        Log.i("folderCheck", if (appFileDirectory.exists()) "Folder Exists" else "Folder does not Exists")
    }
}
