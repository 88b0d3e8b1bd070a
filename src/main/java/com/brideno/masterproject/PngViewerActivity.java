/*
 * Shows one image full-screen in a zoomable view. If a copy is saved in a per-video folder in
 * internal storage it is loaded from there; otherwise Glide downloads it while a placeholder image
 * and a caption are shown. onCreate binds the views and toolbar before reading the intent extras,
 * so setupView must run before setupBusinessLogic, which uses those views. The last path segment
 * of the image URL becomes the cached file name and the video id becomes the folder name. A
 * download is written back only when a video id is present, and a failed download shows a timeout
 * dialog that closes the screen.
 */
package com.brideno.masterproject;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.base.BaseActivity;
import com.brideno.helper.GetPropertiesApp;
import com.brideno.helper.TimeOutLoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PngViewerActivity extends BaseActivity {

    /**
     * Extra key for the image URL that Glide loads into the placeholder view while the main image
     * downloads.
     */
    public static final String URL_TITLE_IMAGE = "url_title_image";
    /**
     * Extra key for the image to display; the last path segment of this URL names the cached file.
     */
    public static final String URL_MAIN_IMAGE = "url_main_image";
    /**
     * Extra key for the folder name under internal storage; when it is missing or empty,
     * downloaded images are not saved.
     */
    public static final String ID_VIDEO = "id_video";
    private PhotoView mainImage;
    private ImageView loadingImage;
    private TextView titleImage;
    /**
     * Cleared in setupBusinessLogic when no video id is given, and read only after a download
     * completes.
     */
    private boolean isCacheImage = true;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_png_viewer);

        setupView();
        setupBusinessLogic();
    }

    private void setupBusinessLogic(){
        Intent intent = getIntent();
        String urlMainImage = intent.getStringExtra(URL_MAIN_IMAGE);
        String urlTitleImage = intent.getStringExtra(URL_TITLE_IMAGE);
        String idVideo = intent.getStringExtra(ID_VIDEO);

        // With no main URL there is nothing to load, so the placeholder is hidden and the caption
        // reports the problem.
        if (TextUtils.isEmpty(urlMainImage)){
            loadingImage.setVisibility(View.GONE);
            titleImage.setText("Url Image is not value");
            return;
        }

        // String.split drops trailing empty pieces, so a URL ending in a slash yields the segment
        // before it, and a URL made only of slashes yields an empty array.
        String[] splitUrlMainImage = urlMainImage.split("/");

        if (TextUtils.isEmpty(idVideo)){
            isCacheImage = false;
        }

        // The file name is the text after the last slash, e.g. a/b/poster.png gives poster.png; an
        // empty array gives null, which takes the error branch below.
        String nameSave = (splitUrlMainImage != null && splitUrlMainImage.length > 0) ? splitUrlMainImage[splitUrlMainImage.length - 1] : null;

        if (!TextUtils.isEmpty(nameSave)) {
            setupImage(urlMainImage, urlTitleImage, idVideo, nameSave);
        }else {
            loadingImage.setVisibility(View.GONE);
            titleImage.setText("Url Image is not value");
        }
    }

    private void setupImage(String urlMainImage, String urlTitleImage, String idVideo, String nameSave){
        // Lets the user zoom up to ten times the fitted size.
        mainImage.setMaximumScale(10);

        // A missing or undecodable cache file makes this null, which sends the image down the
        // download path.
        Bitmap bitmap = loadImageFromStorage(idVideo, nameSave);

        if (bitmap == null) {
            Log.e("BRIDENO", "bitmap is null ");

            Glide.with(this).load(urlTitleImage).into(loadingImage);

            Glide.with(this)
                    .asBitmap()
                    .load(urlMainImage)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            TimeOutLoadingDialog.show(PngViewerActivity.this, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PngViewerActivity.this.finish();
                                }
                            });
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide pass the bitmap on to the target's
                            // onResourceReady below.
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,@Nullable Transition<? super Bitmap> transition) {
                    mainImage.setImageBitmap(resource);
                    loadingImage.setVisibility(View.GONE);
                    titleImage.setVisibility(View.GONE);

                    // The bitmap is saved under the same folder and name that loadImageFromStorage
                    // reads, so the next visit skips the download.
                    if (isCacheImage)
                        saveToInternalStorage(resource, idVideo, nameSave);

                    Log.e("BRIDENO", "bitmap is loaded " + nameSave);
                }
            });
        }else {
            Log.e("BRIDENO", "bitmap has a value "+nameSave);
            mainImage.setImageBitmap(bitmap);
            loadingImage.setVisibility(View.GONE);
            titleImage.setVisibility(View.GONE);
        }
    }

    private void setupView(){
        mainImage = findViewById(R.id.main_image);
        loadingImage = findViewById(R.id.loading_image);
        titleImage = findViewById(R.id.title_loading_image);

        ImageView imageToolbar = findViewById(R.id.image_toolbar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(GetPropertiesApp.getBackgroundNavBar());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Under one data source the NavBarTitleImage property is given straight to Glide;
        // otherwise it is treated as a file name and mapped to the drawable with the same base
        // name.
        if (LVATabUtilities.getDataSource().equals("Pivotshare")) {

            Glide.with(this)
                    .load(LVATabUtilities.appProperties.get("NavBarTitleImage"))
                    .fitCenter()
                    .into(imageToolbar);

        } else {

            if (LVATabUtilities.appProperties.get("NavBarTitleImage") != null) {

                // Only the text before the first dot is used, so logo.png looks up the drawable
                // named logo; getIdentifier returns 0 when no drawable has that name.
                int drawableResourceId = this.getResources().getIdentifier(LVATabUtilities.appProperties.get("NavBarTitleImage").split("\\.")[0], "drawable", this.getPackageName());

                Glide.with(this)
                        .load(drawableResourceId)
                        .fitCenter()
                        .into(imageToolbar);
            }
        }
    }

    private void saveToInternalStorage(Bitmap resource, String idVideo, String nameSave) {
        // The cache path is the app's files directory plus the video id, the same path
        // loadImageFromStorage reads.
        File directory = new File(getFilesDir()+"/"+idVideo);

        // An existing directory counts as success; otherwise mkdirs creates it along with any
        // missing parents.
        boolean isCreated = !directory.exists() ? directory.mkdirs() : true;

        if (isCreated){
            File imageFile = new File(directory, nameSave);

            try {
                OutputStream outputStream = new FileOutputStream(imageFile);
                // PNG is lossless, so the quality argument has no effect; write errors are only
                // printed, and the image already on screen is unaffected.
                resource.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Bitmap loadImageFromStorage(String idVideo, String nameSave)
    {
        File directory = new File(getFilesDir()+"/"+idVideo);

        try {
            File imageFile = new File(directory, nameSave);
            FileInputStream inputStream = new FileInputStream(imageFile);
            // A file that exists but cannot be decoded gives a null bitmap, which the caller
            // treats like a missing file.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        }
        catch (IOException e)
        {
            // FileNotFoundException is an IOException, so a missing cache file ends up here and
            // the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
