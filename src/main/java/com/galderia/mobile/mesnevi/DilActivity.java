/*
 * Shows a first-run language picker and, for some languages, downloads six numbered PDF files
 * before moving on. onCreate requests a set of runtime permissions when fine location is not
 * granted; otherwise, or after the permission result arrives, it runs initilaliseActivity. That
 * method jumps straight to MainActivity when a language is already stored. If none is stored, it
 * builds a ten-row, two-column grid of flag buttons scaled from a 1024-pixel-wide design. A tap
 * copies that language's end-note PDFs, then either saves the choice and fades into
 * ImageSliderShow, shows a not-available notice, or asks for confirmation and starts DownloadFile.
 * DownloadFile fetches one file per run and restarts itself from onPostExecute until file six is
 * done; the fields string_lang, mProgressDialog, downloadFile and finish_count link the click
 * handlers, the task and the pause and back handlers.
 */
package com.galderia.mobile.mesnevi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.lansato.mesnevi.Bitmapclass;
import com.lansato.mesnevi.CoreClass;
import com.lansato.mesnevi.FileHandler;
import com.lansato.mesnevi.Language;
import com.lansato.mesnevi.Utils;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class DilActivity extends Activity{

    private String lang_txt;
    private CoreClass coreClass;
    /**
     * Number of the PDF file currently being fetched, running from 1 to 6; it is static, so it
     * outlives the activity instance and must be reset to 1 before each new download chain.
     */
    private static int downloadCildCount = 1;
    private LinearLayout linear_layout;
    private Bitmapclass bitmapClass;
    private LinearLayout background_slider;
    private RelativeLayout relativeLayout_image;
    private ImageView logo;
    /**
     * Static map from language code to Language, filled once the grid is built and handed to
     * CoreClass so other screens can look languages up by code.
     */
    public static HashMap<String,Language> hasmap = new HashMap<String,Language>();
    private Intent intent_btn1;
    private Intent intent_btn2;
    /**
     * Display width and height in pixels, read once in initilaliseActivity and used for the scale
     * factor and for bitmap sampling sizes.
     */
    private int windows_width;
    private int windows_height;
    /**
     * Scale factor from the 1024-pixel design width to the real screen; every size and margin in
     * the grid is a design value multiplied by it.
     */
    private double oran;
    private Animation alpha_out;
    private String string_lang;
    private Button btn;
    private int lang_count;
    /**
     * Vertical gap in pixels placed above every grid row except the first.
     */
    private int satir;
    private FileHandler fileHandler;
    private Intent intent_download;
    private String chooselanguage;
    /**
     * Download size in whole megabytes, shown in the confirmation dialog; it is set per language
     * code in the click handlers and again in doInBackground.
     */
    private int fileShowLenght;
    private ProgressDialog mProgressDialog;

    /**
     * Expected byte count of the file being fetched, used only as the denominator of the progress
     * percentage; it is set per language code in doInBackground rather than read from the
     * connection.
     */
    private long fileLength;
    private DownloadFile downloadFile;

    private File file;
    private String mainFileName;

    /**
     * Twenty languages fill the twenty grid buttons (10 rows × 2) exactly, in this order unless
     * the device language is moved to the front; each entry holds a flag drawable, a code, and a
     * second drawable.
     */
    private Language[] lang = {
            new Language(R.drawable.lang_tr,"TR",R.drawable.takdim_tr),
            new Language(R.drawable.lang_en,"EN",R.drawable.takdim__en),
            new Language(R.drawable.lang_sp,"ES",R.drawable.takdim_es),
            new Language(R.drawable.lang_jp,"JA",R.drawable.takdim_ja),
            new Language(R.drawable.lang_ch,"CH",R.drawable.takdim__en),
            new Language(R.drawable.lang_fr,"FR",R.drawable.takdim_fr),
            new Language(R.drawable.lang_kz,"KZ",R.drawable.takdim_kz),
            new Language(R.drawable.lang_uz,"UZ",R.drawable.takdim_uz),
            new Language(R.drawable.lang_tac,"TAC",R.drawable.takdim_tr),
            new Language(R.drawable.lang_sw,"SW",R.drawable.takdim_sv),
            new Language(R.drawable.lang_pa,"PA",R.drawable.takdim__en),
            new Language(R.drawable.lang_al,"AL",R.drawable.takdim_al),
            new Language(R.drawable.lang_ar,"AR",R.drawable.takdim__en),
            new Language(R.drawable.lang_it,"IT",R.drawable.takdim__en),
            new Language(R.drawable.lang_ir,"IR",R.drawable.takdim__en),
            new Language(R.drawable.lang_nd,"NL",R.drawable.takdim__en),
            new Language(R.drawable.lang_de,"DE",R.drawable.takdim__en),
            new Language(R.drawable.lang_bh,"BH",R.drawable.takdim__en),
            new Language(R.drawable.lang_gr,"GR",R.drawable.takdim__en),
            new Language(R.drawable.lang_tk,"TK",R.drawable.takdim_tr)
    };

    /**
     * Both indices advance once per button, so they stay equal and walk the language array from 0
     * to 19 as the grid is built row by row, left button then right.
     */
    private int imageindex = 0;
    private int langindex = 0;

    /**
     * Counts button taps; once it is above zero, onPause finishes this activity.
     */
    private int finish_count = 0;

    /**
     * Bytes written so far for the current file, reset to 0 at the start of each download run.
     */
    private long total =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.language);
        // Starts Crashlytics crash reporting through Fabric before any other setup.
        Fabric.with(this,new Crashlytics());

        // Only fine location is checked; if it is missing, the whole list below is requested at
        // once and initialisation waits for onRequestPermissionsResult.
        if (!checkLocationPermission()) {
            String[] permissions = {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };

            // Request code 1 is the value onRequestPermissionsResult switches on.
            ActivityCompat.requestPermissions(this, permissions, 1);

        }else{
            initilaliseActivity();
        }
    }

    /**
     * Builds the picker or skips it, depending on the stored language setting; it can run from
     * onCreate or from the permission callback.
     */
    private void initilaliseActivity() {
        Intent activity = new Intent(this, MainActivity.class);

        fileHandler = new FileHandler();
        // The stored setting is the string "empty" when no language has been chosen yet; any other
        // value is taken as a saved choice.
        chooselanguage = fileHandler.readLanguageSettings(getApplicationContext());

        if(chooselanguage.equals("empty")) {

            setContentView(R.layout.language);

            // The deprecated Display getters give the full pixel size used for all scaling below.
            windows_height = getWindowManager().getDefaultDisplay().getHeight();
            windows_width = getWindowManager().getDefaultDisplay().getWidth();
            linear_layout = (LinearLayout) findViewById(R.id.lang_linear_layout);
            logo = (ImageView) findViewById(R.id.img_logo);
            relativeLayout_image = (RelativeLayout) findViewById(R.id.relativlayout_image);
            background_slider = (LinearLayout) findViewById(R.id.background_slider);
            // scale factor relative to a 1024px wide layout
            oran = windows_width / 1024d;

            // The background image container gets a fixed scaled height; for example, a
            // 1080-pixel-wide screen gives oran = 1.0546875 and a height of (int)(4324.2) = 4324
            // pixels.
            relativeLayout_image.getLayoutParams().height = (int) (oran * 4100);
            alpha_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_slider_out);
            bitmapClass = new Bitmapclass();
            fileHandler = new FileHandler();
            // The device locale's language code is upper-cased so it can be compared with the
            // codes in the array, for example "fr" becomes "FR".
            lang_txt = Locale.getDefault().getLanguage();
            lang_txt = lang_txt.toUpperCase();
            coreClass = CoreClass.getInstance();
            // When the device language matches an entry, that entry is swapped into slot 0 so its
            // flag becomes the top-left button. For example, "FR" at index 5 trades places with
            // "TR", which moves to index 5. The loop keeps scanning past the swap.
            for (lang_count = 0; lang_count < lang.length; lang_count++) {
                if (lang_txt.equals(lang[lang_count].getName())) {
                    lang = swapIndexOfArray(lang, lang_count, 0);
                    lang_txt = lang[lang_count].getName();
                }
            }
            // Both the background and the logo are decoded with sampling sized to half the window,
            // which keeps the bitmaps smaller than full resolution.
            BitmapDrawable layoutbg = new BitmapDrawable(bitmapClass.decodeSampledBitmapFromResource(getResources(), R.drawable.language_background_son, windows_height / 2, windows_width / 2));

            relativeLayout_image.setBackgroundDrawable(layoutbg);

            BitmapDrawable logo_bg = new BitmapDrawable(bitmapClass.decodeSampledBitmapFromResource(getResources(), R.drawable.logo, windows_height / 2, windows_width / 2));

            logo.setBackgroundDrawable(logo_bg);

            // Places the logo at design position (374, 24) with size 276 × 310; on a
            // 1080-pixel-wide screen that becomes left 394, top 25, width 291 and height 326.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = (int) (310 * oran);
            params.width = (int) (276 * oran);
            params.topMargin = (int) (24 * oran);
            params.leftMargin = (int) (374 * oran);
            logo.setLayoutParams(params);

            linear_layout.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout.LayoutParams linear_layout_params = (RelativeLayout.LayoutParams) linear_layout.getLayoutParams();

            // Pushes the button grid 338 design pixels down, below the logo; on a 1080-pixel-wide
            // screen that is 356 pixels.
            linear_layout_params.setMargins(0, (int) (oran * 338), 0, 0);

            // For example, 56.5 × 1.0546875 = 59.59, so rows are spaced 59 pixels apart on a
            // 1080-pixel-wide screen.
            satir = (int) (oran * 56.5);

            // Each of the ten rows is its own RelativeLayout holding two buttons, stacked
            // vertically in linear_layout.
            for (int i = 0; i < 10; i++) {
                RelativeLayout layout = new RelativeLayout(getApplicationContext());
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(params);

                for (int k = 0; k < 2; k++) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    btn = new Button(this);
                    // k == 0 builds the left button at design x = 208 and k == 1 builds the right
                    // one at x = 635; both are 200 × 280 design pixels.
                    if (k % 2 == 0) {
                        params.height = (int) (280 * oran);
                        params.width = (int) (200 * oran);
                        params.leftMargin = (int) (208 * oran);
                        if (i > 0) {
                            params.topMargin = satir;
                        }
                        BitmapDrawable btnbg = new BitmapDrawable(bitmapClass.decodeSampledBitmapFromResource(getResources(), lang[imageindex].getImage(), windows_height / 2, windows_width / 2));

                        btn.setBackgroundDrawable(btnbg);


                        // The Language is stored as the button's tag and then captured as a final
                        // local so the click listener knows which language it belongs to.
                        btn.setTag(lang[langindex]);
                        imageindex++;
                        langindex++;
                        final Language language = (Language) btn.getTag();

                        final RelativeLayout relativeLayout = layout;

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Marks that a choice was made, so the onPause that follows
                                // leaving this screen finishes the activity.
                                finish_count++;

                                string_lang = language.getName();
                                // The end-note PDFs for the tapped language are copied before any
                                // branch runs, so they are in place whichever path follows.
                                pdfEndNotesChanger(string_lang);

                                // Only TR and EN go straight on without a download: the choice is
                                // saved right away and the screen fades before ImageSliderShow
                                // starts.
                                if (string_lang.equals("TR") || string_lang.equals("EN")) {
                                    fileHandler.writeLanguageSettings(getApplicationContext(), string_lang);

                                    intent_btn1 = new Intent(DilActivity.this, ImageSliderShow.class);
                                    intent_btn1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent_btn1.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                    intent_btn1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    System.gc();
                                    // The listener is attached just after the animation starts;
                                    // this works because its end callback fires later, once the
                                    // fade finishes.
                                    relativeLayout_image.startAnimation(alpha_out);
                                    alpha_out.setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            // Drops the large background drawables and blacks out
                                            // the views before the next activity starts, so the
                                            // fade ends on a plain black screen.
                                            logo.setBackgroundDrawable(null);
                                            btn.setBackgroundDrawable(null);
                                            background_slider.removeAllViews();
                                            relativeLayout.setBackgroundColor(Color.BLACK);
                                            background_slider.setBackgroundColor(Color.BLACK);

                                            startActivity(intent_btn1);
                                        }
                                    });

                                } else if (string_lang.equals("IT") || string_lang.equals("IR") || string_lang.equals("NL") || string_lang.equals("DE") ||
                                        string_lang.equals("BH") || string_lang.equals("GR") || string_lang.equals("TK") || string_lang.equals("JA")) {
                                    // Codes in this list only show a notice; nothing is saved, and
                                    // the picker stays open.
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(DilActivity.this);
                                    builder1.setMessage("The Mathnawi for this language has not yet been made for this application. Please check again later.");
                                    builder1.setCancelable(false);
                                    builder1.setPositiveButton("OK", null);

                                    builder1.show();

                                } else {
                                    // All other codes need a download. The progress dialog is
                                    // prepared here but shown only in DownloadFile.onPreExecute,
                                    // and it runs from 0 to 100 percent per file.
                                    mProgressDialog = new ProgressDialog(DilActivity.this);
                                    mProgressDialog.setMessage("Downloading Matnawi...");
                                    mProgressDialog.setIndeterminate(false);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog.setMax(100);
                                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    // Cancel stops the running task and closes the picker;
                                    // downloadFile is set before the dialog can be shown, so it
                                    // exists when this runs.
                                    mProgressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mProgressDialog.setCancelable(true);
                                            downloadFile.cancel(true);
                                            finish();
                                        }
                                    });

                                    // Picks the megabyte figure shown in the confirmation dialog;
                                    // a code not listed keeps whatever value the field already
                                    // holds.
                                    if (string_lang.equals("AL")) {
                                        fileShowLenght = 5;
                                    } else if (string_lang.equals("SW")) {
                                        fileShowLenght = 5;
                                    } else if (string_lang.equals("KZ")) {
                                        fileShowLenght = 8;
                                    } else if (string_lang.equals("UZ")) {
                                        fileShowLenght = 4;
                                    } else if (string_lang.equals("TAC")) {
                                        fileShowLenght = 6;
                                    } else if (string_lang.equals("PA")) {
                                        fileShowLenght = 11;
                                    } else if (string_lang.equals("DE")) {
                                        fileShowLenght = 5;
                                    } else if (string_lang.equals("BH")) {
                                        fileShowLenght = 11;
                                    } else if (string_lang.equals("GR")) {
                                        fileShowLenght = 5;
                                    } else if (string_lang.equals("TK")) {
                                        fileShowLenght = 6;
                                    } else if (string_lang.equals("ES")) {
                                        fileShowLenght = 4;
                                    } else if (string_lang.equals("CH")) {
                                        fileShowLenght = 7;
                                    } else if (string_lang.equals("FR")) {
                                        fileShowLenght = 4;
                                    } else if (string_lang.equals("AR")) {
                                        fileShowLenght = 14;
                                    }

                                    // The size prompt is shown only when a network is connected or
                                    // connecting; otherwise a toast is the only response.
                                    if(isOnline()) {
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(DilActivity.this);
                                        builder1.setMessage("File Size : " + fileShowLenght + " MB");
                                        builder1.setCancelable(false);
                                        builder1.setPositiveButton(
                                                "Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Clearing backPress makes onBackPressed cancel the
                                                        // download. Resetting the counter starts the chain
                                                        // at file 1, even if an earlier run stopped partway.
                                                        backPress = false;
                                                        downloadCildCount = 1;
                                                        downloadFile = new DownloadFile();
                                                        downloadFile.execute();
                                                    }
                                                });

                                        // Choosing No just closes the dialog and leaves the picker
                                        // open.
                                        builder1.setNegativeButton("No", null);

                                        builder1.show();
                                    }else{
                                        Toast.makeText(getApplicationContext(), "Check your internet connection", Toast.LENGTH_LONG).show();
                                    }

                                }
                            }
                        });
                    } else {
                        params.height = (int) (280 * oran);
                        params.width = (int) (200 * oran);
                        // Right-column button: same size as the left one but placed at design x =
                        // 635, which is 669 pixels on a 1080-pixel-wide screen.
                        params.leftMargin = (int) (635 * oran);
                        if (i > 0) {
                            params.topMargin = satir;
                        }
                        BitmapDrawable btnbg = new BitmapDrawable(bitmapClass.decodeSampledBitmapFromResource(getResources(), lang[imageindex].getImage(), windows_height / 2, windows_width / 2));

                        btn.setBackgroundDrawable(btnbg);

                        // Here the tag is read back before the indices advance; the order does not
                        // matter, because the tag was set from langindex before the increment.
                        btn.setTag(lang[langindex]);
                        final Language language = (Language) btn.getTag();
                        imageindex++;
                        langindex++;

                        final RelativeLayout relativeLayout = layout;

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Same flow as the left-column listener: count the tap, copy the
                                // end notes, then branch on the language code.
                                finish_count++;

                                string_lang = language.getName();
                                pdfEndNotesChanger(string_lang);

                                // TR and EN save the choice and fade straight into
                                // ImageSliderShow.
                                if (string_lang.equals("TR") || string_lang.equals("EN")) {
                                    fileHandler.writeLanguageSettings(getApplicationContext(), string_lang);

                                    intent_btn2 = new Intent(DilActivity.this, ImageSliderShow.class);
                                    intent_btn2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent_btn2.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                                    intent_btn2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    System.gc();
                                    relativeLayout_image.startAnimation(alpha_out);
                                    alpha_out.setAnimationListener(new Animation.AnimationListener() {

                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {

                                            logo.setBackgroundDrawable(null);
                                            btn.setBackgroundDrawable(null);
                                            background_slider.removeAllViews();
                                            relativeLayout.setBackgroundColor(Color.BLACK);
                                            background_slider.setBackgroundColor(Color.BLACK);

                                            startActivity(intent_btn2);
                                        }
                                    });
                                } else if (string_lang.equals("IT") || string_lang.equals("IR") || string_lang.equals("NL") || string_lang.equals("DE") ||
                                        string_lang.equals("BH") || string_lang.equals("GR") || string_lang.equals("TK") || string_lang.equals("JA")) {
                                    // Languages with no content yet only get a notice.
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(DilActivity.this);
                                    builder1.setMessage("The Mathnawi for this language has not yet been made for this aplication.Please check again later.");
                                    builder1.setCancelable(false);
                                    builder1.setPositiveButton("OK", null);

                                    builder1.show();
                                } else {
                                    // Download path for the right column, prepared the same way as
                                    // for the left column.
                                    mProgressDialog = new ProgressDialog(DilActivity.this);
                                    mProgressDialog.setMessage("Downloading Matnawi...");
                                    mProgressDialog.setIndeterminate(false);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog.setMax(100);
                                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    mProgressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mProgressDialog.setCancelable(true);
                                            downloadFile.cancel(true);
                                            finish();
                                        }
                                    });

                                    // This chain lists fewer codes than the left-column one; codes
                                    // not listed keep the previous value of fileShowLenght.
                                    if (string_lang.equals("AL")) {
                                        fileShowLenght = 5;
                                    } else if (string_lang.equals("SW")) {
                                        fileShowLenght = 5;
                                    } else if (string_lang.equals("KZ")) {
                                        fileShowLenght = 8;
                                    } else if (string_lang.equals("UZ")) {
                                        fileShowLenght = 4;
                                    } else if (string_lang.equals("TAC")) {
                                        fileShowLenght = 6;
                                    } else if (string_lang.equals("PA")) {
                                        fileShowLenght = 11;
                                    } else if (string_lang.equals("FR")) {
                                        fileShowLenght = 4;
                                    } else if (string_lang.equals("AR")) {
                                        fileShowLenght = 14;
                                    }

                                    // The confirmation appears only with a live network
                                    // connection.
                                    if(isOnline()){
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(DilActivity.this);
                                        builder1.setMessage("File Size : " + fileShowLenght + " MB");
                                        builder1.setCancelable(false);
                                        builder1.setPositiveButton(
                                                "Yes",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Arms back-press cancellation and restarts the
                                                        // chain from file 1 before launching the first task.
                                                        backPress = false;
                                                        downloadCildCount = 1;
                                                        downloadFile = new DownloadFile();
                                                        downloadFile.execute();
                                                    }
                                                });

                                        builder1.setNegativeButton("No", null);

                                        builder1.show();
                                    }else{
                                        Toast.makeText(getApplicationContext(),"Check your internet connection",Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        });
                    }
                    // The same params object, with its margins, goes on the button, which is then
                    // added to the current row.
                    btn.setLayoutParams(params);
                    layout.addView(btn);

                }
                // Rows are appended in order, so the grid reads left to right and top to bottom
                // through the language array.
                linear_layout.addView(layout);
            }


            // The map is filled after any swap, so it reflects the final array order; duplicate
            // codes would overwrite, but all twenty codes differ.
            for (int l = 0; l < lang.length; l++) {
                hasmap.put(lang[l].getName(), lang[l]);
            }
            coreClass.hasmap = hasmap;
            System.gc();
        }else{
            // A language is already stored, so the picker is skipped and MainActivity opens over
            // the plain layout set in onCreate.
            startActivity(activity);
        }
    }

    /**
     * Both outcomes call initilaliseActivity, so the app goes on whether the permissions are
     * granted, denied or the request is dismissed with an empty result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    initilaliseActivity();
                } else {
                    initilaliseActivity();
                }
                return;
            }
        }
    }

    /**
     * Returns true only when ACCESS_FINE_LOCATION is granted to this process or its caller; the
     * other requested permissions are not checked.
     */
    public boolean checkLocationPermission(){
        String permission = "android.permission.ACCESS_FINE_LOCATION";
        int res = checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Swaps two slots of the activity's lang array in place and returns the passed array, which at
     * the only call site is that same array.
     */
    private Language[] swapIndexOfArray(Language[] lang,int first,int second){
        Language temp = lang[first];
        this.lang[first] = this.lang[second];
        this.lang[second] = temp;
        return lang;
    }

    /**
     * Downloads one numbered PDF, chosen by string_lang and downloadCildCount, into app-private
     * storage, reporting percentage progress to mProgressDialog. onPostExecute then either stops
     * on an error, finishes after file six, or starts the next file.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String>{

        @Override
        protected String doInBackground(String... param) {

            InputStream input = null;
            FileOutputStream output = null;


            try {
                // A local copy of the code is used for the URL, so the SW to SV change below
                // affects only the server path; the saved file name still uses SW.
                String string__lang = string_lang;

                if(string__lang.equals("SW")){
                    string__lang = "SV";
                }

                Log.e("Seçili Dil", string__lang);

                // The URL is built from the code and the file number, for example book_FR_3.pdf in
                // the FR directory for French file 3.
                String sUrl = "http://downloads.example/mobil/mesnevi_uygulama/" + string__lang + "/book_" + string__lang + "_" + downloadCildCount + ".pdf";

                Log.d("sUrl", sUrl);
                URL url = new URL(sUrl);

                // connect() opens the connection up front, so a network failure throws into the
                // catch block and the task returns "error".
                URLConnection connection = url.openConnection();
                connection.connect();



                // Hard-coded byte sizes drive the progress bar, and the same size is used for
                // every numbered file of a language. A code not listed leaves fileLength at its
                // last value.
                if(string_lang.equals("AL")){
                    fileLength = 5225003;
                    fileShowLenght = 5;
                }else if(string_lang.equals("SW")){
                    fileLength = 4823560;
                    fileShowLenght = 5;
                }else if(string_lang.equals("KZ")){
                    fileLength = 8318585;
                    fileShowLenght = 8;
                }else if(string_lang.equals("UZ")){
                    fileLength = 3480909;
                    fileShowLenght = 4;
                }else if(string_lang.equals("TAC")){
                    fileLength = 6151244;
                    fileShowLenght = 6;
                }else if(string_lang.equals("PA")){
                    fileLength = 11247490;
                    fileShowLenght = 11;
                }else if(string_lang.equals("DE")){
                    fileLength = 4800000;
                    fileShowLenght = 5;
                }else if(string_lang.equals("BH")){
                    fileLength = 11247490;
                    fileShowLenght = 11;
                }else if(string_lang.equals("GR")){
                    fileLength = 5000000;
                    fileShowLenght = 5;
                }else if(string_lang.equals("TK")){
                    fileLength = 5800000;
                    fileShowLenght = 6;
                }else if(string_lang.equals("ES")){
                    fileLength = 4000000;
                    fileShowLenght = 4;
                }else if(string_lang.equals("CH")){
                    fileLength = 7188000;
                    fileShowLenght = 7;
                }else if(string_lang.equals("FR")){
                    fileLength = 3880000;
                    fileShowLenght = 4;
                }else if(string_lang.equals("AR")){
                    fileLength = 14106624;
                    fileShowLenght = 14;
                }

                // download the file
                input = new BufferedInputStream(connection.getInputStream());
                Log.e("String Book",string_lang);
                Log.e("String book kayıt", "book_" + string_lang + "_" + downloadCildCount + ".pdf");
                // Written to the app's private files directory as book_<code>_<n>.pdf;
                // MODE_PRIVATE replaces any existing file of that name.
                output = openFileOutput("book_" + string_lang + "_" + downloadCildCount + ".pdf",
                        Context.MODE_PRIVATE);
                // Copies in 1 KB chunks, checking for cancellation before each read and after each
                // write.
                byte data[] = new byte[1024];
                total = 0;

                int count;
                while (true) {
                    if (isCancelled()) {
                        break;
                    }
                    // read returns -1 at end of stream, which ends the loop normally.
                    count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    total+=count;
                    // Integer percentage of the expected size; for example, for AL, after
                    // 1,045,001 bytes: 104,500,100 / 5,225,003 = 20. The value can pass 100 if the
                    // server sends more than fileLength bytes.
                    publishProgress((int) ((total * 100) / fileLength));

                    output.write(data, 0, count);

                    // On cancellation after a write, the partly written file is deleted and the
                    // loop stops. The task then still returns "okay", but a cancelled AsyncTask
                    // delivers onCancelled instead of onPostExecute.
                    if (isCancelled() ) {
                        File mainDir = getFilesDir();
                        File someFile = new File(mainDir, "book_" + string_lang + "_" + downloadCildCount + ".pdf");
                        someFile.delete();
                        break;
                    }
                }
                // flushing output
                output.flush();
                // The streams are closed on the success path; the catch block below handles
                // closing on failure.
                output.close();
                input.close();

                return "okay";
            } catch (Exception e) {
                // Any exception, including a bad URL or an I/O failure mid-copy, closes whichever
                // streams were opened and reports "error".
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
                return "error";
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog built in the click handler is shown on the UI thread before each file
            // starts, so it stays up across the whole chain.
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Receives the percentage from publishProgress and moves the horizontal bar.
            mProgressDialog.setProgress(progress[0]);
        }

        /**
         * Runs instead of onPostExecute after cancel(true), so a cancelled chain never starts the
         * next file.
         */
        @Override
        protected void onCancelled() {
            System.out.println("Indirme Engellendi");

            super.onCancelled();
        }

        /**
         * Decides how the chain continues. On "error" it stops with a toast; once
         * downloadCildCount reaches 6 it reports success; otherwise it advances the counter and
         * starts a new task, since an AsyncTask can run only once.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result.equals("error")){
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check your internet connection", Toast.LENGTH_LONG).show();
            }else if(downloadCildCount == 6){
                // File six is done: the dialog closes and a success prompt leads on to
                // ImageSliderShow.
                mProgressDialog.dismiss();

                AlertDialog.Builder builder1 = new AlertDialog
                        .Builder(DilActivity.this);
                builder1.setMessage("Downloaded Successfully.");
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the no-animation flag is added here, unlike the TR/EN path,
                                // which also adds the clear-top and launched-from-history flags.
                                intent_download = new Intent(DilActivity.this, ImageSliderShow.class);

                                intent_download.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                relativeLayout_image.startAnimation(alpha_out);
                                alpha_out.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        // The language is saved only after all six files arrive,
                                        // so an interrupted download leaves the setting at "empty"
                                        // and the picker shows again on the next launch.
                                        fileHandler.writeLanguageSettings(getApplicationContext(), string_lang);

                                        logo.setBackgroundDrawable(null);
                                        btn.setBackgroundDrawable(null);
                                        background_slider.removeAllViews();
                                        background_slider.setBackgroundColor(Color.BLACK);

                                        startActivity(intent_download);
                                    }
                                });
                            }
                        });

                builder1.show();
            }else{
                // Moves on to the next file; the static counter is read by the new task's
                // doInBackground.
                downloadCildCount++;
                downloadFile = new DownloadFile();
                downloadFile.execute();
            }
        }
    }

    /**
     * True until a download is confirmed; while it is false, a back press also cancels the running
     * task and closes the progress dialog.
     */
    private boolean backPress =true;

    /**
     * After any tap, pausing ends this activity, whether the pause comes from starting the next
     * screen or from leaving mid-download, in which case the task is also cancelled. Before any
     * tap, pausing does nothing.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(finish_count > 0){
            if(downloadFile != null){
                downloadFile.cancel(true);
                mProgressDialog.dismiss();
            }
            finish();

        }
    }

    /**
     * super.onBackPressed already finishes the activity; the extra branch also cancels the
     * download and closes the dialog when one was started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(backPress){
            finish();
        }else{
            downloadFile.cancel(true);
            mProgressDialog.setCancelable(true);
            mProgressDialog.dismiss();
            finish();
        }
    }


    /**
     * Copies the six asset PDFs endNotes_<code>_1 to endNotes_<code>_6 into private files named
     * endNotes_1 to endNotes_6, so later screens can use fixed names whatever the language.
     */
    private void pdfEndNotesChanger(String langt){
        for(int n=1;n<7;n++){
            try {
                // If an asset is missing for a given number, open throws, the stack trace is
                // printed, and any earlier copy of that private file stays as it was.
                InputStream inputStream = getAssets().open("endNotes_"+langt+"_"+n+".pdf");
                FileOutputStream outputStream = openFileOutput("endNotes_"+n+".pdf", MODE_PRIVATE);
                // Each file is copied with Utils.CopyStream; MODE_PRIVATE replaces any earlier
                // file of the same name.
                Utils.CopyStream(inputStream, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a network as usable when one is active and connected or still connecting; it returns
     * false when there is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
