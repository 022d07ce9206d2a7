/*
 * Hosts the app's main screen and bridges it to a native library. User actions, lifecycle events,
 * settings and display metrics go to the native side through toCpp, and the native side answers
 * through fromCPP1 and fromCPP2, which add or update property rows, show toasts and dialogs,
 * switch modes and start sharing or network tasks. The screen alternates between a project list
 * and an editor inside a drawer layout whose side panel holds a property form;
 * onProgramModeChanged swaps the content view when the native side reports a mode change. Public
 * static fields hold the current activity, theme colours, language index and vibrator. onCreate
 * builds every view and sends the settings before the first mode switch, and the theme and stored
 * credentials are read again on restart.
 */
package name.velvotix.qc;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implements both menu-item click interfaces so that popup menus and action items can route clicks
 * back here; both reach onMenuItemClick.
 */
public class StartActivity extends AppCompatActivity implements MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Set in onCreate and onRestart from the colorTheme preference; true for theme values 0, 2 and
     * 4, and also at startup when the stored value cannot be parsed.
     */
    static public boolean lightTheme_ = true;
    /**
     * Stays 0 unless the locale language is ru, uk, pl, es or pt, which sendSettingsToCppBase maps
     * to 1 through 5; a language that matches none of these leaves the index unchanged.
     */
    static public int languageIndex_ = 0;
    /**
     * Number of language indexes, so valid values of languageIndex_ run from 0 to 5.
     */
    public static final int languageCount_ = 6;
    /**
     * This and the three colours below are filled in onCreate from the light or dark material
     * palette that lightTheme_ selects; setPropWindowBackground falls back to this one on old
     * platforms.
     */
    static public int backgroundColor_;
    static public int foregroundColor_;
    static public int textColor_;
    static public int textDisabledColor_;
    public static final boolean debugWhatsNewDialog_ = false;
    /**
     * Set as the very first step of onCreate; hwControl and isNavigationDrawerShown read it, and
     * isNavigationDrawerShown fails while it is still null.
     */
    static public StartActivity activity_ = null;
    /**
     * Application data directory, set in sendSettingsToCppBase; copyFileFromResource writes under
     * it, so it has to be set before any resource copy.
     */
    public String workDir_;
    BillingManager gIAP_;

    public FirebaseAnalytics mFirebaseAnalytics;

    DrawerLayout navDrawer_ = null;
    private ActionBarDrawerToggle drawerToggle_;
    /**
     * Editor surface; in edit mode dispatchTouchEvent forwards most touches to it along with its
     * screen offset.
     */
    public SchView schView_ = null;
    private MenuBuilder menuController_ = null;
    /**
     * Property form placed inside propScroll_ to form the drawer's side panel; fromCPP1 adds,
     * updates and removes its rows on request from the native side.
     */
    private SettingsLayout propWin_ = null;
    /**
     * Project list shown outside edit mode; its items also back getLibraryList and the
     * opened-project lookup.
     */
    private ProjectListView exploreView_ = null;
    /**
     * Set when the native side reports an opened project, and cleared when leaving edit mode.
     */
    private ProjectInfo openedProject_ = null;
    private ScrollView propScroll_ = null;
    /**
     * Starts true so that the onProgramModeChanged(0) call at the end of onCreate passes the
     * unchanged-mode check and installs the list view.
     */
    private boolean editMode_ = true;
    private static int screenShotNum = 0;
    static final String feedbackUrl_ = "https://groups.google.com/forum/#!forum/quickcopper";
    /**
     * Format index 0 to 6 chosen in the share menu; remembered so that the native share callback
     * in fromCPP1 case 51 can pass it on to schView_.
     */
    private int exportFormat_;

    static {
        // Loads the native library when the class initialises, before any native method below can
        // be called.
        System.loadLibrary("cppbase");
    }

    /**
     * Drawer width is the smallest of xdpi times 177, a third of the longer screen side, and the
     * shorter side. For a 1080 by 1920 screen at 400 dpi, l is 1920, s is 1080 and the result is
     * min(70800, min(640, 1080)), which is 640 pixels.
     */
    private int calculateNavDrawerWidth(DisplayMetrics dm){
        int l = Math.max(dm.widthPixels, dm.heightPixels);
        // Subtracting the longer side from the sum leaves the shorter one, whatever the
        // orientation.
        int s = dm.widthPixels + dm.heightPixels - l;
        // The cast applies to xdpi alone, so its fraction is dropped before the multiplication.
        int w = Math.min((int)dm.xdpi*177, Math.min(l/3, s));
        return w;
    }

    Handler timer_ = new Handler();

    /**
     * Runs once per launch. When the stored version equals the current one, it shows the next
     * did-you-know tip and advances the stored index until every tip has been shown. Otherwise it
     * records the current version and, unless the stored version was 0 (no earlier launch), opens
     * a what's-new page for the old and new versions. For example, old 880 and new 889 become the
     * query values old=880 and new=889.
     */
    private void checkAppVersion(SharedPreferences p){
        final int currentVersion = 889;
        int lastVersion = p.getInt("version", 0);
        if (lastVersion==currentVersion){
            String [] texts = getResources().getStringArray(R.array.did_you_know_content);
            int didYouKnowIndex = p.getInt("didYouKnowIndex", 0);
            // Once the index reaches the array length, no tip is shown again, though the index
            // stays stored.
            if (didYouKnowIndex < texts.length){
                logEvent("dlg_did_you_know", didYouKnowIndex);
                DidYouKnowDialog.newInstance(texts[didYouKnowIndex]).show(getFragmentManager(), "p13726");
                SharedPreferences.Editor e = p.edit();
                e.putInt("didYouKnowIndex", didYouKnowIndex+1);
                e.apply();
            }
        }else{
            // The version is saved before the early return and before the page opens, so the
            // update page appears only once per upgrade.
            SharedPreferences.Editor e = p.edit();
            e.putInt("version", currentVersion);
            e.apply();
            if (lastVersion == 0) return; // it's first launch of the app
            // The device language is passed as parameter l, and dark themes also append
            // theme=dark.
            String url = Uri.parse("http://qc-updates.example/projects/QuickCopper/whats_new.php").buildUpon()
                    .appendQueryParameter("new", Integer.toString(currentVersion))
                    .appendQueryParameter("old", Integer.toString(lastVersion))
                    .appendQueryParameter("l", getResources().getConfiguration().locale.getLanguage())
                    .build().toString();
            if (!lightTheme_) url+="&theme=dark";
            UrlOpener.open(url);
            logEvent("dlg_update", lastVersion);
        }
    }

    protected static native void onCreateActivityNative();

    /**
     * Order matters here. activity_ is set before anything else, and the theme is applied before
     * any view is created. The colour statics are derived from the chosen theme. Every view is
     * built before sendSettingsToCppBase and before the first mode switch, which installs the list
     * view as the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity_ = this;
        super.onCreate(savedInstanceState);
        gIAP_ = new BillingManager();
        gIAP_.setUp();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Stored in a static so hwControl and onKeyDown can vibrate; on a device without a
        // vibrator this only logs an error.
        vibrator_ = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (!vibrator_.hasVibrator()){
            Log.e("p13726", "NO VIBRATOR");
        }

        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

        int theme;
        // The preference is stored as a string; an unparsable value falls back to theme 0, which
        // counts as light.
        try {
           theme = Integer.parseInt(p.getString("colorTheme", "0"));
        }catch (NumberFormatException e){
            theme = 0;
        }
        lightTheme_ = theme==0 || theme==2 || theme==4;
        // Only the light theme is set explicitly; otherwise the activity keeps its declared theme.
        if (lightTheme_) setTheme(R.style.Theme_AppCompat_Light);

        backgroundColor_ = getResources().getColor(lightTheme_?R.color.background_material_light:R.color.background_material_dark);
        foregroundColor_ = getResources().getColor(lightTheme_?R.color.primary_material_light:R.color.primary_material_dark);
        textColor_ = getResources().getColor(lightTheme_?R.color.primary_text_default_material_light:R.color.primary_text_default_material_dark);
        textDisabledColor_ = getResources().getColor(lightTheme_?R.color.primary_text_disabled_material_light:R.color.primary_text_disabled_material_dark);
        checkAppVersion(p);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Display width, height, and horizontal and vertical dpi go to the native side under
        // command 55 with subcodes 7 to 10; the dpi values are truncated to int.
        toCpp(55, 7, displayMetrics.widthPixels, null);
        toCpp(55, 8, displayMetrics.heightPixels, null);
        toCpp(55, 9, (int)displayMetrics.xdpi, null);
        toCpp(55, 10, (int)displayMetrics.ydpi, null);

        int drawerWidth = calculateNavDrawerWidth(displayMetrics);
        // The same drawer width that sizes the side panel below is also sent to the native side.
        toCpp(55, 4, drawerWidth, null);

        menuController_ = new MenuBuilder(this);
        propWin_ = new SettingsLayout(this);
        schView_ = new SchView(this);
        exploreView_ = new ProjectListView(this);
        propScroll_ = new ScrollView(this);
        // propWin_ is wrapped in a scroll view so a tall form can scroll inside the drawer;
        // fillViewport stretches it to the full drawer height.
        propScroll_.addView(propWin_, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        propScroll_.setFillViewport(true);
        navDrawer_ = new DrawerLayout(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setIcon(R.drawable.ico);
        actionBar.setTitle(R.string.app_name);

        // One layout-params object gives the side panel a fixed width and the start gravity that
        // makes DrawerLayout treat it as the sliding drawer.
        DrawerLayout.LayoutParams drawerLayoutParams = new DrawerLayout.LayoutParams(drawerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        drawerLayoutParams.gravity = Gravity.START;
        drawerLayoutParams.width = drawerWidth;
        drawerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        propScroll_.setLayoutParams(drawerLayoutParams);
        // propWin_'s own width is also fixed to the drawer width, once addView has given it layout
        // params.
        propWin_.getLayoutParams().width = drawerWidth;
        propWin_.requestLayout();

        setPropWindowBackground(actionBar);

        navDrawer_.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        // The editor is added first as full-size content; the panel, marked by its gravity, is the
        // drawer drawn over it.
        navDrawer_.addView(schView_, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        navDrawer_.addView(propScroll_, drawerLayoutParams);
        // A scrim colour of 0 is fully transparent, so the editor is not dimmed while the panel is
        // open.
        navDrawer_.setScrimColor(0);
        navDrawer_.setDrawerTitle(Gravity.START, "Properties");

        drawerToggle_ = new ActionBarDrawerToggle(this, navDrawer_, R.string.backup_title, R.string.backup_title);
        drawerToggle_.setDrawerIndicatorEnabled(true);
        // The toggle follows drawer events to drive the home indicator, and it is synced with the
        // configuration here and again in onConfigurationChanged.
        navDrawer_.setDrawerListener(drawerToggle_);
        drawerToggle_.onConfigurationChanged(getResources().getConfiguration());

        // Locale, work directory, credentials and other settings are sent before the remaining
        // startup commands and the theme.
        sendSettingsToCppBase();
        toCpp(0, 0, 0, null);
        toCpp(8, 655361, theme, null);

        mFirebaseAnalytics.setUserProperty("theme", Integer.toString(theme));

        // Switches from the initial edit mode to the list view; see editMode_.
        onProgramModeChanged(0);

        toCpp(1, 1227, 0, null);
    }

    /**
     * Asks the native side for files of the given type; the callers pass P for projects and L for
     * libraries.
     */
    private void requestFileList(String fileExtension){ toCpp(7, 25, 0, fileExtension); }

    /**
     * Bit 0 of mode selects edit mode (1) or list mode (0), and other bits are ignored. The method
     * returns at once when the mode is unchanged, so repeated reports do not reinstall the content
     * view. Entering edit mode requests the library list and shows the drawer layout with the
     * editor. Leaving it requests projects or libraries according to the list type, clears the
     * opened project and shows the list.
     */
    private void onProgramModeChanged(int mode){
        boolean nextMode = (mode & 1)!=0;
        if (nextMode==editMode_) return;
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        final ActionBar actionBar = getSupportActionBar();

        editMode_ = nextMode;

        // The analytics screen name joins Sch or Lib with Editor or List; for example, a project
        // list gives SchList.
        String screenName = ProjectListView.listType == ProjectListView.ListType.PROJECTS ? "Sch" : "Lib";

        mFirebaseAnalytics.setCurrentScreen(this, editMode_?screenName+"Editor":screenName+"List", "");

        if (nextMode) {
            requestFileList("L");
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
            // setContentView replaces the whole content, so each mode switch fully swaps between
            // the drawer layout and the list view.
            setContentView(navDrawer_, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            navDrawer_.requestLayout();
            // Keep-screen-on follows the preference, default off, each time the editor is entered.
            schView_.setKeepScreenOn(p.getBoolean("keepScreenOn", false));
        }else{
            requestFileList(ProjectListView.listType== ProjectListView.ListType.PROJECTS ? "P" : "L");

            openedProject_ = null;
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);

            setContentView(exploreView_, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The stored account email becomes the subtitle when there is one; an empty value
            // leaves the subtitle as it was.
            String userEmail = p.getString("userEmail", "");
            if (!userEmail.isEmpty())
                actionBar.setSubtitle(userEmail);
        }
    }

    /**
     * Gives the property form the theme's window background. A colour attribute is used directly,
     * a drawable is loaded on API 16 and later, and older versions fall back to backgroundColor_.
     * propWin_ must already exist when this runs.
     */
    protected void setPropWindowBackground(ActionBar actionBar){
        TypedValue value = new TypedValue();
        actionBar.getThemedContext().getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            // windowBackground is a color
            propWin_.setBackgroundColor(value.data);
        } else if (Build.VERSION.SDK_INT>=16){
            // windowBackground is not a color, probably a drawable
            Drawable d = getResources().getDrawable(value.resourceId);
            if (d != null) {
                propWin_.setBackground(d);
            }
        }else{
            propWin_.setBackgroundColor(backgroundColor_);
        }
    }

    static public Vibrator vibrator_;

    /**
     * Callable from any thread because the work is posted to the UI thread. A nonzero pwmLevel
     * vibrates for 500 ms and zero cancels a running vibration; nothing happens while activity_ or
     * vibrator_ is null.
     */
    public void hwControl(final int pwmLevel){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final StartActivity activity = activity_;
                if (activity!=null) {
                    Vibrator v = vibrator_;
                    if (v!=null){
                        if (pwmLevel!=0) v.vibrate(500L); else v.cancel();
                    }
                }
            }
        });
    }

    /**
     * Gathers the locale, work directory, stored credentials, platform level, decimal separator,
     * server, UTC offset and build details, and passes each one to the native side. Each lookup
     * that can throw sits in its own try block, so one failure does not stop the later messages.
     */
    private void sendSettingsToCppBase(){
        Locale locale;
        // From API 24 the first locale of the configured list is used; older versions read the
        // single deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else{
            //noinspection deprecation
            locale = getResources().getConfiguration().locale;
        }
        // These defaults survive only if the lookups below throw. getLanguage runs first, so when
        // only getISO3Country fails (for a country with no three-letter code), the real language
        // is kept and the country stays ???.
        String userLanguage = "uk";
        String userCountry = "???";
        try {
            userLanguage = locale.getLanguage();
            userCountry = locale.getISO3Country();
        }catch (Exception ignored){
        }
        switch (userLanguage){
            case "ru":languageIndex_ = 1;break;
            case "uk":languageIndex_ = 2;break;
            case "pl":languageIndex_ = 3;break;
            case "es":languageIndex_ = 4;break;
            case "pt":languageIndex_ = 5;break;
            default:break;
        }

        ApplicationInfo ai = getApplicationInfo();
        workDir_ = ai.dataDir;
        // Application flags are sent along with the data directory.
        toCpp(15, ai.flags, 0, workDir_);

        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

        toCpp(55, 1, 0, p.getString("userEmail", ""));
        toCpp(55, 2, 0, p.getString("userPassword", ""));
        toCpp(55, 3, 0, userLanguage);
        toCpp(55, 5, Build.VERSION.SDK_INT, null);
        toCpp(55, 6, 0, userCountry);

        try {
            // The separator char is widened to its character code; a comma, for example, becomes
            // 44.
            toCpp(55, 13, new DecimalFormatSymbols().getDecimalSeparator(), null);

        }catch(Exception ignored){}
        // The server comes from the sevrer preference, with a built-in host path as the default.
        toCpp(55, 11, 0, p.getString("sevrer", "qc-updates.example/projects/QuickCopper"));
        try {
            TimeZone timeZone = TimeZone.getDefault();
            // getOffset returns milliseconds for the current instant, daylight saving included;
            // UTC+3 gives 10800000 / 1000 / 60 = 180 minutes.
            int offsetInMinutes = timeZone.getOffset((new Date()).getTime())/1000/60;
            toCpp(55, 12, offsetInMinutes, null);
        }catch(Exception ignored){}
        try {
            // Model, tags, and ISO3 language and country are joined with tabs; the ISO3 lookups
            // can throw, and then this message is skipped.
            String buildInfo = Build.MODEL+'\t'+Build.TAGS+'\t'+locale.getISO3Language()+'\t'+locale.getISO3Country();
            toCpp(17, 0, 0, buildInfo);
        }catch (Exception ignored){}
    }

    /**
     * Returns true only when write access to external storage is already granted. Otherwise it
     * starts the system request with code 100001 and returns false; the user's answer arrives
     * later through the permission callback, not here.
     */
    private boolean requestPermission(){
        boolean permissionMissing = ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED;
        if (permissionMissing){
            ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 100001);
        }
        return !permissionMissing;
    }

    /**
     * Shows the feedback dialog only once and only when the list holds at least three items. The
     * shown flag is saved before the dialog appears, so dismissing it still counts.
     */
    private void showFeedbackDialog(int projectCount){
        if (projectCount<3) return;
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        if (p.getBoolean("feedbackDialogShown", false)) return;
        SharedPreferences.Editor e = p.edit();
        e.putBoolean("feedbackDialogShown", true);
        e.apply();
        FeedbackDialog.newInstance().show(getFragmentManager(), "p13726");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first chance at each result; only results it does not consume reach the
        // default handling.
        if (gIAP_.handleActivityResult(requestCode, resultCode, data))
            return;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle_.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The controller fills the menu both here and in onPrepareOptionsMenu, so the
        // supportInvalidateOptionsMenu calls in fromCPP1 rebuild it from the current state.
        menuController_.populate(menu, this);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Resends the stored credentials and theme when the activity returns from being stopped, so
     * preference changes made in the meantime reach the native side. Unlike onCreate, an
     * unparsable theme leaves everything unchanged here. The theme is applied before the platform
     * restart handling.
     */
    @Override
    protected void onRestart() {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        toCpp(55, 1, 0, p.getString("userEmail", ""));
        toCpp(55, 2, 0, p.getString("userPassword", ""));

        int theme;
        try {
            theme = Integer.parseInt(p.getString("colorTheme", "0"));
            lightTheme_ = theme==0 || theme==2 || theme==4;
            if (lightTheme_) setTheme(R.style.Theme_AppCompat_Light); else setTheme(R.style.Theme_AppCompat);
            toCpp(8, 655361, theme, null);
        }catch (NumberFormatException ignored){
        }

        super.onRestart();
    }

    @Override
    protected void onPause() {
        toCpp(41, 0, 0, null);

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The native side is told with command 44 before teardown; billing is released last.
        toCpp(44, 0, 0, null);

        super.onDestroy();
        gIAP_.dispose();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menuController_.populate(menu, this);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return menuController_.onMenuItemSelected(item);
    }

    /**
     * The drawer toggle gets the home button first. Share items store the export format, log it,
     * ask the native side to export and return true. Items that break out of the switch return
     * false. Unknown items go to the menu controller and then to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle_.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.open_preferences:
                startActivity(new Intent(this, PrefActivity.class));
                break;
            case R.id.create_ic:{
                // The parts list is copied from raw resources into the work directory before the
                // license dialog opens; an existing copy of matching size is kept.
                copyFileFromResource(R.raw.parts, "parts.txt");
                LicenseDialog.newInstance().show(getFragmentManager(), "p13726");
                return true;
            }
            case R.id.send_feedback:{
                logEvent("send_feedback");
                // A failure to open the feedback link, such as having no app to handle it, is
                // ignored.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(feedbackUrl_));
                    startActivity(i);
                }catch(Exception ignored){}
            }break;
            case R.id.sort_by_name:
                exploreView_.setSortMode(ProjectListView.SortMode.BY_NAME);
                logEvent("menu_sort", 2);
                break;
            case R.id.sort_by_create_time:
                exploreView_.setSortMode(ProjectListView.SortMode.BY_CREATED_TIME);
                logEvent("menu_sort", 1);
                break;
            case R.id.sort_by_change_time:
                exploreView_.setSortMode(ProjectListView.SortMode.BY_CHANGED_TIME);
                logEvent("menu_sort", 0);
                break;
            case R.id.file_list_project:
                // The file request goes out before listType changes; the value set here is read
                // later by onProgramModeChanged and by the list-loading branch of fromCPP1.
                requestFileList("P");
                ProjectListView.listType = ProjectListView.ListType.PROJECTS;
                logEvent("menu_list_of_schematics");
                break;
            case R.id.file_list_library:
                requestFileList("L");
                ProjectListView.listType = ProjectListView.ListType.LIBRARIES;
                logEvent("menu_list_of_libs");
                break;
            case R.id.share_png:
                exportFormat_ = 0;
                logEvent("menu_share", exportFormat_);
                toCpp(51, exportFormat_, 0, null);
                return true;
            case R.id.share_jpg:
                exportFormat_ = 1;
                logEvent("menu_share", exportFormat_);
                toCpp(51, exportFormat_, 0, null);
                return true;
            case R.id.share_svg:
                exportFormat_ = 2;
                logEvent("menu_share", exportFormat_);
                toCpp(51, exportFormat_, 0, null);
                return true;
            case R.id.share_pdf:{
                exportFormat_ = 3;
                logEvent("menu_share", exportFormat_);
                // PDF export uses a font file in the work directory, so it is copied before the
                // export command.
                copyFileFromResource(R.raw.droidsans_ttf, "font.ttf");
                toCpp(51, exportFormat_, 0, null);
                return true;
            }
            case R.id.share_web:
                exportFormat_ = 4;
                logEvent("menu_share", exportFormat_);
                toCpp(51, exportFormat_, 0, null);
                return true;
            case R.id.share_bom:
                exportFormat_ = 5;
                logEvent("menu_share", exportFormat_);
                toCpp(51, exportFormat_, 0, null);
                return true;
            case R.id.share_netlist:
                exportFormat_ = 6;
                logEvent("menu_share", exportFormat_);
                toCpp(51, exportFormat_, 0, null);
                return true;
            // Consumed, so the home button does nothing further once the toggle has declined it.
            case android.R.id.home:
                // app icon in action bar clicked;
                return true;
            default:
                if (menuController_.onMenuItemSelected(item) || super.onOptionsItemSelected(item)){
                    return true;
                }
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is not handled here; the native side decides, and when it answers with command 27,
        // fromCPP1 runs the platform back handling, which may close the activity.
        toCpp(27, 0, 0, null);
    }

    /**
     * Saves the root view as a PNG, named by screenShotNum, in the external storage root.
     */
    private void takeScreenShot(){
        // Files are numbered by screenShotNum.
        String path = Environment.getExternalStorageDirectory().toString()+"/"+Integer.toString(screenShotNum)+".PNG";

        View v = navDrawer_.getRootView();
        v.setDrawingCacheEnabled(true);

        // The cached bitmap is copied before the cache is disabled, because disabling it releases
        // the cached bitmap.
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        OutputStream fOut;
        File file = new File(path);
        try{
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies src to dst in 1 KB chunks until read reports the end; dst is created or overwritten,
     * and IOExceptions go to the caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Copies a raw resource to workDir_/outFileName. An existing readable file whose length equals
     * the stream's available() count is treated as current and left alone; a 5120-byte file and a
     * 5120-byte resource, for example, skip the copy. Returns true when the file was copied or
     * skipped and false on any IOException, and the finally block closes both streams on every
     * path.
     */
    public boolean copyFileFromResource(int resource, String outFileName){
        boolean ok = true;
        InputStream iStream = null;
        OutputStream out = null;
        try {
            iStream = getResources().openRawResource(resource);
            File dst = new File(workDir_ +"/"+ outFileName);
            boolean needToCopy = true;
            if (dst.canRead())
                needToCopy =  dst.length()!=iStream.available();
            if (!needToCopy) return true;
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            while ((len = iStream.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            iStream.close();
            out.close();
        } catch (IOException e) {
            ok = false;
        } finally {
            try {
                if (iStream != null) iStream.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        return ok;
    }

    /**
     * In edit mode, touches go to the editor unless they fall above or left of it on screen (such
     * as on the action bar) or inside the property panel while the drawer is open. Those touches,
     * and every touch in list mode, take the normal dispatch path. Raw screen coordinates are
     * compared with the editor's on-screen position, which is also passed on as the offset.
     */
    @Override
    @SuppressLint("NewApi")
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!editMode_) return super.dispatchTouchEvent(event);
        float x = event.getRawX();
        float y = event.getRawY();
        int[]xy = new int[]{0,0};
        schView_.getLocationOnScreen(xy);
        if (x<xy[0] || y<xy[1])
            return super.dispatchTouchEvent(event);
        // While the drawer is open, touches inside propWin_'s area also take the normal path.
        if (navDrawer_.isDrawerOpen(Gravity.START) && (x-xy[0])<=propWin_.getWidth() && (y-xy[1])<=propWin_.getHeight())
            return super.dispatchTouchEvent(event);
        return schView_.dispatchTouchEventFromStartActivity(event, xy[0], xy[1]);
    }

    public void logEvent(String event){
        Bundle b = new Bundle();
        mFirebaseAnalytics.logEvent(event, b);
    }

    /**
     * Attaches the number under the key value, unlike the one-argument form, which logs an empty
     * bundle.
     */
    public void logEvent(String event, int value){
        Bundle b = new Bundle();
        b.putInt("value", value);
        mFirebaseAnalytics.logEvent(event, b);
    }

    /**
     * In edit mode, the D-pad, volume and zoom keys become native commands and are consumed; in
     * list mode, and for any other key, the platform handling applies. Volume up and zoom in also
     * vibrate for 100 ms. Any exception, for example from a missing vibrator service, is
     * swallowed, and the key falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            if (editMode_)
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_LEFT:toCpp(1, 1222, 0, null);return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:toCpp(1, 1223, 0, null);return true;
                case KeyEvent.KEYCODE_DPAD_UP:toCpp(1, 1224, 0, null);return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:toCpp(1, 1225, 0, null);return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:toCpp(1, 1221, 0, null);return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                // The zoom keys are treated like the volume keys.
                case KeyEvent.KEYCODE_ZOOM_IN:
                    vibrator_.vibrate(100L);
                    toCpp(1, 1061, 0, null);return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_ZOOM_OUT:toCpp(1, 1062, 0, null);return true;
            }
        }catch (Exception ignored){ }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every command is posted to the UI thread inside a FrameTicker. When the caller is already on
     * the UI thread, runOnUiThread runs it at once, so such calls take effect in order before
     * toCpp returns.
     */
    public void toCpp(final int cmd, final int lParam, final int wParam, final String strParam){
        runOnUiThread(new FrameTicker(cmd, lParam, wParam, strParam));
    }
    /**
     * Handles commands from the native side. cmd 1 adds a property row if it is missing, and cmd 2
     * shows text in a form chosen by lParam. cmd 3 changes the mode, sets the opened project or
     * sets a row value. cmd 4 removes a row, cmd 27 performs the platform back action and cmd 51
     * hands an export result to the editor; other commands are ignored.
     */
    public void fromCPP1(int cmd, int lParam, int wParam, String strParam){
        switch (cmd){
            case 1:{
                if (!propWin_.hasRow(lParam)){
                    // wParam 1 or 2 adds a spinner, 3 a colour row and 4 to 6 a text row; any
                    // other value adds nothing. Only the text and colour labels go through
                    // StringTable.
                    if (1<=wParam && wParam<=2)
                        propWin_.addSpinnerRow(lParam, strParam);
                    else if (4<=wParam && wParam<=6)
                        propWin_.addTextRow(lParam, StringTable.resolve(strParam));
                    else if (wParam==3)
                        propWin_.addColorRow(lParam, StringTable.resolve(strParam));
                }
            }break;
            case 2:{
                // lParam 1 to 3 give a short toast, and 4 gives a long toast with a sound and an
                // analytics event. 5 to 7 and 27 open a confirm dialog that carries lParam back,
                // and 21 loads a new item list. 26 opens a share chooser and 31 or 32 a list
                // dialog; any other value sets the text of the property row with that id.
                switch (lParam){
                    case 1:
                    case 2:
                    case 3:
                        Toast.makeText(this, StringTable.resolve(strParam), Toast.LENGTH_SHORT).show();
                        break;
                    case 4:{
                        navDrawer_.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                        String s = StringTable.resolve(strParam);
                        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
                        Bundle b = new Bundle();
                        b.putString("text", s);
                        mFirebaseAnalytics.logEvent("error_from_cpp", b);
                    }break;
                    case 5:
                    case 6:
                    case 7:
                    case 27:{
                        String msg = StringTable.resolve(strParam);
                        ConfirmDialog.newInstance(msg, lParam).show(getFragmentManager(), "p13726");
                        Bundle b = new Bundle();
                        b.putInt("ctrl", lParam);
                        b.putString("text", msg);
                        mFirebaseAnalytics.logEvent("dlg_from_cpp", b);
                    }break;
                    case 21:
                        if (null != exploreView_) {
                            exploreView_.loadItems(strParam);
                            // The feedback check and the item-count user property both use the
                            // list just loaded.
                            showFeedbackDialog(exploreView_.items.size());
                            mFirebaseAnalytics.setUserProperty(
                                    ProjectListView.listType==ProjectListView.ListType.PROJECTS ? "schematics" : "libraries",
                                    Integer.toString(exploreView_.items.size())
                            );
                        }
                        // The menu is refreshed even when exploreView_ is null.
                        supportInvalidateOptionsMenu();
                    break;
                    case 23:break; // Ignore it
                    case 26:{
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, strParam);
                        startActivity(Intent.createChooser(shareIntent, StringTable.resolve("$806")));
                    }break;
                    case 31:
                    case 32:{
                        // lParam 31 passes true to the dialog and 32 passes false.
                        ListDialogFragment.newInstance(strParam, lParam == 31).show(getFragmentManager(), "p13726");
                    }break;
                    default:
                        propWin_.setRowText(lParam, StringTable.resolve(strParam));
                        break;
                }
            }break;
            case 3: {
                // For a mode change, the menu state is updated before the content view swaps, and
                // the menu is rebuilt afterwards.
                if (lParam == 720896){
                    menuController_.updateState(wParam);
                    onProgramModeChanged(wParam);
                    supportInvalidateOptionsMenu();
                }else if (lParam == 720897){
                    // wParam is looked up as a creation time among the listed items.
                    if (null != exploreView_) openedProject_ = exploreView_.findByCreatedTime(wParam);
                    supportInvalidateOptionsMenu();
                } else {
                    propWin_.setValue(lParam, wParam);
                }
            }break;
            case 4:{
                propWin_.removeRow(lParam);
            }break;
            case 27:{
                super.onBackPressed();
            }break;
            case 51:
                // Uses the format remembered from the share menu item, which is 0 if no share item
                // has been chosen yet.
                schView_.shareCallback(this, exportFormat_, lParam, wParam);
            break;
        }
    }

    /**
     * Only cmd 80 is handled: data is sent off in a SocketTask tagged with lParam as its request
     * id, and other commands are dropped.
     */
    public void fromCPP2(int cmd, int lParam, int wParam, byte[]data){
        switch (cmd){
            case 80:{
                int requestId = lParam;
                new SocketTask(requestId).execute(new byte[][]{data});
            }break;
        }
    }

    /**
     * Returns a new list holding the explore view's current items, whichever list type is loaded,
     * or an empty list when the view is absent; the list is new but the items are the same
     * objects.
     */
    public ArrayList<ProjectInfo> getLibraryList(){
        ArrayList<ProjectInfo> libraries = new ArrayList<>();
        if (null!=exploreView_){
            for (int i = 0; i<exploreView_.items.size(); i++){
                libraries.add(exploreView_.items.get(i));
            }
        }
        return libraries;
    }

    protected static native int fromJavaToNative(StartActivity activity, int cmd, int lParam, int wParam, String strParam);

    public static native int strToColorNative(String s);

    public static native String colorToStrNative(int color);

    /**
     * Goes through the static activity_, so onCreate must have run first.
     */
    static boolean isNavigationDrawerShown() { return activity_.navDrawer_.isDrawerOpen(Gravity.START); }
}
