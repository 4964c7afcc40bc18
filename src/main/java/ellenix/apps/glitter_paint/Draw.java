/*
 * Hosts the painting screen: it connects the tool, colour, glitter and stamp pickers and the
 * action buttons to a DrawingView, and it records each choice as an analytics event. onCreate must
 * make the window fullscreen before setting the layout, and it must initialise the buttons and
 * flippers before refreshSelection, which reads them. Static fields hold the drawing view, the
 * flippers and the currently selected buttons, so this state is shared with other classes and
 * outlives the activity instance. Saving runs from onClick, or from onRequestPermissionsResult
 * once storage access is granted, and writes the drawing cache as a PNG to external storage.
 * Camera and gallery results come back through onActivityResult as request codes 1888 and 1, and
 * each one sets the drawing background.
 */
package ellenix.apps.glitter_paint;

import ellenix.apps.glitter_paint.app.AdHelper;
import ellenix.apps.glitter_paint.app.App;
import ellenix.apps.glitter_paint.app.RecyclingImageView;
import ellenix.apps.glitter_paint.app.TrackerId;
import ellenix.apps.glitter_paint.sparkle.ParticalView;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Draw extends Activity implements View.OnClickListener {
    /**
     * Public and static, so other classes can reach the canvas; initToolButtons assigns it on each
     * onCreate.
     */
    public static DrawingView drawingView;

    public static ViewFlipper buttonFlipper;
    public static ParticalView particleView;
    /**
     * glitterButton, paintButton and stampButton each hold the selected button of their picker
     * page, and brushButton holds whichever of Brush or Erase is shown pressed; refreshSelection
     * swaps them with temporary views.
     */
    private static RecyclingImageView
            brushButton, glitterButton, paintButton, stampButton, cameraButton, newButton, saveButton, rateButton, showMenuButton, fillButton, galleryButton;
    /**
     * Tube image beside the selected glitter or paint button; it is switched between tube_selected
     * and tube to mark that selection.
     */
    private static ImageView tubeView;
    /**
     * Page that buttonFlipper returns to when the menu toggle leaves page 1; nothing in this class
     * changes it from 0.
     */
    static int menuPage = 0;
    /**
     * 0 means fill mode is off and 1 means it is on; toggleFillMode cycles it, and being static it
     * keeps its value across activity instances.
     */
    public static int fillState = 0;
    /**
     * Both paths are filled from a gallery result, and both are only printed.
     */
    private String galleryPath, imagePath;
    /**
     * Built anew by each showNewDialog; onClick dismisses it for the yes and no ids, which exist
     * only inside this dialog.
     */
    Dialog newDialog;

    public RelativeLayout shareLoadLayout;
    public String saveDirectory;
    public File savedFile;
    /**
     * Refers to the view's drawing cache bitmap, which saveDrawing destroys after compressing it.
     */
    Bitmap drawingBitmap;
    int tapCount = 0;
    /**
     * Set by the first back press; while it is true, the next back press finishes the activity.
     */
    Boolean exitPending = false;
    AdView adView;

    private ViewFlipper colorsFlipper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws once
        // content has been added.
        setFullscreen();
        setContentView(R.layout.activity_draw_base);

        initToolButtons();
        initActionButtons();
        initFlippers();
        initParticleView();
        // Needs colorsFlipper, the picker button fields, tubeView and drawingView from the calls
        // above; with page 0 shown, it applies the first glitter selection at startup.
        refreshSelection();
        setupAds();

    }

    private void initParticleView() {
       particleView = (ParticalView) findViewById(R.id.lunar);
    }

    private void initFlippers() {
        buttonFlipper = (ViewFlipper) findViewById(R.id.vfButtons);
        colorsFlipper = (ViewFlipper) findViewById(R.id.vfColorsMenu);

        // set default state
        buttonFlipper.setDisplayedChild(0);
        colorsFlipper.setDisplayedChild(0);

        // Below API 14 the flippers change pages without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Set animations
            buttonFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right));
            buttonFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_right));

            colorsFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_bottom));
            colorsFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_top));
        }
    }

    /**
     * Sets the initial selection of each picker (ibG1, ibC1, ibSt1), marks the first glitter tube,
     * shows the brush as pressed and gives the canvas the medium brush size.
     */
    private void initToolButtons() {
        // set default state
        glitterButton = (RecyclingImageView) findViewById(R.id.ibG1);
        // Reads the tube as child 0 of the button's RelativeLayout, the same layout shape that
        // glitteryClicked and paintClicked read through getParent.
        tubeView = (ImageView) ((RelativeLayout) findViewById(R.id.rlG1)).getChildAt(0);
        tubeView.setImageDrawable(getResources().getDrawable(R.drawable.tube_selected));

        // drawing view
        drawingView = (DrawingView) findViewById(R.id.vDrawing);
        drawingView.setBrushSize(getResources().getInteger(R.integer.medium_size));

        // brush button
        brushButton = (RecyclingImageView) findViewById(R.id.ib_brush);
        paintButton = (RecyclingImageView) findViewById(R.id.ibC1);
        stampButton = (RecyclingImageView) findViewById(R.id.ibSt1);
        brushButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
        // camera button
        cameraButton = (RecyclingImageView) findViewById(R.id.ib_openCamera);
        cameraButton.setOnClickListener(this);

    }

    /**
     * Undoes erase mode in the UI: it restores the last brush size, shows Erase unpressed and
     * Brush pressed, and points brushButton at the Brush view again.
     */
    private void resetBrushButton() {
        brushButton = (RecyclingImageView) findViewById(R.id.ib_brush);
        drawingView.setBrushSize(drawingView.getLastBrushSize());
        RecyclingImageView eraseButton = (RecyclingImageView) findViewById(R.id.ib_erase);
        eraseButton.setImageDrawable(getResources().getDrawable(R.drawable.paint));
        brushButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
    }

    private void resetTubeImage() {
        tubeView.setImageDrawable(getResources().getDrawable(R.drawable.tube));
    }

    private void initActionButtons() {
        newButton = (RecyclingImageView) findViewById(R.id.ib_new);
        saveButton = (RecyclingImageView) findViewById(R.id.ib_save);
        rateButton = (RecyclingImageView) findViewById(R.id.ib_rate);
        showMenuButton = (RecyclingImageView) findViewById(R.id.ib_showMenu);
        fillButton = (RecyclingImageView) findViewById(R.id.ib_Fill);
        galleryButton = (RecyclingImageView) findViewById(R.id.ib_OpenGallery);

        newButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        showMenuButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        fillButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the view's tag, "Brush" or "Erase"; brushButton's tag tells whether erase was
     * the active tool before this tap.
     */
    public void mainButtons(View view) {
        animateClick(view);
        RecyclingImageView currentButton = (RecyclingImageView) view;
        String buttonTag = view.getTag().toString();

        if (buttonTag.equals("Brush")) {
            // Brush after Erase re-applies the current picker's tool; Brush after Brush moves to
            // the next picker page (glitter, then paint, then stamp) and selects that page's tool.
            if (brushButton.getTag().equals("Erase")) {
                refreshSelection();
                trackEvent("Tools", "Brush");
            } else {
                trackEvent("Tools", "Next Brush");
                colorsFlipper.showNext();
                refreshSelection();
            }

        } else if (buttonTag.equals("Erase")) {
            resetDrawingModes();
            resetTubeImage();
            // The eraser clears the glitter and stamp modes and unmarks the tube, so no colour
            // selection shows while erasing.
            trackEvent("Tools", "Erasor");
            drawingView.setErase(true);
        }

        // set pressed image
        currentButton.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.paint_pressed));
        if(view != brushButton){
            brushButton.setImageDrawable(App.getInstance().getResources().getDrawable(R.drawable.paint));
            brushButton = currentButton;
        }
    }

    /**
     * Runs only on API 13 and above; a missing animation resource is logged and the click still
     * goes on.
     */
    private void animateClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                view.startAnimation(AnimationUtils.loadAnimation(App.getInstance(), R.anim.button_click));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears every drawing mode so that the caller can switch on exactly one; fill mode is
     * separate and stays as it is.
     */
    private void resetDrawingModes() {
        drawingView.setErase(false);
        drawingView.setGlittery(false);
        drawingView.setStampBrushMode(false);
    }


    /**
     * reset tool images when switching between menu
     */
    private void refreshSelection() {
        RecyclingImageView currentBtn;
        switch (colorsFlipper.getDisplayedChild()) {
            case 0:
                // call Glittery clicked
                currentBtn = glitterButton;
                glitterButton = (RecyclingImageView) findViewById(R.id.ibGTmp);
                tubeView = glitterButton;
                glitteryClicked(currentBtn);
                break;
            case 1:
                // paint clicked
                currentBtn = paintButton;
                paintButton = (RecyclingImageView) findViewById(R.id.ibCTmp);
                tubeView = paintButton;
                paintClicked(currentBtn);
                break;
            case 2:
                // stamp clicked
                currentBtn = stampButton;
                stampButton = (RecyclingImageView) findViewById(R.id.ibSTmp);
                stampClicked(currentBtn);
                break;
        }
    }

    /**
     * The tag of the tapped button names the glitter pattern; the button's parent must be a
     * RelativeLayout whose first child is the tube ImageView.
     */
    public void glitteryClicked(View view) {
        try {
            // Tapping the glitter that is already selected does nothing and sends no event.
            if (view != glitterButton) {
                trackEvent("Glitter", "Glitter Type: " + view.getTag().toString());
                resetDrawingModes();
                drawingView.setGlittery(true);
                // Also restores the last brush size, so choosing glitter after erasing goes back
                // to the normal brush width.
                resetBrushButton();

                // set new pattern
                drawingView.setPattern(view.getTag().toString());

                // mark the tube of the selected button and unmark the previous one
                RelativeLayout parent = (RelativeLayout) view.getParent();
                ImageView currentTube = (ImageView) parent.getChildAt(0);
                currentTube.setImageDrawable(getResources().getDrawable(R.drawable.tube_selected));
                // The previous tube is unmarked after the new one is marked; during
                // refreshSelection the previous tube is the temporary view.
                tubeView.setImageDrawable(getResources().getDrawable(R.drawable.tube));

                glitterButton = (RecyclingImageView) view;
                tubeView = currentTube;

                // Animates the whole tube and button container rather than the button itself.
                animateClick(parent);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like glitteryClicked, but the tag is passed to setColor and glitter stays off, so the
     * stroke is plain colour.
     */
    public void paintClicked(View view) {
        if (view != paintButton) {
            try {
                trackEvent("Paint", "Color Type: " + view.getTag().toString());
                resetDrawingModes();
                resetBrushButton();

                // set new colour
                drawingView.setColor(view.getTag().toString());

                // mark the tube of the selected button and unmark the previous one
                RelativeLayout parent = (RelativeLayout) view.getParent();
                ImageView currentTube = (ImageView) parent.getChildAt(0);
                currentTube.setImageDrawable(getResources().getDrawable(R.drawable.tube_selected));
                tubeView.setImageDrawable(getResources().getDrawable(R.drawable.tube));

                paintButton = (RecyclingImageView) view;
                tubeView = currentTube;

                animateClick(parent);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the selection with the pressed image instead of a tube; the tag names the stamp bitmap
     * that the canvas uses.
     */
    public void stampClicked(View view) {
        if (view != stampButton) {
            trackEvent("Stamp", "Stamp Type: " + view.getTag().toString());
            resetDrawingModes();
            drawingView.setStampBrushMode(true);
            resetBrushButton();

            // set new stamp
            RecyclingImageView tmpBtn = (RecyclingImageView) view;
            drawingView.setStampBitmap(view.getTag().toString());

            tmpBtn.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
            stampButton.setImageDrawable(getResources().getDrawable(R.drawable.paint));
            stampButton = (RecyclingImageView) view;
            animateClick(view);
        }
    }


    private void showNewDialog() {
        trackEvent("Tools", "New");

        // The dialog's yes and no buttons use this activity as their listener, so onClick handles
        // them by id.
        newDialog = new Dialog(this);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(R.layout.dialog_draw_new);

        RecyclingImageView yes = (RecyclingImageView) newDialog.findViewById(R.id.ib_new_dialog_yes);
        RecyclingImageView no = (RecyclingImageView) newDialog.findViewById(R.id.ib_new_dialog_no);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);

        // A transparent window background lets the dialog layout set its own shape.
        newDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        newDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Every click is animated before its action runs, including clicks on the dialog buttons.
        animateClick(view);
        switch (view.getId()) {
            case R.id.ib_new_dialog_yes:
                drawingView.clearCanvas();
                newDialog.dismiss();
                trackEvent("Tools", "New, Yes");
                break;
            case R.id.ib_new_dialog_no:
                newDialog.dismiss();
                trackEvent("Tools", "New, No");
                break;
            case R.id.ib_new:
                showNewDialog();
                break;
            case R.id.ib_Fill:
                trackEvent("Tools", "Fill");
                toggleFillMode();
                break;
            case R.id.ib_OpenGallery:
                trackEvent("Tools", "Gallery");
                openGallery();
                break;
            case R.id.ib_openCamera:
                trackEvent("Tools", "Camera");
                openCamera();
                break;
            case R.id.ib_save:
                // Without the permission the save is deferred: a request is sent and
                // onRequestPermissionsResult calls saveDrawing if access is granted.
                if(checkStoragePermission()){
                    saveDrawing();
                    trackEvent("Tools", "Save");
                }

                break;
            case R.id.ib_rate:
                trackEvent("tools", "rate");
                openMarket();

                break;
            case R.id.ib_showMenu:
                trackEvent("Tools", "Show Menu");
                // change menu view to show tools
                if (buttonFlipper.getDisplayedChild() == 1) {
                    buttonFlipper.setDisplayedChild(menuPage);
                } else {
                    buttonFlipper.setDisplayedChild(1);
                }
                break;
        }


    }


    private void openMarket() {
        // The market scheme opens the store page for this package; no app for that scheme throws
        // ActivityNotFoundException, which is caught below.
        Uri uri = Uri.parse("market://details?id=" + App.getInstance().getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        Toast.makeText(this, getResources().getString(R.string.rate), Toast.LENGTH_SHORT).show();
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Couldn't launch the market", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cycles fillState: 0 becomes 1 and turns fill on; 1 becomes 2, which wraps to 0 and turns
     * fill off. The button image and background follow the state.
     */
    private void toggleFillMode() {
        fillState++;
        if (fillState > 1) {
            fillState = 0;
        }

        switch (fillState) {
            case 0:
                drawingView.setFillMode(false);
                fillButton.setImageDrawable(getResources().getDrawable(R.drawable.paint));
                fillButton.setBackgroundResource(R.drawable.ib_line);
                break;
            case 1:
                drawingView.setFillMode(true);
                fillButton.setImageDrawable(getResources().getDrawable(R.drawable.paint_pressed));
                fillButton.setBackgroundResource(R.drawable.ib_fill);
                break;
        }
    }
    @SuppressLint("NewApi")
    public boolean checkStoragePermission() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission","Permission is granted");
            } else {

                Log.v("Permission","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                result = false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Permission","Permission is granted");

        }
        return result;
    }



    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Only one permission is requested, so only the first result is checked. The array is
            // empty when the request is cancelled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                Log.v("Permission", "Permission: " + permissions[0] + "was " + grantResults[0]);
                //resume tasks needing this permission
                saveDrawing();
                trackEvent("Tools", "Save,Yes");
            }}
    }

    /**
     * Disables the save button and shows the loading overlay before writing the drawing to a PNG
     * with a random UUID name in the Creativity folder of external storage.
     */
    public void saveDrawing() {
        RecyclingImageView saveBtn = (RecyclingImageView) findViewById(R.id.ib_save);
        saveBtn.setEnabled(false);
        // find ID corresponding to the name of the view you want to see
        shareLoadLayout = (RelativeLayout) findViewById(R.id.ShareLoad);

        // make it visible
        shareLoadLayout.setVisibility(View.VISIBLE);

        // Hide loading layout after 2 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (shareLoadLayout != null)
                    shareLoadLayout.setVisibility(View.GONE);
            }
        }, 2000);

        // getDrawingCache returns the bitmap only after buildDrawingCache, and the save folder
        // must exist before the stream is opened.
        drawingView.buildDrawingCache();
        createSaveDirectory();
        saveDirectory = Environment.getExternalStorageDirectory().toString() + "/Creativity";

        savedFile = new File(saveDirectory, UUID.randomUUID().toString() + ".png");

        if (drawingBitmap != null) {
            drawingBitmap = null;
        }
        drawingBitmap = drawingView.getDrawingCache();

        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality value 95 has no effect.
            drawingBitmap.compress(Bitmap.CompressFormat.PNG, 95, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException err) {
            err.printStackTrace();
            Toast.makeText(this, "error..", Toast.LENGTH_SHORT).show();
            drawingView.destroyDrawingCache();
            saveBtn.setEnabled(true);
            return;
        }

        // The media scan broadcast lets gallery apps index the new file; success handling is
        // posted to the main thread's queue.
        scanFile(savedFile);
        drawingView.destroyDrawingCache();
        new Handler().post(new SaveSuccessRunnable(this));
    }

    public void scanFile(File file) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            Toast.makeText(this, "error...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * mkdir creates only the final folder; any failure here shows up later when saveDrawing opens
     * the stream.
     */
    public void createSaveDirectory() {
        try {
            File saveDir = new File(Environment.getExternalStorageDirectory() + "/Creativity");
            if (!saveDir.exists()) {
                saveDir.mkdir();
            }
        } catch (Exception e) {
            Toast.makeText(this, "error...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void openCamera() {
        try {
            // Gives no output URI, so the camera returns only a small bitmap in the "data" extra,
            // which onActivityResult reads.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 1888);

        } catch (Exception e) {
            Toast.makeText(this, "error...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored; request codes 1888 and 1 match openCamera and
        // openGallery.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1888) { // Camera request
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                drawingView.setCameraBackGround(photo);
            } else if (requestCode == 1) { // Gallery request
                Uri selectedImageUri = data.getData();

                galleryPath = selectedImageUri.getPath();
                // The file path is looked up only for logging; the image itself is decoded from
                // the URI through a file descriptor, which also works for content without a file
                // path.
                imagePath = getImagePath(selectedImageUri);
                if (imagePath != null) {
                    System.out.println(imagePath);
                } else {
                    System.out.println("selectedImagePath is null");
                }
                if (galleryPath != null) {
                    System.out.println(galleryPath);
                } else {
                    System.out.println("filemanagerstring is null");
                }

                if (imagePath != null) {
                    System.out.println("selectedImagePath is the right one for you!");
                } else {
                    System.out.println("filemanagerstring is the right one for you!");
                }

                Bitmap theImage = null;
                try {
                    theImage = loadBitmap(selectedImageUri);
                    // decodeFileDescriptor returns null for data it cannot decode, and that case
                    // is reported with a toast.
                    if (theImage != null)
                        drawingView.setGalleryBackGround(theImage);
                    else
                        Toast.makeText(this, "error...", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "error...", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    private void openGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 1 routes the picked image to the gallery branch of onActivityResult.
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
        } catch (Exception e) {
            Toast.makeText(this, "error...", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the query returns no cursor, has no DATA column or has no rows;
     * managedQuery ties the cursor's lifecycle to the activity.
     */
    public String getImagePath(Uri uri) {
        String imagePath = null;
        // using getManagedQuery
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            // cursor != null means the cursor is returned properly
            int columnIndex = cursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            if (columnIndex >= 0 && cursor.moveToFirst())
                imagePath = cursor.getString(columnIndex);
        }
        return imagePath;
    }

        /**
         * Decodes the image at full size and closes the descriptor afterwards; openFileDescriptor
         * throws FileNotFoundException, an IOException, when the URI cannot be opened.
         */
        private Bitmap loadBitmap(Uri uri) throws IOException {
            ParcelFileDescriptor parcelFileDescriptor =
                    App.getInstance().getContentResolver().openFileDescriptor(uri, "r");

            Bitmap bmp = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());

            parcelFileDescriptor.close();

            return bmp;
        }

    @Override
    public void onBackPressed() {
        // Two back presses are needed to leave: the first only sets exitPending and shows a toast,
        // and a ClearBusyRunnable is posted for 2 seconds later.
        if (exitPending) {
            super.onBackPressed();
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            // reset exit button after 2 seconds
            new Handler().postDelayed(new ClearBusyRunnable(this), 2000);
        }
    }

    public void setupAds() {

        // AdHelper is initialised before the banner loads; the request marks the emulator and one
        // other device as test devices.
        AdHelper.init(this);

        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("TEST_DEVICE_ID")
                .build());
    }

    @Override
    protected void onPause() {
        // The null checks cover the time before setupAds has assigned adView.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop reports let the analytics library track the screen's visible sessions.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * The event is sent through the APP_TRACKER tracker, and dispatchLocalHits pushes queued hits
     * at once; any exception is swallowed, so analytics never interrupts drawing.
     */
    public void trackEvent(String category, String action) {
        try {
            Tracker mTracker = ((App) getApplication()).getTracker(TrackerId.GLOBAL_TRACKER);
            mTracker = ((App) getApplication()).getTracker(TrackerId.APP_TRACKER);
            mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
            GoogleAnalytics.getInstance(App.getInstance()).dispatchLocalHits();
        } catch (Exception e) {
            // do nothing here
        }

    }





}
