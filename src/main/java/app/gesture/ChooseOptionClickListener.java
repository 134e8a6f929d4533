/*
 * Handles the option buttons on the ChooseOption screen, with the action fixed at construction
 * choosing the branch. Action 0 opens the camera once permissions are held, 1 the gallery and 2 a
 * fixed web link; 3 and 4 switch the crop view between free and fixed aspect ratio, and 5 rotates
 * it. Any other action saves the current crop as a PNG in the cache "temp" folder and exposes it
 * through FileProvider as chooser.pendingUri. It then starts imageEdit or CropActivity with that
 * URI as the "image_Uri" extra.
 */
package app.gesture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.norberel.menabsmaker.ChooseOption;
import com.norberel.menabsmaker.CropActivity;
import com.norberel.menabsmaker.R;
import com.norberel.menabsmaker.imageEdit;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ChooseOptionClickListener implements View.OnClickListener {
    public final int action;
    public final ChooseOption chooser;

    public ChooseOptionClickListener(ChooseOption chooser, int action) {
        this.action = action;
        this.chooser = chooser;
    }

    @Override
    public final void onClick(View view) {
        File file;
        Intent intent;
        switch (this.action) {
            case 0:
                try {
                    // The camera permission is always requested. The storage permission depends on
                    // the API level: READ_MEDIA_IMAGES from 33 on, READ_EXTERNAL_STORAGE below.
                    String[] strArr = {"android.permission.CAMERA", Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE"};
                    if (EasyPermissions.hasPermissions(chooser, strArr)) {
                        chooser.openCamera();
                        return;
                    } else {
                        // Without the permissions this click only asks for them, under request
                        // code 101, and the camera is not opened on this click.
                        EasyPermissions.requestPermissions(chooser, "Camera and storage permissions are required", 101, strArr);
                        return;
                    }
                } catch (Exception ignored) {
                    // Any exception from the permission check or the camera launch is swallowed,
                    // so the click then does nothing.
                    return;
                }
            case 1:
                try {
                    // Gallery failures are swallowed the same way.
                    ChooseOption.openGallery(chooser);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 2:
                try {
                    chooser.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igNIChkKEzg0MDU4MjAzMzgxMTAwMzg5ODkQCBgDEikKI2NvbS52aXBhc3R1ZGlvLndpbGRhbmltYWxwaG90b2ZyYW1lEAEYAxgB:S:ANO1ljLOETI&gsr=CkuKA0gKGQoTODQwNTgyMDMzODExMDAzODk4ORAIGAMSKQojY29tLnZpcGFzdHVkaW8ud2lsZGFuaW1hbHBob3RvZnJhbWUQARgDGAE%3D:S:ANO1ljJ6tck")));
                    return;
                } catch (ActivityNotFoundException e) {
                    // The fallback opens the same link, so with no app for it nothing opens.
                    try {
                        chooser.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igNIChkKEzg0MDU4MjAzMzgxMTAwMzg5ODkQCBgDEikKI2NvbS52aXBhc3R1ZGlvLndpbGRhbmltYWxwaG90b2ZyYW1lEAEYAxgB:S:ANO1ljLOETI&gsr=CkuKA0gKGQoTODQwNTgyMDMzODExMDAzODk4ORAIGAMSKQojY29tLnZpcGFzdHVkaW8ud2lsZGFuaW1hbHBob3RvZnJhbWUQARgDGAE%3D:S:ANO1ljJ6tck")));
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return;
                }
            case 3:
                // Free crop: the "freestyle" button gets the fab highlight and "free" gets the
                // fully transparent colour, since the alpha byte is 00.
                chooser.cropImageView.setFixedAspectRatio(false);
                chooser.findViewById(R.id.free).setBackgroundColor(Color.parseColor("#00ffffff"));
                chooser.findViewById(R.id.freestyle).setBackgroundColor(chooser.getResources().getColor(R.color.fab));
                return;
            case 4:
                // Fixed crop uses whatever aspect ratio the crop view already holds; the highlight
                // swaps to the "free" button.
                chooser.cropImageView.setFixedAspectRatio(true);
                chooser.findViewById(R.id.free).setBackgroundColor(chooser.getResources().getColor(R.color.fab));
                chooser.findViewById(R.id.freestyle).setBackgroundColor(Color.parseColor("#00ffffff"));
                return;
            case 5:
                // Each click turns the crop view a further 90 degrees.
                chooser.cropImageView.rotateImage(90);
                System.out.println("###################" + chooser.bitmap.getWidth() + " ### &&&&&&&&& " + chooser.bitmap.getHeight());
                return;
            default:
                // Any action value above 5 lands here. A null or recycled crop leaves file null,
                // and the method returns below without starting anything.
                Bitmap croppedImage = chooser.cropImageView.getCroppedImage();
                if (croppedImage == null || croppedImage.isRecycled()) {
                    file = null;
                } else {
                    try {
                        File tempDir = new File(chooser.getCacheDir(), "temp");
                        if (!tempDir.exists()) {
                            tempDir.mkdirs();
                        }
                        // The name carries the current time in milliseconds, so each save normally
                        // gets a fresh file in the same folder.
                        file = new File(tempDir, "temp_" + System.currentTimeMillis() + ".png");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // PNG is lossless, and the quality argument is ignored for this format.
                        croppedImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed write clears file, which stops the hand-off below.
                        file = null;
                    }
                }
                if (file != null) {
                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws IllegalArgumentException.
                    chooser.pendingUri = FileProvider.getUriForFile(chooser, "com.norberel.menabsmaker.fileprovider", file);
                } else {
                    // Nothing is handed on without a written crop.
                    return;
                }
                // The comparison is exact and case-sensitive, and tempValue must be non-null here.
                // Any other value sends the image to CropActivity.
                if (chooser.tempValue.equals("MenAbs")) {
                    intent = new Intent(chooser, imageEdit.class);
                } else {
                    intent = new Intent(chooser, CropActivity.class);
                }
                // The URI travels as a string, so the receiving screen has to parse it back.
                intent.putExtra("image_Uri", chooser.pendingUri.toString());
                chooser.startActivity(intent);
                // INVISIBLE, so the preview keeps its layout space.
                chooser.previewLayout.setVisibility(View.INVISIBLE);
                return;
        }
    }
}
